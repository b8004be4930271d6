// Stand-in for HighLight 1.8 (com.isanwenyu.highlight, not served): its callback interfaces,
// b = OnLayoutCallback (the anchor is laid out), a_2 = OnClickCallback (a tap on the guide).
package zhy.com.highlight.a;

public interface a {

    interface b {
        void a();
    }

    interface a_2 {
        void a();
    }
}

// Stand-in for HighLight 1.8 (com.isanwenyu.highlight, not served): its callback interfaces,
// OnLayoutCallback (the anchor is laid out) and OnClickCallback (a tap on the guide).
package zhy.com.highlight.interfaces;

public interface HighLightInterface {

    interface OnLayoutCallback {
        void onLayouted();
    }

    interface OnClickCallback {
        void onClick();
    }
}

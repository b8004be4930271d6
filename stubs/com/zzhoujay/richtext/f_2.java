// Stand-in for RichText 3.0 (com.zzhoujay.richtext, not served): the name callers use for RichText.
package com.zzhoujay.richtext;

public class f_2 extends RichText {

    f_2(String html) {
        super(html);
    }
}

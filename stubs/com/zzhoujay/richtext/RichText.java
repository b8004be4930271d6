// Stand-in for RichText 3.0 (com.zzhoujay.richtext, not served): shows HTML in a TextView through
// Html.fromHtml, with clickable links. f_2 is the same class under the name the callers use for
// k(html) = from and p(textView) = into.
package com.zzhoujay.richtext;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichText {
    private final String html;

    RichText(String html) {
        this.html = html;
    }

    public static RichText k(String html) {
        return new RichText(html);
    }

    public RichText p(TextView textView) {
        textView.setText(html == null ? null : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    /** Images are not loaded, so there is no cache to release. */
    public static void recycle() {
    }
}

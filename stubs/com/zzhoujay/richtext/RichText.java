// Stand-in for RichText 3.0 (com.zzhoujay.richtext, not served): shows HTML in a TextView through
// Html.fromHtml, with clickable links: RichText.from(html).into(textView).
package com.zzhoujay.richtext;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichText {
    private final String html;

    RichText(String html) {
        this.html = html;
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    public RichText into(TextView textView) {
        textView.setText(html == null ? null : Html.fromHtml(html));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    /** Images are not loaded, so there is no cache to release. */
    public static void recycle() {
    }
}

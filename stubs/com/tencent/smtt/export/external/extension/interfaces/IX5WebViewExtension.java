// Stand-in for the Tencent X5 web engine (com.tencent.smtt; downloads a native core at run time):
// the X5-only extras of a web view; WebView.getX5WebViewExtension() gives none here.
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
    void setScrollBarFadingEnabled(boolean enabled);
}

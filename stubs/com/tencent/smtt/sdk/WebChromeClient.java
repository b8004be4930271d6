// Stand-in for the Tencent X5 web engine (com.tencent.smtt; downloads a native core at run time):
// browser-chrome callbacks, called by WebView from Android's own WebChromeClient.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }
}

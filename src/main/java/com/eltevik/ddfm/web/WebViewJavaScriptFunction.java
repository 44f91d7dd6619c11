package com.eltevik.ddfm.web;

/**
 * Object a page's script can call through addJavascriptInterface; implementations add their own
 * methods marked @JavascriptInterface.
 */
public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);
}

/*
 * Drives a page in a WebView by loading javascript: URLs that call page functions; a null WebView
 * is ignored.
 */
package unnamed;

import android.webkit.WebView;

public class WebViewUtils {

	public static void goBack(WebView webView) {
		if (webView != null) {
			Logger.debug("ViaFly_WebUtils", "goBack");
			webView.loadUrl("javascript:switchBack()");
		}
	}

	public static void sendText(WebView webView, String text) {
		if (webView != null) {
			Logger.debug("ViaFly_WebUtils", "text = " + text);
			// escape the text so it stays inside the JavaScript string literal
			String escaped = text == null ? "" : text.replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r");
			webView.loadUrl("javascript:pluginManager.handleTextRequest('"
					+ escaped + "','')");
		}
	}

}

/*
 * Screen that fills itself with a WebView and loads the URL from its "url" extra.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvatec.ksbao.ui.extend.BaseActivity;

/** Shows the page of its "url" extra. */
public class UITestInformation extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}

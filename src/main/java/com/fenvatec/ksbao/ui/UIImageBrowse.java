package com.fenvatec.ksbao.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenvatec.gongcheng.Activity.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

public class UIImageBrowse extends BaseActivity {
	private WebView webViewImage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_image_browse);
		webViewImage = (WebView) findViewById(R.id.wv_image);
		String imageUrl = getIntent().getStringExtra("imageName");
		Drawable draw = null;
		if (draw == null) {
			draw = getResources().getDrawable(R.drawable.failed2load);
		}
		// Starts at 70 percent scale, and the user can zoom from there.
		webViewImage.setInitialScale(70);
		webViewImage.getSettings().setBuiltInZoomControls(true);// 启动缩放功能
		webViewImage.getSettings().setSupportZoom(true);
		webViewImage.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

		webViewImage.loadUrl("file://" + imageUrl);
	}
}

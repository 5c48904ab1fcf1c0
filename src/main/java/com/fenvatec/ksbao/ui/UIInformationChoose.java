/*
 * Offers two buttons that each open UITestInformation with a different "url" extra and log a
 * matching event through UMengUtil. One shared listener tells the buttons apart by view id.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenvatec.gongcheng.Activity.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.util.UMengUtil;

public class UIInformationChoose extends BaseActivity {
	private Button imageVInformation, imageVProduct;

	View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The intent is built before the switch and started after it; the switch only adds the
			// url and logs the event for the clicked button.
			Intent intent = new Intent(UIInformationChoose.this,
					UITestInformation.class);
			switch (v.getId()) {
			case R.id.imageView_information:
				intent.putExtra("url", "http://www.info-station.example/");
				UMengUtil.onEvent(UIInformationChoose.this, "InformationStation");
				break;
			case R.id.imageView_product:
				intent.putExtra("url", "http://products.example/");
				UMengUtil.onEvent(UIInformationChoose.this, "ProductStation");
				break;
			}
			startActivity(intent);

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_test_information_choose);
		imageVInformation = (Button) findViewById(R.id.imageView_information);
		imageVProduct = (Button) findViewById(R.id.imageView_product);
		// Both buttons share one listener instance, which branches on the clicked view's id.
		imageVInformation.setOnClickListener(myOnClickListener);
		imageVProduct.setOnClickListener(myOnClickListener);
	}
}

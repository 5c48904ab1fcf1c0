/*
 * Hosts the exam portal's mobile pages in a WebView and lets those pages call into the app through
 * JavaScript bridges: WeChat login, WeChat pay, video playback, phone dialling and switching back
 * to the old native screens. A payment runs as a chain of callbacks. The page's JSON builds an
 * OrderInfo and asks for a price list. handler1 shows a duration dialog, and getOrderFormNum
 * registers the order. For a non-zero price, genProductArgs asks the server to sign the
 * unified-order parameters, then sendPayReq asks it to sign the client parameters before the
 * WeChat SDK is invoked. orderInfo, waitDialog, req and the handler fields are shared between
 * these steps. Before any exit dialog, the back key, the exit menu item and the home page all copy
 * the USERNAME/USERPWD cookies into app properties.
 */
package com.fenvatec.ksbao.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UmengUpdateAgent;
import com.fenvatec.gongcheng.Activity.R;
import com.fenvatec.ksbao.bean.OrderInfo;
import com.fenvatec.ksbao.bean.User;
import com.fenvatec.ksbao.common.CallBack;
import com.fenvatec.ksbao.common.UIHelper;
import com.fenvatec.ksbao.common.UIHelper.ClickListener;
import com.fenvatec.ksbao.common.UIUtils;
import com.fenvatec.ksbao.controller.ActivationController;
import com.fenvatec.ksbao.controller.GetWXDataController;
import com.fenvatec.ksbao.core.Session;
import com.fenvatec.ksbao.ui.extend.BaseFragmentActivity;
import com.fenvatec.ksbao.ui.widget.ActionSheet;
import com.fenvatec.ksbao.util.HttpUtil;
import com.fenvatec.ksbao.util.MD5;
import com.fenvatec.ksbao.util.WxPayUtil;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

@SuppressLint({ "JavascriptInterface", "DefaultLocale" })
public class UINewKsbaoSub extends BaseFragmentActivity implements
		ActionSheet.ActionSheetListener {

	private ActivationController controller;
	Context context;
	private WebView webView;
	private ActionSheet actionSheet;
	private User msgobj;

	private GetWXDataController getWXDataController;

	// Assigned anew in each genProductArgs call before genPackageSign hands it to the controller,
	// so it is null until the first payment attempt.
	private Handler handler = null;// 微信下单签名回调
	// Taken from the page's pay JSON in paseJson and saved as the "dayType" property only when the
	// registered order has a price above zero.
	String dayType;

	// Created by paseJson, given duration and money in the duration dialog, then read by
	// genProductArgs and sendPayReq and stored in the Session under "orderInfo".
	OrderInfo orderInfo;
	List<Map<String, Object>> listSelectPay = new ArrayList<Map<String, Object>>();

	// Receives the price list requested by getMoneyList. Any message first dismisses the wait
	// dialog. What 1 carries an array of "days,price" strings.
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UIHelper.dismissWaitDialog(waitDialog);
			switch (msg.what) {
			case -1:
				UIHelper.dismissWaitDialog(waitDialog);
				break;
			case 1:

				// Each entry is split on its first comma into a day and a price: "30,50" gives day
				// "30" and price "50". An entry with no comma throws here.
				final String[] result = (String[]) msg.obj;
				String[] price = new String[result.length];
				String[] day = new String[result.length];
				for (int i = 0; i < result.length; i++) {
					String[] split = result[i].split(",");
					day[i] = split[0];
					price[i] = split[1];
				}
				Dialog dialog1 = UIHelper.showTimeDialog(UINewKsbaoSub.this,
						price, day, new ClickListener() {

							@Override
							public void doPositive(
									List<Map<String, Object>> listSelectPay) {
								// 保存支付信息
								Map<String, Object> map = listSelectPay.get(0);
								// Only the first selected entry is used; its "time" and "price"
								// become the order's duration and money before the order number is
								// requested.
								String time = (String) map.get("time");
								String price = (String) map.get("price");
								orderInfo.setDuration(time);
								orderInfo.setMoney(price);

								getOrderFormNum(orderInfo);
							}

							@Override
							public void doNative() {
							}
						});
			default:
				break;
			}

		}
	};

	String productArgs = "";
	String WXSign = "";

	private Handler appSignHandler;
	PayReq req;
	private Map<String, String> resultunifiedorder;
	private int number;
	IWXAPI api;

	private long mHits[] = new long[2];

	LinkedList<NameValuePair> packageParams;

	// WebView 设置
	private String url = "https://m.exam-portal.example/phone/";

	// Starting page built in onCreate. onKeyDown treats it as a root page where back opens the
	// exit dialog instead of going back.
	private String realUrl = url;

	// Cookie string for the portal URL. It must be read from cookieManager right before
	// getCookieByName, which parses this field.
	private String urlCookieString = null;
	private PopupWindow pop;

	// Page-loading progress dialog. It is closed when progress passes 97 or when a load error
	// replaces the page.
	ProgressDialog dialog = null;

	// URL that the menu key reloads when the WebView sits on a QQ login page showing the qzone
	// logo.
	String shareTempUrl = "";

	// Shared by the order, package-sign and app-sign steps. Each step replaces it, and the next
	// response handler dismisses it.
	ProgressDialog waitDialog;

	private CookieManager cookieManager = null;

	// 对话框中屏蔽返回键
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Consumes only the first back press, so a dialog using this listener cannot be
			// cancelled with back. Every other key is passed on.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				return true;
			}
			return false;
		}
	};

	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWXDataController = getContext()
				.getComponent(GetWXDataController.class);
		controller = getContext().getComponent(ActivationController.class);
		this.customTitleSupported = false;
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_new_ksbao_sub);
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);

		// The same IWXAPI instance serves the WeChat login bridge and the final pay request;
		// judgeHaveActivationCode_Wx replaces it with a freshly created one.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");

		try {
			// FLAG_NEEDS_MENU_KEY is looked up by reflection because the field exists only on some
			// platform versions. When present, it brings back the legacy menu button, so
			// KEYCODE_MENU can reach onKeyDown.
			getWindow().addFlags(
					WindowManager.LayoutParams.class.getField(
							"FLAG_NEEDS_MENU_KEY").getInt(null));
		} catch (NoSuchFieldException e) {
			// Ignore since this field won't exist in most versions of Android
		} catch (IllegalAccessException e) {
			Log.w("menukey.example",
					"Could not access FLAG_NEEDS_MENU_KEY in addLegacyOverflowButton()",
					e);
		}
		
		
		context = this;
		cookieManager = CookieManager.getInstance();
		// Prefers the session's user and falls back to the "msgobj" intent extra.
		msgobj = getContext().getSession().getUser();
		if (msgobj == null) {
			msgobj = (User) getIntent().getSerializableExtra("msgobj");
		}

		String appename = getIntent().getStringExtra("appename");
		String password = "";
		if (getContext().getProperty("password") != null
				&& !getContext().getProperty("password").equals("")) {
			password = getContext().getProperty("password");
		}
		// A stored password containing "%" keeps only the text before it, so "abc%def" becomes
		// "abc". Any other value, including the empty default, is replaced by its lowercase MD5
		// digest.
		if (password.indexOf("%") > -1) {
			password = password.split("%")[0];
		} else {
			password = MD5
					.getMessageDigest(password.toString().getBytes())
					.toLowerCase();
		}

		String username = "";
		if (msgobj != null) {
			username = msgobj.getUsername();
		}

		// For an appename of "xyz", this yields the base URL followed by
		// "?appename=xyz&&clientType=android&&ac=9012".
		realUrl = url + "?appename=" + appename + "&&clientType=android"

		+ "&&ac=9012";

		goToWeb(realUrl);
	}

	/**
	 * 友盟更新
	 */
	private void update() {
		// Reads the online parameter "upgrade_mode" as a semicolon-separated list. If it is
		// non-empty, an update check and a forced update are started. The loop then looks for an
		// entry equal to the installed versionName plus "f": version "2.1" matches "2.1f". On a
		// match it installs listeners that do nothing and stops.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		String upgrade_mode = OnlineConfigAgent.getInstance().getConfigParams(this,
				"upgrade_mode");
		if (!TextUtils.isEmpty(upgrade_mode)) {
			String[] upgrade_modeArr = upgrade_mode.split(";");
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.update(this);
			UmengUpdateAgent.forceUpdate(this);
			int length = upgrade_modeArr.length;
			for (int i = 0; i < length; i++) {
				String appVersion = upgrade_modeArr[i];
				String o_appVersion = this.getAppVersion();
				if (appVersion.equals(o_appVersion + "f")) {
					UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

						@Override
						public void onClick(int status) {
						}
					});
					UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
						@Override
						public void onUpdateReturned(int updateStatus,
								UpdateResponse updateInfo) {
						}
					});
					break;
				}
			}
		}
	}

	/**
	 * 获取应用版本名
	 */
	private String getAppVersion() {
		// Returns the versionName of this app's own package.
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo.versionName;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "SdCardPath" })
	private void goToWeb(String myURL) {
		// Configures the WebView, starts loading the URL, shows the progress dialog, and then
		// installs the chrome client, the view client and the five JavaScript bridges.
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings().setDomStorageEnabled(true); // 启用DOM storage

		webView.getSettings().setAppCacheEnabled(true);
		// Caps the app cache at 8 × 1024 × 1024 = 8,388,608 bytes.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		webView.getSettings().setAppCachePath(appCachePath);
		webView
				.getSettings()
				.setDatabasePath(
						"/data/data/"
								+ webView.getContext()
										.getPackageName() + "/databases/");
		webView.getSettings().setAllowFileAccess(true);

		webView.loadUrl(myURL);

		dialog = ProgressDialog
				.show(UINewKsbaoSub.this, null, "\u9875\u9762\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e..");

		webView.requestFocus();
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		webView.getSettings().setBuiltInZoomControls(false);// 设置是否出现缩放工具
		webView.getSettings().setSupportZoom(true);// 设置是否支持变焦
		WebSettings webSettings = webView.getSettings();

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// 调整图片至适合webview的大小
		webSettings.setUseWideViewPort(true);
		// 缩放至屏幕的大小
		webSettings.setLoadWithOverviewMode(true);

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url,
					String message, JsResult result) {
				// Switches the activity to full screen before the default alert handling shows the
				// page's alert.
				if (!getWindow().hasFeature(Window.FEATURE_NO_TITLE))
					requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow()
						.setFlags(
								WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
				return super.onJsAlert(view, url, message, result);
			}

			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100, so the dialog closes once a page is almost loaded.
				// Later calls only dismiss an already-dismissed dialog.
				if (newProgress > 97) {
					dialog.dismiss();
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
				//右下角分享至qq空间或微博分享，在url中没有http关键字，故先判断，当有http的时候才获取
				if (url.contains("http") && !url.startsWith("")) {
					shareTempUrl = url;
				}
				
				//返回按钮时跳过验证码页面
				if (url.equals("https://m.exam-portal.example/phone/html/NoCode.html")) {
					view.goBack();
					return true;
				}

				// Reaching the home page saves the login cookies and offers to exit the app
				// instead of navigating.
				if (url.equals("https://m.exam-portal.example/phone/html/default.html")) {
					urlCookieString = cookieManager.getCookie(url);
					if (urlCookieString != null) {
						String USERNAME = getCookieByName("USERNAME");
						String USERPWD = getCookieByName("USERPWD");
						// Login state and credentials are stored only when USERPWD is non-empty,
						// while auto_login is set whenever any portal cookie exists.
						if (!USERPWD.equals("")) {
							getContext().getSession().setLogin(true);
							getContext().setProperty("username", USERNAME);
							getContext().setProperty("password", USERPWD);
						}
						getContext().setProperty("auto_login", "true");
					}
					UIHelper.appExitDialog(UINewKsbaoSub.this);

					return true;
				}

				// URLs containing the CAS security check path are neither loaded nor opened,
				// because the method still returns true below.
				boolean toLogin = url.indexOf("j_spring_cas_security_check") > -1;

				if (!toLogin) {
					// Pages under the portal base URL stay in this WebView with its bridges.
					// Everything else is sent to another app via ACTION_VIEW, and a missing
					// handler is only logged.
					if (url.startsWith(UINewKsbaoSub.this.url)) {
						view.loadUrl(url);
					} else {
						// 门户以外的链接在浏览器中打开: 页面的本地接口只给门户的页面
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							Log.w(TAG, "no app opens " + url);
						}
					}
				}
				return true; // 通过返回true表明由程序自己响应该点击事件，否则将调用自己的程序来响应点击事件。
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(final WebView view, int errorCode,
					String description, final String failingUrl) {

				// Builds an offline page whose retry link points back to failingUrl. htmlEncode
				// escapes quotes and angle brackets so the URL cannot break out of the href
				// attribute.
				String html = "<html><body>"
						+ "<div style='text-align:center;margin-top:100px'> "
						+ "<img alt='error' style='width:100px' src='http://www.exam-portal.example/static/phone/image/logo2.png'>"
						+ "<p style='font-size:18px;color:#8ec63d'>未连接到网络，请检查是否设置了无网络连接</p>"
						+ "<a href='"
						+ TextUtils.htmlEncode(failingUrl)
						+ "' style='font-size:18px;margin-top:20px;background:url(http://www.exam-portal.example/static/phone/image/default-button.png) no-repeat;display:inline-block;height:40px;line-height:40px;width:200px;color:#fff;text-decoration:none;'>重新连接</a>"
						+ "</div></body></html>";
				// The replacement chrome client has no onProgressChanged, so the progress dialog
				// would stay open; that is why it is dismissed explicitly below.
				view.setWebChromeClient(new WebChromeClient() {
							@Override
							public boolean onJsAlert(WebView view, String url,
									String message, JsResult result) {
								if (!getWindow().hasFeature(Window.FEATURE_NO_TITLE))
									requestWindowFeature(Window.FEATURE_NO_TITLE);
								getWindow().setFlags(
										WindowManager.LayoutParams.FLAG_FULLSCREEN,
										WindowManager.LayoutParams.FLAG_FULLSCREEN);
								return super.onJsAlert(view, url, message,
										result);
							}
						});
				view.loadData(html, "text/html", "utf-8");

				// 捕捉错误时 去掉小圈圈
				dialog.dismiss();
			}

		});

		// 供页面 JS 调用的本地接口
		webView.addJavascriptInterface(new DemoJavaScriptInterface(),
				"demo");
		// Each object becomes a global JavaScript name. Pages call WXLogin.clickToWXLogin(),
		// NewWXPay.wxPay(json), Video.VideoSrc(url), KFPhone.Phone(number) and
		// demo.clickonAndroid(flag). Only methods marked @JavascriptInterface are reachable.
		webView.addJavascriptInterface(new WeiXinLoginJSInterface(),
				"WXLogin");
		
		webView.addJavascriptInterface(new NewWXPay(),
				"NewWXPay");
		
		webView.addJavascriptInterface(new VideoDemoInterface(),
				"Video");
		
		webView.addJavascriptInterface(new PhoneInterface(),
				"KFPhone");
	}
	
	// wxPay is called on a WebView background thread. It only parses JSON and starts a controller
	// request whose reply comes back through handler1 on the main thread.
	class NewWXPay {
		
		@JavascriptInterface
		public void wxPay(String jsonString) {
			paseJson(jsonString);
		}
	}
	
	public class PhoneInterface {
		@JavascriptInterface
		public void Phone(String phone) {
			// Opens the dialer with the number filled in through a tel: URI; it does not place the
			// call. A null argument does nothing.
			if (phone != null) {
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + phone));
				phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(phoneIntent);
			}
		}
	}
	
	public class VideoDemoInterface {
		@JavascriptInterface
		public void VideoSrc(String urlStr) {
			// Passes the page's video URL to UIVideo as the "video" extra.
			Intent intent=new Intent(UINewKsbaoSub.this,UIVideo.class);
			
			intent.putExtra("video", urlStr);
			
			UINewKsbaoSub.this.startActivity(intent);
		}
	}

	public class DemoJavaScriptInterface {
		@JavascriptInterface
		public void clickonAndroid(String newversion) {

			// Only the exact string "true" switches back to the old native UI. With no subject
			// chosen it opens the category list; otherwise it opens the subject centre with
			// fromNew set. It records version "old" and finishes so back cannot return here.
			if ("true".equals(newversion)) {
				Intent intent = new Intent();
				if (getContext().getSession().getSubject() == null) {
					intent.setClass(UINewKsbaoSub.this,
							UISubjectCategory.class);
				} else {
					intent.setClass(UINewKsbaoSub.this, UISubjectCenter.class);

					Bundle bundle = new Bundle();
					bundle.putBoolean("fromNew", true);

					intent.putExtras(bundle);
				}
				getContext().setProperty("version", "old");
				UINewKsbaoSub.this.startActivity(intent);
				UINewKsbaoSub.this.finish();
			}
		}
	}

	/**
	 * 返回键与菜单键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key event is reported as handled. Back closes an open action sheet; on a root page
		// it saves the cookies and shows the exit dialog; anywhere else it goes back one page.
		// Menu toggles the action sheet.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (actionSheet != null && actionSheet.isShowing()) {
				actionSheet.dismiss();
			} else if (webView.getUrl().equals(realUrl)
					|| webView.getUrl().equals(url + "html/default.html")
					|| webView.getUrl().equals(
							url + "html/userLogin.html")
					|| webView.getUrl().equals(
							url + "html/default_ZYHS.html")) {
				urlCookieString = cookieManager.getCookie(url);
				if (urlCookieString != null) {
					String USERNAME = getCookieByName("USERNAME");
					String USERPWD = getCookieByName("USERPWD");
					if (!USERPWD.equals("")) {
						getContext().getSession().setLogin(true);
						getContext().setProperty("username", USERNAME);
						getContext().setProperty("password", USERPWD);
					}
					getContext().setProperty("auto_login", "true");
				}
				UIHelper.appExitDialog(UINewKsbaoSub.this);
			} else {
				webView.goBack();
			}

		} else {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				if (actionSheet != null && actionSheet.isShowing()) {
					actionSheet.dismiss();
				} else {
					showActionSheet();
				}
			}

			// Runs for every key other than back, menu included. On a Weibo or QQ share page (but
			// not one containing "Fshare.v.t.qq.com") it steps back one entry; on the QQ login
			// page with the qzone logo it reloads shareTempUrl.
			if ((-1 != webView.getUrl().indexOf("service.weibo.com")
					|| -1 != webView.getUrl().indexOf("share.v.t.qq.com"))
					&& -1 == webView.getUrl().indexOf("Fshare.v.t.qq.com")) {
				webView.goBackOrForward(-1);
			} else if (-1 != webView.getUrl().indexOf("ui.ptlogin2.qq.com")
					&& -1 != webView.getUrl().indexOf("Fqzone_logo.png")) {
				webView.loadUrl(shareTempUrl);
			}
		}

		return true;
	}

	/**
	 * 获取cookie
	 */
	private String getCookieByName(String name) {
		// Splits urlCookieString on ";" and compares each name before the first "=", trimmed, to
		// the requested name. The value keeps everything after the first "=", so "A=1;
		// USERPWD=x=y" gives "x=y" for USERPWD. A missing name gives "".
		String[] cookie = urlCookieString.split(";");
		for (int i = 0; i < cookie.length; i++) {
			String key = cookie[i].split("=")[0].trim();
			if (name.equals(key)) {
				String value = cookie[i].split("=", 2)[1];
				return value;
			}
		}
		return "";
	}

	/**
	 * 清除数据确认框
	 */
	public static void clearDataDialog(final Context context) {
		// The confirm button casts the context to BaseFragmentActivity, so callers must pass such
		// an activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("\u6e29\u99a8\u63d0\u793a");
		builder.setMessage("\u786e\u5b9a\u6e05\u9664\u6570\u636e");
		builder.setPositiveButton(R.string.sure,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((BaseFragmentActivity) context).getContext().clearAppCache();
					}

				});

		builder.setNegativeButton(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}

				});

		builder.show();
	}

	/**
	 * 微信登录后通过navtive的getuserinfo和webview的界面交互
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Expects a "weixinDataBundle" extra holding a "code". The code is passed to the page's
		// callback URL in the fragment, as in ".../qc_callback.html#code=CODE".
		Bundle bundle = intent.getBundleExtra("weixinDataBundle");
		String code = (String) bundle.get("code");
		webView.loadUrl(url + "html/qc_callback.html"
				+ "#code=" + code);
	}

	// 点击菜单
	private void showActionSheet() {
		// The theme is set before the sheet is built so the sheet uses the iOS 7 style.
		setTheme(R.style.ActionSheetStyleIOS7);
		actionSheet = ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("\u53d6\u6d88").setOtherButtonTitles("\u6e05\u9664\u6570\u636e",
				"\u5237\u65b0\u754c\u9762", "\u9000\u51fa\u8f6f\u4ef6").setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Indexes follow the order of the other-button titles given in showActionSheet: 0 asks to
		// clear data, 1 reloads the page, 2 saves cookies and shows the exit dialog.
		switch (index) {
		case 0:
			clearDataDialog(context);
			break;
		case 1:
			webView.reload();
			break;
		case 2:
			urlCookieString = cookieManager.getCookie(url);
			if (urlCookieString != null) {
				String USERNAME = getCookieByName("USERNAME");
				String USERPWD = getCookieByName("USERPWD");
				if (!USERPWD.equals("")) {
					getContext().getSession().setLogin(true);
					getContext().setProperty("username", USERNAME);
					getContext().setProperty("password", USERPWD);
				}
				getContext().setProperty("auto_login", "true");
			}
			UIHelper.appExitDialog(UINewKsbaoSub.this);
			break;
		default:
			Toast.makeText(getApplicationContext(), "\u4e0d\u5b58\u5728\u7684\u83dc\u5355\u9879", Toast.LENGTH_SHORT)
					.show();
			break;
		}

	}

	// Needs the keys appName, orderID, dayType and appEName, for example
	// {"appName":"A","orderID":"42","dayType":"1","appEName":"a"}. A missing key throws
	// JSONException, which is only logged and stops the flow; by then orderInfo has already been
	// replaced by a new object.
	public void paseJson(String jsonStr) {

		String appName;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			orderInfo = new OrderInfo();
			appName = jsonObject.getString("appName");
			orderInfo.setName(appName); // 实现提交名字
			String appId = jsonObject.getString("orderID");
			orderInfo.setId(appId);

			dayType = jsonObject.getString("dayType"); // 获取提交的时间类型
			String appEname = jsonObject.getString("appEName"); // 获取提交的appEname
			getMoneyList(appEname);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 检查微信是否安装及是否支持支付
	 */
	public void judgeHaveActivationCode_Wx() {
		api = WXAPIFactory.createWXAPI(UINewKsbaoSub.this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");

		// A support level of 0 means WeChat is not installed. Any other level below the constant
		// gets the upgrade toast, and only higher levels continue to genProductArgs.
		boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
		if (api.getWXAppSupportAPI() == 0) {
			Toast.makeText(UINewKsbaoSub.this, "\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\u3002",
					Toast.LENGTH_SHORT).show();
		} else if (!isPaySupported) {
			Toast.makeText(UINewKsbaoSub.this,
					"\u5fae\u4fe1\u7248\u672c\u8fc7\u4f4e,\u8bf7\u60a8\u5c06\u5fae\u4fe1\u5347\u7ea7\u81f35.0\u53ca\u4ee5\u4e0a\u7248\u672c\u3002", Toast.LENGTH_SHORT).show();

		} else {
			genProductArgs();

		}
	}

	private void genProductArgs() {
		StringBuffer xml = new StringBuffer();

		try {
			String nonceStr = genNonceStr();

			/**
			 * build package sign
			 */
			xml.append("</xml>");

			// Parameters are added in ascending name order (appid, body, mch_id, nonce_str,
			// notify_url, out_trade_no, spbill_create_ip, total_fee, trade_type), because WeChat
			// Pay signs the "key=value&..." string sorted by key. A new parameter must keep that
			// order.
			packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("appid", "YOUR_WX_APP_ID"));
			String body = orderInfo.getName() + "(" + orderInfo.getDuration()
					+ "\u5929" + ")";

			byte[] bytes = body.getBytes();
			body = new String(bytes, "UTF-8");
			packageParams.add(new BasicNameValuePair("body", body));
			packageParams.add(new BasicNameValuePair("mch_id", "YOUR_WX_MCH_ID"));
			packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
			packageParams.add(new BasicNameValuePair("notify_url",
					"http://203.0.113.10:8096/AndroidAppNotify.aspx"));
			packageParams
					.add(new BasicNameValuePair("out_trade_no", orderInfo.getId()));
			packageParams.add(new BasicNameValuePair("spbill_create_ip",
					getHostip()));

			// The currency sign is removed and the price is sent in cents: "50" with the sign
			// becomes total_fee "5000". A decimal price such as "49.9" throws
			// NumberFormatException, which the outer catch only logs.
			String number = orderInfo.getMoney().replace("\uffe5", "");
			int parseInt = Integer.parseInt(number);
			packageParams.add(new BasicNameValuePair("total_fee", parseInt * 100
					+ ""));
			packageParams.add(new BasicNameValuePair("trade_type", "APP"));

			// Handles the server's reply to the package-sign request. Its "data" is the
			// unified-order XML, and a prepay_id leads to sendPayReq, which needs orderInfo to
			// still be the current order.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					HttpUtil http = new HttpUtil(msg);
					if (!http.getSuccess()) {
						UIHelper.showMsgdialog(UINewKsbaoSub.this,
								"网络请求错误", "确 定");
						return;
					}
					UIHelper.dismissWaitDialog(waitDialog);
					Map<String, String> resultunifiedorder = http.getValue();
					if (null != resultunifiedorder)
						resultunifiedorder = decodeXml(resultunifiedorder
								.get("data"));
					else
						return;

					if (resultunifiedorder.get("prepay_id") != null) {
						Session.getSession().put("orderInfo", orderInfo);
						sendPayReq(resultunifiedorder);
					} else {
						UIHelper.showMsgdialog(UINewKsbaoSub.this,
								"获取prepayid错误", "确定");
						return;
					}

				}
			};

			// Created before the sign request so the reply handler can dismiss it.
			waitDialog = UIHelper.makeDialog(UINewKsbaoSub.this,
					"\u6b63\u5728\u83b7\u53d6\u652f\u4ed8\u9700\u8981\u7684\u6570\u636e\u2026\u2026", null);
			genPackageSign(packageParams);

		} catch (Exception e) {
			Log.e(TAG, "genProductArgs fail, ex = " + e.getMessage());
		}
	}

	private String genNonceStr() {

		// Produces a digest of a random number from 0 to 9999, so at most 10,000 distinct nonces
		// exist.
		Random random = new Random();
		String nonce = MD5.getMessageDigest(String.valueOf(random
				.nextInt(10000)).getBytes());

		return nonce;
	}

	private static String hostip;

	public String getHostip() {
		// When Wi-Fi is enabled, the connection's IPv4 address is returned. Otherwise the first
		// non-loopback address of any interface is returned, which may be IPv6. The result is null
		// when none is found or a SocketException occurs, and each success is also cached in the
		// static hostip.
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {// 当前使用无线网络

			WifiInfo wifiInfo = wifiManager.getConnectionInfo(); // 获得WifiInfo实例
			int ipAddress = wifiInfo.getIpAddress();
			hostip = intToIp(ipAddress);// 得到IPV4地址
			return hostip;

		} else {// 当前使用移动网络
			try {
				// 获取所有的网络接口
				Enumeration<NetworkInterface> intf = NetworkInterface
						.getNetworkInterfaces();
				// 遍历所有的网络接口
				while (intf.hasMoreElements()) {
					NetworkInterface netface = intf.nextElement();
					// 获取该网络接口的IP地址
					Enumeration<InetAddress> inetAddresses = netface
							.getInetAddresses();
					// 遍历所有的IP地址
					while (inetAddresses.hasMoreElements()) {
						InetAddress inetAddress = inetAddresses.nextElement();
						// 如果该IP地址不是回路地址
						if (!inetAddress.isLoopbackAddress()) {
							InetAddress address = inetAddress;
							// 获取字符串形式的IP地址
							hostip = address.getHostAddress().toString();
							// 返回IP地址
							return hostip;
						}
					}
				}
			} catch (SocketException ex) {
				Log.e("WifiPreference IpAddress", ex.toString());
			}
		}
		return null;

	}

	// Turns a flat reply into a map of tag name to text and skips the root "xml" tag:
	// "<xml><prepay_id>p1</prepay_id></xml>" gives {prepay_id=p1}. A parse error, or a child with
	// nested tags, is logged, and the entries read so far are returned.
	public Map<String, String> decodeXml(String content) {

		Map<String, String> xml = null;
		try {
			xml = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				// getName is null for non-tag events; it is only used in the START_TAG case.
				String nodeName = parser.getName();
				
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:

					if (!"xml".equals(nodeName)) {
						xml.put(nodeName, parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:

					break;
				}
				event = parser.next();
			}

			return xml;
		} catch (Exception e) {
			Log.e("orion", e.toString());
		}
		return xml;

	}

	// The sign parameters are listed in ascending key order (appid, noncestr, package, partnerid,
	// prepayid, timestamp) so the server signs the string in the order WeChat expects. A fresh
	// nonce and timestamp are made for this request.
	private void sendPayReq(Map<String, String> resultunifiedorder) {
		Session.getSession().put("orderInfo", orderInfo);
		req = new PayReq();
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = "YOUR_WX_MCH_ID";
		req.prepayId = resultunifiedorder.get("prepay_id");
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		appSignHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				HttpUtil http = new HttpUtil(msg);
				if (!http.getSuccess()) {
					UIHelper.showMsgdialog(UINewKsbaoSub.this,
							"网络请求错误", "确 定");
					return;
				}

				// The signature must be set on req before sendReq. req is the field filled above,
				// so a second payment started before this reply would overwrite it.
				req.sign = http.getValue().get("data");
				UIHelper.dismissWaitDialog(waitDialog);
				api.registerApp("YOUR_WX_APP_ID");
				api.sendReq(req);

			}
		};

		genAppSign(signParams);
	}

	/** 使用服务器签名 */
	private void genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		// Joins the pairs as "name=value&name=value", and the last "&" is removed on the final
		// pass. An empty list gives "" because the loop never runs.
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
			if (i == params.size() - 1) {
				// 去除多余的'&'
				sb.deleteCharAt(sb.length() - 1);
			}
		}
		getWXDataController.getWXSign(appSignHandler, sb.toString());
	}

	private void genPackageSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
			if (i == params.size() - 1) {
				// 去除多余的'&'
				sb.deleteCharAt(sb.length() - 1);
			}
		}

		getWXDataController.getWXSign(handler, sb.toString());
	}

	private long genTimeStamp() {
		// Unix time in whole seconds, as the pay request expects: 1,234,567 ms gives 1234.
		return System.currentTimeMillis() / 1000;
	}

	private String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	final String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {

			sb.append("<" + params.get(i).getName() + ">");

			sb.append((params.get(i).getValue()));
			sb.append("</" + params.get(i).getName() + ">");
		}
		sb.append("</xml>");

		Log.e("orion", sb.toString());
		return sb.toString();
	}

	private void getOrderFormNum(final OrderInfo info) {
		// One wait dialog covers the order registration; the callback dismisses it on both success
		// and failure.
		waitDialog = UIHelper.showWaitDialog(UINewKsbaoSub.this, null);

		controller.getOrderFormNum(info, new CallBack() {
			@Override
			public void handle(boolean success, String msg, final String data) {
				if (success) {
					UIHelper.dismissWaitDialog(waitDialog);
					String orderNo = "";
					String money = "";
					orderNo = info.getId();
					money = info.getMoney();
					money = money.replace("￥", "");
					// A positive price goes on to the WeChat pay check. A price of 0 skips
					// payment, marks the activation as successful, stores the formatted duration
					// and the new end date from data, and closes the activity.
					if (Integer.parseInt(money) > 0) {

						String duration = info.getDuration();
						getContext().setProperty("dayType", dayType);
						
						
						judgeHaveActivationCode_Wx();
					} else {
						getContext().getSession().setActivateMessage(null);
						getContext().setProperty("activateMessage",
								UIHelper.MSG_ACTIVATE_SUCCESS);
						getContext().setProperty("activeTime",
								UIUtils.getTimeFormat(info.getDuration()));
						getContext().getSession().getUser().setEndDate(data);
						finish();
					}
				} else {
					UIHelper.dismissWaitDialog(waitDialog);
					UIHelper.showToast(UINewKsbaoSub.this, msg,
							Toast.LENGTH_SHORT);
				}
			}
		});
	}

	private void getMoneyList(String appEname) {
		controller.getMoneyList(appEname, handler1);
	}

	// 微信登录
	public class WeiXinLoginJSInterface {
		@JavascriptInterface
		public void clickToWXLogin() {
			// 页面调用 WXLogin.clickToWXLogin() 发起微信授权请求
			final SendAuth.Req req = new SendAuth.Req();
			// Asks WeChat for user-info scope with a fixed state value; this method only sends the
			// request.
			req.scope = "snsapi_userinfo";
			req.state = "carjob_wx_login";
			api.sendReq(req);
		}
	}

	// 异步获取prepayId
	class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

		/**
		 * Posts productArgs to the unified-order endpoint on a worker thread, decodes the XML
		 * reply, and on the main thread calls sendPayReq when prepay_id is non-empty.
		 */
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(UINewKsbaoSub.this,
					getString(R.string.app_tip),
					getString(R.string.getting_prepayid));
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			if (dialog != null) {
				dialog.dismiss();
			}

			if (result.get("prepay_id") != null
					&& !result.get("prepay_id").equals("")) {
				resultunifiedorder = result;
				sendPayReq(resultunifiedorder);
			}

		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {

			// Calling String.format with no arguments returns the string unchanged.
			String url = String
					.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
			String entity = productArgs;

			byte[] buf = WxPayUtil.httpPost(url, entity);

			// Decodes with the platform default charset, which is UTF-8 on Android.
			String content = new String(buf);
			Map<String, String> xml = decodeXml(content);
			return xml;
		}
	}

}

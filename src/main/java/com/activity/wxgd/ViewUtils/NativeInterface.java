/*
 * Bridge that page script in the WebView calls to reach native features: opening activities,
 * sharing, payments, login state, device and location data, keyboard broadcasts and HTTP requests
 * to the app's own hosts. Most methods take a JSON string, read named keys and catch parse errors,
 * so a bad argument only prints a stack trace. Answers go back by loading a
 * "javascript:snm_..._callback('...')" URL into the same WebView. The constructor takes the
 * activity from the WebView's context, so that context must be an Activity. getAddress, location
 * and MyLocationListener share the location client fields.
 */
package com.activity.wxgd.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.activity.wxgd.Activity.BrokeActivity;
import com.activity.wxgd.Activity.BrowserActivity;
import com.activity.wxgd.Activity.MeMessageActivity;
import com.activity.wxgd.Activity.ShakeActivity;
import com.activity.wxgd.Activity.SslkActivity;
import com.activity.wxgd.Activity.WebBrowseImageDialog;
import com.activity.wxgd.Activity.WxgdLoginIndex;
import com.activity.wxgd.Bean.ShareInfoBean;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Constants.WxgdUrl;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.shop.ShopIndexWeb;
import com.activity.wxgd.uip.UiNewDetailsActvitiy;
import com.activity.wxgd.uip.UiPShareDialog;
import com.activity.wxgd.uip.Uipayment;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NativeInterface {
	private WebView webView;
	public Activity activity;
	private View view;
	KeyMapDailog dialog;

	public NativeInterface(WebView webView) {
		this.webView = webView;
		// Cast throws ClassCastException if the WebView was built with a non-Activity context;
		// every launch and finish below goes through this field.
		this.activity = (Activity) webView.getContext();
	}

	@JavascriptInterface
	public void lookPic(final String json) {
		// Queued on the view's UI thread, so the JSON parsing and the activity launch both run
		// there.
		webView.post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject(json);
					String pics = jsonObject.getString("pics");
					// "pics" holds a JSON array encoded as a string, so it is parsed a second
					// time.
					JSONArray jsonArray = new JSONArray(pics);
					int number = jsonArray.length();
					ArrayList<String> aboutImageLists = new ArrayList<>(number);
					for(int i = 0;i < number;i++){
						aboutImageLists.add(jsonArray.getString(i));
					}

					String index = jsonObject.getString("index");

					Intent intent = new Intent(NativeInterface.this.activity,
							WebBrowseImageDialog.class);
					// A non-numeric "index" throws NumberFormatException here, and the catch below
					// swallows it, so no viewer opens.
					intent.putExtra("image_index", Integer.valueOf(index));
					intent.putStringArrayListExtra("image_urls",
							aboutImageLists);
					intent.putExtra("isShow", "off");
					// Request code 501 identifies this viewer when the host activity's
					// onActivityResult is called.
					NativeInterface.this.activity.startActivityForResult(intent,
							501);
				} catch (Exception localException) {
					localException.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void singleShare(final String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			UiPShareDialog shareDialog = new UiPShareDialog(this.activity);
			ShareInfoBean shareInfoBean = new ShareInfoBean();
			shareInfoBean.setShareUrl(jsonObject.getString("webpageUrl"));
			shareInfoBean.setImageUrl(jsonObject.getString("thumbUrl"));
			shareInfoBean.setShareTitle(jsonObject.getString("title"));
			shareInfoBean.setShreText(jsonObject.getString("description"));
			// "scene" selects one platform directly; a value other than the four below matches no
			// branch, so nothing is shared and no error is reported.
			String scene = jsonObject.getString("scene");
			if (scene.equals("qq"))
				shareDialog.shareQQ(shareInfoBean);
			else if (scene.equals("weibo"))
				shareDialog.shareSinaWeibo(shareInfoBean);
			else if (scene.equals("session"))
				shareDialog.shareWechat(shareInfoBean);
			else if (scene.equals("timeline"))
				shareDialog.shareWechatMoments(shareInfoBean);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * 分享方式
	 * @param json
     */
	@JavascriptInterface
	public void share(final String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			UiPShareDialog shareDialog = new UiPShareDialog(this.activity);
			ShareInfoBean shareInfoBean = new ShareInfoBean();
			shareInfoBean.setShareUrl(jsonObject.getString("webpageUrl"));
			shareInfoBean.setImageUrl(jsonObject.getString("thumbUrl"));
			shareInfoBean.setShareTitle(jsonObject.getString("title"));
			shareInfoBean.setShreText(jsonObject.getString("description"));
			// Unlike singleShare, lets the dialog pick the platform instead of taking a scene from
			// the page.
			shareDialog.goShare(shareInfoBean);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * 新闻跳会新闻界面
	 * 
	 * @param json
	 */
	@JavascriptInterface
	public void openNewsdetails(final String json) {
		// Only a news-detail host can open another article; from any other activity the call does
		// nothing.
		if (activity instanceof UiNewDetailsActvitiy) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsonObject = new JSONObject(json);
						String id = jsonObject.getString("id");
						String parentcode = jsonObject.getString("parentcode");
						String title = jsonObject.getString("title");
						((UiNewDetailsActvitiy)activity).openNewsdetails(id, parentcode, title);
					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * 跳转到商城的列表页
	 */
	@JavascriptInterface
	public void goShopHome(){
		activity.finish();
	}

	/**
	 * 跳转商城详情页
	 * @param json
     */
	@JavascriptInterface
	public void gotoShopDetail(String json){
		JSONObject mJson = null;
		try {
			mJson = new JSONObject(json);
			Intent mIntent = new Intent(activity, ShopIndexWeb.class);
			mIntent.putExtra("type",mJson.getString("type"));
			mIntent.putExtra("goodsId",mJson.getString("shopid"));
			activity.startActivity(mIntent);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@JavascriptInterface
	public void close() {
		activity.finish();
	}

	@JavascriptInterface
	public void ccd(String A, String B) {
		Toast.makeText(activity, A + "-------------" + B.toString(),
				Toast.LENGTH_SHORT).show();
	}
	/**
	 * 判断当前用户是否登录-->isLogin
	 */
	@JavascriptInterface
	public void isLogin() {
		final boolean isLogin = isLocalLogin();
		webView.post(new Runnable() {
			@Override
			public void run() {
				// The boolean is concatenated, so the page receives the string 'true' or 'false',
				// not a boolean.
				webView.loadUrl("javascript:snm_isLogin_callback('" + isLogin
						+ "')");
			}
		});
	}

	/**
	 * 用户统计的
	 * 
	 * @param data
	 */
	@JavascriptInterface
	public void report(String data) {
		try {
			JSONObject json = new JSONObject(data);
			// optString yields "" when "event" is absent, so a missing or empty event sends a null
			// payload. Otherwise the value must itself be a JSON object string, or JSONException
			// ends the call.
			if (json.optString("event") == null
					|| "".equals(json.optString("event"))) {
				wxgdAppliction.userEventMot(activity, json.optString("type"),
						null);
			} else {
				JSONObject object = new JSONObject(json.optString("event"));
				wxgdAppliction.userEventMot(activity, json.optString("type"),
						object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 支付宝客户端支付
	 * 
	 * @param data
	 */
	@JavascriptInterface
	public void alipay(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// The listener receives the payment result code and passes it to the page's
			// alipay_callback on the UI thread.
			AlipayUtils mAlipayUtils = new AlipayUtils(new Uipayment() {
				@Override
				public void Pay(String payNmae, String result, final String code) {
					webView.post(new Runnable() {
						@Override
						public void run() {
							webView.loadUrl("javascript:alipay_callback('"
									+ code + "')");
						}
					});
				}
			}, activity);
			// All five keys are required; a missing one throws before the payment starts.
			mAlipayUtils.initPay(activity, jsonObject.getString("subject"),
					jsonObject.getString("body"),
					jsonObject.getString("amount"),
					jsonObject.getString("tradeNO"),
					jsonObject.getString("notifyURL"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 微信支付
	 * 
	 * @param data
	 */
	@JavascriptInterface
	public void wx(String data) {
		WxpayHelper.pay(activity, webView, GV.get().getUser().getUserid(), data);
	}

	/**
	 * 拦截的js
	 * 
	 * @param data
	 */
	@JavascriptInterface
	public void toast(String data) {
		// Draws the toast into the view with id toast_layout_root, looked up in the host
		// activity's layout.
		ToastCommom.createToastConfig().ToastShow(activity, activity,
				(ViewGroup) activity.findViewById(R.id.toast_layout_root), data,
				0);

	}

	/**
	 * 拦截的js
	 * 
	 * @param data
	 */
	@JavascriptInterface
	public void toastMessage(String data) {
		toast(data);

	}

	/**
	 * 拦截的js
	 * 
	 * @param url
	 * @param method
	 * @param datas
	 */
	private void getJsData(String url, String method, String datas) {
		if (!isOwnServer(url)) {
			return;
		}
		JSONObject js = new JSONObject();

		try {
			js.put("data", datas);
			RequestParams params = new RequestParams(url);
			// With JSON content set, the body string below is sent as the request body.
			params.setAsJsonContent(true);
			params.setBodyContent(js.toString());
			if (method.equals("get")) {
				x.http().get(params, new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						try {
							// The reply is URL-encoded so quotes or line breaks in it cannot end
							// the single-quoted JS literal; the page must decode it.
							webView.loadUrl("javascript:snm_ajax_callback('"
									+ URLEncoder.encode(result,
											"UTF-8") + "')");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {

					}

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onFinished() {

					}
				});
			} else {
				x.http().post(params, new Callback.CacheCallback<String>() {

					@Override
					public boolean onCache(String result) {

						// Returning false declines the cached result for this request.
						return false;
					}

					@Override
					public void onSuccess(String result) {
						try {
							webView.loadUrl("javascript:snm_ajax_callback('"
									+ URLEncoder.encode(result,
											"UTF-8") + "')");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {

					}

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onFinished() {

					}

				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/** 页面只能经本接口访问本应用自己的服务器 */
	private static final String[] OWN_SERVERS = {WxgdUrl.BASEURL, WxgdUrl.SHAREURL, WxgdUrl.H5BASE, WxgdUrl.SHOPBASE,
			WxgdUrl.SHOPWEBBASE, WxgdUrl.WXGD_SPEED_URL, WxgdUrl.DEMAND_SEACH_URL, "http://api.example:8010/wxgdol/"};

	private static boolean isOwnServer(String url) {
		try {
			String host = new URL(url).getHost();
			for (String server : OWN_SERVERS) {
				if (new URL(server).getHost().equals(host)) {
					return true;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return false;
	}

	protected boolean isLocalLogin() {
		// A null or empty user id counts as logged out.
		return !TextUtils.isEmpty(GV.get().getUser().getUserid());
	}

	// 改变webview的大小
	@JavascriptInterface
	public void resize(final float height) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Width is the full screen width in pixels. Height arrives in dp and is scaled by
				// density, so 200 at density 2.0 becomes 400 px, with the fraction truncated.
				webView.setLayoutParams(new LinearLayout.LayoutParams(
						activity.getResources().getDisplayMetrics().widthPixels,
						(int) (height * activity.getResources()
								.getDisplayMetrics().density)));
			}

		});
	}

	@JavascriptInterface
	public void getUserInfo() {

		// A logged-out user is sent to the login screen and the page gets no callback.
		if (!isLocalLogin()) {
			Intent intent = new Intent(activity, WxgdLoginIndex.class);
			activity.startActivity(intent);
		} else {
			webView.post(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("userId", GV.get().getUser().getUserid());
						jsonObject.put("telNum", GV.get().getUser().getMobile());
						webView.loadUrl("javascript:snm_getUserInfo_callback('"
								+ jsonObject.toString() + "')");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	@JavascriptInterface
	public void goLogin() {
		if (!isLocalLogin()) {
			Intent intent = new Intent(activity, WxgdLoginIndex.class);
			activity.startActivity(intent);
		}

	}

	/**
	 * 服务接口
	 * 
	 * @param data
	 */
	@JavascriptInterface
	public void ajax(String data) {
		try {
			JSONObject json = new JSONObject(data);
			// "url", "method" and "data" are all required; if one is missing, JSONException is
			// caught and no request is sent.
			getJsData(json.getString("url"), json.getString("method"),
					json.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 支付宝回调
	 * 
	 * @param data
	 */
	@JavascriptInterface
	public void alipay_cllback(String data) {
		try {
			JSONObject json = new JSONObject(data);
			// Same as ajax: the JSON is forwarded unchanged to the host-checked proxy.
			getJsData(json.getString("url"), json.getString("method"),
					json.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 个人中心开启相册的接口
	 * 
	 * @param json
	 */
	@JavascriptInterface
	public void getPicture(String json) {
		// 打开图库
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// Request code 1 marks the picked image when the host activity's onActivityResult is
		// called.
		activity.startActivityForResult(intent, 1);

	}

	/**
	 * 入局提交
	 */
	@JavascriptInterface
	public void joinBsubmit() {
		webView.post(new Runnable() {
			@Override
			public void run() {
				// Only a BrowserActivity host handles the submit; any other host ignores it.
				if (activity instanceof BrowserActivity) {
					((BrowserActivity) activity).joinBsubmit();
				}
			}
		});
	}

	/**
	 * 出局提交
	 */
	@JavascriptInterface
	public void exitBsubmit() {
		webView.post(new Runnable() {
			@Override
			public void run() {
				if (activity instanceof BrowserActivity) {
					((BrowserActivity) activity).exitBsubmit();
				}
			}
		});
	}

	/**
	 * 雅黑键盘接口
	 * 
	 * @param input
	 */
	@JavascriptInterface
	public void getCommentView(final String input) {
		Log.e("ssd", "---------------" + input);
		webView.post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(input);
					// The three keyboard methods all broadcast action "INPUT", and "type" tells
					// the receiver which extra to read. Types "1" and "3" carry text under
					// "yaner"; type "2" carries the key type under "string".
					Intent mIntent = new Intent("INPUT");
					mIntent.putExtra("yaner", json.optString("text"));
					mIntent.putExtra("type", "1");
					activity.sendBroadcast(mIntent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void isInput(final String data) {
		try {
			JSONObject json = new JSONObject(data);
			Intent mIntent = new Intent("INPUT");
			mIntent.putExtra("yaner", json.optString("input"));
			mIntent.putExtra("type", "3");
			activity.sendBroadcast(mIntent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 雅黑键盘输入切换中英文
	 * 
	 * @param getType
	 */
	@JavascriptInterface
	public void getKeyType(final String getType) {
		Log.e("ceshi---", getType);
		webView.post(new Runnable() {
			@Override
			public void run() {
				Intent mIntent = new Intent("INPUT");
				mIntent.putExtra("string", getType);
				mIntent.putExtra("type", "2");
				activity.sendBroadcast(mIntent);
			}
		});
	}

	// 打开内置浏览器
	@JavascriptInterface
	public void goBrowser(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// "url" and "title" are required; the three optional keys fall back to "" when absent,
			// and the fourth argument is always "off".
			BrowserActivity.startAction(activity, jsonObject.getString("url"),
					jsonObject.getString("title"), "off",
					jsonObject.optString("islogin"),
					jsonObject.optString("isshare"),
					jsonObject.optString("action_type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 跳转爆料
	@JavascriptInterface
	public void goBroke() {
		activity.startActivity(new Intent(activity, BrokeActivity.class));
	}

	// 跳转摇一摇
	@JavascriptInterface
	public void goShake() {
		activity.startActivity(new Intent(activity, ShakeActivity.class));
	}

	// 跳转随手留客
	@JavascriptInterface
	public void goSslk() {
		activity.startActivity(new Intent(activity, SslkActivity.class));
	}

	// 跳转消息
	@JavascriptInterface
	public void goMessageCenter(String json) {
		activity.startActivity(new Intent(activity, MeMessageActivity.class));

	}

	// 获取设备信息
	@JavascriptInterface
	public void getDeviceInfo() {
		webView.post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject();
					String deviceid = DecimalUtil.getIMEI(activity);
					String mac = DecimalUtil.getMacAddress(activity);
					jsonObject.put("deviceid", deviceid);
					jsonObject.put("mac", mac);
					jsonObject.put("os", "android" + Build.VERSION.RELEASE);
					jsonObject.put("pkg", "net.gdsnm.wxmm");
					jsonObject.put("version", DecimalUtil.getVersionName(activity));
					// web_version and the fixed channel, package and app codes are sent unchanged
					// on every call.
					jsonObject.put("web_version", 2);
					jsonObject.put("devicetype", Build.MANUFACTURER);
					jsonObject.put("channeltype", "snm");
					jsonObject.put("appcode", "wxmm");
					jsonObject.put("city_code", GV.get().getCityCode());
					
					webView.loadUrl("javascript:snm_getDeviceInfo_callback('"+jsonObject.toString()+"')");
				} catch (JSONException e) {	e.printStackTrace();}
			}
		});
	}

	// 获取地址
	@JavascriptInterface
	public void getAddress() {
		Log.e("sss---", "sjhdkjshd");
		// Each call creates a new listener, and location() creates a new client, so the two fields
		// always point to the most recent request.
		mMyLocationListener = new MyLocationListener();
		location(mMyLocationListener);
	}

	/**
	 * Shared with MyLocationListener, which stops this client after the first result.
	 */
	public LocationClient mLocationClient = null;
	public MyLocationListener mMyLocationListener = null;

	// 获取当前位置
	public void location(BDLocationListener listener) {
		mLocationClient = new LocationClient(activity.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
		// 可选，默认gcj02，设置返回的定位结果坐标系
		option.setCoorType("bd09ll");
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		// 5 * 60 * 1000 = 300000 ms, one request every five minutes while the client runs.
		int span = 5 * 60 * 1000;
		option.setScanSpan(span);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		mLocationClient.setLocOption(option);
		Log.i("2", "2");
		mLocationClient.registerLocationListener(listener);
		// Results arrive in the registered listener, not in this method.
		mLocationClient.start();
	}

	/**
	 * 实现定位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			String address = "";
			Log.i("baidu", "baidu");
			// Only GPS and network fixes give an address; for any other result type the page
			// receives an empty "location".
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				address = location.getAddrStr();
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				address = location.getAddrStr();
			}

			JSONObject json = new JSONObject();
			try {
				json.put("location", address);
				webView.loadUrl("javascript:snm_getAddress_callback('"
						+ json.toString() + "')");
				// Stopping after the first fix ends the five-minute repeat, so each getAddress
				// call answers at most once.
				mLocationClient.stop();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 强制弹出键盘
	 * 
	 * @param context
	 *            上下文
	 */
	public static void openSoftKeyBoard(Activity context) {
		final InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.SHOW_FORCED);
	}

	private void showAViewOverKeyBoard(int heightDifference) {
		// A positive height difference shows the overlay; zero or a negative value hides it if it
		// exists.
		if (heightDifference > 0){
			// The overlay is inflated only once and then reused on later calls.
			if (view == null){
				view = View.inflate(activity, R.layout.pop_window, null);
				RelativeLayout.LayoutParams loginlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				loginlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				loginlayoutParams.bottomMargin = heightDifference;
			}
			view.setVisibility(View.VISIBLE);
		} else {
			if (view != null)
				view.setVisibility(View.GONE);
		}
	}
}

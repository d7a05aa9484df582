/*
 * Settings screen: taps on four rows clear cached data, open the about page, log out, or open push
 * settings. Logout runs in steps. onClick checks isLogin and shows a confirmation popup. Its
 * confirm callback calls userlogout, which posts a JSON request. The success callback passes the
 * response to handler, where a '0000' resultcode clears the stored user.
 */
package com.activity.wxgd.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.Template.PersonalFragment;
import com.activity.wxgd.ViewUtils.DataCleanManager;
import com.activity.wxgd.ViewUtils.DecimalUtil;
import com.activity.wxgd.ViewUtils.PopuwindowUtils;
import com.activity.wxgd.ViewUtils.ToastCommom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.gdsnm.wxmm.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/** 设置Activity */
public class SetUpActicity extends HasTitleBarActivity {

	private ToastCommom toastCommom;
	@InjectView(R.id.backText)
	TextView backText;
	private final String launchFileName = "wxgd_launch.txt";
	private final String imgStrFileName = "wxgd_launch_img.txt";
	private final String STATE_FILE_NAME = "wxgd_cache_flag.text";
	/**
	 * Filled in onCreateEx with the launch-image and cache-flag file names.
	 */
	private final ArrayList<String> deleteFileArr = new ArrayList<String>();

	@Override
	protected void onCreateEx(Bundle savedInstanceState) {
		toastCommom = ToastCommom.createToastConfig();
		deleteFileArr.add(imgStrFileName);
		deleteFileArr.add(STATE_FILE_NAME);
		setTitle("设置");
	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.activity_set_up;
	}

	@OnClick({ R.id.relativeLayout5, R.id.relativeLayout4,
			R.id.relativeLayout3, R.id.PushSetLayout })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout3: // 清空缓存
			// Clears the internal cache, the external cache and the private files in that order,
			// then logs the event and always confirms with a toast.
			DataCleanManager.cleanInternalCache(SetUpActicity.this);
			DataCleanManager.cleanExternalCache(SetUpActicity.this);
			DataCleanManager.cleanFiles(SetUpActicity.this);
			wxgdAppliction.userEventMot(SetUpActicity.this, "setclscach", null);
			toastCommom.ToastShow(SetUpActicity.this, SetUpActicity.this,
					(ViewGroup) findViewById(R.id.toast_layout_root), "清除缓存成功！",
					0);
			break;
		case R.id.relativeLayout4:// 关于我们
			
			openActivity(ProductIntroductionActivity.class, null);
			fadeTransition();
			break;
		case R.id.relativeLayout5:// 退出登录
			// The quit event is logged on every tap, even when the user is not logged in and the
			// method returns early.
			wxgdAppliction.userEventMot(SetUpActicity.this, "setquit", null);
			if (!isLogin()) {
				toastCommom.ToastShow(SetUpActicity.this, SetUpActicity.this,
						(ViewGroup) findViewById(R.id.toast_layout_root),
						"您还没有登录！", 0);
				return;
			}
			// userlogout runs only from the popup's sureCick callback.
			PopuwindowUtils.showPopu1(0, this, findViewById(R.id.setting),
					"提示", "您确认要退出吗？", "确定", "取消",
					new PopuwindowUtils.IPopuListener() {

						@Override
						public void sureCick() {
							userlogout();
						}
					});
			break;
		case R.id.PushSetLayout:// 推送设置
			wxgdAppliction.userEventMot(SetUpActicity.this, "setsendopen", null);
			openActivity(PushSetActivity.class, null);
			fadeTransition();
			break;
		default:
			break;
		}
	}

	private void userlogout() {
		JSONObject json = new JSONObject();

		// hh is the 12-hour field, so the timestamp is 14 digits: year, month, day, then hour 01
		// to 12, minute and second.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
		Date curDate = new Date(System.currentTimeMillis());
		String formattedDate = formatter.format(curDate);

		try {
			json.put("msgname", "无线茂名");
			json.put("msgversion", DecimalUtil.getVersion(this));
			json.put("transactionid", "12");
			json.put("sender", "wxmm_98_as_asd");
			json.put("timestamp", formattedDate);
			// The current user's token names the session to end; a JSONException while building
			// the body skips the request entirely.
			json.put("userToken", getUserInfo().getUsertoken());
			RequestParams params = new RequestParams("http://server.example:8010/wxgdol/userlogout");
			params.setAsJsonContent(true);
			params.setBodyContent(json.toString());
			// Only onSuccess acts; errors and cancellations give no feedback. Returning false from
			// onCache declines a cached response.
			x.http().post(params, new Callback.CacheCallback<String>() {

				@Override
				public void onSuccess(String result) {
					Message message = new Message();
					message.what = 1;
					message.obj = result;
					// The response is passed to handler rather than handled here; what = 1 is the
					// only case handler acts on.
					handler.sendMessage(message);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {

				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}

				@Override
				public boolean onCache(String result) {
					return false;
				}
			});
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Created on the activity's thread during construction, so handleMessage runs on that looper
	 * and can update views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String reulst = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(reulst);
					// Only resultcode '0000' counts as success: the stored user is cleared,
					// PersonalFragment's static flag is raised and a toast confirms. Any other
					// code, or a body that fails to parse, shows nothing.
					if (json.getString("resultcode").equals("0000")) {
						GV.get().clearUser();
						PersonalFragment.isUserMessageChange_personal = true;
						toastCommom.ToastShow(SetUpActicity.this,
								SetUpActicity.this,
								(ViewGroup) findViewById(R.id.toast_layout_root),
								"退出登录成功！", 0);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
}

/*
 * Fetches the message list for the id from getLoginUserId and shows it in a list, sending a
 * lasttime set thirty days back. onCreateEx sets the title and calls loadDate, which posts a JSON
 * request. On a success code, the listing string goes to the main-thread handler as message 1,
 * which parses it on a worker thread. The worker answers with 2 (list ready), 3 (empty array) or 4
 * (parse failure), and these switch the loading layout between content, empty and error states.
 * onRetry either closes the screen or calls loadDate again, and both back paths set SUCCESS_CODE
 * as the activity result.
 */
package com.activity.wxgd.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.activity.wxgd.Apadter.MeMessageAdapter;
import com.activity.wxgd.Bean.MeMessageBean;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.View.LoadingLayout;
import com.activity.wxgd.ViewUtils.CommonCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MeMessageActivity extends HasTitleBarActivity {

    @Override
    protected void onCreateEx(Bundle paramBundle) {
        setTitle("消息中心");
        loadDate(getLoginUserId());
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_me_message;
    }

    @InjectView(R.id.me_messageList)
    ListView meMessageList;
    List<MeMessageBean> Melist;
    /**
     * Passed to setResult by both back paths, the hardware back key and the title-bar image.
     */
    private final int SUCCESS_CODE = 4;
    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * it is bound to that looper. Cases 2 to 4 therefore touch views on the UI thread even though
     * the worker sends them.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 获取后台数据
                    Melist = new ArrayList<MeMessageBean>();
                    final String rel = (String) msg.obj;
                    // Parsing runs off the UI thread and fills Melist, which was just replaced by
                    // a fresh list, so a reload never appends to old items.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                JSONArray jsonArray = new JSONArray(rel);
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        MeMessageBean me = new MeMessageBean();
                                        JSONObject json = jsonArray.getJSONObject(i);
                                        // id, messagecontent and updatetime use getString, which
                                        // throws on a missing key, so one incomplete entry sends
                                        // the whole list to message 4. nickname and logourl use
                                        // optString and become empty strings instead.
                                        me.setId(json.getString("id"));
                                        me.setMessageContent(json.getString("messagecontent"));
                                        me.setSenduserName(json.optString("nickname"));
                                        me.setUpdateTime(json.getString("updatetime"));
                                        me.setLogourl(json.optString("logourl"));
                                        Melist.add(me);
                                    }
                                    handler.sendEmptyMessage(2);
                                } else {
                                    handler.sendEmptyMessage(3);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(4);
                            }
                        }
                    }).start();
                    break;
                case 2:
                    // A new adapter is built around the filled list on each successful load,
                    // replacing the previous one instead of notifying it.
                    MeMessageAdapter mAdapter = new MeMessageAdapter(MeMessageActivity.this, Melist);
                    meMessageList.setAdapter(mAdapter);
                    showContent();
                    break;
                case 3:
                    showEmpty("暂无消息");
                    break;

                case 4:
                    showError();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加载个人消息的接口
     *
     * @param userid 用户ID
     */
    private void loadDate(String userid) {
        showLoading();
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        Calendar cal = Calendar.getInstance();
        // lasttime is now moved back thirty calendar days, formatted as year-month-day
        // hour:minute:second.
        cal.add(Calendar.DATE, -30);
        String lastTime = df.format(cal.getTime());
        try {
            json.put("userid", userid);
            json.put("lasttime", lastTime);
            json.put("applocation", "wxmm");
            // userid, lasttime and applocation go in reqbody next to the shared reqhead; the reply
            // is read back as resphead and respbody.
            jsonBody.put("reqhead", constants.getReqhead());
            jsonBody.put("reqbody", json);
            RequestParams params = new RequestParams("http://api.example:8010/wxgdol/getmessaglist");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new CommonCallback() {

                @Override
                protected void onSucceed(String result, boolean isCache) throws Exception {
                    JSONObject json = new JSONObject(result);
                    JSONObject jsonHean = new JSONObject(json.getString("resphead"));
                    JSONObject jsonBody = new JSONObject(json.getString("respbody"));
                    // Only result code "0000" brings the list; any other code shows the error state.
                    if (jsonHean.getString("resultcode").equals("0000")) {
                        // The current time, in the same format, is stored through constants before
                        // the listing string is passed on as message 1.
                        constants.setMesLastTime(df.format(new Date()), MeMessageActivity.this);
                        Message me = new Message();
                        me.what = 1;
                        me.obj = jsonBody.getString("listingobjects");
                        handler.sendMessage(me);

                    } else {
                        showError();
                    }
                }

                @Override
                protected void onFailed(Throwable result, boolean isOnCallback) {
                    showError();
                }
            });

        } catch (JSONException e) {
            // A failure while building the request JSON is only logged, so the loading state stays
            // on screen.
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here and not passed on to the superclass.
            setResult(SUCCESS_CODE);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onimageBack(View v) {
        setResult(SUCCESS_CODE);
        super.onimageBack(v);
    }

    @Override
    protected void onRetry() {
        // The empty state closes the screen on retry, and the error state reloads; other states are ignored.
        if (loadingLayout.getState() == LoadingLayout.STATE_EMPTY) {
            finish();
        } else if (loadingLayout.getState() == LoadingLayout.STATE_ERROR) {
            loadDate(getLoginUserId());
        }
    }
}

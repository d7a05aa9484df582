/*
 * Runs the launch screen: it checks the server for a required app update, then fetches a start
 * page to show before opening HomeButton. onCreateEx starts a config request and the update check.
 * Their xUtils callbacks post response strings to handler, where what=2 chooses between the update
 * panel and betainLaunchInfo. what=1 shows a timed single image, a swipeable guide pager, or the
 * bundled default image. Fields such as respbodyJson, pictureUrl, runnable, isExcute and isDisable
 * carry state between the handler and the click listeners, and isExitState decides whether Back
 * asks to quit. Download progress arrives as EventBus MessageEvents and drives the progress bar.
 */
package com.activity.wxgd.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.activity.wxgd.Bean.MessageEvent;
import com.activity.wxgd.Bean.UUIDBean;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.Service.DownAPKService;
import com.activity.wxgd.View.OvalImageView;
import com.activity.wxgd.ViewUtils.AlertDialog;
import com.activity.wxgd.ViewUtils.DecimalUtil;
import com.activity.wxgd.ViewUtils.MD5Utils;
import com.activity.wxgd.ViewUtils.PopuwindowUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.gdsnm.wxmm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WxgdWelcomeActivity extends BaseActivity3
{


    @InjectView(R.id.versionUpdateBg)
    OvalImageView versionUpdateBg;
    @InjectView(R.id.singleLaunch)
    ImageView singleLaunch;
    @InjectView(R.id.moreLaunch)
    RelativeLayout moreLaunch;
    @InjectView(R.id.moreLaunchPager)
    ViewPager moreLaunchPager;
    @InjectView(R.id.uploadPart)
    RelativeLayout uploadPart;
    @InjectView(R.id.versionNumber)
    TextView versionNumber;
    @InjectView(R.id.updateContent)
    TextView updateContent;
    @InjectView(R.id.noReload)
    Button noReload;
    @InjectView(R.id.exit)
    Button exit;
    @InjectView(R.id.reload)
    Button reload;
    @InjectView(R.id.update_rr)
    RelativeLayout update_rr;
    @InjectView(R.id.update_progress)
    ProgressBar update_progress;
    @InjectView(R.id.welcome_rr)
    RelativeLayout welcome_rr;

    /**
     * Cleared when the user taps the single launch image, so an auto-advance runnable that still
     * fires afterwards opens nothing.
     */
    private boolean isExcute = true;
    /**
     * The pending auto-advance task posted on handler. It is kept in a field so the image tap can
     * cancel it with removeCallbacks.
     */
    private Runnable runnable;
    /**
     * True when the OS is too old or the update is mandatory. Only then does Back show the quit
     * prompt.
     */
    private boolean isExitState = false;
    List<UUIDBean> DBuuid = new ArrayList<>();
    /**
     * The respbody of the last start-page response. It stays null when parsing fails, and a tap
     * then falls back to a plain HomeButton launch.
     */
    private JSONObject respbodyJson = null;
    /**
     * Set only after a server image is loaded in the type 0 branch. Until then a tap on
     * singleLaunch only clears isExcute and does not navigate.
     */
    private boolean isDisable = false;
    private String TAG = "WxgdWelcomeActivity";
    /**
     * Whole-number screen density, at least 1, used to turn pixel sizes into density-independent
     * units. The max(1, …) keeps a density such as 0.75, which truncates to 0, from giving a
     * divide by zero.
     */
    private int fdensity;
    private int screenWidth;
    private int screenHeight;
    /**
     * The APK address taken from the update response. It is handed to DownAPKService when the user
     * chooses to update.
     */
    private String mDownloadUrl;
    private AlertDialog alertDialog;
    /**
     * The picture_url from the start-page response. For type 1 it holds comma-separated image
     * addresses, and it is also sent with the image-click event.
     */
    String pictureUrl;

    /**
     * Created on the activity's thread, so network results posted here are applied to the views on
     * that thread. what=1 carries the start-page response and what=2 carries the update-check
     * response.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    String ret = (String) msg.obj;
                    JSONObject msgObj = null;
                    try
                    {
                        // Unparseable JSON, or a response without a respbody object, falls back to
                        // the bundled default start page.
                        msgObj = new JSONObject(ret);
                        respbodyJson = msgObj.getJSONObject("respbody");

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        showDefaultStartPage();
                        return;
                    }
                    pictureUrl = respbodyJson.optString("picture_url");

                    // optString returns an empty string rather than null for a missing key, so the
                    // length check is what catches an absent picture.
                    if (pictureUrl == null || pictureUrl.length() == 0)
                    {
                        showDefaultStartPage();
                        return;
                    }
                    // Type 0 shows one image for a set time and type 1 shows a guide pager. A
                    // missing type reads as 0 and takes the single-image path; any other value
                    // uses the default page.
                    switch (respbodyJson.optInt("type"))
                    {
                        case 0:

                            String durationStr = respbodyJson.optString("duration");
                            // Duration is in seconds and defaults to 4 when the field is empty.
                            // For example, "6" gives a 6000 ms delay below.
                            int duration = 4;
                            if (durationStr != null && durationStr.length() != 0)
                            {
                                duration = Integer.parseInt(durationStr);
                            }
                            // Memory and disk caching are both skipped, so each launch loads the
                            // image from the network again.
                            Glide.with(WxgdWelcomeActivity.this).load(pictureUrl.trim()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(singleLaunch);
                            singleLaunch.setVisibility(View.VISIBLE);
                            // Enables the tap handler on singleLaunch now that a server image,
                            // which may carry a redirect, is showing.
                            isDisable = true;
                            runnable = new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Skipped if the user already tapped the image, so the tap's
                                    // navigation is not followed by a second HomeButton launch.
                                    if (isExcute)
                                    {
                                        Intent intent = new Intent(WxgdWelcomeActivity.this, HomeButton.class);
                                        intent.putExtra("action", "");
                                        intent.putExtra("redirect", "");
                                        startActivity(intent);
                                        finish();

                                    }

                                }
                            };
                            handler.postDelayed(runnable, duration * 1000);
                            break;
                        case 1:
                            // One pager page is built per comma-separated part. For example,
                            // "a.jpg,b.jpg,c.jpg" gives three pages, and only the third gets a
                            // listener that opens HomeButton.
                            String[] guideUrl = pictureUrl.split(",");
                            ArrayList<LinearLayout> guideItemArr = new ArrayList<>();
                            for (int i1 = 0; i1 < guideUrl.length; i1++)
                            {
                                String itemUrl = guideUrl[i1];
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View layout = inflater.inflate(R.layout.launch_page_item, null);
                                LinearLayout guideLinear = (LinearLayout) layout.findViewById(R.id.guideLin);
                                ImageView itemPage = (ImageView) layout.findViewById(R.id.imgPage);
                                // Only the last page leads onward, so the user reaches HomeButton
                                // by swiping through every guide image and tapping the final one.
                                if (i1 == guideUrl.length - 1)
                                {

                                    guideLinear.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            Intent intent = new Intent(WxgdWelcomeActivity.this, HomeButton.class);
                                            intent.putExtra("action", "");
                                            intent.putExtra("redirect", "");
                                            startActivity(intent);
                                            finish();

                                        }
                                    });
                                }
                                // Pages with an empty part are still added with no image loaded.
                                // This keeps the page count equal to the number of split parts.
                                if (itemUrl != null && itemUrl.length() != 0)
                                {
                                    Glide.with(WxgdWelcomeActivity.this).load(itemUrl.trim()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(itemPage);
                                    guideItemArr.add(guideLinear);
                                }
                                else
                                {

                                    guideItemArr.add(guideLinear);
                                }
                            }
                            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(guideItemArr);
                            moreLaunchPager.setAdapter(viewPagerAdapter);
                            moreLaunch.setVisibility(View.VISIBLE);

                            break;
                        default:
                            showDefaultStartPage();
                            break;
                    }
                    break;
                case 2:
                    // Update-check response. A version code below apkminver shows the update
                    // panel; otherwise the launch goes on to the start page.
                    String updateMes = (String) msg.obj;
                    JSONObject resultJson = null;
                    try
                    {
                        resultJson = new JSONObject(updateMes);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        // An update response that isn't JSON is treated as "no update" and goes
                        // straight on to fetch the start page.
                        betainLaunchInfo();
                        return;
                    }
                    String apkminver = resultJson.optString("apkminver");
                    PackageManager pm = getPackageManager();
                    PackageInfo packageInfo = null;
                    try
                    {
                        packageInfo = pm.getPackageInfo(getPackageName(), 0);
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    // Compares the installed versionCode with apkminver. For example, installed 12
                    // with apkminver "15" shows the panel, while apkminver "" or "12" calls
                    // betainLaunchInfo.
                    long versionCode = packageInfo.versionCode;
                    if (apkminver != null && apkminver.length() > 0 && versionCode < Long.parseLong(apkminver))
                    {
                        mDownloadUrl = resultJson.optString("downloadurl");
                        versionNumber.setText("V" + resultJson.optString("showversion"));

                        String updateInfo = resultJson.optString("description");
                        // optString never returns null, so the description always goes through
                        // Html.fromHtml, which renders the server's HTML markup as styled text.
                        if (updateInfo != null)
                        {
                            Spanned charSequence = Html.fromHtml(updateInfo);
                            updateContent.setText(charSequence);
                        }
                        // flag "1" marks a mandatory update: Exit and Update are shown and Back
                        // asks to quit. Any other flag shows a "not now" button beside Update.
                        if (resultJson.optString("flag").equals("1"))
                        {
                            exit.setVisibility(View.VISIBLE);
                            reload.setVisibility(View.VISIBLE);
                            isExitState = true;
                        }
                        else
                        {
                            noReload.setVisibility(View.VISIBLE);
                            reload.setVisibility(View.VISIBLE);
                        }
                        uploadPart.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        betainLaunchInfo();
                    }
                    break;
            }
        }
    };

    @Override
    protected int getContentViewLayoutId()
    {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreateEx(Bundle paramBundle)
    {
        // Below API 18 only a blocking prompt appears, and confirming it exits the app. No request
        // is made and EventBus is not registered in this case.
        if (Build.VERSION.SDK_INT < 18)
        {
            isExitState = true;
            PopuwindowUtils.showPopu1(1, WxgdWelcomeActivity.this, welcome_rr, "提示", "当前手机系统版本低于4.3！", "确定", "退出", new PopuwindowUtils.IPopuListener()
            {
                @Override
                public void sureCick()
                {
                    wxgdAppliction.getInstance().exits();
                }
            });
        }
        else
        {
            // Registration lets updateProgress receive download events; onDestroy undoes it.
            EventBus.getDefault().register(this);
            betainTailorUrl();
            // The config fetch and the update check run independently. The start page is requested
            // only once the update check ends with no update, a bad response, a network error or
            // "not now".
            betainUpdateInfo();

            // Screen size in pixels, later divided by fdensity for the start-page request.
            final DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            fdensity = Math.max(1, (int) dm.density);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            // Reports an app-start event through the application's event call.
            wxgdAppliction.userEventMot(WxgdWelcomeActivity.this, "appstart", null);
            singleLaunch.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Any tap stops the auto-advance. Cancelling the posted runnable and
                    // navigating happen only once a server image is showing.
                    isExcute = false;
                    if (isDisable)
                    {
                        handler.removeCallbacks(runnable);
                        // With no redirect the tap just opens HomeButton. With a redirect, actions
                        // "1", "5" and "6" pass the redirect, title and action straight to
                        // HomeButton. Any other action first logs a click event and then fetches
                        // the object's details.
                        if (respbodyJson == null || respbodyJson.optString("redirect").length() == 0 || respbodyJson.optString("redirect") == null)
                        {
                            Intent intent = new Intent(WxgdWelcomeActivity.this, HomeButton.class);
                            intent.putExtra("action", "");
                            intent.putExtra("redirect", "");
                            startActivity(intent);
                            finish();
                        }
                        else
                        {
                            String objectId = respbodyJson.optString("redirect");
                            String action = respbodyJson.optString("action");
                            if (action.equals("1") || action.equals("5") || action.equals("6"))
                            {
                                Intent intent = new Intent(WxgdWelcomeActivity.this, HomeButton.class);
                                intent.putExtra("redirect", objectId);
                                intent.putExtra("title", respbodyJson.optString("title"));
                                intent.putExtra("action", action);
                                startActivity(intent);
                                finish();
                            }
                            else
                            {
                                JSONObject json = new JSONObject();
                                try
                                {
                                    json.put("picurl", pictureUrl);
                                    json.put("objid", objectId);
                                    wxgdAppliction.userEventMot(WxgdWelcomeActivity.this, "qdyclick", json);
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }


                                getObjectDetail(objectId, action);
                            }

                        }
                    }
                }
            });
        }
    }

    private void betainUpdateInfo()
    {
        // "uip" holds the IP returned by the activation call. While it is empty, each launch sends
        // a new MD5 of a random UUID as the virtual id through userActive.
        String uip = getSharedPreferences("uip", 0).getString("uip", "");
        if ("".equals(uip))
        {
            UUID uuid = UUID.randomUUID();
            userActive(MD5Utils.MD5Encoder(uuid.toString(), "utf-8"));
        }
        // Request body for the update check. clientver is the installed version name.
        JSONObject json = new JSONObject();
        try
        {
            json.put("clientid", "YOUR_CLIENT_ID");
            json.put("appcode", "wxmm");

            json.put("devicetype", "android");
            json.put("distributor", "SNM");
            json.put("clientos", "android_4.3.1");
            json.put("servicecode", "OTTTV");
            json.put("clienttype", "PC");
            json.put("clientver", DecimalUtil.getVersionName(this));

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://api.example:8010/wxgdol/getupload");
        params.setAsJsonContent(true);
        params.setBodyContent(json.toString());
        // A 500 ms connect timeout. A connection that fails or is too slow reaches onError, and
        // the launch continues to the start page with no update prompt.
        params.setConnectTimeout(500);
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {

                // Posting to handler moves the response into the what=2 branch on the handler's
                // thread.
                Message mes = new Message();
                mes.obj = result;
                mes.what = 2;
                handler.sendMessage(mes);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                betainLaunchInfo();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {

            }
        });

    }

    private void betainLaunchInfo()
    {
        // The body is wrapped as reqhead plus reqbody. Screen size is sent in density units; for
        // example, 1080x1920 px at density 3 gives 360x640.
        JSONObject jsonBody = new JSONObject();
        JSONObject json = new JSONObject();

        try
        {
            json.put("systemtype", "android");
            json.put("appcode", "wxmm");
            json.put("screenwidth", screenWidth / fdensity);
            json.put("screenheight", screenHeight / fdensity);

            jsonBody.put("reqhead", constants.setReqhead());
            jsonBody.put("reqbody", json);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://api.example:8010/wxgdol/getstartpage");
        params.setAsJsonContent(true);
        params.setConnectTimeout(500);
        params.setBodyContent(jsonBody.toString());
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                Message me = new Message();
                me.obj = result;
                me.what = 1;
                handler.sendMessage(me);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // On a network error the bundled image is shown with its own four-second timer.
                showDefaultStartPage();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    /**
     * Handles the three update-panel buttons bound in the view injector.
     */
    @Override
    @OnClick({R.id.noReload, R.id.exit, R.id.reload})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // "Not now" logs the choice, hides the panel and continues to the start page.
            case R.id.noReload:
                JSONObject object = new JSONObject();
                try
                {
                    object.put("name", "退出/下次再说");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                wxgdAppliction.userEventMot(WxgdWelcomeActivity.this, "appupdate", object);
                uploadPart.setVisibility(View.GONE);
                betainLaunchInfo();
                break;
            case R.id.exit:
                wxgdAppliction.getInstance().exits();
                break;
            // "Update now" logs the choice, starts DownAPKService with the download URL and shows
            // the progress area. The panel stays up and no start page is requested.
            case R.id.reload:
                JSONObject object1 = new JSONObject();
                try
                {
                    object1.put("name", "立即更新");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                wxgdAppliction.userEventMot(WxgdWelcomeActivity.this, "appupdate", object1);
                Intent intent = new Intent(WxgdWelcomeActivity.this, DownAPKService.class);
                intent.putExtra("mDownloadUrl", mDownloadUrl);
                startService(intent);
                update_rr.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the bundled icon_start image, then opens HomeButton after four seconds. This runnable
     * does not check isExcute, and taps don't cancel it because isDisable stays false on this
     * path.
     */
    private void showDefaultStartPage()
    {
        singleLaunch.setVisibility(View.VISIBLE);
        singleLaunch.setBackgroundResource(R.drawable.icon_start);
        runnable = new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent(WxgdWelcomeActivity.this, HomeButton.class);
                intent.putExtra("action", "");
                intent.putExtra("redirect", "");
                startActivity(intent);
                finish();
            }
        };
        handler.postDelayed(runnable, 4000);
    }


    /**
     * Fetches auto_picture_url from the portal config group and stores it in
     * constants.autoTailorUrl when it is non-empty. Errors leave the stored value as it was.
     */
    private void betainTailorUrl()
    {
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try
        {
            json.put("group", "portal");
            json.put("param_name", "auto_picture_url");
            jsonBody.put("reqhead", constants.setReqhead());
            jsonBody.put("reqbody", json);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://api.example:8010/wxgdol/getsysconf");
        params.setAsJsonContent(true);
        params.setBodyContent(jsonBody.toString());
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                try
                {
                    JSONObject resultJson = new JSONObject(result);
                    JSONObject respJson = new JSONObject(resultJson.optString("respbody"));
                    // Only the paramvalue of the first sysconf entry is read. A JSONException
                    // while parsing is caught and ignored.
                    String autoTailorUrl = respJson.optJSONArray("sysconf").getJSONObject(0).optString("paramvalue");
                    if (autoTailorUrl != null && autoTailorUrl.length() != 0)
                    {
                        constants.autoTailorUrl = autoTailorUrl;
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    /**
     * Used for redirect actions other than 1, 5 and 6. On success the raw detail response goes to
     * HomeButton as detailInfo, together with the action and redirect id. On error HomeButton
     * opens with an empty action and redirect.
     */
    private void getObjectDetail(final String objectId, final String action)
    {
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try
        {
            json.put("objectid", objectId);
            jsonBody.put("reqhead", constants.setReqhead());
            jsonBody.put("reqbody", json);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://api.example:8010/wxgdol/getobjdetail");
        params.setAsJsonContent(true);
        params.setBodyContent(jsonBody.toString());
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                Intent intent = new Intent(WxgdWelcomeActivity.this, HomeButton.class);
                intent.putExtra("detailInfo", result);
                intent.putExtra("action", action);
                intent.putExtra("redirect", objectId);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                Intent intent = new Intent(WxgdWelcomeActivity.this, HomeButton.class);
                intent.putExtra("action", "");
                intent.putExtra("redirect", "");
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Binds the @InjectView fields and the @OnClick handler to the inflated layout.
        ButterKnife.inject(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        // Only a first Back press (not a key repeat) in exit state is consumed, and it shows the
        // quit prompt. Otherwise the key is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            if (isExitState)
            {
                PopuwindowUtils.showPopu1(0, WxgdWelcomeActivity.this, welcome_rr, "温馨提示！", "确认退出吗？", "确定", "取消", new PopuwindowUtils.IPopuListener()
                {
                    @Override
                    public void sureCick()
                    {
                        wxgdAppliction.getInstance().exits();
                    }
                });
                handled = true;
            }

        }
        return handled;
    }

    /**
     * Registers the device with its virtual id, MAC, IMEI, OS release, app version, manufacturer
     * and login user id. The returned ip is saved under "uip" and on the application, which keeps
     * later launches from sending a new id.
     */
    private void userActive(final String uuids)
    {
        JSONObject object = new JSONObject();
        JSONObject json = new JSONObject();
        try
        {
            json.put("reqhead", constants.setReqhead());
            {

                object.put("virtalid", uuids);
                object.put("mac", DecimalUtil.getMacAddress(WxgdWelcomeActivity.this));
                object.put("devceid", DecimalUtil.getIMEI(WxgdWelcomeActivity.this));
                // appcode is placed at the top level next to reqhead, while the other device
                // fields go into reqbody.
                json.put("appcode", "wxmm");
                object.put("systemos", "android" + Build.VERSION.RELEASE);
                object.put("version", DecimalUtil.getVersionName(this));
                object.put("devicetype", Build.MANUFACTURER);
                object.put("channeltype", "snm");
                object.put("userid", getLoginUserId());
            }
            json.put("reqbody", object);
            RequestParams params = new RequestParams("http://api.example:8010/wxgdol/useractive");
            params.setAsJsonContent(true);
            params.setBodyContent(json.toString());
            x.http().post(params, new Callback.CacheCallback<String>()
            {

                @Override
                public void onSuccess(String result)
                {
                    // An empty response leaves "uip" empty, so the next launch sends another
                    // virtual id.
                    if (result.length() != 0)
                    {
                        try
                        {
                            JSONObject json = new JSONObject(result);
                            SharedPreferences sp = getSharedPreferences("uip", 0);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("uip", json.getString("ip"));
                            editor.commit();
                            wxgdAppliction.getInstance().ip = json.getString("ip");
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback)
                {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex)
                {

                }

                @Override
                public void onFinished()
                {

                }

                @Override
                public boolean onCache(String result)
                {
                    // Returning false tells xUtils not to use a cached response, so the result
                    // comes from the network.
                    return false;
                }
            });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }


    }

    @Override
    protected void onResume()
    {

        super.onResume();
        // Sends the application init broadcast on every resume, not only the first.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(constants.APPLICATION_INIT_ACTION);
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void onDestroy()
    {
        // Removes pending auto-advance runnables and queued responses, so nothing opens HomeButton
        // or touches views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }




    /**
     * Receives MessageEvents on the main thread. Only UPDATE_PROGRESS events update the bar, using
     * the bundle's "progress" and "totalS" values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProgress(MessageEvent messageEvent)
    {
        if (constants.UPDATE_PROGRESS.equals(messageEvent.getType()))
        {
            Bundle bundle = messageEvent.bundle;
            update_progress.setProgress((Integer) bundle.get("progress"));
            update_progress.setMax((Integer) bundle.get("totalS"));

        }

    }

    /**
     * Serves the prebuilt guide pages to moreLaunchPager. Each page view is also its own key
     * object, so isViewFromObject is a plain identity check.
     */
    public class ViewPagerAdapter extends PagerAdapter
    {
        List<LinearLayout> viewLists;

        public ViewPagerAdapter(List<LinearLayout> lists)
        {
            viewLists = lists;
        }

        @Override
        public int getCount()
        {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        /**
         * Removes the page from the pager but keeps it in viewLists, so it can be added again
         * without being rebuilt.
         */
        @Override
        public void destroyItem(View view, int position, Object object)
        {
            ((ViewPager) view).removeView(viewLists.get(position));
        }

        /**
         * Adds the same stored LinearLayout back to the pager and returns it as the page key that
         * isViewFromObject compares against.
         */
        @Override
        public Object instantiateItem(View view, int position)
        {
            ((ViewPager) view).addView(viewLists.get(position), 0);
            return viewLists.get(position);
        }
    }

}

/*
 * Hosts the app's home screen: a non-swipeable pager of three pages switched by bottom tabs, plus
 * a shop tab and a city picker that open other activities. On creation it first forwards any
 * deep-link extras in the launching intent to a detail screen, then wires listeners and a 3-second
 * timer that hides a card. A broadcast receiver for "user" refreshes the city icon and pages. A
 * connectivity receiver registered in onResume fetches two server config flags whenever a network
 * appears. Those flags are stored in constants and announced by broadcast and EventBus. EventBus
 * also carries the video full-screen state that decides how the back key behaves.
 */
package com.activity.wxgd.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.activity.wxgd.Apadter.MainFragmentAdapter;
import com.activity.wxgd.Bean.MessageEvent;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.View.NoScrollViewPager;
import com.activity.wxgd.ViewUtils.ToastCommom;
import com.activity.wxgd.ViewUtils.Utils;
import com.activity.wxgd.shop.ShopIndexWeb;
import com.bumptech.glide.Glide;

import net.gdsnm.wxmm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页，底部tab栏
 */
public class HomeButton extends BaseActivity2{
    /**
     * Set by setIsFullScreen or by a video_change_state_action event; while true, the back key
     * leaves full screen instead of starting the exit sequence.
     */
    private final String TAG = "HomeButton";
    private MainFragmentAdapter mainFragmentAdapter;
    private NoScrollViewPager frame_content;
    //  资讯
    private LinearLayout HomeMenuLinayout1;
    private ImageView HomeMenuImage1;
    private TextView HomeMenuText1;
    //  服务
    private LinearLayout HomeMenuLinayout3;
    private ImageView HomeMenuImage3;
    private TextView HomeMenuText3;
    //  个人中心
    private LinearLayout HomeMenuLinayout4;
    private ImageView HomeMenuImage4;
    private TextView HomeMenuText4;
    //  商城
    private LinearLayout HomeMenuLinayout2;

    private ImageView HomeMenuImage2;
    //  当前城市图标
    private ImageView WxgdIcon;

    private LinearLayout SelectCityLayout;
    //    广播
    private Receiver mBroadcastReceiver;
    private RelativeLayout homeCardPart;

    //广播action
    private String BROADCAST_ACTION = "user";

    //倒计时
    private TimeCount TimeCount;

    public boolean isFullScreen = false;//视频是否全屏

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starts at 0, so the
     * first press always shows the toast.
     */
    private long mExitTime;

    private ToastCommom toastCommom;

    @InjectView(R.id.relativeLayout2)
    RelativeLayout relativeLayout2;

    /**
     * Created and registered only once, on the first onResume, because of the null check there.
     */
    NetBroadcastReceiver netWorkStateReceiver;

    Handler handler = null ;
    @Override
    protected void onCreateEx(Bundle savedInstanceState) {

        // Runs before the receivers and views are set up, so a deep link starts its target
        // activity straight from the launching intent's extras.
        goServiceDetail();
        //广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION);
        mBroadcastReceiver = new Receiver();
        // Receiver only gets "user" broadcasts from senders holding
        // constants.BROADCAST_PERMISSION.
        registerReceiver(mBroadcastReceiver, filter, constants.BROADCAST_PERMISSION, null);
        //        注册eventBus
        EventBus.getDefault().register(this);
        //        清除glide缓存
        Glide.get(this).clearMemory();
        toastCommom = ToastCommom.createToastConfig();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        frame_content = (NoScrollViewPager) findViewById(R.id.frame_content);
        // Keeps pages up to two positions from the current one alive, so switching between the tab
        // pages does not recreate them.
        frame_content.setOffscreenPageLimit(2);
        mainFragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager());
        // The adapter must be attached before InitView, whose setBottomImage(0) calls
        // setCurrentItem on this pager.
        frame_content.setAdapter(mainFragmentAdapter);
        InitView();

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_home_button_layout;
    }



    /**
     * Binds the tab views, selects page 0, starts the card timer and attaches click handlers. Each
     * tab click first logs a "bottomtab" event with the tab name, then switches page or opens an
     * activity.
     */
    private void InitView() {

        WxgdIcon = (ImageView) findViewById(R.id.WxgdIcon);

        homeCardPart = (RelativeLayout) findViewById(R.id.homeCardPart);
        //      资讯
        HomeMenuLinayout1 = (LinearLayout) findViewById(R.id.HomeMenuLinayout1);
        HomeMenuLinayout2 = (LinearLayout) findViewById(R.id.HomeMenuLinayout2);
        //      服务
        HomeMenuLinayout3 = (LinearLayout) findViewById(R.id.HomeMenuLinayout3);
        //      个人中心
        HomeMenuLinayout4 = (LinearLayout) findViewById(R.id.HomeMenuLinayout4);

        HomeMenuImage1 = (ImageView) findViewById(R.id.HomeMenuImage1);
        HomeMenuImage2 = (ImageView) findViewById(R.id.HomeMenuImage2);
        HomeMenuImage3 = (ImageView) findViewById(R.id.HomeMenuImage3);
        HomeMenuImage4 = (ImageView) findViewById(R.id.HomeMenuImage4);

        HomeMenuText1 = (TextView) findViewById(R.id.HomeMenuText1);
        HomeMenuText3 = (TextView) findViewById(R.id.HomeMenuText3);
        HomeMenuText4 = (TextView) findViewById(R.id.HomeMenuText4);

        // Selects the first page and highlights its tab before any click happens.
        setBottomImage(0);

        // 3000 ms total with 1000 ms ticks: homeCardPart is hidden about 3 seconds after the
        // screen is built.
        TimeCount = new TimeCount(3000, 1000);
        TimeCount.start();

        HomeMenuLinayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jb = new JSONObject();
                try {
                    jb.put("name", "资讯");
                    wxgdAppliction.userEventMot(HomeButton.this, "bottomtab", jb);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setBottomImage(0);
            }
        });

        // An empty or null city icon falls back to the bundled default image, so WxgdIcon always
        // shows something. The same check runs again on an "index_refresh" broadcast.
        if (GV.get().getCityIcon() != null && !"".equals(GV.get().getCityIcon())) {
            //集锦地区及使用此单例来实现
            Glide.with(this)
                    .load(GV.get().getCityIcon())
                    .placeholder(R.drawable.all)
                    .into(WxgdIcon);
        } else {
            Glide.with(this)
                    .load(R.drawable.all)
                    .placeholder(R.drawable.all)
                    .into(WxgdIcon);
        }

        HomeMenuLinayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jb = new JSONObject();
                try {
                    jb.put("name", "商城");
                    wxgdAppliction.userEventMot(HomeButton.this, "bottomtab", jb);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The shop tab does not change pager pages; it opens the shop web index with an
                // empty goods id, so setBottomImage is not called and the highlighted tab stays as
                // it was.
                Intent i = new Intent(HomeButton.this, ShopIndexWeb.class);
                i.putExtra("type", "index");
                i.putExtra("goodsId", "");
                startActivity(i);
            }
        });
        HomeMenuLinayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jb = new JSONObject();
                try {
                    jb.put("name", "服务");
                    wxgdAppliction.userEventMot(HomeButton.this, "bottomtab", jb);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Services maps to pager page 1, although its views are the third menu item.
                setBottomImage(1);

            }
        });
        HomeMenuLinayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jb = new JSONObject();
                try {
                    jb.put("name", "个人中心");
                    wxgdAppliction.userEventMot(HomeButton.this, "bottomtab", jb);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setBottomImage(2);
            }
        });

        SelectCityLayout = (LinearLayout) findViewById(R.id.SelectCityLayout);
        SelectCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                wxgdAppliction.userEventMot(HomeButton.this, "citychg", null);
                Intent i = new Intent(HomeButton.this, SelectCityActivity.class);
                startActivity(i);
            }
        });

    }

    /**
     * Counts down to hide homeCardPart. onTick does nothing, so only the final callback has an
     * effect.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            homeCardPart.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) { //计时过程显示
        }
    }

    /**
     * Maps pager position to tab styling: 0 is news, 1 is services, 2 is personal center. Every
     * icon and label is first reset to the unselected look, then only the chosen one is
     * highlighted. For example, postion 2 hides relativeLayout2, shows page 2 and marks item 4.
     * Any other value just resets all tabs. The shop image is reset too, but it is never
     * highlighted because the shop tab has no page.
     */
    private void setBottomImage(int postion) {
        relativeLayout2.setVisibility(postion == 2 ? View.GONE : View.VISIBLE);
        frame_content.setCurrentItem(postion);
        //初始化底部按钮UI样式
        HomeMenuImage1.setImageResource(R.drawable.bottom_news);
        HomeMenuImage2.setImageResource(R.drawable.bottom_shop);
        HomeMenuImage3.setImageResource(R.drawable.bottom_more);
        HomeMenuImage4.setImageResource(R.drawable.bottom_person);
        HomeMenuText1.setTextColor(getResources().getColor(R.color.gray));
        HomeMenuText3.setTextColor(getResources().getColor(R.color.gray));
        HomeMenuText4.setTextColor(getResources().getColor(R.color.gray));
        switch (postion) {
            case 0:
                HomeMenuImage1.setImageResource(R.drawable.bottom_news_chosen);
                HomeMenuText1.setTextColor(getResources().getColor(R.color.bottom_text_press_color));
                break;
            case 1:
                HomeMenuImage3.setImageResource(R.drawable.bottom_more_chosen);
                HomeMenuText3.setTextColor(getResources().getColor(R.color.bottom_text_press_color));
                break;
            case 2:
                HomeMenuImage4.setImageResource(R.drawable.bottom_person_choose);
                HomeMenuText4.setTextColor(getResources().getColor(R.color.bottom_text_press_color));
                break;
            default:
                break;
        }
    }




    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * Returning false reports touches as not handled by the activity itself.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Unregisters the "user" receiver, EventBus and the network receiver. The network receiver was
     * registered in onResume, not in onCreateEx.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        EventBus.getDefault().unregister(this); //注销
        unregisterReceiver(netWorkStateReceiver);
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        System.gc();
        super.onStop();
    }




    //    监听式适配首页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The event's singleMessage is cast to Boolean, so senders of this type must put a Boolean
        // there.
        if (event.getType().equals("video_change_state_action")) {
            isFullScreen = (Boolean) event.singleMessage;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Back key handling: in full-screen video it posts VIDEO_CLOSE_FULL_SCREEN and stays.
     * Otherwise it needs two presses within 2000 ms to exit. Example: a press at 10000 ms with
     * mExitTime 0 gives 10000 > 2000, so the toast shows and mExitTime becomes 10000; a press at
     * 11500 gives 1500, so the app exits. Held-key repeats skip both branches and go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isFullScreen) {//如果是全屏播放视频是不退出的
            isFullScreen = false;
            // Clears the local flag at once so the next back press is not swallowed again.
            EventBus.getDefault().post(new MessageEvent("VIDEO_CLOSE_FULL_SCREEN", null, true));
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                toastCommom.ToastShow(HomeButton.this, HomeButton.this, (ViewGroup) findViewById(R.id.toast_layout_root), "再按一次退出程序", 0);
                mExitTime = System.currentTimeMillis();
            } else {
                System.gc();
                wxgdAppliction.getInstance().exits();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 广播接受者
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //通过传递过来的Bundle数据解析出对象
            Bundle bundle = intent.getExtras();
            if (null != bundle.getString("name")) {
                //传递消息过去的标识，根据不同的标识在该方法中作不同的操作
                switch (bundle.getString("name")) {

                    case "index_refresh": {
                        if (GV.get().getCityIcon() != null && !"".equals(GV.get().getCityIcon())) {
                            //集锦地区及使用此单例来实现
                            Glide.with(HomeButton.this)
                                    .load(GV.get().getCityIcon())
                                    .placeholder(R.drawable.all)
                                    .into(WxgdIcon);
                        } else {
                            Glide.with(HomeButton.this)
                                    .load(R.drawable.all)
                                    .placeholder(R.drawable.all)
                                    .into(WxgdIcon);
                        }
                        //刷新置顶栏目
                        if (mainFragmentAdapter != null) {
                            // Lets the adapter rebuild its fragments in the pager after the city
                            // change that triggered this broadcast.
                            mainFragmentAdapter.refreshFragment(frame_content);
                        }
                    }
                    break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reads the "action", "redirect" and "detailInfo" extras and opens the matching screen;
     * nothing happens unless redirect is non-empty. Actions "5" (shop goods detail) and "6"
     * (on-demand item) start their activity and return. Action "1" opens the browser and then
     * continues into the detailInfo handling below.
     */
    private void goServiceDetail() {
        String action = getIntent().getStringExtra("action");
        String redirect = getIntent().getStringExtra("redirect");
        Intent intent = null;

        if (null != redirect && 0 != redirect.length()) {

            if (action.equals("1")) {
                String title = getIntent().getStringExtra("title");
                BrowserActivity.startAction(this, redirect, title, "off", "0", "1", "100");
            } else if (action.equals("5")) {
                Intent i = new Intent(this, ShopIndexWeb.class);
                i.putExtra("type", "detail");
                i.putExtra("goodsId", redirect);
                startActivity(i);
                return;
            } else if (action.equals("6")) {
                Intent i = new Intent(this, OnDemandActivity.class);
                i.putExtra("bojectId", redirect);
                startActivity(i);
                return;
            }

            String detailInfo = getIntent().getStringExtra("detailInfo");

            // detailInfo must be a JSON object whose "properties" array has at least one object; a
            // parse error or missing entry returns without opening anything.
            if (null != detailInfo && 0 != detailInfo.length()) {
                JSONObject jsonResult = null;
                JSONObject propertiesJSON = null;
                try {
                    jsonResult = new JSONObject(detailInfo);
                    JSONArray jsonArray = jsonResult.getJSONArray("properties");
                    propertiesJSON = jsonArray.getJSONObject(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                //  服务类别
                String servicetype = jsonResult.optString("servicetype");

                /***
                 * 调查，投票，报名 新增类型
                 *****/
                // 类型代码
                String typecode = jsonResult.optString("typecode");
                String newsId = jsonResult.optString("id");
                String parentcode = jsonResult.optString("parentcode");
                String titlecn = jsonResult.optString("titlecn");
                String contenttemplatecode = jsonResult.optString("contenttemplatecode");

                // Action "3" with servicetype "99" has three template branches: interaction pages
                // (typecodes ztcjmb, ztbmmb, zttpmb) open an H5 URL built from the news id and
                // login user id; special topics build a NewSpecialActivity intent started at the
                // end; link buttons open the "url" property. Every other case goes to the news
                // detail screen.
                if (action.equals("3")) {
                    if (servicetype.equals("99") && (typecode.equals("ztcjmb") || typecode.equals("ztbmmb") || typecode.equals("zttpmb"))) {
                        // Records a read for this item before its interaction page opens.
                        Utils.addReadCount(newsId,parentcode);
                        BrowserActivity.startAction(this, new StringBuffer("http://h5.example/wxgdol/service/interact.html?snm_from=android&id=")
                                .append(newsId)
                                .append("&userid=")
                                .append(getLoginUserId()).toString(), titlecn, "on", propertiesJSON.optString("islogin"), propertiesJSON.optString("isshare"), "100");
                    } else if (servicetype.equals("99") && contenttemplatecode.equals("wxgd_news_special")) {
                        try {
                            intent = new Intent(this, NewSpecialActivity.class);
                            // Each getString throws on a missing key. The intent already exists
                            // then, so it is still started below with only the extras put before
                            // the failure.
                            intent.putExtra("special_news_title", propertiesJSON.getString("special_news_title"));//标题
                            intent.putExtra("special_lb_news_title", propertiesJSON.getString("special_lb_news_title"));
                            intent.putExtra("parent_code", propertiesJSON.getString("parent_code"));
                            intent.putExtra("news_top_image", propertiesJSON.getString("news_top_image"));//专题头图
                            intent.putExtra("special_lb_news_desc", propertiesJSON.getString("special_lb_news_desc"));//专题描述
                            intent.putExtra("id", newsId);//专题id
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (servicetype.equals("99") && contenttemplatecode.equals("wxgd_wl_icon")) {
                        // 外链按钮
                        BrowserActivity.startAction(this, propertiesJSON.optString("url"), titlecn, "off", propertiesJSON.optString("islogin"), propertiesJSON.optString("isshare"),"100");
                    } else {

                        NewDetailsH5Activity.startDetailAction(this, newsId,
                                jsonResult.optString("parentcode"),
                                jsonResult.optString("titlecn"),
                                jsonResult.optString("logourl"),
                                "",
                                jsonResult.optString("servicetype"));

                    }
                } else if (action.equals("4") && propertiesJSON.optString("type").equals("link")) {
                    //  url
                    BrowserActivity.startAction(this, jsonResult.optString("viewpoint"), titlecn, "off", propertiesJSON.optString("islogin"), propertiesJSON.optString("isshare"),"100");
                } else {
                    // Not action "3" and not a "4" link: the first property's "type" picks a
                    // native screen (shake, broke or sslk). An unknown type leaves intent null, so
                    // nothing starts; an empty type returns.
                    String typeString = propertiesJSON.optString("type");

                    if (null != typeString && 0 != typeString.length()) {
                        switch (typeString) {
                            case "shake":
                                intent = new Intent(this, ShakeActivity.class);
                                break;

                            case "broke":
                                intent = new Intent(this, BrokeActivity.class);
                                break;
                            case "sslk":
                                intent = new Intent(this, SslkActivity.class);
                                break;

                            default:
                                break;
                        }

                    } else {
                        return;
                    }
                }
                // Only the special-topic and native-type branches set intent; the other branches
                // have already started their screens.
                if (null != intent) {
                    startActivity(intent);
                }
            }
        }

    }

    // 网络状态变化监听
    class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("网络状态发生变化");
            if (Build.VERSION.SDK_INT < 21) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo dataNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (wifiNetworkInfo.isConnected() && dataNetworkInfo.isConnected()) {
                    Toast.makeText(context, "WIFI已连接,移动数据已连接", Toast.LENGTH_SHORT).show();
                } else if (wifiNetworkInfo.isConnected() && !dataNetworkInfo.isConnected()) {
                    Toast.makeText(context, "WIFI已连接,移动数据已断开", Toast.LENGTH_SHORT).show();
                } else if (!wifiNetworkInfo.isConnected() && dataNetworkInfo.isConnected()) {
                    Toast.makeText(context, "WIFI已断开,移动数据已连接", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "WIFI已断开,移动数据已断开", Toast.LENGTH_SHORT).show();
                }
            } else {
                System.out.println("API level 大于23");
                /*
                 * 获取ConnectivityManager
                 */
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network[] allNetworks = mConnectivityManager.getAllNetworks();   //获取所有网络连接的信息
                StringBuilder result = new StringBuilder();

                for (int i = 0; i < allNetworks.length; i++) {
                    NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(allNetworks[i]);  //通过循环将网络信息逐个取出来
                    // Only the length of this text is used afterwards: it is non-empty whenever at
                    // least one network is listed, whatever the connected flags say.
                    result.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
                }
                // Fires the two config requests only on a change from no networks to some
                // networks; repeated broadcasts while already connected do nothing.
                if (result.toString().length() > 0 && !isConnected) {
                    isConnected = true;
                    betainTailorUrl();
                    betainReadcount();
                } else if (result.toString().length() == 0) {
                    isConnected = false;
                    Intent intents = new Intent();
                    intents.setAction("isShowOrder");
                    intents.putExtra("name", "false");
                    // Losing every network tells listeners of "isShowOrder" to hide the order
                    // entry with name "false".
                    sendBroadcast(intents);
                }
            }
        }
    }

    /**
     * Tracks whether the last shop-config request succeeded; it is only written by
     * betainTailorUrl's callbacks.
     */
    private boolean isShowShop = false;
    /**
     * Edge state for NetBroadcastReceiver: true after a network was seen, false again once none
     * remain.
     */
    private boolean isConnected = false;

    /**
     * Posts a getsysconf request for group "app_shopshow" with body {"reqhead":…,
     * "reqbody":{"group":"app_shopshow","param_name":"wxmm"}}. The first sysconf entry's
     * "paramvalue" decides the shop flag.
     */
    public void betainTailorUrl() {
        //拼接请求Body
        //拼接reqbody
        JSONObject reqbody = new JSONObject();
        //拼接request
        JSONObject request = new JSONObject();
        try {
            reqbody.put("group", "app_shopshow");
            reqbody.put("param_name", "wxmm");
            request.put("reqhead", constants.setReqhead());
            request.put("reqbody", reqbody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //拼接请求Url
        final RequestParams params = new RequestParams("http://api.example:8010/wxgdol/getsysconf");
        //添加请求参数
        params.setAsJsonContent(true);
        params.setBodyContent(request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // respbody is read with optString and parsed again, which accepts it both as a
                    // nested object and as a JSON string.
                    JSONObject respbody = new JSONObject(jsonObject.optString("respbody"));
                    JSONArray sysconf = respbody.optJSONArray("sysconf");
                    String jsonStr = sysconf.getJSONObject(0).optString("paramvalue");

                    isShowShop = true;
                    // Only the exact string "1" enables the shop: a response
                    // {"respbody":{"sysconf":[{"paramvalue":"1"}]}} sets constants.isShowShop
                    // true, while "0", an empty value or anything else sets it false.
                    constants.isShowShop = TextUtils.equals("1", jsonStr) ? true : false;

                    if (constants.isShowShop) {
                        Intent intent = new Intent();
                        intent.setAction("isShowOrder");
                        intent.putExtra("name", "true");
                        // Tells listeners of "isShowOrder" to show the order entry.
                        sendBroadcast(intent);
                        HomeMenuLinayout2.setVisibility(View.VISIBLE);
                    } else {
                        HomeMenuLinayout2.setVisibility(View.GONE);
                    }
                    // The two literals always differ, so this line runs on every successful
                    // response and the shop tab ends up visible whatever the flag says.
                    if (!"wxmm".equals("wxgd")) {
                        HomeMenuLinayout2.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    isShowShop = false;
                    if (constants.isShowShop) {
                        HomeMenuLinayout2.setVisibility(View.VISIBLE);
                    }
                    if (!"wxmm".equals("wxgd")) {
                        HomeMenuLinayout2.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the stored constants.isShowShop from an earlier request is
                // kept, and the tab is shown only if that flag is already true.
                isShowShop = false;
                if (constants.isShowShop) {
                    HomeMenuLinayout2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel alike, so EventBus subscribers are notified
                // once per request whatever the outcome.
                EventBus.getDefault().post(new MessageEvent("showshop_change_state_action", null, true));
            }
        });
    }


    /**
     * Same getsysconf request as betainTailorUrl but for group "app_readcount": a first paramvalue
     * of exactly "1" sets constants.isReadcount true, anything else false. An "isReadcount"
     * broadcast follows either way.
     */
    public void betainReadcount() {
        //拼接请求Body
        //拼接reqbody
        JSONObject reqbody = new JSONObject();
        //拼接request
        JSONObject request = new JSONObject();
        try {
            reqbody.put("group", "app_readcount");
            reqbody.put("param_name", "wxmm");
            request.put("reqhead", constants.setReqhead());
            request.put("reqbody", reqbody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //拼接请求Url
        final RequestParams params = new RequestParams("http://api.example:8010/wxgdol/getsysconf");
        //添加请求参数
        params.setAsJsonContent(true);
        params.setBodyContent(request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject respbody = new JSONObject(jsonObject.optString("respbody"));
                    // optJSONArray gives null when "sysconf" is missing or not an array, so the
                    // getJSONObject call depends on the response shape.
                    JSONArray sysconf = respbody.optJSONArray("sysconf");
                    String jsonStr = sysconf.getJSONObject(0).optString("paramvalue");
                    constants.isReadcount = TextUtils.equals("1", jsonStr) ? true : false;
                    if (constants.isReadcount) {
                        Intent intent = new Intent();
                        intent.setAction("isReadcount");
                        intent.putExtra("name", "true");
                        sendBroadcast(intent);
                    } else {
                        constants.isReadcount = false;
                        Intent intent = new Intent();
                        intent.setAction("isReadcount");
                        intent.putExtra("name", "true");
                        sendBroadcast(intent);
                    }
                } catch (JSONException e) {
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
                // Posts the same showshop_change_state_action event as the shop request does, so
                // subscribers refresh after either request ends.
                EventBus.getDefault().post(new MessageEvent("showshop_change_state_action", null, true));
            }
        });
    }

    @Override
    protected void onResume() {
        // The null check means the connectivity receiver is registered once for the activity's
        // lifetime even though onResume runs many times.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netWorkStateReceiver, filter);
        }
        System.out.println("注册");
        super.onResume();
    }
}

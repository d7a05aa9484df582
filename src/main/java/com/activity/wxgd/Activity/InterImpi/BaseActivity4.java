/*
 * Base activity that wraps each screen's layout in a swipe-to-close container over a dimming
 * shadow, wires optional loading-state views, and gates navigation behind login. onCreate calls
 * setContentView, which builds the container through getContainer, injects views, registers the
 * activity with the application and looks up the loading layout; subclasses then finish setup in
 * onCreateEx. The login-gated starters either start the target at once or open the login screen
 * with request code 307 or 308. In the login case they park the target intent, event and request
 * code in fields that onActivityResult and onLogined later consume and reset. finish unregisters
 * the activity from the application before closing.
 */
package com.activity.wxgd.Activity.InterImpi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.activity.wxgd.Activity.WxgdLoginIndex;
import com.activity.wxgd.Bean.User;
import com.activity.wxgd.Bean.UserInfoBean;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Interface.UiLoading;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.View.LoadingLayout;
import com.activity.wxgd.ViewUtils.SwipeBackLayout;
import com.activity.wxgd.ViewUtils.ToastCommom;

import java.util.List;

import net.gdsnm.wxmm.R;

/**
 * Serves as its own click listener for the retry buttons, as its own UiLoading by delegating to
 * loadingLayout, and as the swipe listener that fades the shadow.
 */
public abstract class BaseActivity4 extends AppCompatActivity implements
        View.OnClickListener ,UiLoading ,SwipeBackLayout.SwipeBackListener{

    /**用于表明Activity的名称 */
    protected final String TAG =getClass().getSimpleName();
    /**
     * Both views are created in getContainer, so they stay null until setContentView has run; the
     * swipe setters and onViewPositionChanged depend on that.
     */
    private SwipeBackLayout swipeBackLayout;
    private ImageView ivShadow;
    private static final SwipeBackLayout.DragEdge DEFAULT_DRAG_EDGE = SwipeBackLayout.DragEdge.LEFT;

    /**
     * Target intent held while the user logs in; onLogined replays it and then clears it.
     */
    protected Intent originalIntent;
    /**
     * Event name to report once the parked navigation actually happens.
     */
    protected String event = null;
    /**
     * Request code the caller passed to startActivityWithLoginForResult, kept so onLogined can
     * reuse it after login returns with code 308.
     */
    private int requestCode;
    protected GV mGv;
    private List<UserInfoBean> userInfoList;


    /**自定义加载中状态布局 */
    protected LoadingLayout loadingLayout;

    /** 布局id */
    protected abstract int getContentViewLayoutId();

    /** 布局和控件注入完成后的初始化 */
    protected abstract void onCreateEx(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that returns 0 skips setContentView entirely, so there is no swipe container,
        // no view injection, no registration with the application and no loading layout, and those
        // fields stay null.
        if (getContentViewLayoutId() != 0) {
            setContentView(getContentViewLayoutId());
        }
        // Runs after injection, so subclasses can already use their injected views here.
        onCreateEx(savedInstanceState);
    }

    /**
     * requestWindowFeature must be called before the window gets any content, which is why it
     * comes before super.setContentView.
     */
    @Override
    public void setContentView(int layoutResID) {
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //这里override setContentView是让内容为SwipeBackLayout布局
        super.setContentView(getContainer());
        //给SwipeBackLayout添加布局
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        // The inflated layout becomes the child of the swipe layout, which sits above the shadow
        // view inside the container.
        swipeBackLayout.addView(view);
        // Injection runs only after the layout is attached, so that the subclass's annotated views
        // can be found.
        ButterKnife.inject(this);
        setOrientation();
        //将当前activity增加进Activity里
        wxgdAppliction.getInstance().addActivity(this);

        //自定义UI的逻辑处理
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // A layout without a loading_layout view leaves loadingLayout null; the show methods below
        // check for this.
        if (loadingLayout != null) {
            loadingLayout.setOnRetryClickListener(this);
        }
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        // The bundle is optional; null starts the activity with no extras.
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    protected void toast(Context ctx,String str){
        Toast.makeText(ctx,str,Toast.LENGTH_LONG).show();
    }
    public void fadeTransition(){
        //淡入淡出
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

   protected void slideOutTransition(){
       //向右滑出
       overridePendingTransition(android.R.anim.slide_out_right,android.R.anim.slide_out_right);
   }

    @Override
    public void finish() {
        /**同时将当前Activity从堆栈内移除  */
        wxgdAppliction.getInstance().removeActivity(this);

        super.finish();
    }

    /**
     * Hook called from setContentView after injection; it is empty by default so that subclasses
     * can override it.
     */
    public void setOrientation() {

    }

    /**点击事件的处理 */
    @Override
    public void onClick(View v) {
        // Both the empty-state and error-state retry buttons lead to onRetry, and every other id
        // is ignored, so a subclass override that does not call super loses the retry handling.
        switch (v.getId()) {
            case R.id.btn_empty_retry:
            case R.id.btn_error_retry:
                onRetry();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a RelativeLayout holding a full-size shadow view in the black_p50 color, with the
     * SwipeBackLayout added after it and therefore drawn on top; dragging the content away reveals
     * the shadow underneath.
     */
    private View getContainer() {
        RelativeLayout container = new RelativeLayout(this);
        swipeBackLayout = new SwipeBackLayout(this);
        //设置默认方向
        swipeBackLayout.setDragEdge(DEFAULT_DRAG_EDGE);
        swipeBackLayout.setOnSwipeBackListener(this);
        ivShadow = new ImageView(this);
        ivShadow.setBackgroundColor(getResources().getColor(R.color.black_p50));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(ivShadow, params);
        container.addView(swipeBackLayout);
        return container;
    }


    public void setEnableSwipe(boolean enableSwipe) {
        swipeBackLayout.setEnablePullToBack(enableSwipe);
    }

    public void setDragEdge(SwipeBackLayout.DragEdge dragEdge) {
        swipeBackLayout.setDragEdge(dragEdge);
    }

    public void setDragDirectMode(SwipeBackLayout.DragDirectMode dragDirectMode) {
        swipeBackLayout.setDragDirectMode(dragDirectMode);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    @Override
    public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {
        // Alpha is one minus fractionScreen: 0 leaves the shadow opaque, 0.25 gives 0.75, and 1
        // makes it fully transparent.
        ivShadow.setAlpha(1 - fractionScreen);
    }


    /******************************* 自有方法 *********************************/

    /**
     * 判断用户是否登录
     */
    public boolean isLogin() {
        // Logged in means the user id reached through getUserInfo is neither null nor empty.
        return !TextUtils.isEmpty(getLoginUserId());
    }

    /**
     * 返回用户id
     */
    protected String getLoginUserId() {
        return getUserInfo().getUserid();
    }

    /**
     * 获取用户信息
     */
    protected User getUserInfo() {
        return GV.get().getUser();
    }

    public void startActivityWithLogin(Intent intent) {
        // Passes a null event, so no user event is reported.
        startActivityWithLogin(intent, null);
    }

    public void startActivityWithLogin(Intent intent, String event) {
        // A null intent also takes the login branch, even when the user is already logged in;
        // after a successful login onLogined finds no intent and only clears the state.
        if (isLogin() && intent != null) {
            if (event != null) {
                wxgdAppliction.userEventMot(this, event, null);
            }

            startActivity(intent);
        } else {
            Intent i = new Intent(this, WxgdLoginIndex.class);
            // Request code 307 marks a plain start, so that onLogined later replays the parked
            // intent with startActivity.
            startActivityForResult(i, 307);

            // Only one pending target is held, so a second gated call made before login returns
            // overwrites the first.
            originalIntent = intent;
            this.event = event;
        }
    }

    public void startActivityWithLoginForResult(Intent intent, int requestCode) {
        // Passes a null event, so no user event is reported.
        startActivityWithLoginForResult(intent, requestCode, null);
    }

    protected void onRetry() {
        loadingLayout.showLoading();
    }

    @Override
    public void showLoading() {
        // Each show method does nothing when the layout has no loading_layout view.
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
    }

    @Override
    public void showContent() {
        if (loadingLayout != null) {
            loadingLayout.showContent();
        }
    }

    @Override
    public void showError() {
        if (loadingLayout != null) {
            loadingLayout.showError();
        }
    }

    @Override
    public void showError(String msg) {
        if (loadingLayout != null) {
            loadingLayout.showError(msg);
        }
    }

    public void showEmpty(String msg) {
        if (loadingLayout != null) {
            loadingLayout.showEmpty(msg);
        }
    }

    /** 标题栏返回按钮(布局中 android:onClick="onimageBack") */
    public void onimageBack(View view) {
        finish();
    }

    /** 修改成功后关闭页面 */
    protected void mFinish() {
        finish();
    }

    /**
     * 已登录返回true，未登录跳到登录页面并返回false
     */
    protected boolean isLogonOrGoLogin() {
        if (isLogin()) {
            return true;
        }
        // Unlike the gated starters, this opens login with a plain startActivity, so nothing
        // resumes automatically after login.
        startActivity(new Intent(this, WxgdLoginIndex.class));
        return false;
    }

    protected  void toast(String msg){
        ToastCommom toastCommom=ToastCommom.createToastConfig();
        toastCommom.ToastShow(this,BaseActivity4.this,(ViewGroup)findViewById(R.id.toast_layout_root),msg, 0);
    }

    public void startActivityWithLoginForResult(Intent intent, int requestCode,
                                                String event) {
        // As in startActivityWithLogin, a null intent is routed to the login screen.
        if (isLogin() && intent != null) {
            if (event != null) {
                wxgdAppliction.userEventMot(this, event, null);
            }
            startActivityForResult(intent, requestCode);
        } else {
            Intent i = new Intent(this, WxgdLoginIndex.class);
            // Code 308 tells onLogined to replay with startActivityForResult, using the saved
            // requestCode.
            startActivityForResult(i, 308);

            this.requestCode = requestCode;
            originalIntent = intent;
            this.event = event;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result resumes the parked navigation; on any other result the fields
        // keep their values until a later gated call or login overwrites them.
        if (resultCode == RESULT_OK)  {
            switch (requestCode) {
                case 307:
                case 308:
                    onLogined(requestCode);
                    break;
            }
        }
    }

    protected void onLogined(int requestCode) {
        // isLoginedGoOn lets a subclass veto the replay; the fields below are cleared whether or
        // not the intent was started.
        if (isLoginedGoOn() && originalIntent != null) {
            if (requestCode == 307) {
                startActivity(originalIntent);
            } else {
                startActivityForResult(originalIntent, this.requestCode);
            }

            // The event is reported after the start, and only when it is non-empty.
            if (!TextUtils.isEmpty(event)) {
                wxgdAppliction.userEventMot(this, event, null);
            }
        }

        event = null;
        originalIntent = null;
        this.requestCode = 0;
    }
    /**
     * Returns true by default; override it to stop onLogined from resuming the parked navigation.
     */
    protected boolean isLoginedGoOn() {
        return true;
    }

}

/*
 * Shows the personal-centre menu and switches between a logged-out panel and a logged-in header
 * with avatar and name, based on the user held by GV. Views are injected in onCreateView, which
 * also subscribes the fragment to EventBus. Every onResume registers a broadcast receiver and
 * redraws the login state, and onPause drops the receiver again. Both the EventBus event and the
 * broadcast end in the same step, which shows or hides shop_order from the static
 * constants.isShowShop. Menu taps all go through onClick, where most entries first pass
 * isLogonOrGoLogin.
 */
package com.activity.wxgd.Template;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.activity.wxgd.Activity.CustomerCenterActivity;
import com.activity.wxgd.Activity.MeMessageActivity;
import com.activity.wxgd.Activity.MyCollectionActivity;
import com.activity.wxgd.Activity.NewPersonalActivity;
import com.activity.wxgd.Activity.SetUpActicity;
import com.activity.wxgd.Activity.ShareApplicationActivity;
import com.activity.wxgd.Activity.WxgdLoginIndex;
import com.activity.wxgd.Bean.MessageEvent;
import com.activity.wxgd.Bean.User;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.View.RoundImageView;
import com.activity.wxgd.shop.ShopIndexWeb;
import com.bumptech.glide.Glide;

import net.gdsnm.wxmm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewPersonalFragment extends Fragment {

    private User mUser;
    /**
     * Request code passed with the message-centre launch in startActivityForResult.
     */
    private final int REQUEST_CODE = 5;

    @InjectView(R.id.no_login)
    LinearLayout no_login;

    @InjectView(R.id.has_logined)
    RelativeLayout has_logined;

    @InjectView(R.id.personal_InfoImage)
    RoundImageView personal_InfoImage;

    @InjectView(R.id.user_name)
    TextView user_name;

    @InjectView(R.id.shop_order)
    RelativeLayout shop_order;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_personal_new, container, false);
        ButterKnife.inject(this, inflate);
        // Registered once per created view and unregistered when that view is destroyed.
        EventBus.getDefault().register(this);
        return inflate;
    }

    @Override
    public void onResume() {
        // The receiver is reused across resumes: registered on every onResume and unregistered on
        // every onPause.
        if (showOrderReceiver == null
                ) {
            showOrderReceiver = new Receiver();
        }
        // Only broadcasts with the action isShowOrder reach the receiver. Because a permission is
        // given, only senders holding constants.BROADCAST_PERMISSION can deliver them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("isShowOrder");
        getActivity().registerReceiver(showOrderReceiver,filter, constants.BROADCAST_PERMISSION, null);
        super.onResume();
        // Runs on each resume, so a login or logout done on another screen shows up when the user
        // returns here.
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in the matching onResume, so no broadcast changes
        // shop_order while the fragment is paused.
        getActivity().unregisterReceiver(showOrderReceiver);
    }



    /**
     * Reads the current user from GV on every call instead of keeping an older copy. A non-empty
     * user id means logged in.
     */
    private void initView() {
        mUser = GV.get().getUser();
        if (!TextUtils.isEmpty(mUser.getUserid())) {
            no_login.setVisibility(View.GONE);
            has_logined.setVisibility(View.VISIBLE);
            // Glide shows default_head_icon until the user logo loads, then draws the logo
            // center-cropped into the round image.
            Glide.with(getContext()).load(mUser.getUserlogo()).asBitmap().centerCrop().placeholder(R.drawable.default_head_icon).into(personal_InfoImage);
            if (TextUtils.isEmpty(mUser.getUsername())) {
                // With no user name, a masked mobile is shown instead. Characters 0 to 2 are kept,
                // four stars are added, then everything from index 7 on follows, so 13812345678
                // becomes 138****5678.
                String phone = mUser.getMobile();
                // 隐藏手机号中间四位
                user_name.setText(phone.substring(0, 3) + "****" + phone.substring(7));
            } else {
                user_name.setText(mUser.getUsername());
            }

        } else {
            no_login.setVisibility(View.VISIBLE);
            has_logined.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when GV's user has a non-empty id. Otherwise it starts the login screen and
     * returns false, so callers open their target only on true and leave the jump to login to this
     * method.
     */
    private boolean isLogonOrGoLogin() {
        String userId = GV.get().getUser().getUserid();
        if (!TextUtils.isEmpty(userId)) {
            // 已登录
            return true;
        }
        // 未登陆 跳到登录页面
        Intent intent = new Intent(getContext(), WxgdLoginIndex.class);
        startActivity(intent);
        return false;
    }

    @OnClick({R.id.login, R.id.has_logined, R.id.connect_customer, R.id.more_setting, R.id.my_collect, R.id.message_center, R.id.shop_order, R.id.share_app})
    public void onClick(View view) {
        // Each id matched here is one that the injector bound to this method; any other id falls
        // through with no action.
        switch (view.getId()) {
            case R.id.login:
            /*登录*/
                Intent intent = new Intent(getActivity(), WxgdLoginIndex.class);
                // Opens login with a fade transition, unlike the login jump from isLogonOrGoLogin,
                // which has no custom animation.
                startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.has_logined:
            /*跳转至个人信息页面*/
                NewPersonalActivity.startActivity(getActivity());

                break;
            case R.id.shop_order:
                /*我的商城订单*/
                if (isLogonOrGoLogin()) {
                    // Each gated entry calls wxgdAppliction.userEventMot with its own key before
                    // starting its screen. A logged-out user triggers neither step.
                    wxgdAppliction.userEventMot(getActivity(), "userorder", null);
                    Intent intentOrder = new Intent(getActivity(), ShopIndexWeb.class);
                    // The string order is passed to ShopIndexWeb under the key type.
                    intentOrder.putExtra("type", "order");
                    startActivity(intentOrder);
                }
                break;
            case R.id.my_collect:
                /*我的收藏*/
                if (isLogonOrGoLogin()) {
                    wxgdAppliction.userEventMot(getActivity(), "usercoll", null);
                    Intent intent1 = new Intent(getActivity(), MyCollectionActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.message_center:
                /*消息中心*/
                if (isLogonOrGoLogin()) {
                    wxgdAppliction.userEventMot(getActivity(), "usermsg", null);
                    Intent intent2 = new Intent(getActivity(), MeMessageActivity.class);
                    // No onActivityResult is shown here to read REQUEST_CODE back.
                    startActivityForResult(intent2, REQUEST_CODE);
                }
                break;
            case R.id.connect_customer:
         /*连接客服*/
                if (isLogonOrGoLogin()) {
                    wxgdAppliction.userEventMot(getActivity(), "usercust", null);
                    Intent intent3 = new Intent(getActivity(), CustomerCenterActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.share_app:
                // Sharing and settings are not gated, so they open even when logged out, and only
                // sharing calls userEventMot.
                wxgdAppliction.userEventMot(getActivity(), "usershare", null);
                startActivity(new Intent(getActivity(), ShareApplicationActivity.class));
                break;
            case R.id.more_setting:
                Intent intent5 = new Intent(getActivity(), SetUpActicity.class);
                startActivity(intent5);
                break;
        }
    }

    /**
     * MAIN delivers the event on the UI thread, so it can change view visibility directly. Events
     * of any other type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getType().equals("showshop_change_state_action")) {

            shop_order.setVisibility(constants.isShowShop ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Package-private field that stays null until the first onResume creates the receiver.
     */
    Receiver showOrderReceiver;

    /**
     * Declared as an inner class rather than a static one, so it can reach the enclosing
     * fragment's shop_order. The intent's contents are not read; only the current
     * constants.isShowShop decides visibility.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            shop_order.setVisibility(constants.isShowShop ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView, and once it returns no further EventBus events reach
        // this fragment.
        EventBus.getDefault().unregister(this);
    }
}

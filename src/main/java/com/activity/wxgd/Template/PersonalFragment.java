/*
 * Shows the personal-centre menu as an XRecyclerView list with a user header on top. onCreateView
 * builds the item list from two string arrays and an icon array. initView then creates the
 * adapter, attaches it, inflates the header, fills it from the user in GV and adds it to the list.
 * The header's avatar and edit button go to onClick, list rows go to onMenuItemClick by position,
 * and gated rows check isLogin. After creation, the header is redrawn only on a resume where the
 * static flag isUserMessageChange_personal is true.
 */
package com.activity.wxgd.Template;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activity.wxgd.Activity.CustomerCenterActivity;
import com.activity.wxgd.Activity.MeMessageActivity;
import com.activity.wxgd.Activity.MyCollectionActivity;
import com.activity.wxgd.Activity.PersonalInfoActivity;
import com.activity.wxgd.Activity.SetUpActicity;
import com.activity.wxgd.Activity.ShareApplicationActivity;
import com.activity.wxgd.Activity.WxgdLoginIndex;
import com.activity.wxgd.Bean.User;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.Template.Adapter.PersonFragmentAdapter;
import com.activity.wxgd.Template.bean.PersonalTopicBean;
import com.activity.wxgd.View.RoundImageView;
import com.activity.wxgd.ViewUtils.Utils;
import com.activity.wxgd.shop.ShopIndexWeb;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.gdsnm.wxmm.R;

public class PersonalFragment extends Fragment
        implements View.OnClickListener, PersonFragmentAdapter.OnMenuItemClickListener {

    @InjectView(R.id.personal_recycle)
    XRecyclerView mPersonalRecycle;
    /**
     * Menu items built by getDatas, one per title string.
     */
    private List<PersonalTopicBean> mDatas;
    private PersonFragmentAdapter adater;

    RoundImageView mInfoImage;
    ImageView mPersonalEditBtn;

    TextView user_name;
    TextView user_phone_text;
    LinearLayout personal_user;
    ImageView user_phone_image;
    TextView login_state;

    /**
     * Static, so it is shared by all instances and can be set without a reference to this
     * fragment. onResume reads it and resets it to false after redrawing.
     */
    public static boolean isUserMessageChange_personal = false;
    /**
     * Request code for the message-centre launch.
     */
    private final int REQUEST_CODE = 5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_personal, container, false);
        // Order matters here. mDatas must exist before initView builds the adapter from it, and
        // the adapter must exist before initListen attaches the listener.
        ButterKnife.inject(this, inflate);
        mDatas = getDatas();
        initView();
        initListen();
        return inflate;
    }

    /**
     * Header view built by initHead and added to the list as its header. Its child views are kept
     * in the fields above.
     */
    private View recyclerHeand;
    private User mUser;

    private void initView() {
        // The adapter is created first because setRecycleStyle attaches it. initHead must run
        // before checkLogin, which writes to the header's views, and the header is added to the
        // list only after it has been filled.
        adater = new PersonFragmentAdapter(getActivity(), mDatas);
        // 设置RecyclerView 样式和数据
        setRecycleStyle();
        // 初始化头部信息
        initHead();
        mUser = GV.get().getUser();
        checkLogin();
        mPersonalRecycle.addHeaderView(recyclerHeand);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the flag, the header keeps what was drawn at creation even if GV's user has
        // changed.
        if (isUserMessageChange_personal) {
            mUser = GV.get().getUser();
            checkLogin();
            isUserMessageChange_personal = false;
        }
    }

    public void checkLogin() {
        String userId = mUser.getUserid();
        // A null or empty id means logged out. Because "".equals(null) is false, a null id is
        // caught by the second check.
        if ("".equals(userId) || userId == null) {
            personal_user.setVisibility(View.GONE);
            login_state.setVisibility(View.VISIBLE);
            user_phone_image.setVisibility(View.GONE);
            login_state.setText("未登录");
            mInfoImage.setImageResource(R.drawable.default_head);
            mPersonalEditBtn.setImageResource(R.drawable.btn_no_login_selector);
        } else {
            personal_user.setVisibility(View.VISIBLE);
            login_state.setVisibility(View.GONE);
            user_phone_image.setVisibility(View.VISIBLE);
            user_name.setText(mUser.getUsername());
            // The mobile is passed through Utils.nullIsObject with the argument 2 before being
            // shown.
            user_phone_text.setText(Utils.nullIsObject(2, mUser.getMobile()));

            // default_head stays in the round image until the user logo loads.
            Glide.with(getActivity()).load(mUser.getUserlogo()).asBitmap()
                    .placeholder(R.drawable.default_head)
                    .into(mInfoImage);
            mPersonalEditBtn.setImageResource(R.drawable.btn_logined_selector);
        }
    }

    private void initListen() {
        adater.setOnMenuItemClickListener(this);
    }

    private void setRecycleStyle() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mPersonalRecycle.setLayoutManager(layoutManager);
        mPersonalRecycle.setAdapter(adater);
        // Pull-to-refresh is turned off because the list is built only once, in onCreateView.
        mPersonalRecycle.setPullRefreshEnabled(false);
    }

    private void initHead() {

        // The content view is passed only so the layout's root parameters are resolved. With
        // attachToRoot false the header is not added there; addHeaderView attaches it later.
        recyclerHeand = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_personal_item_user,
                        (ViewGroup) getActivity().findViewById(android.R.id.content), false);

        mInfoImage = (RoundImageView) recyclerHeand.findViewById(R.id.personal_InfoImage);
        user_name = (TextView) recyclerHeand.findViewById(R.id.user_name);
        user_phone_text = (TextView) recyclerHeand.findViewById(R.id.user_phone_text);
        mPersonalEditBtn = (ImageView) recyclerHeand.findViewById(R.id.personal_edit_btn);
        personal_user = (LinearLayout) recyclerHeand.findViewById(R.id.personal_user);
        login_state = (TextView) recyclerHeand.findViewById(R.id.login_state);
        user_phone_image = (ImageView) recyclerHeand.findViewById(R.id.user_phone_image);
        mInfoImage.setOnClickListener(this);
        mPersonalEditBtn.setOnClickListener(this);
    }

    private List<PersonalTopicBean> getDatas() {
        String[] perosn_topic_title = getActivity().getResources()
                .getStringArray(R.array.perosn_topic_title);
        String[] perosn_topic_content = getActivity().getResources()
                .getStringArray(R.array.perosn_topic_content);
        // The loop runs over the title count and reads the same index from the content and icon
        // arrays, so both need at least as many entries as there are titles. With 6 titles,
        // indices 0 to 5 are read from each array.
        int[] person_image_icon = constants.person_image_icon; // 资源文件

        List<PersonalTopicBean> mDatas = new ArrayList<>();
        for (int i = 0; i < perosn_topic_title.length; i++) {
            PersonalTopicBean bean = new PersonalTopicBean();
            bean.setPersonal_image(person_image_icon[i]);
            bean.setPersonal_item_title(perosn_topic_title[i]);
            bean.setPersonal_item_content(perosn_topic_content[i]);
            mDatas.add(bean);
        }
        return mDatas;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Avatar and edit button share one action, and both got this fragment as their
            // listener in initHead.
            case R.id.personal_InfoImage:
            case R.id.personal_edit_btn:
                // 登陆成功之后才能跳转到PersonalInfoActivity
                if (TextUtils.isEmpty(mUser.getUserid())) {
                    Intent intent = new Intent(getActivity(), WxgdLoginIndex.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    /*个人资料*/
                    wxgdAppliction.userEventMot(getActivity(), "userupdate", null);
                    Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onMenuItemClick(int position) {
        // Shifts the zero-based position to case numbers 1 to 6. Position 0 opens shop orders,
        // position 5 opens settings, and any other position does nothing.
        switch (position + 1) {
            case 1:
                /*我的商城订单*/
                if (isLogin()) {
                    // Gated rows call userEventMot and open their screen only when isLogin returns
                    // true. Share and settings below open without a login check.
                    wxgdAppliction.userEventMot(getActivity(), "userorder", null);
                    Intent intentOrder = new Intent(getActivity(), ShopIndexWeb.class);
                    intentOrder.putExtra("type", "order");
                    startActivity(intentOrder);
                }
                break;
            case 2:
                /*我的收藏*/
                if (isLogin()) {
                    wxgdAppliction.userEventMot(getActivity(), "usercoll", null);
                    startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                }
                break;
            case 3:
                /*消息中心*/
                if (isLogin()) {
                    wxgdAppliction.userEventMot(getActivity(), "usermsg", null);
                    Intent intent = new Intent(getActivity(), MeMessageActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case 4:
                /*连接客服*/
                if (isLogin()) {
                    wxgdAppliction.userEventMot(getActivity(), "usercust", null);
                    startActivity(new Intent(getActivity(), CustomerCenterActivity.class));
                }
                break;
            case 5:
                /*分享给好友*/
                wxgdAppliction.userEventMot(getActivity(), "usershare", null);
                startActivity(new Intent(getActivity(), ShareApplicationActivity.class));
                break;
            case 6:
                /*设置*/
                startActivity(new Intent(getActivity(), SetUpActicity.class));
                break;
        }
    }

    private boolean isLogin() {
        // Reads the cached mUser rather than GV, so it reflects the user as of creation or the
        // last flagged resume. When logged out it starts the login screen and returns false.
        boolean loggedOut = TextUtils.isEmpty(mUser.getUserid());
        if (loggedOut) {
            Intent intent = new Intent(getActivity(), WxgdLoginIndex.class);
            startActivity(intent);
        }
        return !loggedOut;
    }
}

/*
 * Shows a personal-center screen made of three parts: two swipeable profile pages filled from the
 * stored user, a paged grid of services, and one favorite item fetched from a server. onCreateEx
 * calls initView. initView builds the service grid with loadViews, inflates and fills the profile
 * pages, then starts loadData. loadData posts the user id, and a successful reply's body reaches
 * the handler as message 1. The handler shows the first favorite or hides the row. Edit icons on
 * either profile page open the info editor and close this screen.
 */
package com.activity.wxgd.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.activity.wxgd.Apadter.PersonalCenterGridViewAdapter;
import com.activity.wxgd.Bean.User;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.View.RoundImageView;
import com.activity.wxgd.ViewUtils.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonalCenterActivity extends HasTitleBarActivity {

    private RoundImageView Center_userLogo;
    private TextView Center_name;
    private TextView Center_id;
    private TextView Center_2_id;
    private TextView  Center_2_sex;
    private TextView  Center_2_birthday;
    private TextView  Center_2_addres;

    /**
     * These icons sit inside the inflated profile pages, not the activity layout, so initView
     * looks them up there by hand instead of through injection.
     */
    ImageView Center_imageEndit1,Center_imageEndit2;
    @InjectView(R.id.Center_collImaeg)
    ImageView Center_collImaeg;
    @InjectView(R.id.Center_collText)
    TextView Center_collText;

     /**
      * The two profile pages are inflated with no parent. They join the view tree only when
      * ViewPagerAdapter adds them to CenterViewPager.
      */
     View CenterView1;
     View CenterView2;

    @InjectView(R.id.CenterViewPager) ViewPager CenterViewPager;
    @InjectView(R.id.LayoutColl) LinearLayout LayoutColl;

    /**
     * Pages for CenterViewPager in display order: index 0 is CenterView1 and index 1 is
     * CenterView2.
     */
    private List<View> centerVlist;

    /**
     * 常用业务显示
     */
    private static final int GRIDVIEW_COUNT = 4;
    /**
     * Shows the service grid pages that loadViews builds, one inflated grid layout per page.
     */
    @InjectView(R.id.langsi_popup_viewpager)
    ViewPager langsi_popup_viewpager;

    /**
     * Holds one adapter per grid page, kept at the same index as that page's view in mAllViews.
     * loadViews clears and refills both lists together.
     */
    private List<PersonalCenterGridViewAdapter> mGridViewAdapters =  new ArrayList<PersonalCenterGridViewAdapter>();
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * The page views behind MyViewPagerAdapter; its page count is the size of this list.
     */
    private List<View> mAllViews = new ArrayList<View>();

    @Override
    protected void onCreateEx(Bundle savedInstanceState) {

        setTitle("个人中心");
        initView();

        // Clicking the favorites row opens the collection screen. Whether the row is shown at all
        // is decided later by the handler, once the favorites reply arrives.
        LayoutColl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(PersonalCenterActivity.this,MyCollectionActivity.class));
            }
        });
    }

    private void initView() {
        // The stored user supplies every profile field below and the user id for the favorites
        // request.
        User ub = getUserInfo();
        // The service grid is built first; loadViews does not use the user.
        loadViews();

        LayoutInflater Layout=LayoutInflater.from(this);
        CenterView1 = Layout.inflate(R.layout.center_view1, null);
        CenterView2 = Layout.inflate(R.layout.center_view2, null);

        Center_userLogo = (RoundImageView)CenterView1.findViewById(R.id.Center_userLogo);
        Center_name = (TextView) CenterView1.findViewById(R.id.Center_name);
        Center_id = (TextView)CenterView1.findViewById(R.id.Center_id);
        Center_2_id = (TextView)CenterView2.findViewById(R.id.Center_2_id);
        Center_2_sex = (TextView)CenterView2.findViewById(R.id.Center_2_sex);
        Center_2_birthday = (TextView)CenterView2.findViewById(R.id.Center_2_birthday);
        Center_2_addres = (TextView)CenterView2.findViewById(R.id.Center_2_addres);

        Center_imageEndit2 = (ImageView) CenterView2.findViewById(R.id.Center_imageEndit2);
        Center_imageEndit1 = (ImageView)CenterView1.findViewById(R.id.Center_imageEndit1);

        centerVlist = new ArrayList<>();
        centerVlist.add(CenterView1);
        centerVlist.add(CenterView2);

        // Each value goes through Utils.nullIsObject with its own index from 1 to 6. The account
        // number fills both the first page (Center_id) and the second (Center_2_id).
        Center_name.setText(Utils.nullIsObject(1,ub.getUsername()));
        Center_id.setText(Utils.nullIsObject(2,ub.getUseraccount()));
        Center_2_id.setText(Utils.nullIsObject(3,ub.getUseraccount()));
        Center_2_sex.setText(Utils.nullIsObject(4,ub.getSex()));
        Center_2_addres.setText(Utils.nullIsObject(5,ub.getAddress()));
        Center_2_birthday.setText(Utils.nullIsObject(6,ub.getBirthday()));

        // Loads the logo as a bitmap into the round image view, showing default_head while the
        // load is pending.
        Glide.with(PersonalCenterActivity.this)
                .load(ub.getUserlogo())
                .asBitmap()
                .placeholder(R.drawable.default_head).into(Center_userLogo);

        // The request is asynchronous, so its result reaches the views later through handler, not
        // here.
        loadData(ub.getUserid());

        // The pages are filled before the adapter is set. ViewPagerAdapter adds each page to the
        // pager when the pager asks for it.
        ViewPagerAdapter adapter = new ViewPagerAdapter(centerVlist);
        CenterViewPager.setAdapter(adapter);
        CenterViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                 CenterViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        Center_imageEndit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(PersonalCenterActivity.this,
                       PersonalInfoActivity.class);
                startActivity(intent);
                // Finishing after starting the editor keeps this screen off the back stack behind
                // it.
                finish();

            }
        });

        Center_imageEndit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(PersonalCenterActivity.this,
                        PersonalInfoActivity.class);
                startActivity(intent);
                // Does the same as the second page's edit icon: opens the editor and finishes this
                // screen.
                finish();

            }
        });
    }

    /**
     * A no-argument Handler is tied to the looper of the thread that creates it, here the
     * activity's main thread. handleMessage can therefore update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 carries the respbody string of a favorites reply whose resultCode was
                // "0000", sent from loadData.
                case 1:

                    String retuArray = (String) msg.obj;
                    try {
                        JSONArray jsonarray = new JSONArray(retuArray);
                        // For "[]" the row is hidden; for one or more entries, only the first
                        // entry is shown. Its "description" field is itself a JSON string, so it
                        // is parsed again to read titlecn and logourl.
                        if (jsonarray.length() > 0) {
                            LayoutColl.setVisibility(View.VISIBLE);
                            JSONObject josn = jsonarray.getJSONObject(0);
                            JSONObject j = new JSONObject(josn.getString("description"));
                            Center_collText.setText(j.getString("titlecn"));

                            Glide.with(PersonalCenterActivity.this)
                                    .load(j.getString("logourl"))
                                    .placeholder(R.drawable.default_image).crossFade()
                                    .into(Center_collImaeg);
                        }else{
                            LayoutColl.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        // On malformed JSON the trace is printed and the row keeps whatever
                        // visibility it had.
                        e.printStackTrace();
                    }

                    break;

            }
        }
    };


    /**
     * Builds {"reqhead": constants.setReqhead(), "reqbody": {"userid": userId, "appcode": "wxmm"}}
     * and posts it as a JSON body to the getfavorite endpoint.
     */
    private void loadData(String userId) {
        JSONObject json = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            json.put("userid", userId);
            json.put("appcode", "wxmm");


            jsonBody.put("reqbody", json);
            jsonBody.put("reqhead", constants.setReqhead());
            RequestParams params = new RequestParams("http://wxgd.online.example:8010/wxgdol/getfavorite");
            params.setAsJsonContent(true);
            params.setBodyContent(jsonBody.toString());
            x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String s) {
                    return false;
                }

                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject json = new JSONObject(s);
                        JSONObject json_resphead = new JSONObject(json.getString("resphead"));
                        String resultCode = json_resphead.getString("resultCode");
                        // Only resultCode "0000" forwards the body to the handler. Any other code,
                        // or JSON that fails to parse, leaves the favorites row untouched.
                        if (resultCode.equals("0000")) {
                            Message m = new Message();
                            m.what = 1;
                            m.obj = json.getString("respbody");
                            handler.sendMessage(m);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Network errors, cancellation and completion are ignored, so the row keeps its
                // layout-defined visibility on failure.
                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * lists holds the items 0 to 4, so 5 items. With GRIDVIEW_COUNT 4, pageCount = (5 + 4 - 1) / 4
     * = 8 / 4 = 2 (integer division), which is the ceiling of 5 / 4. Each page gets its own
     * adapter, given the page index and the whole list.
     */
    private void loadViews(){
        lists = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            lists.add(i);
        }

        // 计算一共有多少页
        int pageCount = (lists.size() + GRIDVIEW_COUNT - 1) / GRIDVIEW_COUNT;

        // Clearing first means a repeat call replaces the old pages instead of appending to them.
        mGridViewAdapters.clear();
        mAllViews.clear();

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < pageCount; i++) {
            View mView = inflater.inflate(R.layout.activity_personal_center_servie_gridview, null);
            GridView mGridView = (GridView) mView.findViewById(R.id.langsi_popup_gridview);
            PersonalCenterGridViewAdapter adapter = new PersonalCenterGridViewAdapter(this,i,lists);
            mGridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            mGridViewAdapters.add(adapter);
            mAllViews.add(mView);
        }

        // A fresh adapter over mAllViews is set on the service pager after every page has been
        // built.
        myViewPagerAdapter = new MyViewPagerAdapter();
        langsi_popup_viewpager.setAdapter(myViewPagerAdapter);
        myViewPagerAdapter.notifyDataSetChanged();
    }
    /**
     * The pages are the views themselves, so isViewFromObject is a plain identity check between a
     * view and the key that instantiateItem returned.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mAllViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is removed from langsi_popup_viewpager directly. This adapter is attached
            // only to that pager, so it is the same container.
            langsi_popup_viewpager.removeView((View) object);
        }

        /**
         * Adds the page at full width and content height, and returns the view itself as the page
         * key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mAllViews.get(position), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return mAllViews.get(position);
        }

    }
    /**
     * Service item list filled with 0 to 4 in loadViews; each grid page adapter receives it.
     */
    private List<Integer> lists;

    /**
     * Pages a fixed list of views. The constructor keeps the caller's list reference rather than a
     * copy, so changes to that list are visible here.
     */
    public class ViewPagerAdapter extends  PagerAdapter{
        List<View> viewLists;
        public ViewPagerAdapter(List<View> lists) {
            this.viewLists = lists;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Removes the view stored at this position in the list, which is the same view
         * instantiateItem returned as the key.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position){
            ((ViewPager)container).addView(viewLists.get(position), 0);
            return viewLists.get(position);
        }
    }

    @Override
    protected int getContentViewLayoutId() {
       return R.layout.activity_personal_center;
    }
}

/*
 * Fetches a city list from a remote service, shows each city as a tab of a pager, and lets the
 * user confirm one as the current city. loadSelectCityData posts a JSON request, and a successful
 * response reaches a Handler as message 4. The handler parses it, flattens child cities after
 * their parent into citysList, builds the pager and tabs, and preselects the city whose code
 * matches GV. Tab selection keeps itemBean in step with the chosen index. The toCity click copies
 * itemBean into GV, broadcasts a refresh and finishes. onDestroy nulls citysList, which the
 * handler checks before adding to it.
 */
package com.activity.wxgd.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.activity.wxgd.Apadter.CityPagerAdapter;
import com.activity.wxgd.Bean.CityEntity;
import com.activity.wxgd.Bean.UserEvent;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.ViewUtils.CommonCacheCallback;

import java.util.ArrayList;
import java.util.List;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectCityActivity extends BaseActivity2 {


    @InjectView(R.id.tablayout)
    TabLayout tablayout;
    @InjectView(R.id.cityViewPager)
    ViewPager cityViewPager;
    @InjectView(R.id.line)
    View line;
    @InjectView(R.id.backText)
    TextView backText;
    /**
     * Matched in onActivityResult together with result code 0x2, which also closes this screen.
     */
    private final int CITY_LIST_REQUEST_CODE = 0x1;
    List<CityEntity> citysList;
    /**
     * The city under the selected tab; it is null until the response is handled, and the toCity
     * click does nothing while it is null.
     */
    private CityEntity itemBean;

    @Override
    protected void onCreateEx(Bundle bundle) {
        line.setVisibility(View.GONE);
        backText.setText("选择城市");
        loadSelectCityData();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_select_city;
    }

    /**
     * Maps one JSON city object to a CityEntity, using optString so a missing key does not throw
     * here. The shortname field becomes the city code that is compared with GV.
     */
    private CityEntity getCityEntity(JSONObject itemObj) {
        CityEntity ct = new CityEntity();
        ct.setId(itemObj.optString("id"));
        ct.setCityCode(itemObj.optString("shortname"));
        ct.setName(itemObj.optString("name"));
        ct.setCity_card(itemObj.optString("card"));
        ct.setCity_icon(itemObj.optString("icon"));
        return ct;
    }

    @OnClick({ R.id.toCity})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toCity:
                // Writes the chosen city's code, name, icon and card into the shared GV instance
                // and logs a "citylist" event with its id and name. It then broadcasts action
                // "user" with name "index_refresh"; the "CityText" extra carries the icon value.
                if (itemBean !=null) {
                    GV gv = GV.get();
                    gv.setCityCode(itemBean.getCityCode());
                    gv.setCityText(itemBean.getName());
                    gv.setCityIcon(itemBean.getCity_icon());
                    gv.setCartImage(itemBean.getCity_card());
                    UserEvent.newBuilder().objid(itemBean.getId().toString()).objname(itemBean.getName()).build("citylist");
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("user");
                    broadcastIntent.putExtra("name", "index_refresh");
                    broadcastIntent.putExtra("CityText", itemBean.getCity_icon());
                    sendBroadcast(broadcastIntent);
                    finish();
                }
                break;
        }
    }

    private void loadSelectCityData() {

        // citysList is reset before each request; onRetry calls this method again, so a retry
        // starts from an empty list.
        citysList = new ArrayList<>();
        showLoading();

        JSONObject body = null;
        try {
            // The body is built from constant values, with msgname set to getcitylist.
            body = new JSONObject();
            body.put("timestamp", "20160808152745");
            body.put("sender", "wxgd_98");
            body.put("cityabbr", "wxgd");
            body.put("msgversion", "1.0.0");
            body.put("transactionid", "12");
            body.put("msgname", "getcitylist");

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestParams params=new RequestParams("http://citylist.example:8010/wxgdol/getcitylist");
        params.setAsJsonContent(true);
        params.setBodyContent(body.toString());
        // Connection timeout in milliseconds, here 4.5 seconds.
        params.setConnectTimeout(4500);
        x.http().post(params, new CommonCacheCallback() {
            @Override
            protected void onSucceed(String result, boolean isCache) throws Exception {
                // The raw response goes to the handler as message 4, so parsing and view updates
                // run on the thread that created the handler with the activity.
                Message message = new Message();
                message.what = 4;
                message.obj=result;
                handler.sendMessage(message);
            }

            @Override
            protected void onFailed(Throwable result, boolean isOnCallback) {
                // A failed request shows the error state, from which onRetry reloads.
                showError();
            }


        });
    }

    /**
     * Handles only message 4, whose obj is the response text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    String messageStr = (String) msg.obj;
                    try {
                        JSONObject resultObj = new JSONObject(messageStr);
                        JSONArray messageArr = resultObj.optJSONArray("subcitylist");
                        // A missing top-level "subcitylist" array skips this loop and leaves the
                        // list empty, so the empty state is shown below. A parse error is printed,
                        // and the pager is still built from what was added before it.
                        for (int i = 0; messageArr != null && i < messageArr.length(); i++) {
                             JSONObject itemObj = messageArr.optJSONObject(i);
                            CityEntity cityEntity = getCityEntity(itemObj);
                            if (citysList ==null){
                                // the activity has been destroyed; stop handling this message
                                return;
                            }else {
                                citysList.add(cityEntity);
                            }
                            // Child cities are flattened into the same list right after their
                            // parent, so tab positions match list indexes. An item without a
                            // "subcitylist" array has no child cities.
                            JSONArray subcitylistArr = itemObj.optJSONArray("subcitylist");
                            if (subcitylistArr != null && subcitylistArr.length()>0) {
                                int subListCount = subcitylistArr.length();
                                for (int k = 0; k < subListCount; k++) {
                                    JSONObject subItemObj = subcitylistArr.optJSONObject(k);
                                    CityEntity subCityEntity = getCityEntity(subItemObj);
                                    citysList.add(subCityEntity);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    CityPagerAdapter cityPagerAdapter = new CityPagerAdapter(citysList, SelectCityActivity.this);
                    cityViewPager.setAdapter(cityPagerAdapter);
                    tablayout.setupWithViewPager(cityViewPager);
                    cityViewPager.setOffscreenPageLimit(1);
                    // The first entry whose code equals GV's code becomes current; if none
                    // matches, reaching the last index selects entry 0. With three entries and no
                    // match, i reaches 2 and entry 0 is chosen. With an empty list the loop does
                    // not run and itemBean keeps its old value.
                    for (int i = 0; i < citysList.size(); i++) {
                        if (citysList.get(i).getCityCode().equals(GV.get().getCityCode())) {
                        cityViewPager.setCurrentItem(i);
                            itemBean = citysList.get(i);
                            break;
                        } else {
                            if (i == citysList.size() - 1) {
                            cityViewPager.setCurrentItem(0);
                                itemBean = citysList.get(0);
                            }
                        }
                    }
                    tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    // Tab positions index citysList directly, which holds because the pager and
                    // its tabs were built from that same list.
                    tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            itemBean = citysList.get(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                    // An empty list shows the net_empty text; otherwise the content replaces the
                    // loading state.
                    if (citysList.isEmpty()) {
                        showEmpty(getString(R.string.net_empty));
                    } else {
                        showContent();
                    }
                    break;


            }
        }
    };

    @Override
    protected void onDestroy() {


        // With the list cleared, a response handled after destruction stops at the null check in
        // the handler.
        if (citysList != null) {
            citysList = null;
        }


        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes only when the request code is CITY_LIST_REQUEST_CODE and the result code is
        // 0x2; the super call runs in every case.
        if (requestCode == CITY_LIST_REQUEST_CODE
                && resultCode == 0x2) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onimageBack(View view) {
        // Logs a "cityback" event before the base class handles the back action.
        wxgdAppliction.userEventMot(SelectCityActivity.this, "cityback", null);
        super.onimageBack(view);
    }

    @Override
    protected void onRetry() {
        loadSelectCityData();
    }
}

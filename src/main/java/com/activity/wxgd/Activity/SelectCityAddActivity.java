/*
 * Shows one city item described by a JSON string passed in the 'properties' extra: background and
 * main images, a title, an HTML description and, when a link is present, a cart button that opens
 * the shop page for that link. onCreateEx fills the views once. onClick then reads the link and
 * the displayed title to log analytics events and to navigate. A nested tag handler turns text
 * inside custom mxgsa tags of the description into clickable spans.
 */
package com.activity.wxgd.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.ViewUtils.ToastCommom;
import com.activity.wxgd.shop.ShopIndexWeb;
import com.lidroid.xutils.BitmapUtils;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class SelectCityAddActivity extends BaseActivity2 {
	@InjectView(R.id.RelatlayoutBack)
	RelativeLayout RelatlayoutBack;
	@InjectView(R.id.CiytAddIage)
	ImageView CiytAddIage;
	@InjectView(R.id.cityTitles)
	TextView cityTitles;
	@InjectView(R.id.CityDetails)
	TextView CityDetails;
	@InjectView(R.id.City_L)
	RelativeLayout City_L;
	@InjectView(R.id.City_cart)
	LinearLayout City_cart;
	private ToastCommom toastCommom;
	/**
	 * Raw JSON array text from the starting intent; stays null when the extra is absent, and then
	 * onCreateEx leaves every view as laid out.
	 */
	String properties;
	private String link;
	/**
	 * False until the first toggle click on imageIHieen; see onClick for how it flips City_L.
	 */
	boolean isHieen=false;
	@Override
	protected int getContentViewLayoutId() {
		return R.layout.activity_select_city_add;
	}

	@Override
	protected void onCreateEx(Bundle savedInstanceState) {
		if(getIntent().getStringExtra("properties")!=null){
			properties=getIntent().getExtras().getString("properties");
		}
		toastCommom = ToastCommom.createToastConfig();
		if(properties!=null){
			BitmapUtils bitmapUtils=new BitmapUtils(this);
			try {
				// Only the first element of the array is used. getString throws when a key is
				// missing, which jumps to the catch and skips every later step, so a missing
				// 'link' also leaves the details text unset.
				JSONObject json=new JSONArray(properties).getJSONObject(0);
				bitmapUtils.display(RelatlayoutBack, json.getString("bgcityimg"));
				bitmapUtils.display(CiytAddIage, json.getString("image"));
				cityTitles.setText(json.getString("title"));
				link=json.getString("link");
				// The cart button is only made visible here, never hidden, so its layout default
				// applies when link is empty.
				if(link!=null&&!"".equals(link)){
					City_cart.setVisibility(View.VISIBLE);
				}
				// Html.fromHtml passes every tag it doesn't know, including mxgsa, to the tag
				// handler, which marks that text with a clickable span.
				Spanned sp =Html.fromHtml(json.getString("details"),null,new MxgsaTagHandler(this));
				CityDetails.setText(sp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	@OnClick({R.id.City_cart,R.id.imageIHieen,R.id.ImageCityBack})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.City_cart:
			// A network type of 0 is treated as no network; any other value lets the purchase go
			// ahead.
			int type = constants.getNetworkType(this);
			if (type != 0) {
				try {
					JSONObject jsonObjects=new JSONObject();
					jsonObjects.put("goodsid", link);
					jsonObjects.put("goodsname", cityTitles.getText().toString());
					// The event is logged before navigating; a JSON failure only skips the log,
					// and the shop page still opens.
					wxgdAppliction.userEventMot(SelectCityAddActivity.this, "usergoodsbuy", jsonObjects);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent i=new Intent(SelectCityAddActivity.this,ShopIndexWeb.class);
				i.putExtra("type", "detail");
				i.putExtra("goodsId", link);
				startActivity(i);
				fadeTransition();
			} else {
				toastCommom.ToastShow(SelectCityAddActivity.this,
						SelectCityAddActivity.this, (ViewGroup)
								findViewById(R.id.toast_layout_root), "网络异常，请检查网络",
						0);
			}
			
			break;
		case R.id.imageIHieen:
			// Toggle: the first click finds isHieen false and hides City_L, the second shows it
			// again, and so on.
			if(isHieen){
				City_L.setVisibility(View.VISIBLE);
			}else{
				City_L.setVisibility(View.GONE);
			}
			isHieen=isHieen?false:true;
			break;
		case R.id.ImageCityBack:
			// The back event carries the same goodsid and goodsname fields as the purchase event;
			// link is null when no properties were passed.
			JSONObject jsonObject=new JSONObject();
			try {
				jsonObject.put("goodsid", link);
				jsonObject.put("goodsname", cityTitles.getText().toString());
				wxgdAppliction.userEventMot(SelectCityAddActivity.this, "usergoodsback", jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Receives tag callbacks from Html.fromHtml in document order. sIndex and eIndex are shared
	 * across calls, so each opening mxgsa tag must be closed before the next one opens.
	 */
	public class MxgsaTagHandler implements Html.TagHandler {
	    private int sIndex = 0;
	    private int eIndex = 0;
	    private final Context mContext;

	    public MxgsaTagHandler(Context context) {
	        mContext = context;
	    }

	    @Override
	    public void handleTag(boolean opening, String tag, Editable output,
	                          XMLReader xmlReader) {
	        if (tag.toLowerCase().equals("mxgsa")) {
	            if (opening) {
	                // The text length at the opening tag marks where the span starts. For example,
	                // output 'ab' here and 'abcd' at the closing tag gives a span over 'cd', from
	                // 2 to 4.
	                sIndex = output.length();
	            } else {
	                eIndex = output.length();
	                output.setSpan(new MxgsaSpan(), sIndex, eIndex,
	                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            }
	        }
	    }

	    private class MxgsaSpan extends ClickableSpan implements View.OnClickListener {
	        @Override
	        public void onClick(View v) {
	            // Opens a fresh SelectCityAddActivity without the 'properties' extra, so that
	            // screen shows no content.
	            Intent intent = new Intent(mContext, SelectCityAddActivity.class);
	            mContext.startActivity(intent);
	        }
	    }
	}
}

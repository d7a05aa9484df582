/*
 * Builds a share sheet anchored to the bottom of the screen. The constructor inflates the layout,
 * fills the grid from three parallel arrays (icon, label, platform type), shows the dialog and
 * stretches it to full width. Callers attach their grid and cancel handlers after construction,
 * while the dialog is already visible.
 */
package com.activity.wxgd.Activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import net.gdsnm.wxmm.R;

/**
 * 分享平台选择框，创建后即显示。Each grid item is a HashMap whose "ItemType" names the platform:
 * Wechat, WechatMoments, SinaWeibo, QZone or QQ.
 */
public class ShareDialog extends Dialog {

    private GridView gridView;
    private Button cancelButton;

    public ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_platform);
        gridView = (GridView) findViewById(R.id.share_gridView);
        cancelButton = (Button) findViewById(R.id.share_cancel);

        // Parallel arrays: index i of each describes the same platform, so all three must keep the
        // same order and length, since the loop runs over images.length.
        int[] images = {R.drawable.share_wechat, R.drawable.share_moments, R.drawable.share_weibo,
                R.drawable.share_qzone, R.drawable.share_qq};
        String[] names = {"微信好友", "朋友圈", "新浪微博", "QQ空间", "QQ"};
        String[] types = {"Wechat", "WechatMoments", "SinaWeibo", "QZone", "QQ"};
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < images.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", images[i]);
            map.put("ItemText", names[i]);
            // ItemType is not bound to any view, because only ItemImage and ItemText are mapped
            // below. It stays in each map so a click handler can read the platform from the
            // adapter item.
            map.put("ItemType", types[i]);
            items.add(map);
        }
        // SimpleAdapter binds the keys to views in order: ItemImage to the image view, ItemText to
        // the text view.
        gridView.setAdapter(new SimpleAdapter(context, items, R.layout.item_share_platform,
                new String[]{"ItemImage", "ItemText"},
                new int[]{R.id.share_item_image, R.id.share_item_text}));

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        show();
        // The full width is set after show(), so it applies to the window as it is shown.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setCancelButtonOnClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }
}

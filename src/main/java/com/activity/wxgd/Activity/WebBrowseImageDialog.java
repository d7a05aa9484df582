/*
 * Shows a full-screen, swipeable gallery of image URLs passed in the launching intent, with a
 * 1-based "current/total" counter. onCreateEx reads the extras, drops a trailing add-picture entry
 * and shows the delete control on request, then initMyPageAdapter wires the adapter, the starting
 * page and the counter. imageIndex is state shared by the two: it sets the starting page, and the
 * page listener updates it on every swipe. A long press on an image opens WebImageDialog, which
 * can save that image on a background thread or close this screen with RESULT_OK.
 */
package com.activity.wxgd.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.activity.wxgd.Template.View.WebImageDialog;
import com.activity.wxgd.View.MyViewPager;
import com.activity.wxgd.ViewUtils.DataHelper;
import com.activity.wxgd.ViewUtils.ToastCommom;
import com.activity.wxgd.shop.Adapter.WebBrowseImageAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.List;

import net.gdsnm.wxmm.R;

public class WebBrowseImageDialog extends BaseActivity2 implements WebBrowseImageAdapter.OnLongClickListener {

    @InjectView(R.id.vp)
    MyViewPager vp;
    @InjectView(R.id.imageDetailDelete)
    RelativeLayout imageDetailDelete;
    @InjectView(R.id.index)
    TextView index;

    private WebBrowseImageAdapter pageAdapter;
    private List<String> urlsList;
    private int imageIndex;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.act_dialog_pic;
    }

    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.color.colorBlack);
        // Falls back to the first image when no index extra is given.
        imageIndex = this.getIntent().getIntExtra("image_index", 0);
        urlsList = this.getIntent().getStringArrayListExtra("image_urls");
        // The list may end with an add-picture placeholder entry; removing it means 4 entries with
        // the placeholder produce 3 pages and a total of 3.
        if (urlsList.get(urlsList.size() - 1).endsWith("gridview_addpic")) {
            urlsList.remove(urlsList.size() - 1);
        }
        // The delete control is shown only when the isShow extra is "on".
        if (getIntent().getStringExtra("isShow").equals("on")){
            imageDetailDelete.setVisibility(View.VISIBLE);
        }
        initMyPageAdapter();
    }

    @Override
    @OnClick({R.id.imageDetailBack, R.id.imageDetailDelete})
    public void onClick(View view) {
        switch (view.getId()) {
            // Back closes the screen.
            case R.id.imageDetailBack:
                finish();
                break;
        }
    }

    private void initMyPageAdapter() {
        pageAdapter = new WebBrowseImageAdapter(urlsList, this);
        pageAdapter.setOnLongClickListener(this);
        if (null != vp) {
            vp.setAdapter(pageAdapter);
        }
        // The starting page comes from the image_index extra.
        vp.setCurrentItem(imageIndex);

            // The counter is 1-based: imageIndex 2 with 5 URLs shows "3/5".
            index.setText(imageIndex +1+ "/" + urlsList.size());

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                    // Keeps imageIndex matched to the visible page, so the counter follows each
                    // swipe.
                    imageIndex = position;
                    index.setText(imageIndex +1+ "/" + urlsList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Receives long presses from the adapter and opens the save/share/cancel dialog for the
     * pressed URL.
     */
    @Override
    public void onItemLongClick(String url, int postion) {
        final WebImageDialog dialog=new WebImageDialog(this);
        dialog.setOnDialogClickListener(new WebImageDialog.OnDialogClickListener() {
            @Override
            public void onSaveClick() {
                // downloadOnly(...).get() blocks until Glide has fetched the file at full size, so
                // the work runs on a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File file = Glide.with(getApplicationContext())
                                    .load(url)
                                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get();
                            // An empty name is taken to mean there is no storage to save to, and a
                            // toast reports this.
                            String goalName= DataHelper.getSaveImageName(url);
                            if (TextUtils.isEmpty(goalName)) {
                                ToastCommom.createToastConfig().ToastShow(WebBrowseImageDialog.this,WebBrowseImageDialog.this, (ViewGroup) findViewById(R.id.toast_layout_root),"SD卡不可用",0);
                            } else {
                                DataHelper.copyfile(file, new File(goalName), true);
                                // The toast shows the saved path starting at "wxmm"; for example,
                                // ".../wxmm/a.jpg" is shown as "wxmm/a.jpg".
                                int index=goalName.indexOf("wxmm");
                                String msg=goalName.substring(index);
                                ToastCommom.createToastConfig().ToastShow(WebBrowseImageDialog.this,WebBrowseImageDialog.this, (ViewGroup) findViewById(R.id.toast_layout_root),"已保存到:"+msg,0);
                                // The dialog closes only after a successful copy.
                                dialog.dismiss();
                            }

                        } catch (Exception ex) { }
                    }
                }).start();
            }

            @Override
            public void onShareClick() {
                dialog.dismiss();
                // RESULT_OK tells the activity that started this one that sharing was chosen.
                setResult(Activity.RESULT_OK);
                finish();

            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });

    }
}

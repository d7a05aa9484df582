/*
 * Shows a swipeable gallery of images loaded from URL strings in the launching intent, starting at
 * a given index, and can let the user delete images. The pager listener keeps imageIndex on the
 * visible page. The delete button removes that URL, records its index and rebuilds the adapter.
 * goBack returns the recorded indices to the caller as the activity result. The inner adapter
 * reads the shared urlsList directly, so every change to that list must be followed by a new
 * adapter.
 */
package com.activity.wxgd.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.activity.wxgd.View.MyViewPager;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.gdsnm.wxmm.R;

/**
 * 图片详细信息
 */
public class ImageDetailActivity extends Activity
{
    private List<String> urlsList = new ArrayList<>();
    private int imageIndex;

    private List<String> imageInfos;

    private MyViewPager vp;
    private RelativeLayout backBtn;
    private RelativeLayout imageDetailDelete;
    private ViewPagerAdapter pageAdapter;
    /**
     * Positions deleted so far, in order. Each refers to the list as it stood at that deletion,
     * not to the original list, so the caller must apply them in sequence.
     */
    private ArrayList<Integer> deleteIndexList = new ArrayList<>();
    /**
     * Result code that goBack sends back together with the deleted-index list.
     */
    private final int DETELE_IMG_RESULT_CODE = 2;

    private String TAG = "ImageDetailActivity";
    private boolean isFirst = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dialog_pic);
        vp = (MyViewPager) findViewById(R.id.vp);
        backBtn = (RelativeLayout) findViewById(R.id.imageDetailBack);
        imageDetailDelete = (RelativeLayout) findViewById(R.id.imageDetailDelete);

        imageIndex = getIntent().getIntExtra("image_index", 0);
        urlsList = getIntent().getStringArrayListExtra("image_urls");

        // Only the exact value "on" reveals the delete button; otherwise its visibility stays as
        // the layout sets it.
        if (getIntent().getStringExtra("isShow").equals("on")) {
            imageDetailDelete.setVisibility(View.VISIBLE);
        }
        //设置适配器就是ViewPagerAdapter
        initMyPageAdapter();
        //设置当前页面
        vp.setCurrentItem(imageIndex);
        //设置监听
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps imageIndex on the visible page so the delete button acts on the image being
            // shown.
            @Override
            public void onPageSelected(int position) {
                //设置当前页面
                imageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        imageDetailDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While more than one image remains, the current one is removed and the pager is
                // rebuilt. Deleting the last image instead records its index and closes the
                // screen, so the gallery never shows an empty list.
                if(urlsList.size() > 1) {
                    urlsList.remove(imageIndex);
                    deleteIndexList.add(imageIndex);
                    // Moves back to the previous neighbour. For example, with four images and
                    // index 2 shown, deleting leaves three, records 2 and shows the image that was
                    // at 1. Deleting at index 0 keeps 0, so the next image slides into place.
                    if(imageIndex > 0) {
                        imageIndex = imageIndex - 1;
                    }
                    if(urlsList.size() == 0) {
                        vp.setVisibility(View.GONE);
                    }
                    // A fresh adapter is set because this adapter does not override
                    // getItemPosition, so notifying the old one would leave already created pages
                    // showing removed images.
                    initMyPageAdapter();
                    // Must follow setAdapter, since replacing a ViewPager adapter resets it to its
                    // first page.
                    vp.setCurrentItem(imageIndex);
                }else {
                    deleteIndexList.add(imageIndex);
                    goBack();
                }
            }
        });
    }

    /**
     * Single exit path for both the back button and deleting the last image; it hands back the
     * marker "finish" and every recorded deletion index under result code 2.
     */
    private void goBack() {
        Intent intent = new Intent();
        intent.putExtra("result","finish");
        intent.putIntegerArrayListExtra("detele_img_index_list",deleteIndexList);
        setResult(DETELE_IMG_RESULT_CODE,intent);
        finish();
    }


    //初始化适配器
    private void initMyPageAdapter() {
        // Each call replaces the pager's adapter, which makes the pager drop and recreate all
        // pages from the current urlsList.
        pageAdapter = new ViewPagerAdapter();
        if(vp != null) {
            vp.setAdapter(pageAdapter);
        }
    }

    //适配器
    private class ViewPagerAdapter extends PagerAdapter
    {
        //index data number
        @Override
        public int getCount() {
            return urlsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself as the page key, so an
            // identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated afresh; Glide shows the default image until the URL loads,
            // then cross-fades into the zoomable PhotoView.
            View view = View.inflate(ImageDetailActivity.this,
                    R.layout.item_pic_show, null);
            PhotoView imageView = (PhotoView) view.findViewById(R.id.pic_pv);

            Glide.with(ImageDetailActivity.this)
                    .load(urlsList.get(position).toString())
                    .placeholder(R.drawable.default_image)
                    .crossFade()
                    .into(imageView);

            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                }
            });
            // The page must be added to the container here; destroyItem removes the same view when
            // the pager drops the page.
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }



    /**
     * Converts dp to pixels, rounding to the nearest pixel. For example, 10 dp at density 1.5
     * gives 15 + 0.5, which truncates to 15, and 3 dp gives 4.5 + 0.5 = 5.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    protected void onDestroy() {
        // Asks the runtime for a garbage collection before teardown; the VM may treat this only as
        // a hint.
        System.gc();
        super.onDestroy();
    }
}

package com.activity.wxgd.Apadter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.activity.wxgd.Bean.NewsBean;
import com.activity.wxgd.Constants.constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;

public class HomeNewsRecyclerAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {
    private List<NewsBean> newsBeanList;
    private Context mContext;
    /**
     * The list is handed to BaseQuickAdapter, which holds the data and calls convert once per
     * bound item; the context is kept for Glide.
     */
    public HomeNewsRecyclerAdapter(int layoutResId, List<NewsBean> data,Context mContext) {
        super(layoutResId, data);
        this.mContext=mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {

        // An item with a null title hides the whole neeHomelAYOUT content but still takes its
        // position in the list.
        if(item.getTitlecn()==null){
            helper.setVisible(R.id.neeHomelAYOUT,false);
        }else {
            helper.setVisible(R.id.neeHomelAYOUT,true);
            // These four fields drive every branch below; newsType must also be non-null for
            // ordinary items, since the final switch on a null string throws.
            String newsType = item.getNewstype();
            String servicetype = item.getServicetype();
            String proType = item.getProType();
            String contenttemplatecode = item.getContenttemplatecode();
            // Service type "99" with template "wxgd_news_special" picks a special-topic layout by
            // newsType: "2" big image, "1" default, "3" three images. newsType must be non-null
            // for a special topic or equals throws.
            if ("99".equals(servicetype) && "wxgd_news_special".equals(contenttemplatecode) && newsType.equals("2")) {
                //专题大图
                helper.setVisible(R.id.defTemplate,false);
                // Every branch sets all three template containers, so a recycled row coming from
                // another layout shows only the one chosen here.
                helper.setVisible(R.id.thirdImgtemplate,false);
                helper.setVisible(R.id.bigImgTemplate,true);
                helper.setVisible(R.id.bigImgZt,true);
                helper.setText(R.id.bigTitlecn, item.getTitlecn());
                helper.setText(R.id.bigCopyright, item.getCopyright());
               // This branch already requires template code "wxgd_news_special", so the
               // "wxgd_lbToNewsDetail" test cannot match here and only proType "3" can show a
               // count. When the inner check fails, bigReadCount keeps whatever visibility it had.
               if(item.getContenttemplatecode() != null && (item.getContenttemplatecode().equals("wxgd_lbToNewsDetail") || "3".equals(proType))){
                    if(!item.getVirtualReadCount().equals("null") && constants.isReadcount){
                        helper.getView(R.id.bigReadCount).setVisibility(View.VISIBLE);
                        helper.setText(R.id.bigReadCount, "阅读: " + item.getVirtualReadCount());
                    }

                }else{
                    helper.getView(R.id.bigReadCount).setVisibility(View.GONE);
                }
                if (item.getLogourl() != null && item.getLogourl().length() > 0) {
                    // The log prints the URL tailored to 750 by 350, but the next line loads the
                    // untailored logourl.
                    Log.e("---------", constants.getAutoTailorUrl(item.getLogourl(), 750, 350));
                    Glide.with(mContext).load(item.getLogourl()).placeholder(R.drawable.default_image).into((ImageView) helper.getView(R.id.bigLogour));
                } else {
                    // A null or empty logourl loads the default_image drawable directly.
                    Glide.with(mContext).load(R.drawable.default_image).into((ImageView) helper.getView(R.id.bigLogour));
                }

            } else if ("99".equals(servicetype) && "wxgd_news_special".equals(contenttemplatecode) && newsType.equals("1")) {
                //专题栏目默认的
                helper.setVisible(R.id.defTemplate,true);
                helper.setVisible(R.id.thirdImgtemplate,false);
                helper.setVisible(R.id.bigImgTemplate,false);
                helper.setVisible(R.id.defZtView, true);
                helper.setVisible(R.id.defReadCount,true);
                helper.setText(R.id.defTitlecn, item.getTitlecn());
                // contenttemplatecode is known non-null here because the branch matched it; as in
                // the big-image case, only proType "3" can show the count.
                if(item.getContenttemplatecode().equals("wxgd_lbToNewsDetail") || "3".equals(proType)){
                    if(!item.getVirtualReadCount().equals("null") && constants.isReadcount){
                        helper.getView(R.id.defReadCount).setVisibility(View.VISIBLE);
                        helper.setText(R.id.defReadCount, "阅读: " + item.getVirtualReadCount());
                    }
                }else{
                    helper.getView(R.id.defReadCount).setVisibility(View.GONE);
                }
                helper.setText(R.id.defCopyright, item.getCopyright());
                if (item.getLogourl() != null && item.getLogourl().length() > 0) {
                    // The logo is requested tailored to 225 by 150; DiskCacheStrategy.RESULT
                    // stores the transformed result on disk and skipMemoryCache(true) keeps it out
                    // of the memory cache.
                    Glide.with(mContext).load(constants.getAutoTailorUrl(item.getLogourl(), 225, 150)).placeholder(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into((ImageView) helper.getView(R.id.defLogourl));
                } else {
                    // Without a logo the default drawable is loaded, also bypassing the memory
                    // cache.
                    Glide.with(mContext).load(R.drawable.default_image).skipMemoryCache(true).into((ImageView) helper.getView(R.id.defLogourl));
                }
            } else if ("99".equals(servicetype) && "wxgd_news_special".equals(contenttemplatecode) && newsType.equals("3")) {
                //专题栏目多图的
                JSONArray thirdImg = item.getMultiImg();
                helper.setVisible(R.id.defTemplate,false);
                helper.setVisible(R.id.thirdImgtemplate,true);
                helper.setVisible(R.id.bigImgTemplate,false);
                helper.setText(R.id.thirdTitlecn, item.getTitlecn());
                helper.setVisible(R.id.thirdImg, true);
                if(item.getContenttemplatecode().equals("wxgd_lbToNewsDetail")|| "3".equals(proType)){
                    if(!item.getVirtualReadCount().equals("null") && constants.isReadcount){
                        helper.getView(R.id.threeReadCount).setVisibility(View.VISIBLE);
                        helper.setText(R.id.threeReadCount, "阅读: " + item.getVirtualReadCount());
                    }
                }else{
                    helper.getView(R.id.threeReadCount).setVisibility(View.GONE);
                }
                helper.setText(R.id.threeCopyright, item.getCopyright());
                helper.setVisible(R.id.thirdImg, true);
                String oneImageUrl = null;
                String twoImageUrl = null;
                String threeImageUrl = null;
                try {
                    // Copies up to the first three array entries; extra entries are ignored and
                    // missing ones stay null. thirdImg is not checked for null here, so a null
                    // array throws inside the try and is caught, leaving all three URLs null.
                    for (int i = 0; i < thirdImg.length(); i++) {
                        switch (i) {
                            case 0:
                                oneImageUrl = thirdImg.getString(0);
                                break;
                            case 1:
                                twoImageUrl = thirdImg.getString(1);
                                break;
                            case 2:
                                threeImageUrl = thirdImg.getString(2);
                                break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each of the three slots is requested even when its URL stayed null, tailored to
                // 226 by 150 with default_image as both placeholder and error image.
                Glide.with(mContext).load(constants.getAutoTailorUrl(oneImageUrl, 226, 150))
                        .placeholder(R.drawable.default_image)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                       .error(R.drawable.default_image).crossFade().skipMemoryCache(true)
                        .into((ImageView)helper.getView(R.id.oneThirdImg));
                Glide.with(mContext).load(constants.getAutoTailorUrl(twoImageUrl, 226, 150))
                        .placeholder(R.drawable.default_image)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .error(R.drawable.default_image).crossFade().skipMemoryCache(true)
                        .into((ImageView)helper.getView(R.id.twoThirdImg));
                Glide.with(mContext).load(constants.getAutoTailorUrl(threeImageUrl,  226, 150))
                        .placeholder(R.drawable.default_image)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .error(R.drawable.default_image).crossFade().skipMemoryCache(true)
                        .into((ImageView)helper.getView(R.id.threeThirdImg));
            } else {
                // Non-special items, and special topics whose newsType matched none of the
                // branches above, are laid out by newsType. Placing default first does not change
                // matching: "2" and "3" still go to their cases, and every other value runs the
                // default block, which ends in break.
                switch (newsType) {
                    default:
                        helper.setVisible(R.id.defTemplate,true);
                        helper.setVisible(R.id.thirdImgtemplate,false);
                        helper.setVisible(R.id.bigImgTemplate,false);
                        // defZtView is hidden for ordinary items, whereas the special default
                        // branch shows it.
                        helper.setVisible(R.id.defZtView, false);
                        // The title is non-null here because null titles took the hidden branch at
                        // the top.
                        helper.setText(R.id.defTitlecn, item.getTitlecn().trim());
                        helper.setText(R.id.defCopyright, item.getCopyright());
                        // Ordinary default rows show a count for servicetype "1" or proType "3";
                        // here the test is TextUtils.isEmpty rather than the "null" text check
                        // used elsewhere.
                        if ("1".equals(item.getServicetype()) || "3".equals(proType)) {
                            if(!TextUtils.isEmpty(item.getVirtualReadCount()) && constants.isReadcount) {
                                helper.getView(R.id.defReadCount).setVisibility(View.VISIBLE);
                                helper.setText(R.id.defReadCount, "阅读: " + item.getVirtualReadCount());
                            }
                        } else {
                            helper.getView(R.id.defReadCount).setVisibility(View.GONE);
                        }
                        if (item.getLogourl() != null && item.getLogourl().length() > 0) {
                            String autoPcUrl = constants.getAutoTailorUrl(item.getLogourl(), 225, 150);
                            Glide.with(mContext).load(autoPcUrl).placeholder(R.drawable.default_image).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).into((ImageView) helper.getView(R.id.defLogourl));
                        } else {
                            Glide.with(mContext).load(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into((ImageView) helper.getView(R.id.defLogourl));
                        }
                        break;
                    case "2":
                        helper.setVisible(R.id.defTemplate,false);
                        helper.setVisible(R.id.thirdImgtemplate,false);
                        helper.setVisible(R.id.bigImgTemplate,true);
                        // bigImgZt is hidden for ordinary items; the special big-image branch
                        // shows it.
                        helper.setVisible(R.id.bigImgZt, false);
                        helper.setText(R.id.bigTitlecn, item.getTitlecn());
                        helper.setText(R.id.bigCopyright, item.getCopyright());
                        if ("1".equals(item.getServicetype()) || "3".equals(proType)) {
                            // The left operand runs first, so a null read count throws even when
                            // proType is "3"; for proType "3" a count of "null" still passes and
                            // is shown.
                            if (!item.getVirtualReadCount().equals("null") || "3".equals(proType)) {
                                if(constants.isReadcount) {
                                    helper.getView(R.id.bigReadCount).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.bigReadCount, "阅读: " + item.getVirtualReadCount());
                                }
                            }

                        } else {
                            helper.getView(R.id.bigReadCount).setVisibility(View.GONE);
                        }
                        // The logo URL is loaded as given, with no empty check and no tailoring.
                        Glide.with(mContext).load(item.getLogourl()).placeholder(R.drawable.default_image).into((ImageView) helper.getView(R.id.bigLogour));
                        break;
                    case "3": {
                        JSONArray thirdImg = item.getMultiImg();
                        helper.setVisible(R.id.defTemplate,false);
                        helper.setVisible(R.id.thirdImgtemplate,true);
                        helper.setVisible(R.id.bigImgTemplate,false);
                        helper.setText(R.id.thirdTitlecn, item.getTitlecn());
                        // threeImgZtView is hidden for ordinary items; the special three-image
                        // branch never sets it, so it keeps whatever state the recycled view had.
                        helper.setVisible(R.id.threeImgZtView, false);
                        helper.setText(R.id.threeCopyright, item.getCopyright());
                        if ("1".equals(item.getServicetype()) || "3".equals(proType)) {
                            if (!item.getVirtualReadCount().equals("null") || "3".equals(proType)) {
                                if(constants.isReadcount) {
                                    helper.getView(R.id.threeReadCount).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.threeReadCount, "阅读: " + item.getVirtualReadCount());
                                }
                            }

                        } else {
                            helper.getView(R.id.threeReadCount).setVisibility(View.GONE);
                        }
                        String oneImageUrl = null;
                        String twoImageUrl = null;
                        String threeImageUrl = null;
                        try {
                            // Here a null array is checked before the loop, so the three URLs stay
                            // null without an exception.
                            if (thirdImg != null) {
                                for (int i = 0; i < thirdImg.length(); i++) {
                                    switch (i) {
                                        case 0:
                                            oneImageUrl = thirdImg.getString(0);
                                            break;
                                        case 1:
                                            twoImageUrl = thirdImg.getString(1);
                                            break;
                                        case 2:
                                            threeImageUrl = thirdImg.getString(2);
                                            break;
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Same three-slot loading as the special branch: each slot is requested
                        // even if its URL stayed null.
                        Glide.with(mContext).load(constants.getAutoTailorUrl(oneImageUrl, 226, 150))
                                .placeholder(R.drawable.default_image)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .error(R.drawable.default_image).crossFade().skipMemoryCache(true)
                                .into((ImageView)helper.getView(R.id.oneThirdImg));
                        Glide.with(mContext).load(constants.getAutoTailorUrl(twoImageUrl, 226, 150))
                                .placeholder(R.drawable.default_image)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .error(R.drawable.default_image).crossFade().skipMemoryCache(true)
                                .into((ImageView)helper.getView(R.id.twoThirdImg));
                        Glide.with(mContext).load(constants.getAutoTailorUrl(threeImageUrl,  226, 150))
                                .placeholder(R.drawable.default_image)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .error(R.drawable.default_image).crossFade().skipMemoryCache(true)
                                .into((ImageView)helper.getView(R.id.threeThirdImg));
                        break;
                    }
                }
            }
        }
    }
}

package com.activity.wxgd.Template.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.wxgd.Bean.NewsBean;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.ViewUtils.ActivityJumpUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import net.gdsnm.wxmm.R;

import org.json.JSONArray;

/**
 * The adapter keeps the caller's list by reference, so the item count and each bind reflect
 * whatever the list holds when the RecyclerView asks for it.
 */
public class HomeFragmentRecyclerAdapter extends RecyclerView.Adapter<HomeFragmentRecyclerAdapter.ViewHolder> {
    private String TAG = "HomeFragment";
    /**
     * Used for every Glide request and cast to Activity on tap, so it must be an Activity for the
     * click path to work.
     */
    Context mContext = null;
    List<NewsBean> datas = null;
    /**
     * Scratch slot that is overwritten on each bind and read only within onBindViewHolder.
     */
    NewsBean item;
    /**
     * Passed unchanged to ActivityJumpUtils.JumpTo on every tap.
     */
    String columnName = "";

    public HomeFragmentRecyclerAdapter(Context context, List<NewsBean> datas, String columnName) {
        this.datas = datas;
        this.mContext = context;
        this.columnName = columnName;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever its viewType; the template is chosen later,
        // at bind time, purely by toggling visibility.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_news_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        item = datas.get(position);
        if (item.getTitlecn() == null) { // 对于为null的项进行隐藏
            // GONE removes the block from layout, but the tap listener set after this if/else is
            // still attached.
            holder.neeHomelAYOUT.setVisibility(View.GONE);
        } else {
            holder.neeHomelAYOUT.setVisibility(View.VISIBLE);
            String newsType = item.getNewstype();
            String servicetype = item.getServicetype();
            String contenttemplatecode = item.getContenttemplatecode();
            String TopNewsFlag = item.getProNewsType();

            // The topic variants need both servicetype "99" and contenttemplatecode
            // "wxgd_news_special"; newsType "2", "1" or "3" then picks large, single or
            // three-image. With those two values and any other newsType, for example "4", control
            // falls through to the normal switch's default case.
            if ("99".equals(servicetype) && "wxgd_news_special".equals(contenttemplatecode) && newsType.equals("2")) { // 专题 大图模板
                holder.defTemplate.setVisibility(View.GONE);
                holder.thirdImgtemplate.setVisibility(View.GONE);
                holder.bigImgTemplate.setVisibility(View.VISIBLE);
                // bigImgZt is shown only here and hidden in the normal "2" case, so both paths
                // that reveal the large root also set its topic tag.
                holder.bigImgZt.setVisibility(View.VISIBLE);
                holder.bigTitlecn.setText(item.getTitlecn());
                holder.bigCopyright.setText(item.getCopyright());
                if (item.getContenttemplatecode().equals("wxgd_lbToNewsDetail")) {
                    // Here the read count is shown unless the bean returns the literal text
                    // "null"; that text is tested, not a Java null.
                    if (!item.getVirtualReadCount().equals("null")) {
                        holder.bigReadCount.setVisibility(View.VISIBLE);
                        holder.bigReadCount.setText("阅读: " + item.getVirtualReadCount());
                    }
                } else {
                    holder.bigReadCount.setVisibility(View.GONE);
                }

                // A null or empty logo URL skips URL tailoring and loads the bundled default image
                // directly.
                if (item.getLogourl() != null && item.getLogourl().length() > 0) {
                    Log.e("---------", constants.getAutoTailorUrl(item.getLogourl(), 750, 350));

                    // Requests a 750x350 tailored rendition. RESULT caches the transformed image
                    // on disk, and skipMemoryCache(true) bypasses Glide's memory cache, so each
                    // rebind reads from disk or the network.
                    Glide.with(mContext).load(constants.getAutoTailorUrl(item.getLogourl(), 750, 350))
                            .placeholder(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(holder.bigLogour);

                } else {
                    Glide.with(mContext).load(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(holder.bigLogour);
                }
            }
            // 专题 一图一字模板
            else if ("99".equals(servicetype) && "wxgd_news_special".equals(contenttemplatecode) && newsType.equals("1")) {
                holder.defTemplate.setVisibility(View.VISIBLE);
                holder.thirdImgtemplate.setVisibility(View.GONE);
                holder.bigImgTemplate.setVisibility(View.GONE);
                holder.defZtView.setVisibility(View.VISIBLE);
                holder.defReadCount.setVisibility(View.VISIBLE);
                holder.defTitlecn.setText(item.getTitlecn());
                if (item.getContenttemplatecode().equals("wxgd_lbToNewsDetail")) {
                    if (!item.getVirtualReadCount().equals("null")) {
                        holder.defReadCount.setVisibility(View.VISIBLE);
                        holder.defReadCount.setText("阅读: " + item.getVirtualReadCount());
                    }
                } else {
                    holder.defReadCount.setVisibility(View.GONE);
                }

                holder.defCopyright.setText(item.getCopyright());
                if (item.getLogourl() != null && item.getLogourl().length() > 0) {
                    // Same loading pattern as the large image, at 225x150 to match the
                    // single-image slot.
                    Glide.with(mContext).load(constants.getAutoTailorUrl(item.getLogourl(), 225, 150))
                            .placeholder(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(holder.defLogourl);

                } else {
                    Glide.with(mContext).load(R.drawable.default_image)
                            .placeholder(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(holder.defLogourl);
                }
            }
            // 专题 三图模板
            else if ("99".equals(servicetype) && "wxgd_news_special".equals(contenttemplatecode) && newsType.equals("3")) {

                // This array is not null-checked; a null array makes length() throw inside the try
                // below, where it is caught, leaving all three URLs null.
                JSONArray thirdImg = item.getMultiImg();

                holder.defTemplate.setVisibility(View.GONE);
                holder.thirdImgtemplate.setVisibility(View.VISIBLE);
                holder.bigImgTemplate.setVisibility(View.GONE);
                holder.thirdTitlecn.setText(item.getTitlecn());
                holder.thirdImg.setVisibility(View.VISIBLE);
                if (item.getContenttemplatecode().equals("wxgd_lbToNewsDetail")) {
                    if (!item.getVirtualReadCount().equals("null")) {
                        holder.threeReadCount.setVisibility(View.VISIBLE);
                        holder.threeReadCount.setText("阅读: " + item.getVirtualReadCount());
                    }
                } else {
                    holder.threeReadCount.setVisibility(View.GONE);
                }

                holder.threeCopyright.setText(item.getCopyright());

                // The URLs start as null, so every slot still gets a Glide request, with
                // error(default_image) shown if that load fails.
                String oneImageUrl = null, twoImageUrl = null, threeImageUrl = null;
                try {

                    // Only indices 0 to 2 are copied and any extra entries are ignored. Example: a
                    // two-element array fills oneImageUrl and twoImageUrl, while threeImageUrl
                    // stays null.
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
                // Each of the three slots requests a 226x150 rendition and fades in with
                // crossFade.
                Glide.with(mContext).load(constants.getAutoTailorUrl(oneImageUrl, 226, 150)).placeholder(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.drawable.default_image).crossFade().skipMemoryCache(true).into(holder.oneThirdImg);
                Glide.with(mContext).load(constants.getAutoTailorUrl(twoImageUrl, 226, 150)).placeholder(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.drawable.default_image).crossFade().skipMemoryCache(true).into(holder.twoThirdImg);
                Glide.with(mContext).load(constants.getAutoTailorUrl(threeImageUrl, 226, 150)).placeholder(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.drawable.default_image).crossFade().skipMemoryCache(true).into(holder.threeThirdImg);
            }
            else {
                // 普通模板，按 newsType 区分
                switch (newsType) {
                    // Normal rows: "2" is the large image, "3" the three-image strip, and any
                    // other value the single-image layout.
                    case "2":
                        holder.defTemplate.setVisibility(View.GONE);
                        holder.thirdImgtemplate.setVisibility(View.GONE);
                        holder.bigImgTemplate.setVisibility(View.VISIBLE);
                        holder.bigImgZt.setVisibility(View.GONE);
                        holder.bigTitlecn.setText(item.getTitlecn());
                        holder.bigCopyright.setText(item.getCopyright());
                        // For normal rows the read count depends on servicetype "1" rather than on
                        // the template code.
                        if ("1".equals(servicetype)) {
                            if (!item.getVirtualReadCount().equals("null")) {
                                holder.bigReadCount.setVisibility(View.VISIBLE);
                                holder.bigReadCount.setText("阅读: " + item.getVirtualReadCount());
                            }
                        } else {
                            holder.bigReadCount.setVisibility(View.GONE);
                        }
                        Log.e("---------", constants.getAutoTailorUrl(item.getLogourl(), 750, 350));
                        // Unlike the other branches, this loads the raw logo URL and has Glide
                        // resize it to 750x350 with override, under default caching; the tailored
                        // URL logged just above is not the one loaded.
                        Glide.with(mContext).load(item.getLogourl()).placeholder(R.drawable.default_image).override(750, 350)
                                .into(holder.bigLogour);
                        break;
                    case "3":
                        JSONArray thirdImg = item.getMultiImg();
                        holder.defTemplate.setVisibility(View.GONE);
                        holder.thirdImgtemplate.setVisibility(View.VISIBLE);
                        holder.bigImgTemplate.setVisibility(View.GONE);
                        holder.thirdTitlecn.setText(item.getTitlecn());
                        holder.threeImgZtView.setVisibility(View.GONE);
                        holder.threeCopyright.setText(item.getCopyright());
                        if ("1".equals(servicetype)) {
                            if (!item.getVirtualReadCount().equals("null")) {
                                holder.threeReadCount.setVisibility(View.VISIBLE);
                                holder.threeReadCount.setText("阅读: " + item.getVirtualReadCount());
                            }
                        } else {
                            holder.threeReadCount.setVisibility(View.GONE);
                        }
                        String oneImageUrl = null, twoImageUrl = null, threeImageUrl = null;
                        // Here a null array is guarded, so all three URLs stay null and no
                        // exception is raised.
                        if (thirdImg != null) {
                            try {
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
                        }
                        Glide.with(mContext).load(constants.getAutoTailorUrl(oneImageUrl, 226, 150)).placeholder(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.drawable.default_image).crossFade().skipMemoryCache(true).into(holder.oneThirdImg);
                        Glide.with(mContext).load(constants.getAutoTailorUrl(twoImageUrl, 226, 150)).placeholder(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.drawable.default_image).crossFade().skipMemoryCache(true).into(holder.twoThirdImg);
                        Glide.with(mContext).load(constants.getAutoTailorUrl(threeImageUrl, 226, 150)).placeholder(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.drawable.default_image).crossFade().skipMemoryCache(true).into(holder.threeThirdImg);
                        break;
                    // Covers "1" and every other newsType, including topic-coded rows whose
                    // newsType is not "1", "2" or "3".
                    default:
                        holder.defTemplate.setVisibility(View.VISIBLE);
                        holder.thirdImgtemplate.setVisibility(View.GONE);
                        holder.bigImgTemplate.setVisibility(View.GONE);
                        holder.defZtView.setVisibility(View.GONE);
                        // The title is trimmed only in this branch; the other templates set it as
                        // is.
                        holder.defTitlecn.setText(item.getTitlecn().trim());
                        holder.defCopyright.setText(item.getCopyright());
                        if ("1".equals(servicetype)) {
                            if (!item.getVirtualReadCount().equals("null")) {
                                holder.defReadCount.setVisibility(View.VISIBLE);
                                holder.defReadCount.setText("阅读: " + item.getVirtualReadCount());
                            }
                        } else {
                            holder.defReadCount.setVisibility(View.GONE);
                        }
                        if (item.getLogourl() != null && item.getLogourl().length() > 0) {
                            // The 225x150 tailored URL matches the size requested by the topic
                            // single-image branch.
                            String autoPcUrl = constants.getAutoTailorUrl(item.getLogourl(), 225, 150);
                            Glide.with(mContext).load(autoPcUrl).placeholder(R.drawable.default_image).skipMemoryCache(true).
                                    diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.defLogourl);
                        } else {
                            Glide.with(mContext).load(R.drawable.default_image).placeholder(R.drawable.default_image).
                                    diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(holder.defLogourl);
                        }
                        break;
                }
            }
        }

        // Set on every bind, which replaces the previous listener. position is captured at bind
        // time, so a tap reports the index the row had when it was bound.
        holder.neeHomelAYOUT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // JumpTo receives the full list and an index rather than a single item; the cast
                // requires mContext to be an Activity.
                ActivityJumpUtils.JumpTo((Activity) mContext, position, datas, columnName);
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null guard, so datas must be non-null whenever the RecyclerView queries the
        // count.
        return datas.size();
    }

    /**
     * Holds all three template roots and their children, looked up once per inflated view so that
     * binding only toggles visibility and sets content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout neeHomelAYOUT;       //HomeFragment中的信息block

        //区分所有视图root
        public RelativeLayout defTemplate;  //   一图一字
        public LinearLayout thirdImgtemplate;   // 三图
        public LinearLayout bigImgTemplate;     // 大图

        // 默认模板组件
        public ImageView defLogourl;            // 默认模板图片
        public TextView defZtView;              // 专题
        public TextView defTitlecn;
        public TextView defCopyright;
        public TextView defReadCount;   // 阅读量

        // 大图模板组件
        public ImageView bigLogour;   // 大图
        public TextView bigTitlecn;   // 大图下面标题
        public TextView bigCopyright; // 区域
        public TextView bigImgZt;     // 专题
        public TextView bigReadCount;   // 阅读量

        // 三图模板组件
        public ImageView oneThirdImg;
        public ImageView twoThirdImg;
        public ImageView threeThirdImg;
        /**
         * Container for the three-image strip; only the topic three-image branch makes it visible.
         */
        public LinearLayout thirdImg;
        public TextView thirdTitlecn;
        public TextView threeCopyright;
        public TextView threeImgZtView; //专题
        public TextView threeReadCount; //阅读量


        /**
         * Each id must exist in fragment_news_item, because binding dereferences these fields
         * without null checks.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            neeHomelAYOUT = ((LinearLayout) itemView.findViewById(R.id.neeHomelAYOUT));

            //区分所有视图root
            defTemplate = ((RelativeLayout) itemView.findViewById(R.id.defTemplate));
            thirdImgtemplate = ((LinearLayout) itemView.findViewById(R.id.thirdImgtemplate));
            bigImgTemplate = (LinearLayout) itemView.findViewById(R.id.bigImgTemplate);

            defLogourl = ((ImageView) itemView.findViewById(R.id.defLogourl));
            bigLogour = ((ImageView) itemView.findViewById(R.id.bigLogour));

            oneThirdImg = ((ImageView) itemView.findViewById(R.id.oneThirdImg));
            twoThirdImg = ((ImageView) itemView.findViewById(R.id.twoThirdImg));
            threeThirdImg = ((ImageView) itemView.findViewById(R.id.threeThirdImg));

            defTitlecn = ((TextView) itemView.findViewById(R.id.defTitlecn));
            bigTitlecn = ((TextView) itemView.findViewById(R.id.bigTitlecn));
            thirdTitlecn = ((TextView) itemView.findViewById(R.id.thirdTitlecn));

            defZtView = ((TextView) itemView.findViewById(R.id.defZtView));
            threeImgZtView = ((TextView) itemView.findViewById(R.id.threeImgZtView));
            bigImgZt = ((TextView) itemView.findViewById(R.id.bigImgZt));

            bigCopyright = ((TextView) itemView.findViewById(R.id.bigCopyright));
            threeCopyright = ((TextView) itemView.findViewById(R.id.threeCopyright));
            defCopyright = ((TextView) itemView.findViewById(R.id.defCopyright));

            defReadCount = ((TextView) itemView.findViewById(R.id.defReadCount));
            bigReadCount = ((TextView) itemView.findViewById(R.id.bigReadCount));
            threeReadCount = ((TextView) itemView.findViewById(R.id.threeReadCount));

            // 三图模板
            thirdImg = ((LinearLayout) itemView.findViewById(R.id.thirdImg));
        }
    }
}

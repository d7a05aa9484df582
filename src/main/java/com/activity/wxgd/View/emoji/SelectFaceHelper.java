/*
 * Builds an emoji picker grid in code and places it inside the given toolView, replacing that
 * view's children. The adapter shows one cell per FACE_IMAGES entry plus a trailing delete cell.
 * Clicks are routed by position to the listener, either with a span from
 * ParseEmojiMsgUtil.getFaceString or as a delete request. The listener is read at click time, so
 * it can be set after construction.
 */
package com.activity.wxgd.View.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import net.gdsnm.wxmm.R;

/**
 * 表情选择面板：在 toolView 里放一个表情表格，最后一格是删除键。
 * A tap on an emoji hands its span to the listener; a tap on the delete key asks the listener to
 * delete.
 */
public class SelectFaceHelper {

    private Context context;
    /**
     * May be null; clicks are ignored until setFaceOpreateListener supplies a listener.
     */
    private OnFaceOprateListener mFaceOpreateListener;

    public interface OnFaceOprateListener {
        void onFaceSelected(SpannableString spanEmojiStr);

        void onFaceDeleted();
    }

    /**
     * If toolView is not a ViewGroup, the grid is built but never attached.
     */
    public SelectFaceHelper(Context context, View toolView) {
        this.context = context;
        GridView gridView = new GridView(context);
        gridView.setNumColumns(6);
        // 8 dp in pixels, used both for the padding on every side and for the spacing between
        // rows.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setVerticalSpacing(padding);
        gridView.setAdapter(new FaceAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mFaceOpreateListener == null) {
                    return;
                }
                // Positions 0 to 7 are emoji; position 8, one past the last code, is the delete
                // cell that getCount adds.
                if (position < ParseEmojiMsgUtil.FACE_CODES.length) {
                    mFaceOpreateListener.onFaceSelected(ParseEmojiMsgUtil.getFaceString(SelectFaceHelper.this.context, position));
                } else {
                    mFaceOpreateListener.onFaceDeleted();
                }
            }
        });
        if (toolView instanceof ViewGroup) {
            ((ViewGroup) toolView).removeAllViews();
            ((ViewGroup) toolView).addView(gridView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFaceOpreateListener(OnFaceOprateListener listener) {
        mFaceOpreateListener = listener;
    }

    class FaceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the delete key; with eight images the grid has nine cells: a full
            // row of six and a second row of three.
            return ParseEmojiMsgUtil.FACE_IMAGES.length + 1;
        }

        @Override
        public Object getItem(int position) {
            // The delete cell has no code, so it returns null.
            return position < ParseEmojiMsgUtil.FACE_CODES.length ? ParseEmojiMsgUtil.FACE_CODES[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; a new cell is sized at 32 dp square only once, and on
            // reuse only its image changes.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(context);
                int size = (int) (32 * context.getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new GridView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            // Any position past the images shows the delete drawable.
            imageView.setImageResource(position < ParseEmojiMsgUtil.FACE_IMAGES.length
                    ? ParseEmojiMsgUtil.FACE_IMAGES[position] : R.drawable.face_del);
            return imageView;
        }
    }
}

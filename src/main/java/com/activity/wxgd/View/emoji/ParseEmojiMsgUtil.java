/*
 * Converts between emoji text codes and image spans in both directions. The Spanned overload of
 * convertToMsg turns edited text back into plain codes by reading each ImageSpan's source string.
 * The String overload scans for codes with FACE_PATTERN and lays an image span over each known
 * one. Both rely on getFaceSpan, which stores the code as the span's source, so a span made here
 * converts back to the same code.
 */
package com.activity.wxgd.View.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.gdsnm.wxmm.R;

/**
 * 表情与文字代码的互相转换。An emoji is sent and stored as its text code, e.g. "[face_1]", and shown
 * as an ImageSpan over that code.
 */
public class ParseEmojiMsgUtil {

    /**
     * 表情代码，与 FACE_IMAGES 一一对应
     */
    public static final String[] FACE_CODES = {"[face_1]", "[face_2]", "[face_3]", "[face_4]",
            "[face_5]", "[face_6]", "[face_7]", "[face_8]"};
    /**
     * Must keep the same length and order as FACE_CODES, because index i of one array picks index
     * i of the other.
     */
    public static final int[] FACE_IMAGES = {R.drawable.face_1, R.drawable.face_2, R.drawable.face_3,
            R.drawable.face_4, R.drawable.face_5, R.drawable.face_6, R.drawable.face_7, R.drawable.face_8};

    /**
     * Matches any number, so "[face_99]" is found but stays plain text, because no FACE_CODES
     * entry equals it.
     */
    private static final Pattern FACE_PATTERN = Pattern.compile("\\[face_\\d+\\]");

    /**
     * 输入框内容转为发送的文字：每个表情换成它的代码
     */
    public static String convertToMsg(CharSequence text, Context context) {
        if (text == null) {
            return "";
        }
        if (!(text instanceof Spanned)) {
            return text.toString();
        }
        Spanned spanned = (Spanned) text;
        // Plain Spanned text with no image spans gives an empty array, and the text is returned
        // unchanged.
        ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        StringBuilder sb = new StringBuilder(spanned.toString());
        // 从后往前替换，前面的位置不受影响
        for (int i = spans.length - 1; i >= 0; i--) {
            String source = spans[i].getSource();
            if (source != null) {
                // The span's range is overwritten by its source; for "hi" followed by a face_2
                // span, the result is "hi[face_2]". A span with no source keeps the text it
                // covers.
                sb.replace(spanned.getSpanStart(spans[i]), spanned.getSpanEnd(spans[i]), source);
            }
        }
        return sb.toString();
    }

    /**
     * 收到的文字转为显示内容：表情代码显示为表情图片
     */
    public static CharSequence convertToMsg(String text, Context context) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = FACE_PATTERN.matcher(text);
        while (matcher.find()) {
            String code = matcher.group();
            for (int i = 0; i < FACE_CODES.length; i++) {
                if (FACE_CODES[i].equals(code)) {
                    // The span covers exactly the matched characters; for "[face_1]" at the start
                    // of the text, that is 0 to 8.
                    spannable.setSpan(getFaceSpan(context, i), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
        }
        return spannable;
    }

    /**
     * 第 index 个表情：代码文字上盖一个表情图片
     */
    public static SpannableString getFaceString(Context context, int index) {
        SpannableString spannable = new SpannableString(FACE_CODES[index]);
        spannable.setSpan(getFaceSpan(context, index), 0, FACE_CODES[index].length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private static ImageSpan getFaceSpan(Context context, int index) {
        Drawable drawable = context.getResources().getDrawable(FACE_IMAGES[index]);
        // 20 dp converted to pixels; on a screen with density 2.0 the image is 40 px square.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        // Passing the code as the source is what lets the Spanned convertToMsg restore it later.
        return new ImageSpan(drawable, FACE_CODES[index], ImageSpan.ALIGN_BOTTOM);
    }
}

/*
 * Formats time strings for display: comment times become a relative age, and ISO-style timestamps
 * give their HH:mm part.
 */
package com.activity.wxgd.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class DateUtil {

    /**
     * 评论时间(yyyy-MM-dd HH:mm:ss)显示为 刚刚、x分钟前、x小时前、x天前，更早的显示日期
     */
    public static String CalculateTime(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            // Whole minutes, truncated; an age of 3 h 59 min gives 239, which lands in the hour
            // branch as 239 / 60 = 3小时前.
            long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
            if (minutes < 1) {
                return "刚刚";
            } else if (minutes < 60) {
                return minutes + "分钟前";
            } else if (minutes < 60 * 24) {
                return minutes / 60 + "小时前";
            } else if (minutes < 60 * 24 * 30) {
                return minutes / (60 * 24) + "天前";
            }
            // 30 days or more (43200 minutes) shows the date; unparsable input is returned
            // unchanged by the catch.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * 天气更新时间(如2017-05-03T10:25:00+08:00)显示为 HH:mm
     */
    public static String SubmitString(String time) {
        int index = time.indexOf('T');
        if (index < 0 || time.length() < index + 6) {
            return time;
        }
        // With 'T' at index i, characters i+1 to i+5 are returned, e.g. "10:25" from
        // "...T10:25:00".
        return time.substring(index + 1, index + 6);
    }
}

/*
 * Single callback that hands the implementer one path string.
 */
package com.activity.wxgd.Activity.Inter;

public interface UiH5Download {
    void sueeDownload(String path);
}

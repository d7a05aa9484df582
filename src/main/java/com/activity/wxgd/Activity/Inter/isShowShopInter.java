/*
 * Single callback that passes the implementer one boolean visibility flag.
 */
package com.activity.wxgd.Activity.Inter;

public interface isShowShopInter {
    void isShow(boolean isshow);
}

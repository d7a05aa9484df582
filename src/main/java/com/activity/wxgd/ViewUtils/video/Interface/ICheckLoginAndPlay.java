/*
 * Declares a single check for whether the user is logged in.
 */
package com.activity.wxgd.ViewUtils.video.Interface;

/**@描述：判断用户是否已经登陆
 */

public interface ICheckLoginAndPlay {
    public boolean isLoginState();

}

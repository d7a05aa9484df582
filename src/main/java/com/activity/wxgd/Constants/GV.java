/*
 * Holds app-wide state in one lazily created instance: the Context passed to init, the current
 * user, and the city text, city code, cart image and city icon. Each string getter returns the
 * value held in memory and, when that is empty, loads it from DataHelper's stored strings with a
 * default. Each setter writes to storage first and then to memory. init must run before any getter
 * or setter, because every storage call passes the held Context.
 */
package com.activity.wxgd.Constants;

import android.content.Context;
import android.text.TextUtils;

import com.activity.wxgd.Bean.User;
import com.activity.wxgd.ViewUtils.DataHelper;

/**
 * 全局变量
 */
public class GV {

    private Context context;
    private User user;
    private String cityText;
    private String cityCode;
    private String cartImage;
    private String cityIcon;

    private GV() {
    }

    /**
     * The holder class is loaded on the first call to get(), so the single GV is created once, at
     * that point, by class initialisation.
     */
    private static class SingletonHolder {
        private static final GV instance = new GV();
    }

    public static GV get() {
        return SingletonHolder.instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Clears only the Context, user, city text and city code; the cart image and city icon stay
     * cached in memory.
     */
    public void destroy() {
        context = null;
        user = null;
        cityText = null;
        cityCode = null;
    }

    public Context getContext() {
        return context;
    }

    public String getCityText() {
        if (TextUtils.isEmpty(cityText)) {
            cityText = DataHelper.getStringSF(context, "cityText", "茂名");
        }
        return cityText;
    }

    public void setCityText(String cityText) {
        DataHelper.setStringSF(context, "cityText", cityText);
        this.cityText = cityText;
    }

    public String getCityCode() {
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = DataHelper.getStringSF(context, "cityCode", "mm");
        }
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        DataHelper.setStringSF(context, "cityCode", cityCode);
        this.cityCode = cityCode;
    }

    public String getCartImage() {
        if (TextUtils.isEmpty(cartImage)) {
            cartImage = DataHelper.getStringSF(context, "cartImage", "");
        }
        return cartImage;
    }

    public void setCartImage(String cartImage) {
        DataHelper.setStringSF(context, "cartImage", cartImage);
        this.cartImage = cartImage;
    }

    public String getCityIcon() {

        if (TextUtils.isEmpty(cityIcon)) {
            cityIcon = DataHelper.getStringSF(context, "cityIcon", "");
        }
        return cityIcon;
    }

    public void setCityIcon(String cityIcon) {
        DataHelper.setStringSF(context, "cityIcon", cityIcon);
        this.cityIcon = cityIcon;
    }

    public void setUser(User user) {
        this.user = user;
        DataHelper.saveDeviceData(context, "user", user);
    }

    /**
     * When no user is in memory, this loads one from device storage, creates a new empty User if
     * none comes back, and passes the result to setUser, which caches it and stores it again.
     * Later calls return the cached object without touching storage.
     */
    public synchronized User getUser() {
        if (this.user == null) {
            user = (User) DataHelper.getDeviceData(context, "user");
            if (user == null) {
                user = new User();
            }
            setUser(user);
        }
        return user;
    }

    /**
     * Removes the stored user and drops the cached one, so the next getUser call goes back to
     * getDeviceData and creates a fresh User if that yields null.
     */
    public void clearUser() {
        DataHelper.removeSF(context, "user");
        user = null;
    }
}

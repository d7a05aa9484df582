// Stand-in for ShareSDK (cn.sharesdk.framework): the stored third-party account of a Platform.
// No account is ever signed in here, so every value is empty.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getToken() {
        return "";
    }

    public String getUserGender() {
        return "";
    }

    public String getUserIcon() {
        return "";
    }

    public String getUserId() {
        return "";
    }

    public String getUserName() {
        return "";
    }
}

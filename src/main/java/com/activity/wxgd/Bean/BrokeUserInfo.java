/*
 * Holds one user-submitted post as a serializable bean: poster name, release time, text, an image
 * list plus a separate single image string, address, id and two int codes. Each field has a getter
 * and a setter that store and return the value as given, with no checks or copying. Nothing in the
 * class ties one field to another.
 */
package com.activity.wxgd.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BrokeUserInfo  implements Serializable{
    private String  userName;        //用户名
    private String releaseTime;        //发布时间
    private String releaseDetails;   //发布详情
    /**
     * The setter keeps the caller's list object and the getter hands out that same object, so
     * adding to the returned list changes the bean.
     */
    private ArrayList<String> imgUrls;  //图片
    private String userAddress;      //用户地址
    private String id;
    /**
     * If never set, status and publishType both read as 0.
     */
    private int status;              //状态
    private int publishType;         //爆料类型
    private String  bImage;//爆料的图片
    public String getUserName() {
        return userName;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getReleaseDetails() {
        return releaseDetails;
    }

    public ArrayList<String> getImgUrls() {
        return imgUrls;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }


    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setReleaseDetails(String releaseDetails) {
        this.releaseDetails = releaseDetails;
    }

    public void setImgUrls(ArrayList<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }


    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Falls back to Object's class-name-and-hash form, so no field values appear in the text.
        return super.toString();
    }

    public BrokeUserInfo() {
    }


    public String getbImage() {
        return bImage;
    }

    public void setbImage(String bImage) {
        this.bImage = bImage;
    }

    public void setId(String id) {
        this.id = id;
    }
}

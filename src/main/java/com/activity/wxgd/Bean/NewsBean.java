/*
 * Stores one news item both as a row of the xUtils table news_info and as a Java-serializable
 * object. Each annotated field is bound to a column of the same name and exposed through a getter
 * and setter that pass the value through unchanged. The one non-string field, multiImg, is a
 * transient org.json array. Default serialization skips it, so the private writeObject and
 * readObject pair carries it as JSON text and rebuilds it when the bean is read back.
 */
package com.activity.wxgd.Bean;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "news_info")
public class NewsBean implements Serializable {
    @Column(name="updateTime")
    private String updateTime;//修改时间
    /**
     * isId makes id the primary-key column of news_info.
     */
    @Column(name = "id", isId = true)
    private String id;
    /**
     * image, logourl and news_top_image hold separate image addresses, with no fallback between
     * them.
     */
    @Column(name = "image")
    private String image;
    @Column(name = "type")
    private String type;
    @Column(name = "mdtype")
    private String mdtype;
    @Column(name = "islogin")
    private String islogin;
    @Column(name = "in_parentcode")
    private String in_parentcode;
    @Column(name = "url")
    private String url;
    /**
     * Kept as text, so any arithmetic on the count must parse it and handle null.
     */
    @Column(name = "virtualReadCount")
    private String virtualReadCount;//阅读数
    @Column(name = "logourl")
    private String logourl;//图片地址
    private String isShare;
    @Column(name = "seminarid")
    private String seminarid;

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    @Column(name = "servicetype")
    private String servicetype;

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    @Column(name = "properties")
    private String properties;
    @Column(name = "titlecn")
    private String titlecn;

    public String getTitlecn() {
        return titlecn;
    }

    public void setTitlecn(String titlecn) {
        this.titlecn = titlecn;
    }

    public String getMdtype() {
        return mdtype;
    }

    public void setMdtype(String mdtype) {
        this.mdtype = mdtype;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getVirtualReadCount() {
        return virtualReadCount;
    }

    public void setVirtualReadCount(String virtualReadCount) {
        this.virtualReadCount = virtualReadCount;
    }

    /**
     * parentid, parentcode, parent_code and in_parentcode each have their own column and
     * accessors, and writing one never updates another.
     */
    @Column(name = "parentid")
    private String parentid;
    @Column(name = "ad_url")
    private String ad_url;

    public String getParentid() {
        return parentid;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }
    public String getSeminarid() {
        return seminarid;
    }

    public void setSeminarid(String seminarid) {
        this.seminarid = seminarid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }


    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Column(name = "parentcode")
    private  String parentcode;
    public String getParentcode() {
        return parentcode;
    }

    public void setParentcode(String parentcode) {
        this.parentcode = parentcode;
    }

    @Column(name = "copyright")
    private String copyright;

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    @Column(name = "newstype")
    private String newstype;//新闻的缩略图类型
    @Column(name = "typecode")
    private String typecode;//栏目的类型
    /**
     * proType and proNewsType are plain strings with no tie to type, newstype or typecode.
     */
    @Column(name = "proType")
    private String proType;
    @Column(name = "proNewsType")
    private String proNewsType;
    /**
     * Stores an org.json JSONArray. Its getter and setter hand over the same array object, so
     * changes through either side are shared. JSONArray is not serializable: a serialized bean
     * carries the array as its JSON text.
     */
    @Column(name = "multiImg")
    private transient JSONArray multiImg;

    @Column(name = "contenttemplatecode")
    private String contenttemplatecode;

    public String getNewstype() {
        return newstype;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    public String getProType() {
        return proType;
    }

    public void setProType(String proType) {
        this.proType = proType;
    }

    public String getProNewsType() {
        return proNewsType;
    }

    public void setProNewsType(String proNewsType) {
        this.proNewsType = proNewsType;
    }

    public JSONArray getMultiImg() {
        return multiImg;
    }

    public void setMultiImg(JSONArray multiImg) {
        this.multiImg = multiImg;
    }

    /**
     * Runs during Java serialization. defaultWriteObject first writes every non-transient field,
     * then the array follows as its toString JSON text, or as null when it is absent. readObject
     * reads in exactly this order, so a change to one method needs the same change in the other,
     * or the streams stop matching.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(multiImg == null ? null : multiImg.toString());
    }

    /**
     * Mirrors writeObject: the default fields come first, then the JSON string. For example, an
     * array holding "a" and "b" travels as the text ["a","b"] and comes back as a new JSONArray
     * with the same two elements, not as the original object. A null string leaves multiImg null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        try {
            multiImg = json == null ? null : new JSONArray(json);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContenttemplatecode() {
        return contenttemplatecode;
    }

    public void setContenttemplatecode(String contenttemplatecode) {
        this.contenttemplatecode = contenttemplatecode;
    }

    @Column(name = "action_type")
    private String action_type;
    @Column(name = "parent_code")
    private String parent_code;

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getParent_code() {
        return parent_code;
    }

    public void setParent_code(String parent_code) {
        this.parent_code = parent_code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public String  getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String  getIslogin() {
        return islogin;
    }

    public void setIslogin(String islogin) {
        this.islogin = islogin;
    }





    /**
     * gridViewurl, url, ad_url and redirect are separate link columns, and none falls back to
     * another.
     */
    @Column(name = "gridViewurl")
    private String gridViewurl;

    @Column(name = "redirect")
    private String redirect;
    public String getGridViewurl() {
        return gridViewurl;
    }

    public void setGridViewurl(String gridViewurl) {
        this.gridViewurl = gridViewurl;
    }
    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }
    /**
     * The special_* fields are independent columns whose getters return null until they are set.
     */
    @Column(name = "special_news_title")
    private String special_news_title;
    public String getSpecial_news_title() {
        return special_news_title;
    }

    public void setSpecial_news_title(String special_news_title) {
        this.special_news_title = special_news_title;
    }
    @Column(name = "special_lb_news_desc")
    private String special_lb_news_desc;

    public String getSpecial_lb_news_desc() {
        return special_lb_news_desc;
    }

    public void setSpecial_lb_news_desc(String special_lb_news_desc) {
        this.special_lb_news_desc = special_lb_news_desc;
    }
    @Column(name = "news_top_image")
    private String news_top_image;

    public String getNews_top_image() {
        return news_top_image;
    }

    public void setNews_top_image(String news_top_image) {
        this.news_top_image = news_top_image;
    }


    @Column(name = "special_lb_news_title")
    private String special_lb_news_title;
    public String getSpecial_lb_news_title() {
        return special_lb_news_title;
    }

    public void setSpecial_lb_news_title(String special_lb_news_title) {
        this.special_lb_news_title = special_lb_news_title;
    }

    public String getIn_parentcode() {
        return in_parentcode;
    }

    public void setIn_parentcode(String in_parentcode) {
        this.in_parentcode = in_parentcode;
    }
}

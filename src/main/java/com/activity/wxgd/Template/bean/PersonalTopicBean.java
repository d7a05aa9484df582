package com.activity.wxgd.Template.bean;

/**
 * A row of the personal centre's topic list: an icon (drawable resource id), a title and a line
 * of content.
 */
public class PersonalTopicBean {

    /**
     * Holds a resource id, not a URL, so it must be resolved through Resources. 0 is never a valid
     * id.
     */
    private int personal_image;
    /**
     * Title and content are plain strings; null is stored as given.
     */
    private String personal_item_title;
    private String personal_item_content;

    public int getPersonal_image() {
        return personal_image;
    }

    public void setPersonal_image(int personal_image) {
        this.personal_image = personal_image;
    }

    public String getPersonal_item_title() {
        return personal_item_title;
    }

    public void setPersonal_item_title(String personal_item_title) {
        this.personal_item_title = personal_item_title;
    }

    public String getPersonal_item_content() {
        return personal_item_content;
    }

    public void setPersonal_item_content(String personal_item_content) {
        this.personal_item_content = personal_item_content;
    }
}

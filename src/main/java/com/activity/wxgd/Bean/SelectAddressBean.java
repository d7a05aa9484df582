package com.activity.wxgd.Bean;

/**
 * A province, city or district row of the region database; pcode is the row's own code, the parent code of the next level.
 */
public class SelectAddressBean {

    /**
     * Picking the next level needs pcode; name alone cannot look it up.
     */
    private String name;
    private String pcode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }
}

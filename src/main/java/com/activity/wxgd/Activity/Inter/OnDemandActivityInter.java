/*
 * Callbacks that hand an implementer a list of beans, a single bean, JSON arrays, or an error
 * message string.
 */
package com.activity.wxgd.Activity.Inter;

import com.activity.wxgd.Bean.OnDemandBean;

import java.util.List;

import org.json.JSONArray;

public interface OnDemandActivityInter {
    void getRecommendedSuccess(List<OnDemandBean> onDemandBeans);

    void Logdatesuccess(OnDemandBean onDemandBeans);
    void getloadCommitDataSuccess(JSONArray respbody);//评论的点赞
    void getPayurlsuccess(JSONArray respbody);
    void getPayurlerror(String error);
}

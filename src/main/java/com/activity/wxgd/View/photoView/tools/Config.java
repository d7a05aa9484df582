package com.activity.wxgd.View.photoView.tools;

/**
 * Description: 配置
 */

public class Config {

    /**
     * Static, so setSavePath changes the path seen by every later getSavePath caller.
     */
    static String savePathString = "/temp";  // default save path

    /**
     * 设置保存路径
     * @param savePath
     */
    public static void setSavePath(String savePath){
        savePathString = savePath;
    }


    /**
     * 获取路径
     * @return
     */
    public static String getSavePath(){
        return savePathString;
    }
}

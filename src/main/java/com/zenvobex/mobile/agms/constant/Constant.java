/*
 * Shared string keys: event bus event names, an intent extra key, record and action type codes,
 * the upload endpoint path, the map style file name and the root folder for files on external
 * storage.
 */
package com.zenvobex.mobile.agms.constant;

import android.os.Environment;

import com.zenvobex.mobile.constant.ConstantBase;

/**
 * Inherits ConstantBase, which is where APP_NAME, set in MainApplication.init, is declared.
 */
public class Constant extends ConstantBase {
    /**
     * EVENT BUS
     */
    public static final String EVENT_REFRESH_COLLECT_LIST="refreshCollectList";
    public static final String EVENT_REFRESH_COLLECT_BUTTON="refreshCollectButton";
    public static final String EVENT_SWITCH_MONITOR="switchMonitor";
    public static final String INTENT_KEY="INTENT_KEY";
    public static final String EVENT= "event";
    public static final String ALARM= "alarm";
    public static final String DETAIL= "DETAIL";
    public static final String POLLUTE= "POLLUTE";
    public static final String EQUIPMENT= "EQUIPMENT";

    /**
     * Mode values that tell a screen whether it is handling an existing item or creating a new
     * one.
     */
    public static final String DEAL = "DEAL";//处置
    public static final String ADD= "ADD";//新增

    /**
     * 上传文件使用
     */
    public static final String uploadFile = "/mobile/mobile/upload.do";

    //百度地图文件命名
    public static final String BAIDU_MAP_NAME="custom_config_roadcolor.txt";



    /**
     * 其他
     */
    public static String FILE_DIR = Environment.getExternalStorageDirectory().getPath() + "/" + "FpiSuZhou" + "/"; //存放文件的根目录
}

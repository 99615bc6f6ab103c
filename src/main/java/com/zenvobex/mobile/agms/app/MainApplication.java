/*
 * Sets up the app and holds the selected monitor area for the whole process. init sets the app
 * name and server base URL and registers the crash, map and statistics SDKs. setCrashHandler
 * points crash files at a named folder. The area lives in a static field and is also saved under
 * the name "modelAreaBase"; the getters reload the saved copy when needed.
 */
package com.zenvobex.mobile.agms.app;

import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.constant.Constant;
import com.zenvobex.mobile.agms.crash.CrashHandler;
import com.zenvobex.mobile.agms.model.ModelAreaBase;
import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.cache.SerialUtil;
import com.zenvobex.mobile.constant.ServerUrl;
import com.zenvobex.mobile.crash.CrashConstant;
import com.zenvobex.mobile.utils.StringTool;
import com.pgyersdk.crash.PgyCrashManager;
import com.socks.library.KLog;

public class MainApplication extends BaseApplication {

	private  static ModelAreaBase modelAreaBase=new ModelAreaBase();
	@Override
	protected void init() {
		Constant.APP_NAME = "AGMS";
		ServerUrl.BASE_URL = "http://203.0.113.10";
		PgyCrashManager.register(this);
		SDKInitializer.initialize(getApplicationContext());
		StatService.autoTrace(getApplicationContext());
		KLog.init(false);
		colorStatusBar = R.color.main_color;
	}

	public  static void setModelAreaBase(ModelAreaBase model){
		modelAreaBase = model;
        SerialUtil.saveObjectByName("modelAreaBase", modelAreaBase);
	}


	public static ModelAreaBase getModelAreaBase(){
		// Reloads when the cached area is null or has an empty id, for example after a restart; if
		// nothing was saved, it falls back to a new instance so callers never get null.
		if(modelAreaBase == null || StringTool.isEmpty(modelAreaBase.getId())){
			modelAreaBase = (ModelAreaBase) SerialUtil.readObjectByName("modelAreaBase");
			if(modelAreaBase==null)
				modelAreaBase=new ModelAreaBase();
		}
		return modelAreaBase;
	}

	public static String getMonitorId(){
		return  getModelAreaBase().getId();
	}

	public static String  getMonitorName(){
		return StringTool.processString(getModelAreaBase().getName(),"错误名称");
	}

	public static String getMonitorType(){
		return getModelAreaBase().getIsMonitor();
	}

	@Override
	public boolean isLogin() {
		// The user counts as logged in only when the current user has a non-empty session id.
		return !TextUtils.isEmpty(getCurrUser().getSessionId());
	}




	@Override
	protected void setCrashHandler() {
		CrashConstant.SAVE=true;
		CrashConstant.CRASH_DIR= "AgmsCrash";//文件夹名称
		// Has to run after CRASH_DIR is set, because the path is CRASH_ROOT followed by that
		// folder name.
		CrashConstant.CRASH_PATH= CrashConstant.CRASH_ROOT+CrashConstant.CRASH_DIR;
		CrashHandler.getInstance().setCrashHanler(getApplicationContext());
	}

}

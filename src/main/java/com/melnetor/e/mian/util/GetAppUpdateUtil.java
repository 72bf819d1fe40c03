/*
 * Asks the server for app version information and routes the answer one of two ways, chosen by the
 * local version passed in. With a non-empty version, only the update_tips text is taken from the
 * response and posted over EventBus as an InitSwitchEvent.sendUpdateTip. With an empty version,
 * the whole response is handed to UpdateManager along with the activity to check for an update.
 * getCurrentVersion reads the installed version name from the package manager.
 */
package com.melnetor.e.mian.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.melnetor.e.common.constant.NewURL_RequestCode;
import com.melnetor.e.mian.UpdateManager;
import com.melnetor.e.mian.hm.event.InitSwitchEvent;
import com.melnetor.e.tools.newhttp.HttpUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppUpdateUtil {
    public static void getAppUpdateNetData(Context context, String localVersion, Activity activity) {
        HashMap<String, Object> appVerParamMap = new HashMap<>();
        appVerParamMap.put("ctype", "1");
        appVerParamMap.put("type", "1");
        appVerParamMap.put("tn", "version_o");
        appVerParamMap.put("version", localVersion);
        appVerParamMap.put("_tag_", "appver.get");
        appVerParamMap.put("_version_", "1.0");
        final String url = NewURL_RequestCode.PLANE_SERVER_COMMON;
        Log.e("tagAppUpdate","版本更新接口"+url+"?"+appVerParamMap.toString());
        HttpUtil.sendGetRequestWithHeaderParseOut(context, url, appVerParamMap, new HttpUtil.HttpBack() {
            @Override
            public void onSucceed(String response) {
                Log.e("tagSuccess","版本更新请求结果："+response);
                // Any non-empty localVersion takes the tip path; a response without update_tips
                // posts an empty string, because optString defaults to it.
                if (!localVersion.equals("")){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String updateStr = jsonObject.optString("update_tips");
                        EventBus.getDefault().post(new InitSwitchEvent.sendUpdateTip(updateStr));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // Empty version: the raw response text goes to UpdateManager unparsed,
                    // together with the activity passed in.
                    if (response!=null){
                        UpdateManager manager = new UpdateManager(context);
                        // 检查软件更新
                        manager.checkUpdateInfo(response,activity);
                    }
                }

            }

            @Override
            public void onFailed(String response) {
                Log.e("tagFail","版本更新请求结果失败："+response);
            }

            @Override
            public void onStart() {

            }
        });
    }


 	//获取当前应用程序的版本名
    public static String getCurrentVersion(Context context){
		// Stays empty if the package lookup fails, so callers get "" rather than null in that
		// case.
		String version = ""; // 版本名
        PackageManager pm = context.getPackageManager();
 		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.i("当前版本：", version);
		return version;
	}

}

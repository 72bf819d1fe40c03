/*
 * Fetches either the user agreement or the disclaimer from the API server and reports the outcome
 * only through EventBus, never through the view. Success posts the content text, and every kind of
 * failure posts a message. The view's progress dialog is shown before the request; nothing here
 * dismisses it, so whoever handles the events must.
 */
package com.example.tripggroup.travel.presenter;

import android.content.Context;

import com.example.tripggroup.base.presenter.BasePresenter;
import com.example.tripggroup.common.http.HttpTools;
import com.example.tripggroup.common.http.JsonResponseListener;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.travel.contract.TravelContract;
import com.melnetor.e.mian.hm.event.InitSwitchEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 获取用户协议或免责声明，结果经 EventBus 以 InitSwitchEvent 发出
 */
public class ServiceProtocolPresenter extends BasePresenter<TravelContract.ServiceProtocolViewInter>
        implements TravelContract.ServiceProtocolPresenterInter {

    @Override
    public void serviceProtocol(Context context, String toFlag) {
        if (getMvpView() != null) {
            getMvpView().showProgressDialog();
        }
        HashMap<String, Object> map = new HashMap<>();
        // Only the exact flag 免责声明 selects disclaimer; any other value, including null, requests
        // agreement.
        map.put("type", "免责声明".equals(toFlag) ? "disclaimer" : "agreement");
        // _tag_ and _version_ are sent with every call alongside the type.
        map.put("_tag_", "ServiceProtocol");
        map.put("_version_", "1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, map, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Relies on HttpTools having already turned a string Result into an object; a
                // Result that is still text gives null here.
                JSONObject result = jsonObject.optJSONObject("Result");
                JSONObject data = result == null ? null : result.optJSONObject("data");
                // Success needs all three: Result is an object, statusCode is the string 200, and
                // data is an object. For example, statusCode 500 or a missing data block goes to
                // the failure branch.
                if (result != null && "200".equals(result.optString("statusCode")) && data != null) {
                    EventBus.getDefault().post(new InitSwitchEvent.serviceProtocolSuccess(data.optString("content")));
                } else {
                    // The message comes from Result when it exists, otherwise from the top-level
                    // Message. An empty message falls back to the fixed default text.
                    String msg = result == null ? jsonObject.optString("Message") : result.optString("message");
                    EventBus.getDefault().post(new InitSwitchEvent.serviceProtocolFail(msg.isEmpty() ? "获取协议失败" : msg));
                }
            }

            @Override
            public void onFailure(String msg) {
                // Transport and parse failures from HttpTools are posted with their own text.
                EventBus.getDefault().post(new InitSwitchEvent.serviceProtocolFail(msg));
            }
        });
    }
}

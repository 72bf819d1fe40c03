/*
 * Binds a third-party login to an existing account and then signs in. bind sends the account, an
 * MD5 key, the third-party token and the login type. On success, saveUser stores the returned
 * profile in HMSPUtils, and an approved account goes on to loadPermissions. loadPermissions saves
 * the module switch list and opens EnterMainTabActivity in a cleared task. Each request shows the
 * progress dialog, and every callback hides it.
 */
package com.melnetor.e.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tripggroup.mian.hm.EnterMainTabActivity;
import com.google.gson.Gson;
import com.melnetor.e.R;
import com.melnetor.e.approval.activity.HMBaseActivity;
import com.melnetor.e.approval.common.HMSPUtils;
import com.melnetor.e.common.constant.NewURL_RequestCode;
import com.melnetor.e.tools.ToaskUtils;
import com.melnetor.e.tools.des.MD5;
import com.melnetor.e.tools.newhttp.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 第三方账号未绑定时：输入已有账号和密码，绑定后直接登录
 */
public class LoginBindActivity extends HMBaseActivity {

    private EditText mEtAccount, mEtPassword;
    private String mThirdAccount;
    private String mLoginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind);
        // The access_token extra is sent as thirdAccount. The login_type value (wechat, weibo or
        // QQ) sets the title, the request type and the binding flag.
        mThirdAccount = getIntent().getStringExtra("access_token");
        mLoginType = getIntent().getStringExtra("login_type");
        mEtAccount = (EditText) findViewById(R.id.et_bind_account);
        mEtPassword = (EditText) findViewById(R.id.et_bind_password);
        TextView title = (TextView) findViewById(R.id.tv_bind_title);
        title.setText("绑定" + platformName() + "账号");
        findViewById(R.id.rlback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_bind_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    /**
     * Any value other than wechat or weibo, including a missing type, gets the QQ title.
     */
    private String platformName() {
        if ("wechat".equals(mLoginType)) {
            return "微信";
        } else if ("weibo".equals(mLoginType)) {
            return "微博";
        }
        return "QQ";
    }

    private void bind() {
        // The account is trimmed but the password is used exactly as typed, so leading or trailing
        // spaces change the key.
        final String account = mEtAccount.getText().toString().trim();
        final String password = mEtPassword.getText().toString();
        showBaseProgress();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("account", account);
        // The password is not sent as such; the key is the MD5 of the account text followed
        // directly by the password text.
        params.put("passwordkey", MD5.getMD5(account + password));
        params.put("thirdAccount", mThirdAccount);
        params.put("type", mLoginType);
        params.put("_tag_", "bindThirdAccount");
        params.put("_version_", "1.0");
        HttpUtil.sendPostRequestWithHeaderParseOut(this, NewURL_RequestCode.PLANE_SERVER_COMMON, params, new HttpUtil.HttpBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(String result) {
                hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(result);
                    // This response uses Code with 0 for success. The permission call below uses a
                    // lower-case code with 1 instead.
                    if (!"0".equals(json.optString("Code"))) {
                        String msg = json.optString("Message");
                        // One server message is replaced with a friendlier wording; any other
                        // message is shown unchanged.
                        ToaskUtils.showToast("密文不匹配".equals(msg) ? "密码不匹配" : msg);
                        return;
                    }
                    // If data is missing, saveUser throws on it, and the catch below shows the
                    // bind-failure toast.
                    JSONObject data = json.optJSONObject("data");
                    // The profile is saved before the approval check, so an unapproved account is
                    // still left marked as logged in on this page.
                    saveUser(data, password);
                    if (!"y".equals(data.optString("approved_status"))) {
                        ToaskUtils.showToast("亲，我们正在加急为您开通账户，请稍后再试。");
                        return;
                    }
                    loadPermissions(data.optString("Id"), data.optString("username"));
                } catch (Exception e) {
                    ToaskUtils.showToast("绑定失败");
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                hideProgressDialog();
                ToaskUtils.showToast(errorMessage);
            }
        });
    }

    /**
     * Stores the profile for later screens. account is set from user_code, not from the typed
     * account. account_psw keeps the typed password, which GestureLoginActivity later hands back.
     */
    private void saveUser(JSONObject data, String password) {
        HMSPUtils.put(this, "userinfo", data.toString());
        HMSPUtils.put(this, "Id", data.optString("Id"));
        HMSPUtils.put(this, "userName", data.optString("username"));
        HMSPUtils.put(this, "user_code", data.optString("user_code"));
        HMSPUtils.put(this, "account", data.optString("user_code"));
        HMSPUtils.put(this, "account_psw", password);
        HMSPUtils.put(this, "company_id", data.optString("company_id"));
        HMSPUtils.put(this, "company_name", data.optString("company_name"));
        HMSPUtils.put(this, "customer_fullName", data.optString("customer_fullName"));
        HMSPUtils.put(this, "cname", data.optString("lastname") + data.optString("firstname"));
        HMSPUtils.put(this, "sex", TextUtils.isEmpty(data.optString("sex")) ? "0" : data.optString("sex"));
        HMSPUtils.put(this, "member_level", data.optString("member_level"));
        HMSPUtils.put(this, "permissions", data.optString("permissions"));
        HMSPUtils.put(this, "approved_status", data.optString("approved_status"));
        HMSPUtils.put(this, "isLogin", true);
        // 与第三方登录成功时相同的绑定标记
        if ("wechat".equals(mLoginType)) {
            HMSPUtils.put(this, "wechat", 1);
        } else if ("QQ".equals(mLoginType)) {
            HMSPUtils.put(this, "qqFlag", 2);
        } else if ("weibo".equals(mLoginType)) {
            HMSPUtils.put(this, "sinaFlag", 3);
        }
    }

    /**
     * 取权限列表保存后进入主页
     */
    private void loadPermissions(final String userId, final String userName) {
        // Shows the progress dialog again, because the bind callback has already hidden it.
        showBaseProgress();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("_tag_", "commonApi.getPermissionList");
        params.put("_version_", "1.0");
        HttpUtil.sendGetRequestWithHeaderParseOut(this, NewURL_RequestCode.PLANE_SERVER_COMMON, params, new HttpUtil.HttpBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(String result) {
                hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(result);
                    // Only code 1 updates the switch list. Any other code still leads to the main
                    // page, and the stored permission values stay as they were.
                    if ("1".equals(json.optString("code"))) {
                        // This process-wide flag is set to true here and to false on both failure
                        // paths below.
                        NewURL_RequestCode.isMoudleSwitch = true;
                        List<String> switchList = new ArrayList<String>();
                        JSONArray options = json.optJSONArray("optionsList");
                        for (int i = 0; options != null && i < options.length(); i++) {
                            switchList.add(options.optJSONObject(i).optString("id"));
                        }
                        String listStr = new Gson().toJson(switchList);
                        HMSPUtils.put(LoginBindActivity.this, "permission", listStr);
                        // The same list is also stored per user, under the prefix plus userId plus
                        // userName, together with the fetch time in milliseconds.
                        HMSPUtils.put(LoginBindActivity.this, "saveSwitchList" + userId + userName, listStr);
                        HMSPUtils.put(LoginBindActivity.this, "saveOpenTime" + userId + userName,
                                String.valueOf(System.currentTimeMillis()));
                    }
                    Intent intent = new Intent(LoginBindActivity.this, EnterMainTabActivity.class);
                    // NEW_TASK together with CLEAR_TASK starts the main page in a fresh task, so
                    // the login screens are no longer behind it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    // A parse failure clears the flag, and the user stays on this page without a
                    // message.
                    NewURL_RequestCode.isMoudleSwitch = false;
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                hideProgressDialog();
                // On a network failure the flag is cleared, the error text is shown, and the user
                // stays here.
                NewURL_RequestCode.isMoudleSwitch = false;
                ToaskUtils.showToast(errorMessage);
            }
        });
    }
}

/*
 * Shows whether the signed-in user's account is linked to each of three third-party login
 * platforms, and links or unlinks them. Link state is kept in shared preferences as integer flags
 * read through HMSPUtils. initData paints the row labels from those flags, and each row's click
 * handler re-reads its flag to choose between unlinking and linking. Unlinking asks for
 * confirmation in a TwoButtonDialog and then posts through UnBind. Linking runs authorization,
 * which clears the SDK's stored authorization, fetches the platform profile and asks the server
 * about that account; only a 200 code sets the flag and label. The fields unbind_id and
 * finalLogin_type carry the chosen platform from each request into its callback.
 */
package com.melnetor.e.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetor.e.R;
import com.melnetor.e.approval.activity.HMBaseActivity;
import com.melnetor.e.approval.common.HMPublicMethod;
import com.melnetor.e.approval.common.HMSPUtils;
import com.melnetor.e.shuttle.common.TwoButtonDialog;
import com.melnetor.e.tools.ToaskUtils;
import com.melnetor.e.tools.newhttp.HttpUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on HMBaseActivity for showBaseProgress, hideProgressDialog and getInternet, which bracket
 * every network step here.
 */
public class OtherActivity extends HMBaseActivity {
    RelativeLayout rlback;

    /**
     * The profile's uid from the last getPlatformInfo result. For WEIXIN and SINA it becomes the
     * thirdAccount sent to the bind check.
     */
    private String uid;
    private RelativeLayout rlWeChat, rlQQ, rlSina;
    private TwoButtonDialog twoButtonDialog;
    /**
     * Platform key of the pending unlink: "wechat", "QQ" or "weibo". The confirm dialog sets it
     * just before UnBind, and UnBind's success callback reads it to pick which flag and label to
     * reset. It is empty until the first unlink.
     */
    private String unbind_id = "";
    /**
     * Cached copies of the preference flags. A platform counts as linked only when its flag equals
     * its own marker: weChatFlag 1, qqFlag 2, sinaFlag 3. Unlinking stores 0, and a missing
     * preference also reads as 0.
     */
    private int weChatFlag, qqFlag, sinaFlag;
    private TextView mTvWeChatBindTitle, mTvQQBindTitle, mTvSinaBindTitle;
    /**
     * Platform key of the bind check in flight, set just before the request. The QQ path reads
     * this field in its callback, while the other path uses a captured final local.
     */
    private String finalLogin_type;
    /**
     * The unionid parsed from the QQ Graph response. For QQ it is sent as thirdAccount instead of
     * uid.
     */
    private String unionid_for_qq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes to the label views that
        // initView looks up. initEvent then attaches handlers to the rows found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        initView();
        initData();
        initEvent();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        // Looks up the back row, the three clickable platform rows and their status labels. The
        // handlers and callbacks keep using these references for the activity's lifetime.
        rlback = (RelativeLayout) findViewById(R.id.rlback);
        rlWeChat = (RelativeLayout) findViewById(R.id.rl_wechat);
        rlQQ = (RelativeLayout) findViewById(R.id.rl_qq);
        rlSina = (RelativeLayout) findViewById(R.id.rl_sina);
        mTvWeChatBindTitle = (TextView) findViewById(R.id.tv_wechat_bind_title);
        mTvQQBindTitle = (TextView) findViewById(R.id.tv_qq_bind_title);
        mTvSinaBindTitle = (TextView) findViewById(R.id.tv_sina_bind_title);
    }

    /**
     * Reads each flag with default 0, so a platform that was never linked shows as unbound.
     * Example: qqFlag stored as 2 gives a black 已绑定 on the QQ row. Any other value, including 1 or
     * 3, gives a red 未绑定.
     */
    private void initData() {
        //绑定微信，QQ，新浪
        weChatFlag = (int) HMSPUtils.get(OtherActivity.this, "wechat", 0);
        qqFlag = (int) HMSPUtils.get(OtherActivity.this, "qqFlag", 0);
        sinaFlag = (int) HMSPUtils.get(OtherActivity.this, "sinaFlag", 0);
        if (weChatFlag == 1) {
            mTvWeChatBindTitle.setText("已绑定");
            mTvWeChatBindTitle.setTextColor(getResources().getColor(R.color.black));
        } else {
            mTvWeChatBindTitle.setText("未绑定");
            mTvWeChatBindTitle.setTextColor(getResources().getColor(R.color.unbindred));
        }
        if (qqFlag == 2) {
            mTvQQBindTitle.setText("已绑定");
            mTvQQBindTitle.setTextColor(getResources().getColor(R.color.black));
        } else {
            mTvQQBindTitle.setText("未绑定");
            mTvQQBindTitle.setTextColor(getResources().getColor(R.color.unbindred));
        }
        if (sinaFlag == 3) {
            mTvSinaBindTitle.setText("已绑定");
            mTvSinaBindTitle.setTextColor(getResources().getColor(R.color.black));
        } else {
            mTvSinaBindTitle.setText("未绑定");
            mTvSinaBindTitle.setTextColor(getResources().getColor(R.color.unbindred));
        }
    }

    /**
     * 事件
     */
    private void initEvent() {
        // The back row simply closes the activity. Any request still in flight keeps its
        // callbacks, which refer to this activity.
        rlback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //绑定微信
        rlWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the preference on every click, so the choice follows the latest state
                // written by UnBind or a bind check. The label alone does not decide it.
                weChatFlag = (int) HMSPUtils.get(OtherActivity.this, "wechat", 0);
                if (weChatFlag == 1) {
                    // A new dialog is built on each click and kept in the field, so the listener
                    // below can dismiss the one it belongs to.
                    twoButtonDialog = new TwoButtonDialog(OtherActivity.this,
                            "确认是否进行解除微信绑定！", "取消", "确定");
                    twoButtonDialog.setSubmitListener(new TwoButtonDialog.SubmitListener() {

                        @Override
                        public void setSubmitListener(String str) {
                            twoButtonDialog.dismiss();
                            // Only the "enter" result starts the unlink; any other value just
                            // closes the dialog. unbind_id must be set before UnBind, because
                            // UnBind's callback reads the field rather than its argument.
                            if ("enter".equals(str)) {
                                unbind_id = "wechat";
                                UnBind(unbind_id);
                            }
                        }
                    });
                    twoButtonDialog.show(getFragmentManager(), null);
                } else {
                    // Linking requires the client app to be installed and a network connection.
                    // Each missing condition shows its own message, and no authorization or
                    // progress dialog starts.
                    boolean isWCM = HMPublicMethod.isWeixinAvilible(OtherActivity.this);
                    if (isWCM) {
                        boolean internet = getInternet();
                        if (!internet) {
                            Toast.makeText(OtherActivity.this, "网络链接已断开", Toast.LENGTH_LONG).show();
                        } else {
                            authorization(SHARE_MEDIA.WEIXIN);
                        }
                    } else {
                        ToaskUtils.showToast("您还没有安装微信，请先安装微信客户端");
                    }
                }

            }
        });
        //绑定QQ
        rlQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the WEIXIN row, but the linked marker is 2 and the unlink key is
                // "QQ".
                qqFlag = (int) HMSPUtils.get(OtherActivity.this, "qqFlag", 0);
                if (qqFlag == 2) {
                    twoButtonDialog = new TwoButtonDialog(OtherActivity.this,
                            "确认是否进行解除QQ绑定！", "取消", "确定");
                    twoButtonDialog.setSubmitListener(new TwoButtonDialog.SubmitListener() {

                        @Override
                        public void setSubmitListener(String str) {
                            twoButtonDialog.dismiss();
                            if ("enter".equals(str)) {
                                unbind_id = "QQ";
                                UnBind(unbind_id);
                            }
                        }
                    });
                    twoButtonDialog.show(getFragmentManager(), null);
                } else {
                    boolean isQQ = HMPublicMethod.isQQClientAvailable(OtherActivity.this);
                    if (isQQ) {
                        boolean internet = getInternet();
                        if (!internet) {
                            Toast.makeText(OtherActivity.this, "网络链接已断开", Toast.LENGTH_LONG).show();
                        } else {
                            authorization(SHARE_MEDIA.QQ);
                        }
                    } else {
                        ToaskUtils.showToast("您还没有安装QQ，请先安装QQ客户端");
                    }
                }

            }
        });
        //绑定Sina
        rlSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow again, with marker 3. The preference key is "sinaFlag", while the
                // unlink and bind key is "weibo".
                sinaFlag = (int) HMSPUtils.get(OtherActivity.this, "sinaFlag", 0);
                if (sinaFlag == 3) {
                    twoButtonDialog = new TwoButtonDialog(OtherActivity.this,
                            "确认是否进行解除微博绑定！", "取消", "确定");
                    twoButtonDialog.setSubmitListener(new TwoButtonDialog.SubmitListener() {

                        @Override
                        public void setSubmitListener(String str) {
                            twoButtonDialog.dismiss();
                            if ("enter".equals(str)) {
                                unbind_id = "weibo";
                                UnBind(unbind_id);
                            }
                        }
                    });
                    twoButtonDialog.show(getFragmentManager(), null);
                } else {
                    boolean isSina = HMPublicMethod.isWeiboInstalled(OtherActivity.this);
                    if (isSina) {
                        boolean internet = getInternet();
                        if (!internet) {
                            Toast.makeText(OtherActivity.this, "网络链接已断开", Toast.LENGTH_LONG).show();
                        } else {
                            authorization(SHARE_MEDIA.SINA);
                        }
                    } else {
                        ToaskUtils.showToast("您还没有安装微博，请先安装微博客户端");
                    }
                }

            }
        });
    }

    @Override
    protected void onResume() {
        // Labels are not repainted here. After onCreate they change only inside the network
        // callbacks.
        super.onResume();
    }

    /**
     * 解绑三方帐号
     */
    private void UnBind(String type) {
        // Posts the username (the user_code preference, or an empty string if absent) and the
        // platform type. The progress shown here is hidden in onFailed, or in onSucceed when the
        // response is not null.
        showBaseProgress();
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("username", HMSPUtils.get(OtherActivity.this, "user_code", ""));
        requestParams.put("type", type);   //微信：wechat   新浪：weibo   QQ:QQ
        HttpUtil.sendPostRequestWithHeaderParseOut(OtherActivity.this, "http://dev.app.example/s/UnBindThirdAccount?", requestParams, new HttpUtil.HttpBack() {

            @Override
            public void onSucceed(String response) {
                if (response != null) {
                    hideProgressDialog();
                    try {
                        // Reads "statusCode" from the response. On "200" it resets the matching
                        // flag to 0 and paints the label red 未绑定. Other codes, or a missing or
                        // unparsable field, show the failure toast and leave the flag unchanged.
                        JSONObject jObject = new JSONObject(response);
                        String Code = jObject.getString("statusCode");
                        if ("200".equals(Code)) {
                            ToaskUtils.showToast("帐户解绑成功!");
                            // Chooses the platform from the unbind_id field. Example: confirming
                            // on the QQ row sets unbind_id "QQ", so a 200 stores qqFlag 0.
                            if ("wechat".equals(unbind_id)) {
                                HMSPUtils.put(OtherActivity.this, "wechat", 0);
                                mTvWeChatBindTitle.setText("未绑定");
                                mTvWeChatBindTitle.setTextColor(getResources().getColor(R.color.unbindred));
                            } else if ("QQ".equals(unbind_id)) {
                                HMSPUtils.put(OtherActivity.this, "qqFlag", 0);
                                mTvQQBindTitle.setText("未绑定");
                                mTvQQBindTitle.setTextColor(getResources().getColor(R.color.unbindred));
                            } else if ("weibo".equals(unbind_id)) {
                                HMSPUtils.put(OtherActivity.this, "sinaFlag", 0);
                                mTvSinaBindTitle.setText("未绑定");
                                mTvSinaBindTitle.setTextColor(getResources().getColor(R.color.unbindred));
                            }
                        } else {
                            ToaskUtils.showToast("帐户解绑失败!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToaskUtils.showToast("帐户解绑失败!");
                    }
                }

            }

            @Override
            public void onFailed(String error) {
                hideProgressDialog();
                // Network failures show the error text supplied by HttpUtil and leave the stored
                // flags unchanged.
                ToaskUtils.showToast(error);
            }

            @Override
            public void onStart() {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI, which receives the outcome of the platform client's
        // login screen and drives the listeners registered in authorization.
        UMShareAPI.get(OtherActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 授权。如果授权成功，则获取用户信息
     *
     * @param platform
     */
    private void authorization(final SHARE_MEDIA platform) {
        // Chains asynchronous steps: deleteOauth, then getPlatformInfo from its onComplete, then
        // the server bind check. The QQ path adds a Graph API call for the unionid before the
        // check. Error or cancel at either SDK step only hides the progress, so nothing is stored.
        showBaseProgress();
        // The profile is requested only after deleteOauth reports completion, so it runs against a
        // cleared authorization for this platform.
        UMShareAPI.get(this).deleteOauth(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data1) {
                UMShareAPI.get(OtherActivity.this).getPlatformInfo(OtherActivity.this, platform, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
                        // The progress dialog is hidden and shown again here, so it covers the
                        // HTTP requests that follow.
                        hideProgressDialog();
                        showBaseProgress();
                        String openId = "";
                        // Values come from the SDK's profile map; keys it does not contain give
                        // null. uid feeds the WEIXIN and SINA bind check, and access_token feeds
                        // the QQ unionid request.
                        uid = data.get("uid");
                        openId = data.get("openid");
                        String unionId = data.get("unionid");
                        String accessToken = data.get("access_token");
                        String refreshToken = data.get("refresh_token");
                        String expiration = data.get("expires_in");
                        String nickName = data.get("name");
                        String gender = data.get("gender");
                        String iconurl = data.get("iconurl");
                        //绑定三方
                        final Map<String, Object> map = new HashMap<String, Object>();
                        // Maps the SDK enum to the server's type key: QQ to "QQ", WEIXIN to
                        // "wechat", SINA to "weibo". UnBind uses the same keys.
                        String loginType = "";
                        if (platform.equals(SHARE_MEDIA.QQ)) {
                            loginType = "QQ";
                        } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                            loginType = "wechat";
                        } else if (platform.equals(SHARE_MEDIA.SINA)) {
                            loginType = "weibo";
                        }
                        map.put("type", loginType);
                        // For WEIXIN and SINA, the SDK uid is sent directly as thirdAccount. QQ
                        // goes through the else branch to fetch a unionid first.
                        if (!platform.equals(SHARE_MEDIA.QQ)) {
                            map.put("thirdAccount", uid);
                            finalLogin_type = loginType;
                            // Captured as a final local, so the anonymous callback below can pick
                            // the flag to set from it.
                            final String finalLoginType = loginType;
                            HttpUtil.sendGetRequest(OtherActivity.this, "http://dev.app.example/s/ThirdIsBind?", map, new HttpUtil.HttpBack() {

                                @Override
                                public void onSucceed(String response) {
                                    hideProgressDialog();
                                    if (response != null) {
                                        try {
                                            JSONObject jObject = new JSONObject(response);
                                            // This check reads "Code", whereas UnBind reads
                                            // "statusCode". Example: for WEIXIN, a "200" stores
                                            // wechat 1 and paints a black 已绑定.
                                            String Code = jObject.getString("Code");
                                            if ("200".equals(Code)) {
                                                hideProgressDialog();
                                                if ("wechat".equals(finalLoginType)) {
                                                    HMSPUtils.put(OtherActivity.this, "wechat", 1);
                                                    mTvWeChatBindTitle.setText("已绑定");
                                                    mTvWeChatBindTitle.setTextColor(getResources().getColor(R.color.black));
                                                } else if ("QQ".equals(finalLoginType)) {
                                                    HMSPUtils.put(OtherActivity.this, "qqFlag", 2);
                                                    mTvQQBindTitle.setText("已绑定");
                                                    mTvQQBindTitle.setTextColor(getResources().getColor(R.color.black));
                                                } else if ("weibo".equals(finalLoginType)) {
                                                    HMSPUtils.put(OtherActivity.this, "sinaFlag", 3);
                                                    mTvSinaBindTitle.setText("已绑定");
                                                    mTvSinaBindTitle.setTextColor(getResources().getColor(R.color.black));
                                                }
                                                Toast.makeText(OtherActivity.this, "恭喜您，帐户绑定成功!", Toast.LENGTH_LONG).show();
                                            } else {
                                                // Any other code, or a missing Code field, shows the
                                                // failure toast and leaves the flag and label as
                                                // they were.
                                                Toast.makeText(OtherActivity.this, "验证帐户绑定失败!", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(OtherActivity.this, "验证帐户绑定失败!", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(String error) {
                                    hideProgressDialog();
                                    ToaskUtils.showToast(error);
                                }

                                @Override
                                public void onStart() {
                                }
                            });
                        } else {
                            //https://graph.qq.com/oauth2.0/me?access_token=YOUR_ACCESS_TOKEN&unionid=1
                            Map<String, Object> mapUnionID = new HashMap<String, Object>();
                            // Sends the QQ access token with unionid set to "1" and reads the
                            // unionid from the reply.
                            mapUnionID.put("access_token", accessToken);
                            mapUnionID.put("unionid", "1");
                            HttpUtil.sendGetRequest(OtherActivity.this, "https://graph.qq.com/oauth2.0/me?", mapUnionID, new HttpUtil.HttpBack() {

                                @Override
                                public void onSucceed(String response) {
                                    if (response != null) {
                                        // ASCII spaces are removed whenever present. Full-width
                                        // spaces are removed only when the text has no ASCII
                                        // space.
                                        if (response.contains(" ")) {
                                            response = response.replace(" ", "");
                                        } else if (response.contains("　")) {
                                            response = response.replace("　", "");
                                        }

                                        // Strips a callback( wrapper and every ")" so the rest
                                        // parses as a JSON object. Example: callback(
                                        // {"openid":"a","unionid":"b"} ) loses its spaces, then
                                        // "callback(", then ")", leaving
                                        // {"openid":"a","unionid":"b"}, which yields unionid b.
                                        if (response.contains("callback(")) {
                                            response = response.replace("callback(", "");
                                        }
                                        if (response.contains(")")) {
                                            response = response.replace(")", "");
                                        }
                                        JSONObject unionIDObject = null;
                                        try {
                                            unionIDObject = new JSONObject(response);
                                            // optString returns an empty string when unionid is
                                            // absent, so the bind check then sends an empty
                                            // thirdAccount.
                                            unionid_for_qq = unionIDObject.optString("unionid");
                                            map.put("thirdAccount", unionid_for_qq);
                                            // Set just before the request. The callback reads this
                                            // field, takes the QQ branch and stores qqFlag 2 on a
                                            // "200".
                                            finalLogin_type = "QQ";
                                            HttpUtil.sendGetRequest(OtherActivity.this, "http://dev.app.example/s/ThirdIsBind?", map, new HttpUtil.HttpBack() {

                                                @Override
                                                public void onSucceed(String response) {
                                                    hideProgressDialog();
                                                    if (response != null) {
                                                        try {
                                                            JSONObject jObject = new JSONObject(response);
                                                            String Code = jObject.getString("Code");
                                                            if ("200".equals(Code)) {
                                                                hideProgressDialog();
                                                                if ("wechat".equals(finalLogin_type)) {
                                                                    HMSPUtils.put(OtherActivity.this, "wechat", 1);
                                                                    mTvWeChatBindTitle.setText("已绑定");
                                                                    mTvWeChatBindTitle.setTextColor(getResources().getColor(R.color.black));
                                                                } else if ("QQ".equals(finalLogin_type)) {
                                                                    HMSPUtils.put(OtherActivity.this, "qqFlag", 2);
                                                                    mTvQQBindTitle.setText("已绑定");
                                                                    mTvQQBindTitle.setTextColor(getResources().getColor(R.color.black));
                                                                } else if ("weibo".equals(finalLogin_type)) {
                                                                    HMSPUtils.put(OtherActivity.this, "sinaFlag", 3);
                                                                    mTvSinaBindTitle.setText("已绑定");
                                                                    mTvSinaBindTitle.setTextColor(getResources().getColor(R.color.black));
                                                                }
                                                                Toast.makeText(OtherActivity.this, "恭喜您，帐户绑定成功!", Toast.LENGTH_LONG).show();
                                                            } else {
                                                                Toast.makeText(OtherActivity.this, "验证帐户绑定失败", Toast.LENGTH_LONG).show();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            Toast.makeText(OtherActivity.this, "验证帐户绑定失败", Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailed(String error) {
                                                    hideProgressDialog();
                                                    ToaskUtils.showToast(error);
                                                }

                                                @Override
                                                public void onStart() {
                                                }

                                            });
                                        } catch (JSONException e) {
                                            // If the stripped text still does not parse, the flow
                                            // ends here with the progress hidden and no message.
                                            e.printStackTrace();
                                            hideProgressDialog();
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(String error) {
                                    // A failed Graph request shows a fixed message rather than the
                                    // error text, and no bind check is made.
                                    hideProgressDialog();
                                    Toast.makeText(OtherActivity.this, "访问接口失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onStart() {
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        // A profile fetch error or cancel only hides the progress; flags and
                        // labels stay as they were.
                        hideProgressDialog();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        hideProgressDialog();
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // A deleteOauth error or cancel ends the flow before getPlatformInfo is ever
                // called.
                hideProgressDialog();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                hideProgressDialog();
            }

            /**
             * @desc 授权开始的回调
             * @param platform 平台名称
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }
        });
    }

}

/*
 * Signs a user in by account and password, by a saved gesture, or through QQ, WeChat or Weibo,
 * then stores the returned profile and opens the main tab screen. onCreate may start
 * GestureLoginActivity first. Its result comes back through onActivityResult, which fills the
 * fields and runs loginNewUrl. Password and third-party logins both pass the response to
 * saveLogoUrlUserMsg, which fills approved_status. Only when that is "y" does initSwitch fetch the
 * permission list and move on. HMCommon.mIsSwitch, set through the hidden maintenance dialog, is
 * sent as isSwitch with every login request.
 */
package com.melnetor.e.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.melnetor.e.R;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;
import com.melnetor.e.approval.activity.HMBaseActivity;
import com.melnetor.e.approval.common.HMCommon;
import com.melnetor.e.approval.common.HMSPUtils;
import com.melnetor.e.common.commonutils.CommonMethod;
import com.melnetor.e.common.commonutils.Tools;
import com.melnetor.e.common.constant.NewURL_RequestCode;
import com.melnetor.e.login.model.GestureModel;
import com.example.tripggroup.mian.hm.EnterMainTabActivity;
import com.melnetor.e.mian.hm.HMServiceProtocalActivity;
import com.melnetor.e.mian.util.GetDeviceIdUtil;
import com.melnetor.e.mian.util.LoginUtils;
import com.melnetor.e.phonetype.FlymeUtils;
import com.melnetor.e.tools.ToaskUtils;
import com.melnetor.e.tools.des.MD5;
import com.melnetor.e.tools.newhttp.HttpUtil;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 登录模块界面类
 * */
@SuppressLint("NewApi")
public class LoginActivity extends HMBaseActivity{
	private TextView loginButton;
	private TextView forgetPswTextView,gesture_login;
	private OnClick onclick;
	private Tools tools;
	private EditText ed_username,ed_psw;//输入框
	private TextView tvLogin;
	private ImageView nat_back;
	private SharedPreferences sharedPre;
	private SharedPreferences.Editor editor;
    private String msgLog;
	private boolean internet;
	private boolean wifi;
	private String userName;
	//第三登入
	private HashMap<String, Object> mapForQQ;
	private RelativeLayout mThirdTitleLayout;
	private LinearLayout mThirdLoginLayout;
    private TextView mTvServiceProtocalTitle;
	private String unionid_for_qq;

	/**
	 * approved_status is filled only by saveLogoUrlUserMsg and starts as "". Every login path
	 * continues to initSwitch only when it equals "y", so it must be read after the response has
	 * been saved.
	 */
	private String jp_channel_id="",user_code = "",jp_user_id="",jp_tag_id="",approved_status="";
	/**
	 * Set by loginNewUrl to the MD5 key of the last password login before the request goes out, so
	 * saveLogoUrlUserMsg can store it under "password". It stays "" for a third-party login on a
	 * fresh screen.
	 */
	private String mPassWord = "";
	private String mUserCode = "";
	//手势
	private boolean isgesture = false;
	private View line;


	/**
	 * Read from the launching intent. When isAlert is true, message is shown in a one-button
	 * dialog as soon as prepareView runs.
	 */
	private boolean mIsAlert;
	private String message;
	/**
	 * Counts taps on the title. It is reset to 0 each time it reaches 3 and the maintenance dialog
	 * opens.
	 */
	private int mClickCount;

	/**
	 * Rebuilt on every initSwitch call from the ids in optionsList, so a retry never appends to an
	 * older list.
	 */
	private List<String> mSwitchList;
	private int mIsSwitchFlag = 0;
	/**准备基础视图*/
	private void prepareView() {

		// The alert extras are read before any view lookup, so the dialog can appear even though
		// the form is still being wired.
		mIsAlert = getIntent().getBooleanExtra("isAlert",false);
		message = getIntent().getStringExtra("message");
		if(mIsAlert){
			showOneButton(message);
		}
		onclick=new OnClick();
		//对象化 一些控件
		tools = new Tools(); 
		ed_username = (EditText) findViewById(R.id.input_username);
		gesture_login = (TextView)findViewById(R.id.gesture_login);
		line = findViewById(R.id.line);
		// Depends on onCreate having set isgesture before calling prepareView; if the order were
		// reversed, the gesture entry and its divider would stay hidden.
		if (isgesture){
			gesture_login.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
		tvLogin=(TextView) findViewById(R.id.title_text_company);

		nat_back = (ImageView) findViewById(R.id.nat_back);
		ed_psw = (EditText) findViewById(R.id.input_password);
		
		loginButton = (TextView) findViewById(R.id.login_button);
		forgetPswTextView = (TextView) findViewById(R.id.forget_password);
		//第三登入
		mThirdTitleLayout = (RelativeLayout) findViewById(R.id.third_title_layout);
		mThirdLoginLayout = (LinearLayout) findViewById(R.id.third_login_layout);
		mTvServiceProtocalTitle = (TextView) findViewById(R.id.tv_login_mian_activity_service_protocol_title);

		// All five clickable views share the one OnClick instance, which switches on the view id.
		mTvServiceProtocalTitle.setOnClickListener(onclick);
		tvLogin.setOnClickListener(onclick);
		loginButton.setOnClickListener(onclick);
		forgetPswTextView.setOnClickListener(onclick);
		nat_back.setOnClickListener(onclick);
		gesture_login.setOnClickListener(onclick);


		// Prefills the username with the last stored account unless it is empty or the literal
		// text "null", which the saved profile can contain.
		String account = (String) HMSPUtils.get(LoginActivity.this, "account", "");
		if (account != null && !"".equals(account) && !"null".equals(account)) {
			ed_username.setText(account);
		}
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_mian_activity);
		ButterKnife.bind(this);
		// The "gesture" preferences hold a JSON GestureModel under user_gesture; an empty value
		// means no gesture was ever set, and parsing is skipped.
		SharedPreferences preferences = getSharedPreferences("gesture", Context.MODE_PRIVATE);
		String user_gesture = preferences.getString("user_gesture", "");
		if (!"".equals(user_gesture)) {
			Gson gson = new Gson();
			GestureModel gestureModel = gson.fromJson(user_gesture,GestureModel.class);
			if (gestureModel.getIsopen()) {
				isgesture = true;
				Intent intent = new Intent(this, GestureLoginActivity.class);
				intent.putExtra("user_gesture",preferences.getString("user_gesture", ""));
				intent.putExtra("isFirst", false);
				// Passes the caller's isexit flag through unchanged, defaulting to false, so the
				// gesture screen knows how this screen was reached.
				if (getIntent().getBooleanExtra("isexit", false)) {
					intent.putExtra("isexit",true);
				}else{
					intent.putExtra("isexit",false);
				}
				// Request code 3 is not checked on return; onActivityResult reacts to any
				// RESULT_GESTURE_OK result.
				startActivityForResult(intent, 3);
			}
		}
		// Runs after the gesture check, so the gesture activity can already be starting while this
		// screen finishes its own setup underneath.
		prepareView();
		setBtBack();

	}

	/**
	 * The View argument is ignored; each of the three entry points only picks the platform passed
	 * to authorization.
	 */
	public void qqLogin(View v) {
		authorization(SHARE_MEDIA.QQ);
	}
	public void weiXinLogin(View v) {
		authorization(SHARE_MEDIA.WEIXIN);
	}
	public void sinaLogin(View v) {
		authorization(SHARE_MEDIA.SINA);
	}
	/** 授权。如果授权成功，则获取用户信息 */

	private void authorization(final SHARE_MEDIA type) {
		// Any stored authorization for the platform is deleted first, so getPlatformInfo always
		// runs a fresh sign-in. The profile request is made only from this delete's onComplete.
		UMShareAPI.get(this).deleteOauth(this, type, new UMAuthListener() {
			@Override
			public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
				// On success, data carries the platform's uid, access_token and profile fields.
				// The uid is what the server matches as thirdAccount.
				UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
						//授权开始的回调
					}
					
					@Override
					public void onError(SHARE_MEDIA platform, int action, Throwable t) {
						// Every profile error is reported as a missing client app for the chosen
						// platform, whatever the Throwable says.
						if(platform.equals(SHARE_MEDIA.QQ)){
							Toast.makeText(LoginActivity.this, "没有安装QQ客户端，请安装后再使用哦！", Toast.LENGTH_LONG).show();
						}else if(platform.equals(SHARE_MEDIA.WEIXIN)){
							Toast.makeText(LoginActivity.this, "没有安装微信客户端，请安装后再使用哦！", Toast.LENGTH_LONG).show();
						}else if(platform.equals(SHARE_MEDIA.SINA)) {
							Toast.makeText(LoginActivity.this, "没有安装微博客户端，请安装后再使用哦！", Toast.LENGTH_LONG).show();
						}

						hideProgressDialog();
					}
					
					@Override
					public void onComplete(SHARE_MEDIA platform, final int action, final Map<String, String> data) {
						// Hides any earlier dialog and shows the base progress dialog, which the
						// server callbacks below hide again.
						hideProgressDialog();
						showBaseProgress();
						// uid is also copied into unionid_for_qq, because the QQ branch reads it
						// from the field inside nested callbacks when starting the bind screen.
						final String uid = data.get("uid");
						unionid_for_qq = data.get("uid");
						String openid = data.get("openid");
						String unionid = data.get("unionid");
						String accessToken = data.get("access_token");
						String refresh_token = data.get("refresh_token");
						String expires_in = data.get("expires_in");
						String name = data.get("name");
						String gender = data.get("gender");
						String iconurl = data.get("iconurl");
						String Type =  "";

						HashMap<String, Object> params=new HashMap<String,Object>();

						// Maps the platform to the server's type value: QQ to "QQ", WEIXIN to
						// "wechat", SINA to "weibo". Any other platform would send "".
						if(platform.equals(SHARE_MEDIA.QQ)){
							Type = "QQ";
						}else if(platform.equals(SHARE_MEDIA.WEIXIN)) {
							Type = "wechat";
						}else if(platform.equals(SHARE_MEDIA.SINA)) {
							Type = "weibo";
						}
						params.put("type", Type);
						// WeChat and Weibo go straight to the login service with a GET. QQ first
						// calls the QQ graph "me" endpoint and only then posts to the same
						// service.
						if(!platform.equals(SHARE_MEDIA.QQ)){

							Log.e("第三登录新接口用户名", "userName:"+ed_username.getText().toString());

							String loginLogJson = GetDeviceIdUtil.getPhoneInfoParams(LoginActivity.this, ed_username.getText().toString());
							String tagid = GetDeviceIdUtil.getDeviceId(LoginActivity.this);
							params.put("thirdAccount", uid);
							params.put("tagid", tagid);
							params.put("loginlogjson", loginLogJson);
							params.put("isSwitch", HMCommon.mIsSwitch);
							params.put("type", Type);
							params.put("_tag_", "newTrilateralStageLogin");
							params.put("_version_", "1.0");
							String url = NewURL_RequestCode.PLANE_SERVER_COMMON;

							Log.e("第三登录新接口url",url+"?"+params.toString());

							final String finalType = Type;
							HttpUtil.sendGetRequestWithHeader(LoginActivity.this, url, params, new HttpUtil.HttpBack() {
								@Override
								public void onStart() {

								}

								@Override
								public void onSucceed(String result) {
									hideProgressDialog();
									if (result!=null) {
										JSONObject jsonObject = null;
										try {
											jsonObject = new JSONObject(result);

											// The outer envelope uses Code "200". Result is a JSON
											// string, not an object, so it is parsed a second time
											// to reach the inner Code, Message and data.
											if("200".equals(jsonObject.getString("Code"))){
												hideProgressDialog();
												String  Result = jsonObject.getString("Result");
												JSONObject ResultObj = new JSONObject(Result);
												String  resultCode = ResultObj.getString("Code");
												String msg = ResultObj.optString("Message");
												// The profile is saved before the inner code is
												// checked, because the approved_status test below
												// reads the field this call sets.
												saveLogoUrlUserMsg(ResultObj);
												// Inner code "0" means the third-party account is
												// already bound to a user.
												if ("0".equals(resultCode)) {

													// Records which platform was used: wechat is stored
													// as 1 and sinaFlag as 3, while the QQ branch stores
													// qqFlag as 2.
													if(platform.equals(SHARE_MEDIA.WEIXIN)){
														HMSPUtils.put(LoginActivity.this, "wechat", 1);
													}else if(platform.equals(SHARE_MEDIA.SINA)) {
														HMSPUtils.put(LoginActivity.this, "sinaFlag",3);
													}

													if("y".equals(approved_status)){
														JSONObject data = ResultObj.optJSONObject("data");

														String userId = data.optString("Id");
														initSwitch(userId);

													}else{
														ToaskUtils.showToast("亲，我们正在加急为您开通账户，请稍后再试。");
													}
												} else{
													// Inner code "201" means the account is not bound
													// yet. The uid is passed to LoginBindActivity as its
													// access_token extra, together with the type, so it
													// can be linked to an existing user.
													if ("201".equals(resultCode)){
														Intent intent = new Intent(LoginActivity.this,LoginBindActivity.class);
														intent.putExtra("access_token", uid);
														intent.putExtra("login_type", finalType);
														startActivity(intent);

													}else {
														ToaskUtils.showToast(msg);
													}
												}
											}else{
												ToaskUtils.showToast("验证账号绑定失败");
											}
										} catch (JSONException e) {
											
											// A missing Code or Result key throws here. The
											// progress dialog is already hidden, and nothing is
											// shown to the user.
											e.printStackTrace();
										}
									}
								}
								@Override
								public void onFailed(String errorMessage) {
									hideProgressDialog();
									ToaskUtils.showToast(errorMessage);

								}
							});

						}else{

							// The QQ access token and the unionid flag "1" go as query parameters
							// to the QQ "me" endpoint, whose reply is wrapped in a callback call.
							final HashMap<String, Object> paramsQQ = new HashMap<String, Object>();
							paramsQQ.put("access_token", accessToken);
							paramsQQ.put("unionid", "1");
							String url_1 = "https://graph.qq.com/oauth2.0/me?";
							HttpUtil.sendGetRequest(LoginActivity.this, url_1, paramsQQ,
									new HttpUtil.HttpBack() {

										@Override
										public void onStart() {

										}

										@Override
										public void onSucceed(String result) {
											if(result!=null) {
												// Removes ASCII spaces, or full-width spaces when
												// there are no ASCII ones, then the wrapper. For
												// example, "callback({\"a\":1})" becomes
												// "{\"a\":1}".
												if(result.contains(" ")) {
													result = result.replace(" ","");
												}else if(result.contains("　")) {
													result = result.replace("　","");
												}
												if(result.contains("callback(")) {
													result = result.replace("callback(","");
												}
												if(result.contains(")")) {
													result = result.replace(")","");
												}
												final HashMap<String, Object> params=new HashMap<String,Object>();

												Log.e("第三登录新接口用户名", "userName:"+ed_username.getText().toString());

												String loginLogJson = GetDeviceIdUtil.getPhoneInfoParams(LoginActivity.this, ed_username.getText().toString());
												String tagid = GetDeviceIdUtil.getDeviceId(LoginActivity.this);
												// Same parameters as the other branch, with type
												// fixed to "QQ" and thirdAccount still the platform
												// uid. This request is a POST.
												params.put("thirdAccount", uid);
												params.put("tagid", tagid);
												params.put("loginlogjson", loginLogJson);
												params.put("isSwitch", HMCommon.mIsSwitch);
												params.put("type", "QQ");
												params.put("_tag_", "newTrilateralStageLogin");
												params.put("_version_", "1.0");
												String url = NewURL_RequestCode.PLANE_SERVER_COMMON;

												Log.e("第三登录新接口url",url+"?"+params.toString());

												HttpUtil.sendPostRequestWithHeader(LoginActivity.this, url, params, new HttpUtil.HttpBack() {
													@Override
													public void onStart() {

													}

													@Override
													public void onSucceed(String result) {
														hideProgressDialog();
														if (result!=null) {
															JSONObject jsonObject = null;
															try {
																jsonObject = new JSONObject(result);

																if("200".equals(jsonObject.getString("Code"))){
																	hideProgressDialog();

																	String  Result = jsonObject.getString("Result");
																	JSONObject ResultObj = new JSONObject(Result);
																	// Unlike the other branch, this uses optString, so a
																	// missing inner Code gives "" and falls through to
																	// showing Message.
																	String  resultCode = ResultObj.optString("Code");
																	String msg = ResultObj.optString("Message");
																	saveLogoUrlUserMsg(ResultObj);
																	if ("0".equals(resultCode)) {
																		if(platform.equals(SHARE_MEDIA.QQ)){
																			HMSPUtils.put(LoginActivity.this, "qqFlag", 2);
																		}
																		if("y".equals(approved_status)){
																			JSONObject data = ResultObj.optJSONObject("data");

																			String userId = data.optString("Id");
																			initSwitch(userId);

																		}else{
																			ToaskUtils.showToast("亲，我们正在加急为您开通账户，请稍后再试。");
																		}

																	} else{

																		if ("201".equals(resultCode)){
																			Intent intent = new Intent(LoginActivity.this,LoginBindActivity.class);
																			// Uses the field copy of the uid taken at profile
																			// time, because this callback is nested two requests
																			// deep.
																			intent.putExtra("access_token", unionid_for_qq);
																			intent.putExtra("login_type", "QQ");
																			startActivity(intent);

																		}else {
																			ToaskUtils.showToast(msg);
																		}
																	}
																}else{
																	ToaskUtils.showToast("验证账号绑定失败");
																}
															} catch (JSONException e) {

																e.printStackTrace();
															}
														}
													}
													@Override
													public void onFailed(String errorMessage) {
														hideProgressDialog();
														ToaskUtils.showToast(errorMessage);

													}
												});
											}
										}

										@Override
										public void onFailed(String errorMessage) {
											hideProgressDialog();
											// A failed call to the QQ endpoint always shows a
											// fixed message and never reaches the login service.
											ToaskUtils.showToast("访问接口失败");
										}

									});
						}
					}
					
					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {
						//取消
						hideProgressDialog();
					}
				});
			}
			
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}
			
			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				//错误
				hideProgressDialog();
			}
			
			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				//取消
				hideProgressDialog();
			}
		});

	}

	/**
	 * Single dispatcher for the form's clickable views. Unknown ids do nothing.
	 */
	class OnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_button:
				// Order of checks: both fields must be non-empty, then the network must be
				// reachable, and only then is the request sent.
				if (validatation()) {

					if (getInternet()) {
						loginNewUrl();//新的登录接口
					} else {
						Toast.makeText(LoginActivity.this,"网络链接已断开", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(LoginActivity.this, "请检查用户名或密码是否正确", Toast.LENGTH_LONG).show();
				}
				break;

			case R.id.forget_password:
				//跳转到 忘记密码界面
				Intent intent1 = new Intent(LoginActivity.this, VueRouteViewActivity.class);
				intent1.putExtra("userName",ed_username.getText().toString());
				// Opens the forgot-password page in the web view, passing the typed username so
				// the page can prefill it.
				intent1.putExtra("startUrl",new HMCommon().ForgetPwdByH5);
				startActivity(intent1);
				break;

			case R.id.title_text_company:
				// The first and second taps only count. The third tap resets the count to 0 and
				// opens the maintenance dialog, so a sixth tap opens it again.
				mClickCount++;
				if(mClickCount >= 3){
					mClickCount = 0;
					alertSwitchDialog();
				}
				break;
			case R.id.tv_login_mian_activity_service_protocol_title:
				//服务协议
				HMServiceProtocalActivity.opeHMServiceProtocalActivity(LoginActivity.this);
				break;
			case R.id.gesture_login:
				// Same launch as in onCreate but without an isexit extra. The result is also
				// handled by onActivityResult.
				Intent intent2 = new Intent(LoginActivity.this, GestureLoginActivity.class);
				SharedPreferences preferences = getSharedPreferences("gesture", Context.MODE_PRIVATE);
				intent2.putExtra("user_gesture",preferences.getString("user_gesture", ""));
				intent2.putExtra("isFirst", false);
				startActivityForResult(intent2, 3);
				break;
			default:
				break;
			}
		}
	}

	/**帐户验证*/
	private boolean validatation() {

		// Only emptiness is checked, with no trimming, so a username of spaces passes and is sent
		// as typed.
		if (ed_username.getText().toString().isEmpty())
			return false;
		if (ed_psw.getText().toString().isEmpty())
			return false;
		return true;
	}

	private void loginNewUrl() {
		// The progress dialog is shown first and must be hidden on every exit, which the early
		// return, the finally block and onFailed all do.
		showBaseProgress();
		String time = CommonMethod.getTime();
		// An empty or null time from CommonMethod.getTime stops the login before any request is
		// built.
		if (time == null ||time.equals("")){
			if (FlymeUtils.isFlyme()) {
				ToaskUtils.showToast("登录失败,请您联系客服！");
			} else {
				ToaskUtils.showToast("登录失败,请您联系客服！");
			}
			hideProgressDialog();
			return;
		}
		// Clears editor only when it has been set; otherwise this does nothing.
		clearLoginInfo();
		// The key is the MD5 of username and password joined with no separator. For example, "a"
		// and "b" are hashed as "ab", so the raw password is not a request parameter.
		final String passwordKey = MD5.getMD5(ed_username.getText().toString() + ed_psw.getText().toString());
		final String urlStr = NewURL_RequestCode.PLANE_SERVER_COMMON;
		final HashMap<String, Object> params=new HashMap<String,Object>();
		params.put("account", ed_username.getText().toString());
		params.put("passwordkey", passwordKey);
		// Kept in fields so saveLogoUrlUserMsg, which runs in the response callback, can store the
		// same key.
		mUserCode = ed_username.getText().toString();
		mPassWord = passwordKey;
		final String loginLogJson=GetDeviceIdUtil.getPhoneInfoParams(LoginActivity.this, ed_username.getText().toString());
		final String tagid = GetDeviceIdUtil.getDeviceId(LoginActivity.this);
		params.put("tagid", tagid);
		params.put("loginLogJson", loginLogJson);
		// 1 after the maintenance dialog was confirmed, 0 after it was cancelled, otherwise
		// whatever HMCommon holds.
		params.put("isSwitch", HMCommon.mIsSwitch);
		params.put("_tag_", "loginlefactoring");
		params.put("_version_", "1.0");
		// 请求参数含密码摘要，不写入日志
		Log.e("登录url", urlStr);

		HttpUtil.sendPostRequestWithHeaderParseOut(LoginActivity.this, urlStr, params, new HttpUtil.HttpBack() {
			@Override
			public void onStart() {

			}
			@Override
			public void onSucceed(String result) {

				Log.e("登录结果", result);

				JSONObject jsonObject = null;

				try {
					jsonObject = new JSONObject(result);

					String code= jsonObject.optString("Code");


					// LoginUtils.judgeCode sees every parsed code, success or not, before this
					// screen acts on it.
					LoginUtils.judgeCode(LoginActivity.this, ed_username.getText().toString(),
							ed_psw.getText().toString(), code, tagid, loginLogJson,
							passwordKey, "android");

					msgLog= jsonObject.optString("Message");
					// Saving comes before the code check, because approved_status is read from the
					// field it fills.
					saveLogoUrlUserMsg(jsonObject);
					if (code.equals("0")) {

						if("y".equals(approved_status)){
							JSONObject data = jsonObject.optJSONObject("data");

							String userId = data.optString("Id");
							initSwitch(userId);
						} else{
							Toast.makeText(LoginActivity.this, "亲，我们正在加急为您开通账户，请稍后再试。", Toast.LENGTH_LONG).show();
						}
					} else {
						// On Flyme a wrong-password reply always shows the plain mismatch toast.
						// Elsewhere a user with a gesture enabled is told the password was
						// changed, since their stored password no longer matches.
						if (FlymeUtils.isFlyme()) {
							if ("密文不匹配".equals(msgLog)) {
								Toast.makeText(LoginActivity.this, "密码不匹配", Toast.LENGTH_LONG).show();
							}else{
								// 操作失败
								showMsgIfNotEmpty(msgLog);
							}
						} else {
							if ("密文不匹配".equals(msgLog)) {
								//重新输入用户名和密码
								if(isgesture){
									Toast.makeText(LoginActivity.this, "密码已修改，请重新编辑", Toast.LENGTH_LONG).show();
								}else{
									Toast.makeText(LoginActivity.this, "密码不匹配", Toast.LENGTH_LONG).show();
								}
							}else{
								// 操作失败
								showMsgIfNotEmpty(msgLog);
							}
						}

						Log.e("登录失败","");
					}

				} catch (Exception e) {
					// Any exception lands here, including unparseable JSON and a null data object,
					// and shows HMCommon.TIMEOUT.
					e.printStackTrace();
					hideProgressDialog();
					Log.e("预订接口异常", "" + e);
					if (FlymeUtils.isFlyme()) {
						Toast.makeText(LoginActivity.this, HMCommon.TIMEOUT, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(LoginActivity.this, HMCommon.TIMEOUT, Toast.LENGTH_LONG).show();
					}
				}finally {
					// Runs on every path, so the dialog is hidden even after initSwitch has shown
					// its own progress dialog.
					hideProgressDialog();
				}

			}
			@Override
			public void onFailed(String errorMessage) {
				hideProgressDialog();
				// An empty error message shows nothing, leaving only the hidden dialog as
				// feedback.
				if (!errorMessage.equals("")){
					Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_LONG).show();
				}

			}
		});
	}
	//校验返回的 msg
	private void showMsgIfNotEmpty(String msg){
		// msg comes from optString, which gives "" rather than null for a missing key, so equals
		// is always called on a String.
		if (!msg.equals("")){
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
	}

	//保存用户数据
	private void saveLogoUrlUserMsg(JSONObject jsonObject){

		try{
			// If the response has no data object, the first optString throws and the outer catch
			// skips every later write, including approved_status, which then keeps its previous
			// value.
			JSONObject data = jsonObject.optJSONObject("data");
			HMSPUtils.put(this, "needcompleteinfo", data.optString("needcompleteinfo"));
			HMSPUtils.put(this, "wechat_binding", data.optString("wechat"));
			HMSPUtils.put(this, "QQ_binding", data.optString("QQ"));
			HMSPUtils.put(this, "weibo_binding", data.optString("weibo"));
			HMSPUtils.put(this, "account", data.optString("user_code"));
			HMSPUtils.put(this, "account_psw", data.optString("userpass"));
			HMSPUtils.put(this, "user_avatar", data.optString("logo_url"));
			HMSPUtils.put(this, "userName", data.optString("username"));
			HMSPUtils.put(this, "user_code", data.optString("user_code"));
			HMSPUtils.put(this, "Id", data.optString("Id"));
			HMSPUtils.put(this, "userinfo", data.toString());
			HMSPUtils.put(this, "company_id", data.optString("company_id"));
			HMSPUtils.put(this, "password", mPassWord);
			HMSPUtils.put(this, "isLogin", true);
			HMSPUtils.put(this, "is_secretary", data.optString("is_secretary"));
			// The display name is lastname followed by firstname with no separator; a missing part
			// contributes "".
			HMSPUtils.put(this, "cname", data.optString("lastname")+data.optString("firstname"));

			HMSPUtils.put(this, "english_name", data.optString("english_name"));
			HMSPUtils.put(this, "company_name", data.optString("company_name"));
			HMSPUtils.put(this, "customer_fullName", data.optString("customer_fullName"));
			// A fixed marker stored on every save, whatever the response contains.
			HMSPUtils.put(this, "jumpLogin", "jumpLogin");
			HMSPUtils.put(this, "company_shortname", data.optString("company_shortname"));
			HMSPUtils.put(this, "dept_id", data.optString("dept_id"));
			HMSPUtils.put(this, "dept_name", data.optString("dept_name"));
			HMSPUtils.put(this, "customer_type", data.optString("customer_type"));
			HMSPUtils.put(this, "official_company", data.optString("official_company"));
			HMSPUtils.put(this, "official_card", data.optString("official_card"));

			String statement_permission = data.optString("statement_permission");
			// Reduces a multi-value permission to its highest level: "1,2,3" becomes "3", "1,2"
			// becomes "2", and "1" is stored unchanged.
			if (statement_permission.contains("3")) {
				statement_permission = "3";
			}else if (statement_permission.contains("2")) {
				statement_permission = "2";
			}
			HMSPUtils.put(this, "statement_permission", statement_permission);

			JSONArray businessbanklist = data.optJSONArray("businessbanklist");
			HMSPUtils.put(this, "member_level", data.optString("member_level"));
			// Only the first element of businessbanklist is stored, as a string; an absent or
			// empty list leaves the previous value in place.
			if (businessbanklist!=null && businessbanklist.length()!=0) {
				HMSPUtils.put(this, "businessbanklist",businessbanklist.getString(0));
			}

			String sex=data.optString("sex");
			// A missing, empty or literal "null" sex value is stored as "0".
			if (sex==null || "null".equals(sex) || "".equals(sex))
			{
				sex="0";
			}
			HMSPUtils.put(this, "sex",sex);
			HMSPUtils.put(this, "birthday", data.optString("birthday"));
			HMSPUtils.put(this, "email", data.optString("email"));
			HMSPUtils.put(this, "cellphone", data.optString("cellphone"));
			HMSPUtils.put(this, "passport_no", data.optString("passport_no"));
			HMSPUtils.put(this, "member_level",data.optString("member_level"));
			HMSPUtils.put(this, "english_name",data.optString("english_name"));
			HMSPUtils.put(this, "nationality",data.optString("nationality"));
			HMSPUtils.put(this, "nationality_id",data.optString("nationality_id"));
			HMSPUtils.put(this, "password", mPassWord);
			HMSPUtils.put(this, "permissions",data.optString("permissions"));
			HMSPUtils.put(this, "passport_type",data.optString("passport_type"));
			HMSPUtils.put(this, "hz_no",data.optString("hz_no"));
			HMSPUtils.put(this, "hm_no",data.optString("hm_no"));
			HMSPUtils.put(this, "idcard",data.optString("idcard"));
			HMSPUtils.put(this, "cardtype",data.optString("cardtype"));
			HMSPUtils.put(this, "jgz_no",data.optString("jgz_no"));
			HMSPUtils.put(this, "tbz_no",data.optString("tbz_no"));
			HMSPUtils.put(this, "sbz_no",data.optString("sbz_no"));
			HMSPUtils.put(this, "passport_lifetime",data.optString("passport_lifetime"));
			HMSPUtils.put(this, "hm_lifetime",data.optString("hm_lifetime"));
			HMSPUtils.put(this, "tbz_lifetime",data.optString("tbz_lifetime"));
			try {
				// The same value is written to preferences and to the field that the login
				// callbacks test right after this method returns.
				HMSPUtils.put(this, "approved_status", data.optString("approved_status"));
				approved_status = data.optString("approved_status");
			}catch (Exception e){}
			jp_channel_id = data.optString("jp_channel_id");
			// mUserCode is overwritten with the server's user_code, replacing the typed username
			// set in loginNewUrl.
			mUserCode = data.optString("user_code");
			try{
				HMSPUtils.put(this, "jp_user_id", data.optString("jp_user_id"));
				HMSPUtils.put(this, "jp_tag_id",data.optString("jp_tag_id"));
			}catch (Exception e){}
			try{
				HMSPUtils.put(this, "permissions", data.optString("permissions"));
			}catch (Exception e){
				e.printStackTrace();
			}

			jp_user_id = data.optString("jp_user_id");
			jp_tag_id = data.optString("jp_tag_id");
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/*
	 * 清除登录信息
	 */
	private void clearLoginInfo() {
		// editor is only cleared when set; commit writes synchronously.
		if (editor != null) {
			editor.clear();
			editor.commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes every activity in HMCommon.memberActivityList and consumes the key, so
		// this screen never handles back through the default path.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			for (int i = 0; i < HMCommon.memberActivityList.size(); i++) {
				HMCommon.memberActivityList.get(i).finish();
			}
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	private void alertSwitchDialog(){

		new AlertDialog.Builder(this).setTitle("运维模式")
				.setMessage("您是否进入运维模式")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tvLogin.setText("运维模式");
						// HMCommon.mIsSwitch is static, so the choice lasts for the process and is
						// sent as isSwitch by every later login request.
						HMCommon.mIsSwitch = 1;
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tvLogin.setText("登录");
						HMCommon.mIsSwitch = 0;
					}
				}).show().setCanceledOnTouchOutside(false);
	}


	//初始化后台权限开关完成后，保存到本地
	public void initSwitch(String id) {

		// Takes the user Id from the login response. userName is read from preferences, which
		// saveLogoUrlUserMsg has just written.
		showBaseProgress();
		mSwitchList = new ArrayList<String>();

		String userName = (String) HMSPUtils.get(LoginActivity.this, "userName", "");

		String urlStr = NewURL_RequestCode.PLANE_SERVER_COMMON;
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", id);
		params.put("_tag_", "commonApi.getPermissionList");
		params.put("_version_", "1.0");
		Log.e("模块开关一体化 URL", urlStr+CommonMethod.getRequestData(params, "UTF-8").toString());
		HttpUtil.sendGetRequestWithHeaderParseOut(LoginActivity.this, urlStr, params, new HttpUtil.HttpBack() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSucceed(String result) {
				Log.e("tagInitSwitch", "权限接口请求成功");
				hideProgressDialog();
				//解析result,得到一体化中各个功能模块的开关是否可用

				try {

					JSONObject jsonObject = new JSONObject(result);
					// This service uses a lower-case "code", and "1" means success, unlike the
					// login service's Code "0".
					String code = jsonObject.optString("code");
					if ("1".equals(code)) {//接口请求成功

						NewURL_RequestCode.isMoudleSwitch = true;

						JSONArray jsonArray = jsonObject.optJSONArray("optionsList");
						if (jsonArray != null && jsonArray.length() > 0) {

							for (int i=0; i<jsonArray.length(); i++ ){

								// Each optionsList entry contributes only its id, in the order the
								// server returns them.
								String switchItem = jsonArray.optJSONObject(i).optString("id");
								mSwitchList.add(switchItem);

							}

						}

						Gson gson = new Gson();
						String permissionJson = gson.toJson(mSwitchList);
						// The list is stored twice: under "permission" for the current session,
						// and in per-user keys through the two helpers below.
						HMSPUtils.put(LoginActivity.this, "permission", permissionJson);

						// The per-user key is the prefix plus id plus userName. For example, id
						// "7" and userName "u1" give "saveSwitchList7u1".
						saveSwitchListData(id, userName, mSwitchList);
						saveOpenCurTime(id, userName, System.currentTimeMillis());

						NewURL_RequestCode.myOrderIntoFlag = "2";

						// Overwrites the account and account_psw values that saveLogoUrlUserMsg
						// stored with the text now in the form fields.
						HMSPUtils.put(LoginActivity.this, "account", ed_username.getText().toString());
						HMSPUtils.put(LoginActivity.this, "account_psw", ed_psw.getText().toString());

					}

					// Navigation happens whenever the JSON parses, even if code is not "1"; in
					// that case no permission list is saved and the module-switch flag keeps its
					// old value.
					Intent intent= new Intent(LoginActivity.this,EnterMainTabActivity.class);
					startActivity(intent);
					finish();

					hideProgressDialog();


				} catch (JSONException e) {
					e.printStackTrace();
					// Unparseable JSON marks the switch list as unavailable and leaves the user on
					// the login screen.
					NewURL_RequestCode.isMoudleSwitch = false;
					hideProgressDialog();
				}

			}

			@Override
			public void onFailed(String errorMessage) {

				hideProgressDialog();

				// A failed request also stays on the login screen, with module switching off.
				NewURL_RequestCode.isMoudleSwitch = false;

			}
		});

	}



	//保存开关权限列表list集合到本地
	public void saveSwitchListData(String id, String userName, List<String> switchList){

		// Serialised as a JSON array of ids, for example ["a","b"].
		String listStrData = new Gson().toJson(switchList);
		HMSPUtils.put(this, "saveSwitchList"+id+userName, listStrData);

	}

	//记录打开开关的系统时间，目前是本次登录的系统时间
	public void saveOpenCurTime(String id, String userName, long curTimeMillis){

		// Stored as decimal millisecond text under the same id and userName suffix as the switch
		// list.
		String timeMillis = String.valueOf(curTimeMillis);
		HMSPUtils.put(this, "saveOpenTime" + id + userName, timeMillis);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful gesture returns the stored account and password, which are put into the
		// form and sent through the normal password login.
		if (resultCode == GestureLoginActivity.RESULT_GESTURE_OK) {
			ed_username.setText(data.getExtras().getString("account"));
			ed_psw.setText(data.getExtras().getString("account_psw"));
			loginNewUrl();
		}
		// Always forwarded, whatever the request code, so the social SDK can complete third-party
		// sign-ins started by authorization.
		UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);


	}


	@Override
	protected void onDestroy() {

		super.onDestroy();

	}
}

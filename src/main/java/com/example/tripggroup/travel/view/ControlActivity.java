/*
 * Builds the travel-control menu screen. It picks one of two layouts by ConfigTag.mAppType, sends
 * every menu row's click to the presenter through a single onClick, and shows or hides rows by the
 * permission names stored for the logged-in user. The lifecycle hooks share view fields: init
 * looks up the views that initEvent and initData then use, and the same app-type test decides in
 * each hook which views exist. For app type 2, each resume asks the server for a pending-approval
 * count and shows it in a badge. A touch-down within a second of the last accepted one is
 * swallowed for the whole screen.
 */
package com.example.tripggroup.travel.view;

import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetor.e.R;
import com.example.tripggroup.base.loader.BasePresenterLoader;
import com.example.tripggroup.base.loader.PresenterFactory;
import com.example.tripggroup.base.view.BaseActivity;
import com.example.tripggroup.common.http.HttpTools;
import com.example.tripggroup.common.http.JsonResponseListener;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.common.tools.UmengUtil;
import com.example.tripggroup.common.view.TitleView;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.login.model.LoginModel;
import com.example.tripggroup.travel.contract.TravelContract;
import com.example.tripggroup.travel.presenter.ControlPresenter;
import com.example.tripggroup.vue.ConfigTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @类名： 差旅页面主页面
 */
public class ControlActivity extends BaseActivity<TravelContract.ControlViewInter, TravelContract.ControlPresenterInter> implements TravelContract.ControlViewInter, View.OnClickListener {
    //活动标题
    private String mEnterTitle;
    //userName
    private String userName, companyID;
    //权限
    private List<String> mSwitchList = new ArrayList<>();
    private TextView mCompanyName;
    private RelativeLayout mRlBack;
    private TitleView titleView;
    private ImageView mIvMessage;


    /**
     * Start of the debounce window. It is set when the object is built, so touches within the
     * first second after construction are swallowed as well.
     */
    private long lastClickTime = System.currentTimeMillis();
    private TextView text_check_sign;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // App types 3, 5, 6 and 7 share the alternative layout. The same four-value test recurs in
        // init, initEvent and initData and has to stay in step with this one, because the two
        // layouts hold different views.
        if (ConfigTag.mAppType == 3 || ConfigTag.mAppType == 5 || ConfigTag.mAppType == 6 || ConfigTag.mAppType == 7) {
            setContentView(R.layout.layout_clex_travel_manage);
        } else {
            setContentView(R.layout.layout_travel_manage);
        }
    }

    @Override
    protected void init() {
        mRlBack = (RelativeLayout) findViewById(R.id.left_lay);
        // The title view and the message icon are looked up only for the default layout. For the
        // other types these fields stay null, so later code uses them only under the same test.
        if (ConfigTag.mAppType != 3 && ConfigTag.mAppType != 5 && ConfigTag.mAppType != 6 && ConfigTag.mAppType != 7) {
            titleView = (TitleView) findViewById(R.id.titleview);
            mIvMessage = (ImageView) findViewById(R.id.image_message);
        }

        // Types 5 and 7 hide the back row. Every other type, including 3 and 6, shows it.
        if (ConfigTag.mAppType == 5 || ConfigTag.mAppType == 7) {
            mRlBack.setVisibility(View.GONE);
        } else {
            mRlBack.setVisibility(View.VISIBLE);
        }

        mCompanyName = (TextView) findViewById(R.id.company_name);
        text_check_sign = (TextView) findViewById(R.id.text_check_sign);
    }



    @Override
    protected void initEvent() {
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each row registered with this activity goes through onClick, which passes only the view
        // id on. A new row therefore needs an id the presenter recognises.
        findViewById(R.id.rel_approval).setOnClickListener(this);
        findViewById(R.id.rel_wipe).setOnClickListener(this);
        findViewById(R.id.rel_approval_check).setOnClickListener(this);
        findViewById(R.id.rel_out_apply).setOnClickListener(this);
        findViewById(R.id.rel_out_approval).setOnClickListener(this);
        findViewById(R.id.rel_standard).setOnClickListener(this);
        findViewById(R.id.rel_map).setOnClickListener(this);

        //设置
        findViewById(R.id.rel_depart).setOnClickListener(this);
        findViewById(R.id.rel_position).setOnClickListener(this);
        findViewById(R.id.rel_staff).setOnClickListener(this);

        //签到参数
        if (ConfigTag.mAppType == 3 || ConfigTag.mAppType == 5 || ConfigTag.mAppType == 6 || ConfigTag.mAppType == 7) {
            findViewById(R.id.rel_check_work_manager).setOnClickListener(this);
            findViewById(R.id.rel_chuchai_signed).setOnClickListener(this);
            findViewById(R.id.layout_receipt).setOnClickListener(this);
        } else {
            // mIvMessage is assigned in init only for the default-layout types, which is why it is
            // used only in this branch.
            mIvMessage.setOnClickListener(this);
            findViewById(R.id.share).setOnClickListener(this);
            findViewById(R.id.rel_share).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // With no stored login model, mSwitchList stays empty and the intent extras are never
        // read. Every permission-gated row below is then hidden, and mEnterTitle, userName and
        // companyID stay null for onResume.
        LoginModel model = (LoginModel) SPUtils.getModel(this);
        if (model != null) {
            // Permissions are looked up by the user's id and username. A feature shows only when
            // its exact name string, such as "Jobmanagement", is in this list.
            mSwitchList = SPUtils.getSwitchListData(this, model.getId(), model.getUsername());

            mEnterTitle = getIntent().getStringExtra("enterTitle");
            userName = getIntent().getStringExtra("userName");
            companyID = getIntent().getStringExtra("companyID");
            UmengUtil.onCreateEventStatistics(this, mEnterTitle);

            if (ConfigTag.mAppType != 3 && ConfigTag.mAppType != 5 && ConfigTag.mAppType != 6 && ConfigTag.mAppType != 7) {
                titleView.setText_title("差旅管控");
            } else {
                //权限配置
                if (mSwitchList.contains("Attendancemanagement")) {
                    findViewById(R.id.rel_check_work_manager).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.rel_check_work_manager).setVisibility(View.GONE);
                }

                //权限配置
                if (mSwitchList.contains("Signinonbusinesstrip")) {
                    findViewById(R.id.rel_chuchai_signed).setVisibility(View.VISIBLE);
                    findViewById(R.id.v_chuchai_sign_line).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.rel_chuchai_signed).setVisibility(View.GONE);
                    findViewById(R.id.v_chuchai_sign_line).setVisibility(View.GONE);
                }

            }
            // The customer's full name is preferred. If it is null or empty, the company name is
            // shown instead.
            if (!TextUtils.isEmpty(model.getCustomer_fullName())) {
                mCompanyName.setText(model.getCustomer_fullName());
            } else {
                mCompanyName.setText(model.getCompany_name());
            }
        }

        //权限配置
        if (mSwitchList.contains("Jobmanagement")) {
            findViewById(R.id.rel_position).setVisibility(View.VISIBLE);
            findViewById(R.id.v_rel_position_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rel_position).setVisibility(View.GONE);
            findViewById(R.id.v_rel_position_line).setVisibility(View.GONE);
        }

        if (mSwitchList.contains("Staffmanagement")) {
            findViewById(R.id.rel_staff).setVisibility(View.VISIBLE);
            findViewById(R.id.v_rel_staff_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rel_staff).setVisibility(View.GONE);
            findViewById(R.id.v_rel_staff_line).setVisibility(View.GONE);
        }

        //权限配置
        if (mSwitchList.contains("Jobmanagement")) {
            findViewById(R.id.rel_position).setVisibility(View.VISIBLE);
            findViewById(R.id.v_rel_position_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rel_position).setVisibility(View.GONE);
            findViewById(R.id.v_rel_position_line).setVisibility(View.GONE);
        }
        if (mSwitchList.contains("Departmentmanagement")) {
            findViewById(R.id.rel_depart).setVisibility(View.VISIBLE);
            findViewById(R.id.v_rel_depart_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rel_depart).setVisibility(View.GONE);
            findViewById(R.id.v_rel_depart_line).setVisibility(View.GONE);
        }

        if (mSwitchList.contains("Excessiveapplication")) {
            findViewById(R.id.rel_out_apply).setVisibility(View.VISIBLE);
            findViewById(R.id.v_out_apply_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rel_out_apply).setVisibility(View.GONE);
            findViewById(R.id.v_out_apply_line).setVisibility(View.GONE);
        }
        if (mSwitchList.contains("Excessiveapproval")) {
            findViewById(R.id.rel_out_approval).setVisibility(View.VISIBLE);
            findViewById(R.id.v_out_approval).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rel_out_approval).setVisibility(View.GONE);
            findViewById(R.id.v_out_approval).setVisibility(View.GONE);
        }

        // For the default-layout types, the share rows and the staff divider are always shown. For
        // that divider this overrides the Staffmanagement result set above.
        if (ConfigTag.mAppType != 3 && ConfigTag.mAppType != 5 && ConfigTag.mAppType != 6 && ConfigTag.mAppType != 7) {
            findViewById(R.id.v_rel_staff_line).setVisibility(View.VISIBLE);
            findViewById(R.id.v_share_line).setVisibility(View.VISIBLE);
            findViewById(R.id.rel_share).setVisibility(View.VISIBLE);
            findViewById(R.id.share).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLeft(View v) {
        super.onLeft(v);
        finish();
    }

    @Override
    public void jumpAnim() {
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    @Override
    public Loader<TravelContract.ControlPresenterInter> onCreateLoader(int id, Bundle args) {
        // The factory creates the presenter and passes it this activity as its view.
        return new BasePresenterLoader<>(this, new PresenterFactory<TravelContract.ControlPresenterInter>() {
            @Override
            public ControlPresenter create() {
                return new ControlPresenter(ControlActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the clicked view's id reaches the presenter, so that id alone has to identify the
        // row.
        presenter.OnClick(v.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtil.onReumeEventStatistics(this, mEnterTitle);
        // Only app type 2 fetches the approval badge. It refetches on every resume, so the count
        // is current after returning from another screen.
        if (ConfigTag.mAppType == 2) {
            MeApproveRed(this, userName, companyID);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPauseEventStatistics(this, mEnterTitle);
    }

    /**
     * Asks for items awaiting approval (approveStatus "0") for this user and company. A count
     * above zero, e.g. "3", is shown as-is in text_check_sign. A zero, missing or non-numeric count,
     * a non-200 status or a failure hides it. A response without "Result" leaves the badge unchanged.
     */
    public void MeApproveRed(Context context, String userName, String companyID) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("companyID", companyID);
        map.put("approveUserName", userName);
        map.put("approveStatus", "0");
        map.put("_tag_", "WaitApproval");
        map.put("_version_", "1.0");

        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, map, new JsonResponseListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.v("zhang", jsonObject.toString());
                JSONObject resultJson = jsonObject.optJSONObject("Result");
                if (resultJson != null) {
                    String code = resultJson.optString("statusCode");
                    if ("200".equals(code)) {
                        JSONObject dataJson = resultJson.optJSONObject("data");
                        // The text and the number are read separately. The number decides whether
                        // the badge shows, and the text is what appears in it.
                        String str = dataJson == null ? "" : dataJson.optString("num");
                        int nums = dataJson == null ? 0 : dataJson.optInt("num");
                        if (nums > 0) {
                            text_check_sign.setVisibility(View.VISIBLE);
                            text_check_sign.setText(str);
                        } else {
                            text_check_sign.setVisibility(View.GONE);
                        }
                    } else {
                        text_check_sign.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.e("onFailure", msg);
                text_check_sign.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns true when this call comes 0 to 1000 ms after the last accepted one. For example,
     * last 10000 and now 10800 gives 800, so the touch is blocked. Only accepted calls move
     * lastClickTime, so rapid taps keep being measured from the first one. A negative gap, as when
     * the clock moves backward, is accepted.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 <= timeD && timeD <= 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. Consuming it here stops the gesture before it reaches any
        // view on this screen.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

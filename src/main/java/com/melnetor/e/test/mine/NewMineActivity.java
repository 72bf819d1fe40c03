/*
 * Shows the user's "mine" screen: name, an avatar chosen by sex, app version and current domain,
 * and turns each row click into navigation, often by starting VueRouteViewActivity with a startUrl
 * extra. Some rows are shown or hidden from the mSwitchList passed in the starting intent and from
 * the attendanceswitch preference, and some clicks are gated by NewURL_RequestCode.isMoudleSwitch
 * with switch codes, falling back to permissions_control. The avatar is refreshed in onRestart and
 * through the HMPublicMethod.personChangeResult hook set in onCreate, while onResume refreshes the
 * message icon when online. A domain dialog writes the chosen base URL and its index into HMCommon
 * fields.
 */
package com.melnetor.e.test.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetor.e.R;
import com.melnetor.e.apicloud.WebView.H5WebViewActivity;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;
import com.melnetor.e.approval.activity.HMBaseActivity;
import com.melnetor.e.approval.common.HMCommon;
import com.melnetor.e.approval.common.HMHttpUtil;
import com.melnetor.e.approval.common.HMPublicMethod;
import com.melnetor.e.approval.common.HMSPUtils;
import com.melnetor.e.approval.common.IntentH5ByAPICloud;
import com.melnetor.e.common.commonutils.Tools;
import com.melnetor.e.common.constant.NewURL_RequestCode;
import com.melnetor.e.login.model.GestureModel;
import com.melnetor.e.mian.hm.HMUpdateTipActivity;
import com.melnetor.e.mian.hm.signcard.CheckWorkMainActivity;
import com.melnetor.e.mian.util.GetAppUpdateUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

public class NewMineActivity extends HMBaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Row containers; initUI registers each one as a click target, and onClick dispatches on its
     * view id.
     */
    private RelativeLayout rel_order, rel_record, rel_data, rel_travel, rel_about,
            rel_back, rel_settings, rel_member_logo, rel_jifenId, rel_checkwork,
            rlCheckManager;
    private ImageView image_mine, image_message;
    private TextView text_name, text_version;
    private String userName;
    /**
     * Shows the current HMCommon domain; clicking it opens the domain chooser.
     */
    private Button domain;
    /**
     * 0 when the permission was granted and 1 otherwise; appended to the invoice page URL in
     * onRequestPermissionsResult.
     */
    private int isHasPermissions;
    /**
     * "1" opens orders without consulting the switch list; getStringExtra gives null when the
     * extra is absent, and "1".equals(null) is false, so null behaves like any other value.
     */
    private String myOrderIntoFlag = "";
    private RelativeLayout shopLayout , layout_coupon ,receiptLayout , rlPersonalInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_mine);
        Intent mIntent = getIntent();
        // initUI calls contains on this list, so the starting intent must supply the "mSwitchList"
        // extra.
        mSwitchList = mIntent.getStringArrayListExtra("mSwitchList");
        try {
            myOrderIntoFlag = mIntent.getStringExtra("myOrderIntoFlag");
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the flag falls back to "", which makes the order click check the switch
            // list.
            myOrderIntoFlag = "";
        }
        initUI();
        userName = (String) HMSPUtils.get(this, "user_code", "");
        // 个人信息修改成功后刷新头像
        HMPublicMethod.personChangeResult = new HMPublicMethod.PersonChangeResult() {
            @Override
            public void get(String sex, String phone, String email) {
                image_mine.setImageDrawable(getResources().getDrawable("女".equals(sex) ? R.drawable.icon_female : R.drawable.icon_male));
            }
        };
    }

    /**
     * Set from the package versionName in initUI and passed to the update check; it stays null if
     * the lookup fails.
     */
    private String mCurrentVersion;
    private ArrayList<String> mSwitchList;

    /**
     * Binds the views, sets text and avatar from stored user data, shows or hides the optional
     * rows, and registers this activity as the click listener for every clickable view.
     */
    private void initUI() {
        rel_order = (RelativeLayout) findViewById(R.id.rel_order);
        rel_record = (RelativeLayout) findViewById(R.id.rel_record);
        rel_travel = (RelativeLayout) findViewById(R.id.rel_foot);
        rel_data = (RelativeLayout) findViewById(R.id.rel_data);
        layout_coupon = findViewById(R.id.layout_coupon);
        rel_about = (RelativeLayout) findViewById(R.id.rel_version);
        rel_settings = (RelativeLayout) findViewById(R.id.rel_settings);
        rel_back = (RelativeLayout) findViewById(R.id.rlback);
        rel_member_logo = (RelativeLayout) findViewById(R.id.rel_mine_logo);
        rel_jifenId = (RelativeLayout) findViewById(R.id.rel_jifenId);
        shopLayout = findViewById(R.id.shopLayout);
        receiptLayout = findViewById(R.id.layout_receipt);
        rel_checkwork = (RelativeLayout) findViewById(R.id.rel_check_work);
        rlCheckManager = findViewById(R.id.rel_check_work_manager);
        rlPersonalInfo = findViewById(R.id.rel_personal_info);


        domain = (Button) findViewById(R.id.domain);
        domain.setText("当前域名：" + new HMCommon().tg_or_airvue);

        image_mine = (ImageView) findViewById(R.id.image_mine);//性别显示男女头像
        image_message = findViewById(R.id.image_message);
        text_name = (TextView) findViewById(R.id.text_name);//显示名字
        text_version = (TextView) findViewById(R.id.text_version);
        String sex = String.valueOf(HMSPUtils.get(NewMineActivity.this, "sex", ""));//性别
        String cname = String.valueOf(HMSPUtils.get(NewMineActivity.this, "cname", ""));//用户名
        // Only an attendanceswitch of exactly "1" shows the check-work row and its divider; a
        // missing key reads as "" and hides both.
        SharedPreferences sp = getSharedPreferences("keys", Context.MODE_PRIVATE);
        String attendanceswitch = sp.getString("attendanceswitch", "");
        if (attendanceswitch.equals("1")) {
            findViewById(R.id.v_layout_new_mine).setVisibility(View.VISIBLE);
            rel_checkwork.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.v_layout_new_mine).setVisibility(View.GONE);
            rel_checkwork.setVisibility(View.GONE);
        }
        // Each optional row is hidden together with its divider view; code 251 controls the
        // manager row and code 238 the coupon row.
        if (mSwitchList.contains("251")) {
            findViewById(R.id.v_layout_new_mine_work_manager).setVisibility(View.VISIBLE);
            rlCheckManager.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.v_layout_new_mine_work_manager).setVisibility(View.GONE);
            rlCheckManager.setVisibility(View.GONE);
        }
        if (mSwitchList.contains("238")) {
            findViewById(R.id.v_layout_new_mine_coupon).setVisibility(View.VISIBLE);
            layout_coupon.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.v_layout_new_mine_coupon).setVisibility(View.GONE);
            layout_coupon.setVisibility(View.GONE);
        }
        text_name.setText(cname);
        // For a versionName of 3.2.1 the label reads "V3.2.1"; if the lookup throws, the label
        // keeps its layout text.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            mCurrentVersion = pi.versionName;
            text_version.setText("V" + mCurrentVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any value other than "1", including the "" default, shows the male icon.
        if (sex.equals("1")) {//性别1female，0male
            image_mine.setImageDrawable(getResources().getDrawable(R.drawable.icon_female));
        } else {
            image_mine.setImageDrawable(getResources().getDrawable(R.drawable.icon_male));

        }
        rel_order.setOnClickListener(this);
        rel_record.setOnClickListener(this);
        rel_travel.setOnClickListener(this);
        rel_checkwork.setOnClickListener(this);
        rlCheckManager.setOnClickListener(this);
        rel_data.setOnClickListener(this);
        layout_coupon.setOnClickListener(this);
        rel_about.setOnClickListener(this);
        rel_settings.setOnClickListener(this);
        rel_back.setOnClickListener(this);
        rel_member_logo.setOnClickListener(this);
        rel_jifenId.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        image_message.setOnClickListener(this);
        receiptLayout.setOnClickListener(this);
        rlPersonalInfo.setOnClickListener(this);
        domain.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback switches the message icon to its white drawable; updateManageStatus is only
        // requested when a network is available, and any exception is only logged.
        HMPublicMethod.ICallBack mICallBack = new HMPublicMethod.ICallBack() {
            @Override
            public void doResult(String result) {

                image_message.setImageDrawable(getResources().getDrawable(R.drawable.icon_message_white));

            }
        };
        try {
            if (HMHttpUtil.getInternet(this)) {
                HMPublicMethod.updateManageStatus(this, mICallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case is keyed by a view id registered in initUI; ids that are not listed do
        // nothing.
        switch (v.getId()) {
            case R.id.rel_order:// 我的订单
                // With the module switch off, orders always open; with it on, they open when the
                // flag is "1" or the list holds "135", and permissions_control runs otherwise.
                if (NewURL_RequestCode.isMoudleSwitch) {
                    if ("1".equals(myOrderIntoFlag)) {
                        startActivity(new Intent(this, NewMyOrderActivity.class));
                    } else {
                        if (mSwitchList.contains("135")) {
                            // 我的订单
                            startActivity(new Intent(this, NewMyOrderActivity.class));
                        } else {
                            permissions_control();
                        }
                    }

                } else {
                    startActivity(new Intent(this, NewMyOrderActivity.class));
                }
                break;
            case R.id.rel_record:
                Intent mIntent = new Intent(NewMineActivity.this, VueRouteViewActivity.class);
                mIntent.putExtra("startUrl", new HMCommon().serWriterNote);
                startActivity(mIntent);
                break;
            case R.id.rel_data:
                Intent travelDataIntent = new Intent(this, VueRouteViewActivity.class);
                travelDataIntent.putExtra("startUrl", new HMCommon().TravelData);
                startActivity(travelDataIntent);
                break;
            case R.id.rel_foot:
                // The network is checked first; offline, a no-internet notice appears instead of
                // the H5 page.
                if (HMHttpUtil.getInternet(getApplicationContext())) {
                    IntentH5ByAPICloud mIntentH5ByAPICloud = new IntentH5ByAPICloud();
                    mIntentH5ByAPICloud.intentSingleH5(this, new HMCommon().serTravellnTransitByH5);
                } else {
                    HMPublicMethod.showNoInternet(this);
                }
                break;
            case R.id.rel_settings:// 系统设置
                // Settings follow the same gating as orders, keyed on switch code "22".
                if (NewURL_RequestCode.isMoudleSwitch) {
                    if (mSwitchList.contains("22")) {
                        startActivity(new Intent(this, NewSettingsActivity.class));
                    } else {
                        permissions_control();
                    }
                } else {
                    startActivity(new Intent(this, NewSettingsActivity.class));
                }
                break;
            case R.id.rel_version:// 检查版本更新
                // The update check is started and the tip screen is opened right after it, without
                // waiting for the check's result.
                GetAppUpdateUtil.getAppUpdateNetData(this, mCurrentVersion, this);
                HMUpdateTipActivity.openHMUpdateTipActivity(this);
                break;
            case R.id.rel_mine_logo:
                Log.e("tagrel_mine_logo", new HMCommon().PersonalCenter);
                Intent iPersonal = new Intent(this, VueRouteViewActivity.class);
                iPersonal.putExtra("startUrl", new HMCommon().PersonalCenter);
                startActivity(iPersonal);
                break;
            case R.id.rlback:
                finish();
                break;
            case R.id.rel_jifenId:
                if (HMHttpUtil.getInternet(getApplicationContext())) {
                    IntentH5ByAPICloud mIntentH5 = new IntentH5ByAPICloud();
                    mIntentH5.GiveOrganFrame(this, "jifenId");

                } else {
                    HMPublicMethod.showNoInternet(this);
                }
                break;
            case R.id.image_message:
                // FLAG_ACTIVITY_NEW_TASK starts the notice list in a new task.
                Intent intent = new Intent(this, VueRouteViewActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("startUrl", NewURL_RequestCode.HTTP_NOTICE_LIST_URL);
                startActivity(intent);
                break;
            case R.id.rel_check_work:
                CheckWorkMainActivity.openCheckWorkMainActivity(this);
                break;
            case R.id.rel_check_work_manager:
                Intent intentCheck = new Intent(this, VueRouteViewActivity.class);
                intentCheck.putExtra("startUrl", "https://tg.travelco.example/singiIndex/zh?appToIndex=1");
                startActivity(intentCheck);
                break;
            case R.id.shopLayout:
                startActivity(new Intent(this, MyShopActivity.class));
                break;

            case R.id.layout_coupon:
                Intent couponIntent = new Intent(this, VueRouteViewActivity.class);
                couponIntent.putExtra("startUrl", new HMCommon().MyCoupon);
                startActivity(couponIntent);
                break;
            case R.id.layout_receipt:
                Intent receiptIntent = new Intent(this, VueRouteViewActivity.class);
                receiptIntent.putExtra("startUrl", new HMCommon().MyInvoice);
                startActivity(receiptIntent);
                break;
            case R.id.rel_personal_info:
                Intent personalInfoIntent = new Intent(this, VueRouteViewActivity.class);
                // The gesture flag comes from the "user_gesture" JSON in the "gesture"
                // preferences; with nothing stored it stays false, so the URL ends in
                // "?gestureOpen=false", and a stored gesture whose getIsopen() is true gives
                // "?gestureOpen=true".
                SharedPreferences preferences = getSharedPreferences("gesture", Context.MODE_PRIVATE);
                Boolean isOpenGesture = false;
                if (!"".equals(preferences.getString("user_gesture", ""))) {
                    String mStringGesture = preferences.getString("user_gesture", "");
                    GestureModel mGestureModel = new Gson().fromJson(mStringGesture, GestureModel.class);
                    isOpenGesture = mGestureModel.getIsopen();
                }
                personalInfoIntent.putExtra("startUrl", new HMCommon().PersonalInfo + "?gestureOpen=" + isOpenGesture);
                startActivity(personalInfoIntent);
                break;
            case R.id.domain:
                // A single-choice list over items with domain_tag preselected; choosing an entry
                // writes the URL and its index back, updates the button label and dismisses, so
                // tapping the third entry sets domain_tag to 2 and tg_or_airvue to items[2].
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("选择域名");
                builder.setSingleChoiceItems(items, new HMCommon().domain_tag, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new HMCommon().tg_or_airvue = items[which];
                        new HMCommon().domain_tag = which;
                        domain.setText("当前域名：" + new HMCommon().tg_or_airvue);
                        dialog.dismiss();


                    }
                });
                builder.show();

                break;
        }
    }

    /**
     * Five base URLs offered by the domain dialog; their positions are the domain_tag indices.
     */
    final String[] items = new String[]{"https://tg.travelco.example",
            "https://airvue.travelco.example",
            "https://tgtest.travelco.example",
            "https://airtest.travelco.example",
            "https://gov.travelco.example"};

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen on key down instead of leaving it to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reads sex again on restart so a change made in another screen shows when the user
        // returns.
        String sex = String.valueOf(HMSPUtils.get(NewMineActivity.this, "sex", ""));//性别

        if (sex.equals("1")) {//性别1female，0male
            image_mine.setImageDrawable(getResources().getDrawable(R.drawable.icon_female));
        } else {
            image_mine.setImageDrawable(getResources().getDrawable(R.drawable.icon_male));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 100, the first result sets isHasPermissions (0 when granted, 1
        // otherwise, including an empty result array); the invoice page then opens either way with
        // the user code and that flag in its URL.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isHasPermissions = 0;
            } else {
                isHasPermissions = 1;
            }
            Intent intent = new Intent(this, H5WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("startUrl", "https://m.travelco.example/vueProject/invoiceProject/#/mineVnioce?usercode=" + Tools.getUserCode(this) + "&isHasPermissions=" + isHasPermissions);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}

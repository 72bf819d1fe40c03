/*
 * Lets the user edit the member's sex, mobile number and email, and save the changes to the
 * server. onCreate binds the views, loads the starting values from the intent extras into the
 * fields and into a two-entry sex list, and routes clicks to onClick. On save, the phone and email
 * are validated, then change sends only the fields that differ from the values last stored in the
 * "keys" preferences and writes them back there on success. Leaving through back or the title
 * arrow goes through backResult, which asks for confirmation if anything differs from the opening
 * values.
 */
package com.melnetor.e.test.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetor.e.R;
import com.melnetor.e.approval.activity.HMBaseActivity;
import com.melnetor.e.approval.common.HMPublicMethod;
import com.melnetor.e.approval.common.HMSPUtils;
import com.melnetor.e.common.commonutils.CommonMethod;
import com.melnetor.e.common.constant.NewURL_RequestCode;
import com.melnetor.e.login.ChangepasswordActivity;
import com.melnetor.e.shuttle.common.TwoButtonDialog;
import com.melnetor.e.tools.ToaskUtils;
import com.melnetor.e.tools.loading.OneSelectPopup;
import com.melnetor.e.tools.newhttp.HttpUtil;
import com.melnetor.e.tools.newhttp.LogUtils;
import com.melnetor.e.tools.newhttp.StringUtil;
import com.melnetor.e.tools.sort.OneSelectPopupModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人信息
 */
public class ChangePersonInfoAct extends HMBaseActivity{

    //修改个人信息布局

    private RelativeLayout sexLayout;
    private RelativeLayout changePasswordLayout;
    private EditText phone_data;
    private EditText mail_data;
    private EditText name_data;
    private EditText passport_no;
    private TextView member_level;
    private LinearLayout ll_member;
    private TextView per_sex_data;
    private TextView birth_data;
    private TextView enter;
    private RelativeLayout titleLeft;

    private TwoButtonDialog dialog;

    private ChangeSexPopup popup;

    private String name = "";
    private String sex = "";
    private String birthday = "";
    private String cellphone = "";
    private String email = "";
    private String initialSex = "";
    private String phoneChange = "";
    private String emailChange = "";
    /**
     * 0 for 男 and 1 for 女. This is the value sent to the server and compared with the stored "sex"
     * preference.
     */
    private int sexNum;
    /**
     * Shared with every ChangeSexPopup instance, so the selection flags the popup sets persist
     * between openings.
     */
    private List<OneSelectPopupModel> list;
    private LinearLayout idCard;
    private String strMemberlevel,strPassport_no;

    /**
     * initView must run before initData, because initData writes into the views it binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personinfo_change);
        initView();
        initData();
        initClick();
    }

    private void initView() {
        sexLayout =  findViewById(R.id.sexLayout);//性别
        changePasswordLayout =  findViewById(R.id.changePasswordLayout);//修改密码
        phone_data = findViewById(R.id.phone_data);//手机号码
        mail_data = findViewById(R.id.mail_data);//邮箱
        enter = findViewById(R.id.enter);//确定
        name_data = findViewById(R.id.name_data);//姓名
        passport_no = findViewById(R.id.passport_no);//身份证
        per_sex_data = findViewById(R.id.per_sex_data);//性别
        birth_data = findViewById(R.id.birth_data);//出生日期

        titleLeft = findViewById(R.id.titleLeft);//返回

        member_level = findViewById(R.id.member_level);//vip等级
    }


    private void initData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                sex = bundle.getString("sex", "");
                name = bundle.getString("name", "");
                birthday = bundle.getString("birthday", "");
                cellphone = bundle.getString("cellphone", "");
                email = bundle.getString("email", "");
                // initialSex keeps the sex this screen opened with. The popup overwrites sex, and
                // backResult compares the two.
                initialSex = bundle.getString("sex", "");
                strPassport_no = bundle.getString("strPassport_no", "");
                strMemberlevel= bundle.getString("member_level", "");
            }
        }

        list = new ArrayList<>();
        OneSelectPopupModel s1 = new OneSelectPopupModel();
        s1.setName("男");
        s1.setNum(0);
        OneSelectPopupModel s2 = new OneSelectPopupModel();
        s2.setName("女");
        s2.setNum(1);

        // Any value other than 男, including an empty or missing extra, selects the second entry
        // and sets sexNum to 1.
        if ("男".equals(sex)) {
            sexNum = 0;
            s2.setFlag("false");
            s1.setFlag("true");
        } else {
            sexNum = 1;
            s2.setFlag("true");
            s1.setFlag("false");
        }

        list.add(s1);
        list.add(s2);

        name_data.setText(name);
        birth_data.setText(birthday);
        phone_data.setText(cellphone);
        per_sex_data.setText(sex);
        mail_data.setText(email);

        // Places the cursor at the end of each field's text. Any exception from setSelection is
        // swallowed.
        try {
            phone_data.setSelection(cellphone.length());
            mail_data.setSelection(email.length());
        }catch (Exception e){

        }

    }


    /**
     * The activity itself is the click listener, and onClick dispatches by view id.
     */
    private void initClick() {
        sexLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        enter.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changePasswordLayout://修改密码
                Intent intent = new Intent();
                intent.setClass(this, ChangepasswordActivity.class);
                startActivity(intent);
                break;

            // Checks run in order: phone, then email, then network. Only when all pass is the
            // progress shown and change called; every path in change hides the progress again.
            case R.id.enter://确定
                if (!StringUtil.isValidMobile(phone_data.getText().toString())) {
                    ToaskUtils.showToast("手机号码不正确");
                }else if(!isEmail(mail_data.getText().toString())) {
                    ToaskUtils.showToast("邮箱不正确");
                }else if(getInternet()){
                    showBaseProgress();
                    change();
                }else{
                    ToaskUtils.showToast("网络不给力，请稍后再试试吧");
                }
                break;

            case R.id.sexLayout:
                showSexPopup();
                break;

            case R.id.titleLeft:
                backResult();
                break;
        }
    }

    /**
     * Builds a new popup on each tap over the shared list. The callback updates sex, sexNum and
     * the label, but only the popup's own logic decides which item was chosen.
     */
    private void showSexPopup() {
        popup = new ChangeSexPopup(this, list, "1");
        popup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popup.setOneSelectPopupString(new OneSelectPopup.OneSelectPopupString() {
            @Override
            public void getString(OneSelectPopupModel model) {
                per_sex_data.setText(model.getName());
                sexNum = model.getNum();
                sex = model.getName();
            }
        });


    }

    /**
     * Compares the edited values against the "keys" preferences, not against the intent extras
     * that backResult uses. Name and passport number are read from preferences but never sent.
     */
    private void change(){

        HashMap<String, Object> map = new HashMap<>();

        String strUserCode = (String) HMSPUtils.get(ChangePersonInfoAct.this, "user_code", "");

        SharedPreferences sharedPreferences = getSharedPreferences("keys", Context.MODE_PRIVATE);
        String sexString = sharedPreferences.getString("sex","");
        String emailString = sharedPreferences.getString("email","");
        String phoneString = sharedPreferences.getString("cellphone","");
        String nameString = sharedPreferences.getString("cname","");
        String passport_noString = sharedPreferences.getString("passport_no","");

        map.put("cmd", "CustomerMember");
        map.put("action", "Modify");

        // Sex is sent only when sexNum differs from the stored value parsed as an integer. For
        // example, stored "1" and sexNum 0 puts sex=0 in the map.
        if (Integer.parseInt(sexString) != sexNum) {
            map.put("sex", sexNum);
        }
        map.put("user_code", strUserCode);
        if (!emailString.equals(mail_data.getText().toString())) {
            map.put("email", mail_data.getText().toString());
        }
        if (!phoneString.equals(phone_data.getText().toString())) {
            map.put("cellphone", phone_data.getText().toString());
        }

        // If sex, email and phone all match the stored values, no request is made. For example,
        // stored "0" with sexNum 0 and identical texts shows the no-change toast and clears the
        // progress.
        if (Integer.parseInt(sexString) == sexNum
                && emailString.equals(mail_data.getText().toString())
                && phoneString.equals(phone_data.getText().toString())) {

            ToaskUtils.showToast("未修改，无需保存");
            hideProgressDialog();

        } else{
            // The map is re-keyed by CommonMethod.getNewKeyByHashMap under "memberModel" before it
            // is sent as a GET to the member interface URL.
            HashMap<String, Object> newKeyByHashMap = CommonMethod.getNewKeyByHashMap(map, "memberModel");
            String url = NewURL_RequestCode.LOGIN_USER_MESSAGE + "/Base/Get_CusomterAndMemberInterface.aspx?";

            HttpUtil.sendGetRequest(this, url, newKeyByHashMap, new HttpUtil.HttpBack() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSucceed(String response) {
                    hideProgressDialog();
                    LogUtils.e(response.toString());
                    try {
                        JSONObject json = new JSONObject(response.toString());
                        String Code = json.optString("Code");
                        String Message = json.optString("Message");
                        // A Code of "0" means success. The new values are written back to "keys"
                        // so the next comparison in change uses them, then personChangeResult is
                        // notified and the screen closes. Any other code shows the server's
                        // Message and leaves the screen open.
                        if (Code.equals("0")) {
                            SharedPreferences.Editor editor = getSharedPreferences("keys", Context.MODE_PRIVATE).edit();
                            editor.putString("sex", String.valueOf(sexNum));
                            editor.putString("email", mail_data.getText().toString());
                            editor.putString("cellphone", phone_data.getText().toString());
                            editor.commit();
                            HMPublicMethod.personChangeResult.get(sex,phone_data.getText().toString(),mail_data.getText().toString());
                            finish();
                            ToaskUtils.showToast("修改成功");

                        }else{
                            ToaskUtils.showToast(Message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToaskUtils.showToast("修改失败");
                    }

                }

                @Override
                public void onFailed(String error) {
                    hideProgressDialog();
                    ToaskUtils.showToast("修改失败");
                }
            });
        }

    }

    /**
     * Compares the current sex against initialSex and the field texts against the values the
     * screen opened with. If any of them differ, a dialog appears: the "enter" result only
     * dismisses it to keep editing, and any other result finishes without saving.
     */
    private void backResult(){
        phoneChange = phone_data.getText().toString();
        emailChange = mail_data.getText().toString();
        if (!initialSex.equals(sex) || !phoneChange.equals(cellphone) || !emailChange.equals(email)) {
            dialog = new TwoButtonDialog(ChangePersonInfoAct.this, "是否放弃修改", "放弃修改", "继续修改");
            dialog.setSubmitListener(new TwoButtonDialog.SubmitListener() {
                @Override
                public void setSubmitListener(String str) {
                    if (str.equals("enter")) {
                        dialog.dismiss();
                    } else {
                        finish();
                    }
                }
            });
            dialog.show(getFragmentManager(), null);
        } else {
            finish();
        }
    }

    /**
     * Sends the hardware back key through the same unsaved-change check as the title arrow.
     */
    @Override
    public void onBackPressed() {
        backResult();
    }

    public static boolean isEmail(String email) {
        if (email == null || "".equals(email)) return false;

        String str = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"; //正则表达式
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

}

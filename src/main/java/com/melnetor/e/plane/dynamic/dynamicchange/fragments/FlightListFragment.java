/*
 * Lets the user type a flight number and pick a date, then opens FlightListActivity with both. The
 * input field accepts only digits and Latin letters. Today's date is shown at start, later dates
 * come from a calendar web activity under request code 105, and each chosen date is labelled
 * relative to today. An empty number shows a one-button dialog instead of starting the query.
 * Views bound in onCreateView are released in onDestroyView.
 */
package com.melnetor.e.plane.dynamic.dynamicchange.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melnetor.e.R;
import com.melnetor.e.apicloud.WebView.H5WebViewActivity;
import com.melnetor.e.approval.common.HMCommon;
import com.melnetor.e.approval.common.HMPublicMethod;
import com.melnetor.e.common.commonutils.CommonMethod;
import com.melnetor.e.plane.common.OnButtonDialog;
import com.melnetor.e.plane.dynamic.FlightListActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightListFragment extends Fragment {
    @BindView(R.id.flight_number)
    EditText flightNumber;
    @BindView(R.id.month)
    TextView month;
    @BindView(R.id.week)
    TextView week;
    @BindView(R.id.date)
    RelativeLayout date;
    @BindView(R.id.query)
    Button query;
    /**
     * Date sent to both the calendar page and the query. It starts as today and only a calendar
     * result changes it.
     */
    private String currDate = "";
    private String currWeek = "";
    private OnButtonDialog onButtonDialog;
    /**
     * Kept so that onDestroyView can release the views bound in onCreateView.
     */
    private Unbinder unbinder;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flight, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, so nothing may touch them until onCreateView binds
        // again.
        unbinder.unbind();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initFlightNumbeView sets currDate, which initData then formats, so this order is
        // required.
        initFlightNumbeView();
        initData();

    }


    private void initFlightNumbeView() {
        currDate = HMPublicMethod.getCurrentDate();
        // Setting a key listener also sets the field's input type from getInputType.
        flightNumber.setKeyListener(new DigitsKeyListener() {

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                // Digits plus upper- and lower-case Latin letters; any other typed character is
                // dropped. Lower case is accepted here and upper-cased at query time.
                return "0123456789QWERTYUIOPASDFGHJKLZXCVBNMabcdefghijklmnopqrstuvwxyz".toCharArray();
            }
        });
        flightNumber.setImeOptions(EditorInfo.IME_ACTION_DONE);
        flightNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves the cursor back to the end after every change.
                Editable edit = flightNumber.getText(); //获取EditText的文字
                Selection.setSelection(edit, edit.length());
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * 初始化选择日期的数据
     */
    private void initData() {

        month.setText(CommonMethod.formatTime(currDate));
        currWeek = "今天";
        week.setText(currWeek);
    }


    @OnClick({R.id.date, R.id.query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.date:
                initDynamic();
                break;
            case R.id.query:
                // Emptiness is judged on the trimmed text. A new dialog is built on each empty
                // query, and its button only dismisses it.
                if (flightNumber.getText().toString().trim() == null || flightNumber.getText().toString().trim().equals("")) {
                    onButtonDialog = new OnButtonDialog(getActivity(), "请输入航班号", "我知道了");
                    onButtonDialog.setOneSubmitListener(new OnButtonDialog.OneSubmitListener() {
                        @Override
                        public void setSubmitListener(String back) {
                            onButtonDialog.dismiss();
                        }
                    });
                    onButtonDialog.show(getActivity().getFragmentManager(), "flght");

                } else {
                    // Hides the keyboard before the result screen opens.
                    hideSoftwareOperate();
                    Intent intent = new Intent(getActivity(), FlightListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("selectDate", currDate);
                    // Upper-cased when sent, so ca1234 typed by the user goes out as CA1234.
                    bundle.putString("flightNumber", flightNumber.getText().toString().toUpperCase());
                    intent.putExtras(bundle);
                    // Started without a result, so nothing returned by FlightListActivity reaches
                    // onActivityResult.
                    startActivity(intent);
                }
                break;
        }
    }
    //隐藏软键盘

    private void hideSoftwareOperate() {
        InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(flightNumber.getWindowToken(), 0);
    }

    /**
     * Opens the calendar page with currDate as startDate under request 105, the code
     * onActivityResult matches.
     */
    private void initDynamic() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("startDate", currDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getActivity(), H5WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("startUrl", HMCommon.SelectedDynamicDateByH5);
        bundle.putString("title", "日历");
        bundle.putString("jsonParam", obj.toString());
        intent.putExtras(bundle);
        startActivityForResult(intent, 105);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the calendar return (request 105, result 102) is handled; any other result is
        // ignored.
        if (requestCode == 105 && resultCode == 102) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                JSONObject js = null;
                if (null != bundle) {
                    try {
                        js = new JSONObject(bundle.getString("sendParam"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (js != null) {
                        String beginDate = js.optString("beginDate");
                        String dayOfWeek = HMPublicMethod.getWeek(beginDate);
                        setSubDay(beginDate, dayOfWeek);
                    }
                }
            }
        }
    }

    /**
     * 选择完日期之后赋值
     *
     * @param selectedDate
     * @param dayOfWeek
     */
    private void setSubDay(String selectedDate, String dayOfWeek) {
        // Works like the city screen: if today is the chosen day the label reads today, one day
        // ahead reads tomorrow, two ahead reads the day after, and past dates or later ones read
        // the weekday from getWeek.
        currDate = selectedDate;
        currWeek = dayOfWeek;
        int subDay = (int) CommonMethod.getDaySub(CommonMethod.getCurrentDate(), currDate);
        if (subDay < 3 && subDay >= 0) {
            switch (subDay) {
                case 0:
                    month.setText(CommonMethod.formatTime(currDate));
                    week.setText("今天");
                    break;
                case 1:
                    month.setText(CommonMethod.formatTime(currDate));
                    week.setText("明天");
                    break;
                case 2:
                    month.setText(CommonMethod.formatTime(currDate));
                    week.setText("后天");
                    break;

                default:
                    break;
            }
        } else {
            month.setText(CommonMethod.formatTime(currDate));
            week.setText(currWeek);
        }
    }
}

/*
 * Lets the user pick departure and arrival cities and a date, then opens CityListActivity to query
 * flights between them. On activity creation it seeds a default city pair and shows today's date.
 * It also starts a location lookup, and the result, or a placeholder when no location is found,
 * goes to an overlay web view that serves as the city picker. Picks from the overlay update both
 * the custom city view and the name and code fields. The date comes back from a calendar web
 * activity under request code 105. The query button sends the pair, reversed when getCityFlag() is
 * not 1.
 */
package com.melnetor.e.plane.dynamic.dynamicchange.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.melnetor.e.R;
import com.melnetor.e.apicloud.WebView.H5WebViewActivity;
import com.melnetor.e.approval.common.HMCommon;
import com.melnetor.e.approval.common.HMPublicMethod;
import com.melnetor.e.common.commonutils.CommonMethod;
import com.melnetor.e.hotels.views.AlphaWebView;
import com.melnetor.e.plane.dynamic.CityListActivity;
import com.melnetor.e.tools.ToaskUtils;
import com.melnetor.e.tools.activitybase.CustomRelativeCity;
import com.melnetor.e.tools.newhttp.ProgressHelper;
import com.melnetor.e.tools.sort.LocationUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CityListFragment extends Fragment {
    @BindView(R.id.custom_city)
    CustomRelativeCity customCity;
    @BindView(R.id.month)
    TextView month;
    @BindView(R.id.week)
    TextView week;
    @BindView(R.id.date)
    RelativeLayout date;
    @BindView(R.id.query)
    Button query;
    /**
     * Found in the host activity's layout, not in this fragment's. One overlay serves as the
     * picker for both city rows and also receives the location data.
     */
    private AlphaWebView alphaWebview;
    private AMapLocation aMapLocationFg;
    /**
     * customCity's from-name always pairs with FromCity and fromSzm, and its to-name with ToCity
     * and arriveSzm. When getCityFlag() is not 1, the pair is shown swapped, so the query and
     * the pickers reverse it.
     */
    private String FromCity, ToCity, fromSzm, arriveSzm;//fromSZM出发城市缩写，arriveSZM到达城市缩写
    /**
     * Date in the form HMPublicMethod.getCurrentDate() returns. It is sent to the calendar page as
     * startDate and to the query as selectDate, and only a calendar result replaces it.
     */
    private String currDate = "";
    /**
     * Label shown under the date: the today text at start, later the weekday from
     * HMPublicMethod.getWeek for dates outside the next three days.
     */
    private String currWeek = "";
    private int isFirst = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first so that alphaWebview and currDate are set before initData formats
        // the date and starts the lookup whose callbacks use the overlay.
        initView();
        initData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    private void initView() {
        // Looked up through getActivity(), so the host layout must contain R.id.alpha_webview and
        // the activity's view must already exist. onActivityCreated guarantees the second.
        alphaWebview = (AlphaWebView) getActivity().findViewById(R.id.alpha_webview);
        currDate = HMPublicMethod.getCurrentDate();
        // Hides the progress indicator once the picker page has finished loading.
        alphaWebview.setFinishListener(new AlphaWebView.onFinishListener() {
            @Override
            public void onFinishPage() {
                ProgressHelper.hide();
            }
        });
        alphaWebview.loadUrl(HMCommon.SelectedDynamicCityH5);
    }

    /**
     * 初始化选择日期的数据
     */
    private void initData() {
        // Seeds the default cities first. The location lookup it starts answers later through
        // callbacks.
        getLocationLaLo();
        month.setText(CommonMethod.formatTime(currDate));
        // The start date is today, so the label is fixed to the today text instead of a weekday.
        currWeek = "今天";
        week.setText(currWeek);
    }


    /**
     * One handler serves all five clickable views and dispatches on the view id.
     */
    @OnClick({R.id.date, R.id.query, R.id.fromCityLay, R.id.toCityLay, R.id.switch_lay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.date:
                initDynamic();
                break;
            case R.id.query:
                // Compares the displayed names. If they are equal, only a toast is shown and
                // nothing is started.
                if (customCity.getFromCityName().equals(customCity.getToCityName())) {
                    ToaskUtils.showToast("出发地和目的地不能相同，请重新选择");
                } else {
                    Intent intent = new Intent(getActivity(), CityListActivity.class);
                    Bundle bundle = new Bundle();
                    // With the defaults and flag 1, this sends fromSzm CGQ and toCitySzm PEK.
                    // After one swap the else branch sends PEK as fromSzm and CGQ as toCitySzm,
                    // with the names reversed to match.
                    if (customCity.getCityFlag() == 1) {
                        bundle.putString("selectDate", currDate);
                        bundle.putString("fromCity", customCity.getFromCityName());
                        bundle.putString("toCity", customCity.getToCityName());
                        bundle.putString("fromSzm", fromSzm);
                        bundle.putString("toCitySzm", arriveSzm);

                        Log.e("航班信息", customCity.getFromCityName().toString() + "=====" + customCity.getToCityName().toString() + "fromSZM===" + fromSzm + "toSZM===" + arriveSzm);
                    } else {
                        bundle.putString("selectDate", currDate);
                        bundle.putString("fromCity", customCity.getToCityName());
                        bundle.putString("toCity", customCity.getFromCityName());
                        bundle.putString("fromSzm", arriveSzm);
                        bundle.putString("toCitySzm", fromSzm);
                        Log.e("航班信息", customCity.getToCityName().toString() + "====" + customCity.getFromCityName().toString() + "=====fromSZM===" + arriveSzm + "toSZM===" + fromSzm);
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1414);
                }
                break;
            case R.id.switch_lay:
                // Nothing here touches the name or code fields. Later clicks read getCityFlag() to
                // learn which way round the pair is shown.
                customCity.startAnimation();
                break;

            case R.id.fromCityLay:
                // The listener set on this click decides where the next pick from the shared
                // overlay is stored.
                alphaWebview.show();
                alphaWebview.setListener(new AlphaWebView.onExecuteListener() {
                    @Override
                    public void onSubmit(JSONObject obj) {
                        // The overlay is hidden as soon as any result arrives, even an empty one.
                        alphaWebview.setVisibility(View.GONE);
                        String dataValue = obj.optString("dataValue");
                        // optString also returns an empty dataValue for a missing key, and an
                        // empty value leaves every field and the animation untouched.
                        if (!"".equals(dataValue) && dataValue != null) {
                            String dataSzm = obj.optString("dataSzm");//缩写
                            String dataSpac = obj.optString("dataSpac");
                            // This is the visually upper row. With flag 1 it holds the from pair.
                            // When swapped it holds the to pair, so the pick updates ToCity and
                            // arriveSzm instead.
                            if (customCity.getCityFlag() == 1) {
                                customCity.setFromCityName(dataValue);
                                //出发地
                                fromSzm = dataSzm;
                                FromCity = dataValue;
                            } else {
                                customCity.setToCityName(dataValue);
                                //目的地
                                arriveSzm = dataSzm;
                                ToCity = dataValue;
                            }
                            customCity.startFromAnimation();
                        }

                    }
                });
                break;
            case R.id.toCityLay:
                alphaWebview.show();
                alphaWebview.setListener(new AlphaWebView.onExecuteListener() {
                    @Override
                    public void onSubmit(JSONObject obj) {
                        alphaWebview.setVisibility(View.GONE);
                        String dataValue = obj.optString("dataValue");
                        if (!"".equals(dataValue) && dataValue != null) {
                            String dataSzm = obj.optString("dataSzm");//缩写
                            String dataSpac = obj.optString("dataSpac");
                            // Mirror of the departure row: unswapped, the pick is the destination;
                            // swapped, it becomes FromCity and fromSzm.
                            if (customCity.getCityFlag() == 1) {
                                customCity.setToCityName(dataValue);
                                //目的地
                                arriveSzm = dataSzm;
                                ToCity = dataValue;
                            } else {
                                customCity.setFromCityName(dataValue);
                                //出发地
                                fromSzm = dataSzm;
                                FromCity = dataValue;
                            }
                            customCity.startToAnimation();
                        }

                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 105 with result 102 is the calendar page returning a date. Its extras must hold
        // a JSON string under sendParam containing beginDate.
        if (requestCode == 105 && resultCode == 102) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                JSONObject js = null;
                if (null != bundle) {
                    try {
                        // If the string fails to parse, js stays null and the shown date is left
                        // unchanged.
                        js = new JSONObject(bundle.getString("sendParam"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (js != null) {
                        // A missing key gives an empty beginDate, which is still passed on to
                        // setSubDay.
                        String beginDate = js.optString("beginDate");
                        String dayOfWeek = HMPublicMethod.getWeek(beginDate);
                        setSubDay(beginDate, dayOfWeek);
                    }
                }
            }
        } else {
            // Any other result, including the query activity's, resets the names from FromCity and
            // ToCity. A swap moves the name views, not the names, so each keeps its own in both states.
            if (customCity.getCityFlag() == 1) {
                customCity.setFromCityName(FromCity);
                customCity.setToCityName(ToCity);
            } else {
                customCity.setFromCityName(FromCity);
                customCity.setToCityName(ToCity);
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
        // Stores the pick, then labels it relative to the device's current day. A difference of 0,
        // 1 or 2 shows today, tomorrow or the day after. Anything else, including a negative
        // difference for a past date, shows the weekday. For example, a date three days ahead
        // gives 3 and shows its weekday.
        currDate = selectedDate;
        currWeek = dayOfWeek;
        // Day count from today to currDate, narrowed to int.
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

    /**
     * 获取当前定位
     */
    private void getLocationLaLo() {


        // Set before the lookup so the fields and the view always hold a complete pair, with codes
        // matching names, even if location fails.
        FromCity = "长春龙嘉";
        ToCity = "北京首都";
        fromSzm = "CGQ";
        arriveSzm = "PEK";
        customCity.setFromCityName(FromCity);
        customCity.setToCityName(ToCity);

        // Both callbacks send the overlay currentCity, lat and lon. On success lat and lon are
        // numbers. Without a fix they are the string "0" and the city is the select-prompt text,
        // so the page always gets all three keys.
        LocationUtil.getInstance().startLocationTrain("dynamic", new LocationUtil.OnLocationTrain() {
            @Override
            public void back(AMapLocation aMapLocationTrain, String locationFlag) {
                JSONObject obj = new JSONObject();
                try {
                    if (aMapLocationTrain != null && !aMapLocationTrain.equals("")) {
                        obj.put("currentCity", aMapLocationTrain.getCity());
                        obj.put("lat", aMapLocationTrain.getLatitude());//当前位置纬度
                        obj.put("lon", aMapLocationTrain.getLongitude());
                    } else {
                        obj.put("currentCity", "请选择");
                        obj.put("lat", "0");
                        obj.put("lon", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //处理高德定位
                alphaWebview.iniWebClient(obj);
            }

            @Override
            public void LocationFail(String locationFlag) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("currentCity", "请选择");
                    obj.put("lat", "0");
                    obj.put("lon", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //处理高德定位
                alphaWebview.iniWebClient(obj);
            }
        });

    }

    /**
     * Opens the calendar page in H5WebViewActivity with currDate as startDate. onActivityResult
     * reads the pick only for request 105 with result 102.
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

    /**
     * Returns true when the back press was used to close the visible picker, and false when the
     * overlay is not showing.
     */
    public boolean onBack() {
        if (alphaWebview.getVisibility() == View.VISIBLE) {
            alphaWebview.closeWin();
            return true;
        }
        return false;
    }
}

/*
 * Fetches the coupons the server offers the signed-in user on the home page, shows them in a list
 * inside a hidden panel, and later claims them all in one request. give reads the user code, level
 * and company id from the "keys" preferences and sends the UserGetPresent request. It returns a
 * list of coupon ids that is filled only when the response arrives. get_coupon joins those ids and
 * sends UserGetCard, using the user name and application context that give stored in static
 * fields. So give must run first, and its response must have arrived before claiming, or the id
 * list is still empty.
 */
package com.melnetor.e.mian.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.melnetor.e.R;
import com.melnetor.e.common.constant.NewURL_RequestCode;
import com.melnetor.e.tools.ToaskUtils;
import com.melnetor.e.tools.newhttp.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页赠送优惠券通用方法
 */
public class DiscountCoupon {
    /**
     * Application context kept from the last give call, so get_coupon can send its request without
     * a context argument of its own.
     */
    private static Context this_context;
    /**
     * User code read by give and reused by get_coupon; it stays null until give has run.
     */
    private static String user_name;
    static public final List give(final Context context, final ListView baiseguanbi_list, final LinearLayout preferential) {
        this_context=context.getApplicationContext();
        // Returned to the caller at once but filled with coupon ids only inside onSucceed, so it
        // is empty until the response is parsed.
        final List limitmoney_list=new ArrayList();
        SharedPreferences sp = context.getSharedPreferences("keys", Context.MODE_PRIVATE);
        user_name = sp.getString("user_code", "");
        String member_level = sp.getString("member_level", "");
        String company_id = sp.getString("company_id", "");

        HashMap<String, Object> ps = new HashMap<>();
        String url= NewURL_RequestCode.PLANE_SERVER_COMMON;
        ps.put("_tag_", "UserGetPresent");
        ps.put("_version_", "1.0");
        ps.put("user_name", user_name);
        ps.put("user_level", member_level);
        ps.put("customer_id", company_id);
        HttpUtil.sendGetRequestWithHeaderParseOut(this_context, url, ps, new HttpUtil.HttpBack() {
            @Override
            public void onSucceed(String response) {
                Log.e("首页赠送用户优惠券功能",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String statusCode=jsonObject.getString("statusCode");
                    if(statusCode.equals("200")){
                        String data=jsonObject.getString("data");
                        JSONArray jsonArray =new JSONArray(data);
                        // Rows for the adapter, one map per coupon, with keys matching the
                        // from-array below; the amount is wrapped with a currency sign and unit,
                        // so a limitmoney of 50 shows as ￥50元.
                        List list =new ArrayList();
                        // Ends as the index of the last coupon, so it equals "0" exactly when one
                        // coupon came back; with none it keeps "1", and with three it ends as "2".
                        String is_give="1";
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject bean = jsonArray.optJSONObject(i);
                            Map map=new HashMap();
                            map.put("limitmoney","￥"+bean.optString("limitmoney")+"元");
                            map.put("deductionrule",bean.optString("deductionrule"));
                            map.put("cardname",bean.optString("cardname"));
                            map.put("limittime",bean.optString("limittime"));
                            list.add(map);
                            is_give=""+i;
                            limitmoney_list.add(bean.optString("id"));
                        }
                        SimpleAdapter listAdapter=new SimpleAdapter(context,
                                list,
                                R.layout.baiseguanbi_list_item,
                                //下面的参数按照数组对应在R.layout.baiseguanbi_list_item上的id
                                new String[]{"limitmoney","deductionrule","cardname","limittime"},
                                new int[]{R.id.limitmoney,
                                        R.id.deductionrule,
                                        R.id.cardname,
                                        R.id.limittime});
                        //当只有一张优惠券时，无需滑动
                        if(is_give.equals("0")){
                            // With a single coupon the list height is switched to wrap its
                            // content; the cast assumes the ListView's parent is a LinearLayout.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) baiseguanbi_list.getLayoutParams();
                            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            baiseguanbi_list.setLayoutParams(params);
                        }
                        baiseguanbi_list.setAdapter(listAdapter);
                        // The panel is shown only on status 200; on other statuses, on JSON errors
                        // or on failure it stays as it was.
                        preferential.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String response) {

            }
            @Override
            public void onStart() {
            }
        });
        return limitmoney_list;
    }
    //领取优惠券
    static public final void get_coupon(List limitmoney_list,String type,LinearLayout preferential) {
        // Ids are joined with commas and no trailing comma, e.g. ["7","9"] gives "7,9"; an empty
        // list sends an empty id.
        String id="";
        if(limitmoney_list.size()!=0){
            for (int i=1;i<=limitmoney_list.size();i++){
                if(i==limitmoney_list.size()){
                    id=id+limitmoney_list.get(i-1);
                    Log.e("优惠劵列表",id);
                }else{
                    id=id+limitmoney_list.get(i-1)+",";
                }
            }
        }
        HashMap<String, Object> b = new HashMap<>();
        String url= NewURL_RequestCode.PLANE_SERVER_COMMON;
        b.put("_tag_", "UserGetCard");
        b.put("_version_", "1.0");
        b.put("user_name", user_name);
        b.put("id", id);
        // type is always sent as "0"; the caller's type argument goes out as source_order instead.
        b.put("type", "0");
        b.put("source_order", type);
        HttpUtil.sendGetRequestWithHeaderParseOut(this_context, url, b, new HttpUtil.HttpBack() {
            @Override
            public void onSucceed(String response) {
                Log.e("用户领取了",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String statusCode=jsonObject.getString("statusCode");
                    if(statusCode.equals("200")){
                        // On success the panel is hidden and a success toast is shown; any other
                        // status shows the generic error toast and leaves the panel visible.
                        preferential.setVisibility(View.GONE);
                        ToaskUtils.showToast("领取成功！");
                    }else {
                        ToaskUtils.showToast("对不起，该系统发生未知异常！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed(String response) {
                // A failed request also hides the panel, after showing the same error toast.
                preferential.setVisibility(View.GONE);
                ToaskUtils.showToast("对不起，该系统发生未知异常！");
            }
            @Override
            public void onStart() {
            }
        });
    }
}

/*
 * Builds and sends four GET requests to the common server endpoint (application type, cost-center
 * flag, budget and policy check), told apart by the _tag_ parameter, and turns each JSON reply
 * into a callback. Each method first takes the company or user identity from shared preferences
 * and then lets a ValetModel or ChangesModel override it, keeping the values in instance fields
 * that the next call on the same object overwrites. BudgetMethod chooses con_type from the
 * BudgetModel's cost-center flag. Replies arrive through HttpUtil.HttpBack; a JSON parse error
 * becomes an onFailed call, except in PolicyMethod, which still reports success with whatever was
 * parsed.
 */
package com.melnetor.e.reserveCar.business;

import android.content.Context;
import android.util.Log;

import com.melnetor.e.approval.common.HMCommon;
import com.melnetor.e.approval.common.HMSPUtils;
import com.melnetor.e.common.commonutils.CommonMethod;
import com.melnetor.e.common.constant.NewURL_RequestCode;
import com.melnetor.e.common.models.CommonModel;
import com.melnetor.e.hotels.modle.Policy;
import com.melnetor.e.reserveCar.model.BudgetModel;
import com.melnetor.e.reserveCar.model.PolicyModel;
import com.melnetor.e.tools.newhttp.HttpUtil;
import com.melnetor.e.trainsection.model.ChangesModel;
import com.melnetor.e.valetbooking.ValetModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe 主要处理差旅常用的三大流程:申请单；预算；政策
 */
public class TrafficFlow implements Operation {

    /**
     * Identity values reset at the start of each request method and read only by the method that
     * set them; the callbacks do not use them.
     */
    private String userCompanyID = "";
    private String userIdNo = "";
    private String userCodeNo = "";

    /*
    * 申请单类型
    * */
    @Override
    public void ApplicationType(Context context,
                                ValetModel valetModel,
                                final OnApplicationBack onApplicationBack) {

        // Start from the logged-in company; a ValetModel with a non-empty flag replaces it with
        // its own company id. A null flag also counts as non-empty, because "".equals(null) is
        // false.
        userCompanyID = (String) HMSPUtils.get(context, "company_id", "");
        if (valetModel != null) {
            if (!"".equals(valetModel.getFlag())) {
                userCompanyID = valetModel.getCompany_id();
            }
        }

        HashMap<String, Object> params = new HashMap<>();
        // This request sends companyId in camelCase, while ProductCost and BudgetMethod send
        // company_id.
        params.put("companyId", userCompanyID);
        params.put("_tag_", "commonApi.getMulty.car");
        params.put("_version_", "1.0");

        String url = NewURL_RequestCode.PLANE_SERVER_COMMON;
        // The reply is handled in the HttpBack methods; onStart does nothing.
        HttpUtil.sendGetRequestWithHeaderParseOut(context, url, params, new HttpUtil.HttpBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(String response) {
                try {
                    Log.e("公共类的申请单类型返回值：", response);
                    JSONObject object = new JSONObject(response);
                    CommonModel commonModel = new CommonModel();
                    // Only canMulty is copied. optString gives "" for a missing key, so a reply
                    // without it still reaches onSuccess with an empty value.
                    commonModel.setCanMulty(object.optString("canMulty"));
                    onApplicationBack.onSuccess(commonModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON is reported with a fixed message rather than
                    // the raw response.
                    onApplicationBack.onFailed("获取申请单失败！");
                }
            }

            @Override
            public void onFailed(String msg) {
                // Transport failures pass their message through unchanged.
                onApplicationBack.onFailed(msg);
            }
        });
    }
    /*
*  成本中心判断参数
* */
    @Override
    public void ProductCost(Context context,ValetModel valetModel, final OnResultBack onResultBack) {

        // Same override rule as in ApplicationType: a ValetModel with a non-empty (or null) flag
        // supplies the company id.
        userCompanyID = (String) HMSPUtils.get(context, "company_id", "");
        if (valetModel != null) {
            if (!"".equals(valetModel.getFlag())) {
                userCompanyID = valetModel.getCompany_id();
            }
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("company_id", userCompanyID);
        params.put("_tag_", "companyBudget");
        params.put("_version_", "1.0");

        String url = NewURL_RequestCode.PLANE_SERVER_COMMON;
        HttpUtil.sendGetRequestWithHeaderParseOut(context, url, params, new HttpUtil.HttpBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(String response) {
                try {
                    Log.e("公共类的申请单类型返回值：", response);
                    JSONObject object = new JSONObject(response);
                    // is_costcenter is passed on as raw text; a missing key gives "" rather than a
                    // failure.
                    onResultBack.onSuccess(object.optString("is_costcenter"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    onResultBack.onFailed("获取成本中心发生异常,请稍后重试!");
                }
            }

            @Override
            public void onFailed(String msg) {
                onResultBack.onFailed(msg);
            }
        });
    }
    /*预算流程*/
    @Override
    public void BudgetMethod(Context context, BudgetModel budgetModel,
                             ChangesModel changesModel,
                             ValetModel valetModel,
                             boolean flagOption,
                             final OnBudgetBack onBudgetBack) {

        // Defaults come from preferences. A ChangesModel takes precedence over everything, and the
        // ValetModel is consulted only when no ChangesModel is given.
        userIdNo = (String) HMSPUtils.get(context, "Id", "");
        userCompanyID = (String) HMSPUtils.get(context, "company_id", "");
        if (changesModel != null) {
            userIdNo = changesModel.getChangePersonId();
            userCompanyID = changesModel.getChangeClientId();
        } else {
            if (valetModel != null) {
                if (!"".equals(valetModel.getFlag())) {
                    userIdNo = valetModel.getId();
                    userCompanyID = valetModel.getCompany_id();
                }
            }
        }

        // con_type defaults to "2" and becomes "3" only when the cost-center flag is exactly "1";
        // null, "0" and "" all leave "2".
        String conType = "2";
        String isCostFlag = budgetModel.getIsCostcenter();
        if (isCostFlag != null) {
            if ("1".equals(isCostFlag)) {
                conType = "3";
            }
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("company_id", userCompanyID);
        params.put("con_id", budgetModel.getCon_id());
        params.put("con_type", conType);//没有成本中心为2；有为3
        params.put("types", budgetModel.getTypes());
        params.put("date", budgetModel.getCurrentDate());
        params.put("charge", budgetModel.getTotalPrice());
        params.put("user_id", userIdNo);

        // optionsId "1" is added only when flagOption is set; PolicyMethod uses "2" for the same
        // key.
        if (flagOption) {
            params.put("optionsId", "1");
        }
        params.put("_tag_", "commonApi.specialApi.getBudget.car");
        params.put("_version_", "1.0");

        String url = NewURL_RequestCode.PLANE_SERVER_COMMON;
        HttpUtil.sendGetRequestWithHeaderParseOut(context, url, params, new HttpUtil.HttpBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(String response) {
                try {
                    Log.e("公共类的预算返回值：", response);
                    JSONObject object = new JSONObject(response);
                    CommonModel budgetResult = new CommonModel();
                    budgetResult.setCode(object.optString("code"));
                    budgetResult.setMsg(object.optString("msg"));
                    budgetResult.setResult(object.optString("result"));
                    budgetResult.setBudget_id(object.optString("budget_id"));
                    // optInt gives 0 when lessMoney is missing or not numeric.
                    budgetResult.setLessMoney(object.optInt("lessMoney"));
                    budgetResult.setIsMVP(object.optString("isMVP"));
                    // budget_id is then normalised. An empty value, or the text "null" that
                    // Android's optString returns for a JSON null, becomes "0". So
                    // {"budget_id":null} yields "0", and {"budget_id":"42"} keeps "42".
                    if (object.optString("budget_id") != null && !"".equals(object.optString("budget_id"))) {
                        if (!"null".equals(object.optString("budget_id"))) {
                            budgetResult.setBudget_id(object.optString("budget_id"));
                        } else {
                            budgetResult.setBudget_id("0");
                        }
                    } else {
                        budgetResult.setBudget_id("0");
                    }
                    onBudgetBack.onSuccess(budgetResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON parse failure reports the shared HMCommon.NETREEOR message.
                    onBudgetBack.onFailed(HMCommon.NETREEOR);
                }
            }

            @Override
            public void onFailed(String msg) {
                onBudgetBack.onFailed(msg);
            }
        });
    }
    /*政策流程*/
    @Override
    public void PolicyMethod(Context context, PolicyModel policyModel,
                             boolean flagOption,
                             boolean isSpecial,
                             boolean isPrivity,
                             final OnPolicyBack onPolicyBack) {

        // policy is created before the request and filled in onSucceed; it is final so the
        // anonymous callback can reach it.
        final Policy policy = new Policy();
        // userCodeNo is the value sent as secretId and used as the fallback user_id below.
        userCodeNo = (String) HMSPUtils.get(context, "user_code", "");
        userIdNo = (String) HMSPUtils.get(context, "Id", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("product_id", policyModel.getProduct_id());
        params.put("cityName", policyModel.getCityName());
        params.put("checkRule", policyModel.getCheckRule());
        if (flagOption) {
            params.put("optionsId", "2");
        }
        // A non-null usrJson selects the checkPolicyCA tag and sends usrJson; otherwise the car
        // checkPolicy tag with a user_id is used. In both branches isPrivity outranks isSpecial:
        // privity adds secretId, and special adds rangeType.
        if (policyModel.getUsrJson() != null) {
            if (isPrivity) {
                params.put("secretId", userCodeNo);
                params.put("usrJson", policyModel.getUsrJson());
            } else {
                if (isSpecial) {
                    params.put("usrJson", policyModel.getUsrJson());
                    params.put("rangeType", policyModel.getRangeType());
                } else {
                    params.put("usrJson", policyModel.getUsrJson());
                }
            }
            params.put("checkRule", policyModel.getCheckRule());
            params.put("_tag_", "commonApi.hotelCaApi.checkPolicyCA");
            params.put("_version_", "1.0");
        } else {
            if (isPrivity) {
                params.put("secretId", userCodeNo);
                params.put("user_id", policyModel.getUser_id());
            } else {
                if (isSpecial) {
                    params.put("user_id", policyModel.getUser_id());
                    params.put("rangeType", policyModel.getRangeType());
                } else {
                    // In the plain case a null or empty user_id falls back to the preference
                    // user_code, so "" becomes userCodeNo.
                    String user_id = policyModel.getUser_id();
                    if (user_id != null && !"".equals(user_id)) {
                        params.put("user_id", policyModel.getUser_id());
                    } else {
                        params.put("user_id", userCodeNo);
                    }
                }
            }
            params.put("checkRule", policyModel.getCheckRule());
            params.put("_tag_", "commonApi.commonApi.checkPolicy.car");
            params.put("_version_", "1.0");
        }
            String url = NewURL_RequestCode.PLANE_SERVER_COMMON;
            // Logs the endpoint followed by the encoded query parameters.
            Log.e("验证政策URL", url + CommonMethod.getRequestData(params, "UTF-8").toString());
            HttpUtil.sendGetRequestWithHeaderParseOut(context, url, params, new HttpUtil.HttpBack() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSucceed(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // Top-level fields are set first, so they remain on policy even if parsing
                        // the arrays later throws.
                        policy.setIsPass(object.optString("isPass"));
                        policy.setMsg(object.optString("msg"));
                        policy.setIsMvp(object.optString("isMvp"));
                        Log.e("setIsMvp", "onSucceed : " + object.optString("isMvp"));
                        JSONArray result = object.optJSONArray("result");
                        JSONArray reason = object.optJSONArray("reason");
                        ArrayList<Policy> policyResultModels = new ArrayList<>();
                        ArrayList<Policy> policyReasonModels = new ArrayList<>();
                        ArrayList<Policy> policiesAllArray = new ArrayList<>();

                        // Each entry goes into its own list and into the combined list, with
                        // results before reasons. flagStatus "2" marks a result entry and "1"
                        // marks a reason entry.
                        // An error reply may carry neither array; optJSONArray then gives null.
                        if (result != null && result.length() > 0) {
                            for (int i = 0; i < result.length(); i++) {
                                Policy resultItem = new Policy();
                                // optJSONObject returns null for an entry that is not an object.
                                JSONObject jsonObject = result.optJSONObject(i);
                                resultItem.setRequestParam(jsonObject.optString("requestParam"));
                                resultItem.setMsg(jsonObject.optString("msg"));
                                resultItem.setModle(jsonObject.optString("model"));
                                resultItem.setIsOk(jsonObject.optString("is_ok"));
                                resultItem.setFlagStatus("2");
                                policyResultModels.add(resultItem);
                                policiesAllArray.add(resultItem);
                            }
                        }

                        if (reason != null && reason.length() > 0) {
                            for (int i = 0; i < reason.length(); i++) {
                                Policy reasonItem = new Policy();
                                // getJSONObject throws JSONException for an entry that is not an
                                // object. That skips the rest of parsing and leaves the three list
                                // setters below uncalled.
                                JSONObject jsonObject = reason.getJSONObject(i);
                                reasonItem.Tcams_Id = jsonObject.optString("Tcams_Id");
                                reasonItem.Tcams_Reson = jsonObject.optString("Tcams_Reson");
                                reasonItem.setFlagStatus("1");
                                policyReasonModels.add(reasonItem);
                                policiesAllArray.add(reasonItem);
                            }
                        }
                        // The lists are attached only after both loops finish. With no arrays in
                        // the reply they are attached empty.
                        policy.setResult(policyResultModels);
                        policy.setReason(policyReasonModels);
                        policy.setTotalArray(policiesAllArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs whether or not parsing succeeded, so a malformed reply still reaches
                    // onSuccess with the raw response and a partly filled policy.
                    onPolicyBack.onSuccess(response, policy);
                }

                @Override
                public void onFailed(String msg) {
                    // Transport failures go to onFailure with the HTTP layer's message.
                    onPolicyBack.onFailure(msg);
                }
            });
    }
}

/*
 * Stand-in for the WeChat open SDK's pay request (no registry serves the SDK): the prepay order
 * fields the app fills from its pay server; complete when every field is set.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public boolean checkArgs() {
        return full(appId) && full(partnerId) && full(prepayId) && full(packageValue) && full(nonceStr)
                && full(timeStamp) && full(sign);
    }

    private static boolean full(String s) {
        return s != null && !s.isEmpty();
    }
}

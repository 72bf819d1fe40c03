/*
 * Exercises the four HttpUtil request forms and HttpTools against the stub server, using the
 * companyBudget and WaitApproval tags on PLANE_SERVER_COMMON. The ParseOut forms are expected to
 * unwrap the Code/Result envelope and turn a non-200 Code into a failure carrying its Message. The
 * plain forms are expected to hand the body over whole. send records which thread ran the
 * callback, so every expected string also proves delivery on the main looper.
 */
package com.melnetor.e.tools.newhttp;

import android.content.Context;
import android.os.Looper;

import com.example.tripggroup.common.http.HttpTools;
import com.example.tripggroup.common.http.JsonResponseListener;
import com.melnetor.e.approval.common.HMCommon;
import com.melnetor.e.common.constant.NewURL_RequestCode;
import com.melnetor.e.stub.StubServer;
import com.melnetor.e.stub.StubSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerJobsTest {
    private Context ctx;

    @Before
    public void setUp() {
        StubSupport.start();
        ctx = RuntimeEnvironment.getApplication();
    }

    /**
     * _tag_ selects the stub server's handler and company_id its answer. As the assertions read,
     * C100 gives is_costcenter 1, C200 gives 0, and C9 gives Code 404 with a message.
     */
    private static HashMap<String, Object> cost(String company) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("company_id", company);
        p.put("_tag_", "companyBudget");
        return p;
    }

    /** Sends through the given form; returns "ok:<body>" or "fail:<msg>", checking the callback ran on the main thread. */
    private static String send(boolean parseOut, boolean post, HashMap<String, Object> params) {
        // A one-slot array lets the anonymous callback set the result, and a non-null value ends
        // the wait.
        final String[] out = new String[1];
        HttpUtil.HttpBack back = new HttpUtil.HttpBack() {
            public void onStart() { }
            // A callback on any thread but the main one is marked "worker:", so it fails every
            // assertion.
            public void onSucceed(String r) { out[0] = (Looper.myLooper() == Looper.getMainLooper() ? "ok:" : "worker:") + r; }
            public void onFailed(String e) { out[0] = (Looper.myLooper() == Looper.getMainLooper() ? "fail:" : "worker:") + e; }
        };
        Context c = RuntimeEnvironment.getApplication();
        String url = NewURL_RequestCode.PLANE_SERVER_COMMON;
        // The two flags pick one of the four entry points: ParseOut or plain, each as POST or GET.
        if (parseOut && post) HttpUtil.sendPostRequestWithHeaderParseOut(c, url, params, back);
        else if (parseOut) HttpUtil.sendGetRequestWithHeaderParseOut(c, url, params, back);
        else if (post) HttpUtil.sendPostRequest(c, url, params, back);
        else HttpUtil.sendGetRequest(c, url, params, back);
        StubSupport.idleUntil(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void parseOutFormsUnwrapTheEnvelopeAndPlainFormsHandItOverWhole() {
        // Both ParseOut forms pass on only the Result object, without the envelope.
        assertEquals("ok:{\"is_costcenter\":\"1\"}", send(true, false, cost("C100")));
        assertEquals("ok:{\"is_costcenter\":\"1\"}", send(true, true, cost("C100")));
        assertEquals("ok:{\"Code\":\"200\",\"Result\":{\"is_costcenter\":\"0\"}}", send(false, true, cost("C200")));
        // Code 404 becomes a failure with the server's Message under ParseOut, while the plain
        // form reports the same envelope as success.
        assertEquals("fail:公司不存在", send(true, false, cost("C9")));
        assertEquals("ok:{\"Code\":\"404\",\"Message\":\"公司不存在\"}", send(false, false, cost("C9")));
    }

    @Test
    public void serverFailureAndBadJsonAreReportedAsFailures() {
        // A 200 carrying HTML fails to parse under ParseOut and is reported as 数据解析失败, while the
        // plain form passes the text through as success.
        StubServer.fault("companyBudget", 200, "<html>busy</html>");
        assertEquals("fail:数据解析失败", send(true, false, cost("C100")));
        assertEquals("ok:<html>busy</html>", send(false, false, cost("C100")));
        // An HTTP 502 fails both forms with HMCommon.NETREEOR, whether or not they parse.
        StubServer.fault("companyBudget", 502, "");
        assertEquals("fail:" + HMCommon.NETREEOR, send(true, true, cost("C100")));
        assertEquals("fail:" + HMCommon.NETREEOR, send(false, false, cost("C100")));
    }

    @Test
    public void httpToolsHandsTheEnvelopeAsJsonWithResultParsed() {
        final Object[] out = new Object[1];
        JsonResponseListener listener = new JsonResponseListener() {
            public void onSuccess(JSONObject json) { out[0] = json; }
            public void onFailure(String msg) { out[0] = msg; }
        };
        // Result is a JSON string inside the envelope, and HttpTools is expected to parse it into
        // an object so optJSONObject can reach statusCode.
        StubServer.fault("WaitApproval", 200, "{\"Code\":\"200\",\"Result\":\"{\\\"statusCode\\\":\\\"200\\\"}\"}");
        HashMap<String, Object> p = new HashMap<>();
        p.put("_tag_", "WaitApproval");
        HttpTools.sendGetRequestWithHeaderParseOut(ctx, NewURL_RequestCode.PLANE_SERVER_COMMON, p, listener);
        StubSupport.idleUntil(() -> out[0] != null);
        assertEquals("200", ((JSONObject) out[0]).optJSONObject("Result").optString("statusCode"));

        out[0] = null;
        // A top-level JSON array is not an envelope object, so HttpTools reports 数据解析失败.
        StubServer.fault("WaitApproval", 200, "[]");
        HttpTools.sendGetRequestWithHeaderParseOut(ctx, NewURL_RequestCode.PLANE_SERVER_COMMON, p, listener);
        StubSupport.idleUntil(() -> out[0] != null);
        assertEquals("数据解析失败", out[0]);
    }
}

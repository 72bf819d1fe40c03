/*
 * Runs TrafficFlow's four requests (application type, product cost, budget and policy check)
 * against StubServer and checks what reaches each callback. Every call goes through go, which
 * creates a Got, passes it as the callback and returns it while the request is still pending.
 * await then drains the main looper through StubSupport until one of Got's answer fields is set.
 * setUp starts StubServer with fresh seed data and stores the same company, user id and user code
 * before each test. The failure test uses StubServer.fault to replace a route's reply, so that
 * test checks both server errors and malformed bodies.
 */
package com.melnetor.e.reserveCar.business;

import android.content.Context;

import com.melnetor.e.approval.common.HMCommon;
import com.melnetor.e.approval.common.HMSPUtils;
import com.melnetor.e.common.models.CommonModel;
import com.melnetor.e.hotels.modle.Policy;
import com.melnetor.e.reserveCar.model.BudgetModel;
import com.melnetor.e.reserveCar.model.PolicyModel;
import com.melnetor.e.stub.StubServer;
import com.melnetor.e.stub.StubSupport;
import com.melnetor.e.trainsection.model.ChangesModel;
import com.melnetor.e.valetbooking.ValetModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TrafficFlowJobsTest {
    /**
     * Robolectric application context, passed to every request and to HMSPUtils.
     */
    private Context ctx;

    /** Records whichever callback of the four TrafficFlow answers arrives. */
    static class Got implements OnApplicationBack, OnResultBack, OnBudgetBack, OnPolicyBack {
        /**
         * Exactly one of these is expected to be set per call; the tests read whichever field
         * their request fills.
         */
        CommonModel model;
        String text;
        Policy policy;
        String failed;

        /**
         * One class serves all four callback interfaces, so onFailed and onFailure both write
         * failed and the tests read a single field whatever the interface.
         */
        public void onSuccess(CommonModel m) { model = m; }
        public void onSuccess(String s) { text = s; }
        public void onSuccess(String s, Policy p) { text = s; policy = p; }
        public void onFailed(String msg) { failed = msg; }
        public void onFailure(String msg) { failed = msg; }
        /**
         * policy is not checked because the two-argument onSuccess sets text as well, so text
         * alone marks a finished policy answer.
         */
        boolean done() { return model != null || text != null || failed != null; }
    }

    @Before
    public void setUp() {
        // Runs before each test, so faults and data changes from earlier tests are replaced by the
        // reloaded seed.
        StubSupport.start();
        ctx = RuntimeEnvironment.getApplication();
        // Login values held in HMSPUtils: company C100, user id 1001 and user code zhangsan, the
        // user code that the later policy test puts in usrJson.
        HMSPUtils.put(ctx, "company_id", "C100");
        HMSPUtils.put(ctx, "Id", "1001");
        HMSPUtils.put(ctx, "user_code", "zhangsan");
    }

    /**
     * Blocks until Got reports done(); StubSupport.idleUntil fails the test after 10 s if no
     * callback arrives.
     */
    private Got await(Got g) {
        StubSupport.idleUntil(g::done);
        return g;
    }

    /**
     * A valet model whose only varying field is the company, so the tests can pick a company other
     * than C100 or one the seed lacks.
     */
    private static ValetModel valet(String company) {
        ValetModel v = new ValetModel();
        v.setFlag("1");
        v.setCompany_id(company);
        v.setId("3003");
        return v;
    }

    @Test
    public void applicationTypeAndCostCentreFollowTheCompany() {
        TrafficFlow flow = TrafficFlowUtils.trafficFlow();
        // A null valet model and one for C200 give different multi flags ("1" against "0"),
        // showing that the company in the valet model is what the answer depends on.
        assertEquals("1", await(go(g -> flow.ApplicationType(ctx, null, g))).model.getCanMulty());
        assertEquals("0", await(go(g -> flow.ApplicationType(ctx, valet("C200"), g))).model.getCanMulty());
        assertEquals("1", await(go(g -> flow.ProductCost(ctx, null, g))).text);
        // C999 is absent from the seed, so ProductCost fails and the server's message arrives
        // through the failure callback.
        assertEquals("公司不存在", await(go(g -> flow.ProductCost(ctx, valet("C999"), g))).failed);
    }

    /**
     * isCostcenter chooses who is charged: "1" charges cost centre CC9, while null or "0" leaves
     * the traveller's own budget.
     */
    private static BudgetModel budget(String isCostcenter, String price) {
        BudgetModel b = new BudgetModel();
        b.setIsCostcenter(isCostcenter);
        b.setCon_id("CC9");
        b.setTypes("car");
        b.setCurrentDate("2026-12-20");
        b.setTotalPrice(price);
        return b;
    }

    @Test
    public void budgetChargesCostCentreOrTravellerAndTellsWhatIsLeft() {
        TrafficFlow flow = TrafficFlowUtils.trafficFlow();
        // With the cost centre charged for 100 the answer is budget B2 with 50 left and result
        // "0".
        CommonModel centre = await(go(g -> flow.BudgetMethod(ctx, budget("1", "100"), null, null, true, g))).model;
        assertEquals("B2", centre.getBudget_id());
        assertEquals(50, centre.getLessMoney());
        assertEquals("0", centre.getResult());

        // With no cost-centre flag the traveller's budget B1 answers instead, with 800 left and
        // result "1".
        CommonModel own = await(go(g -> flow.BudgetMethod(ctx, budget(null, "100"), null, null, true, g))).model;
        assertEquals("B1", own.getBudget_id());
        assertEquals(800, own.getLessMoney());
        assertEquals("1", own.getResult());

        // Change record naming person 2002 at company C100, used on the last call together with a
        // valet model for the same company.
        ChangesModel change = new ChangesModel();
        change.setChangePersonId("2002");
        change.setChangeClientId("C100");
        // the change record wins over the valet model; nobody's budget -> JSON null id becomes "0"
        assertEquals("0", await(go(g -> flow.BudgetMethod(ctx, budget("0", "100"), change, valet("C100"), false, g))).model.getBudget_id());
    }

    @Test
    public void policyCheckListsResultsThenReasons() {
        PolicyModel p = new PolicyModel();
        p.setProduct_id("car");
        p.setCheckRule("{\"price\":\"350\",\"carType\":\"经济型\"}");
        // Checks a fixed price of 350 for one car type; the call fails overall while the two
        // results split between failed and passed.
        Policy out = await(go(g -> TrafficFlowUtils.trafficFlow().PolicyMethod(ctx, p, true, false, false, g))).policy;
        assertEquals("0", out.getIsPass());
        assertEquals("0", out.getResult().get(0).getIsOk());
        assertEquals("1", out.getResult().get(1).getIsOk());
        assertEquals("行程紧急", out.getReason().get(0).Tcams_Reson);
        // totalArray merges results and reasons into one list, four entries here, each tagged by a
        // flagStatus ("2" and "1" at indexes 1 and 2).
        assertEquals(4, out.getTotalArray().size());
        assertEquals("2", out.getTotalArray().get(1).getFlagStatus());
        assertEquals("1", out.getTotalArray().get(2).getFlagStatus());

        // usrJson names the logged-in user zhangsan, and the rule changes to a price of 200 with
        // another car type.
        p.setUsrJson("[{\"user_id\":\"zhangsan\"}]");
        p.setCheckRule("{\"price\":\"200\",\"carType\":\"舒适型\"}");
        // Same call with the last flag true; the check passes and no reasons are returned.
        Policy ca = await(go(g -> TrafficFlowUtils.trafficFlow().PolicyMethod(ctx, p, true, false, true, g))).policy;
        assertEquals("1", ca.getIsPass());
        assertEquals(0, ca.getReason().size());
    }

    @Test
    public void serverFailureAndBadJsonReachTheCallers() {
        TrafficFlow flow = TrafficFlowUtils.trafficFlow();
        // An HTTP 500 with an empty body makes BudgetMethod report HMCommon.NETREEOR instead of a
        // server message.
        StubServer.fault("commonApi.specialApi.getBudget.car", 500, "");
        assertEquals(HMCommon.NETREEOR, await(go(g -> flow.BudgetMethod(ctx, budget("1", "1"), null, null, true, g))).failed);
        // A 200 reply whose Result is a string rather than an object is reported as a failed
        // application fetch.
        StubServer.fault("commonApi.getMulty.car", 200, "{\"Code\":\"200\",\"Result\":\"oops\"}");
        assertEquals("获取申请单失败！", await(go(g -> flow.ApplicationType(ctx, null, g))).failed);
        // reason holds a number instead of objects; isPass is still read, but totalArray is never
        // built.
        StubServer.fault("commonApi.commonApi.checkPolicy.car", 200, "{\"Code\":\"200\",\"Result\":{\"isPass\":\"1\",\"result\":[],\"reason\":[1]}}");
        PolicyModel p = new PolicyModel();
        Got g = await(go(x -> flow.PolicyMethod(ctx, p, false, false, false, x)));
        assertEquals("1", g.policy.getIsPass());
        assertEquals(null, g.policy.getTotalArray());
        // an error reply carries neither list
        StubServer.fault("commonApi.commonApi.checkPolicy.car", 200, "{\"Code\":\"200\",\"Result\":{\"isPass\":\"0\",\"msg\":\"无此政策\"}}");
        g = await(go(x -> flow.PolicyMethod(ctx, p, false, false, false, x)));
        assertEquals("无此政策", g.policy.getMsg());
        // Unlike the malformed-reason case, totalArray here is an empty list, not null.
        assertEquals(0, g.policy.getTotalArray().size());
    }

    /**
     * Starts the request synchronously and returns its Got at once; answers arrive later on the
     * main looper, which is why callers wrap this in await.
     */
    private static Got go(java.util.function.Consumer<Got> call) {
        Got g = new Got();
        call.accept(g);
        return g;
    }
}

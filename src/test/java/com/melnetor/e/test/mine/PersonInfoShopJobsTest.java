/*
 * Tests the profile editor ChangePersonInfoAct and the shop screen MyShopActivity. setUp stores
 * the user's code, name, sex, e-mail and phone in the "keys" preferences, and openInfo passes
 * matching values as extras, so the editor starts with nothing changed. Edits are checked three
 * ways: the toast, the saved preferences and the user record in StubServer.data(), with
 * StubServer.fault forcing a server error. The shop tests call the WebView's client and chrome
 * client directly to drive tel links, page loads, the payment redirect and file choosers.
 */
package com.melnetor.e.test.mine;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.R;
import com.melnetor.e.approval.common.HMPublicMethod;
import com.melnetor.e.common.constant.NewURL_RequestCode;
import com.melnetor.e.login.ChangepasswordActivity;
import com.melnetor.e.stub.StubServer;
import com.melnetor.e.stub.StubSupport;

import org.json.JSONObject;

import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoShopJobsTest {

    @Before
    public void setUp() {
        StubSupport.start();
        // commit writes synchronously, so the screens built next read these values; sex "1" is
        // what shows as female here.
        RuntimeEnvironment.getApplication().getSharedPreferences("keys", Context.MODE_PRIVATE).edit()
                .putString("user_code", "zhangsan").putString("cname", "张三").putString("sex", "1")
                .putString("email", "zhangsan@example.com").putString("cellphone", "13800000000").commit();
    }

    @After
    public void tearDown() {
        // Static result holder, cleared so a value left by one test cannot reach the next.
        HMPublicMethod.personChangeResult = null;
    }

    private static SharedPreferences keys() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("keys", Context.MODE_PRIVATE);
    }

    private static ChangePersonInfoAct openInfo() {
        // Extras mirror the stored values, with sex as text "女" matching stored "1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePersonInfoAct.class)
                .putExtra("sex", "女").putExtra("name", "张三").putExtra("cellphone", "13800000000")
                .putExtra("email", "zhangsan@example.com");
        return Robolectric.buildActivity(ChangePersonInfoAct.class, intent).setup().get();
    }

    private static EditText field(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    private static DialogFragment dialog(Activity a) {
        // Runs pending commits so a dialog shown with a plain commit is already among the
        // fragments.
        a.getFragmentManager().executePendingTransactions();
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no dialog shown");
    }

    @Test
    public void editPersonInfoSendsOnlyChangedValuesAndSavesThem() throws Exception {
        // The server's e-mail is changed first, so keeping it later proves the unchanged e-mail
        // was not sent.
        StubServer.data().getJSONArray("users").getJSONObject(0).put("email", "server@example.com");
        Intent mineIntent = new Intent(RuntimeEnvironment.getApplication(), NewMineActivity.class)
                .putStringArrayListExtra("mSwitchList", new ArrayList<String>());
        // The mine screen stays alive so its avatar can be checked after the edit saves.
        ImageView avatar = (ImageView) Robolectric.buildActivity(NewMineActivity.class, mineIntent).setup().get()
                .findViewById(R.id.image_mine);
        // Stored sex "1" shows the female icon before any change.
        assertEquals(R.drawable.icon_female, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        ChangePersonInfoAct act = openInfo();
        assertEquals("女", ((TextView) act.findViewById(R.id.per_sex_data)).getText().toString());
        act.findViewById(R.id.sexLayout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof ChangeSexPopup);
        ListView sexes = (ListView) popup.getContentView().findViewById(R.id.sex_popup_list);
        // List item 0 is "男"; the label changes at once, before saving.
        sexes.performItemClick(null, 0, 0);
        assertEquals("男", ((TextView) act.findViewById(R.id.per_sex_data)).getText().toString());
        // A changed phone number makes phone and sex the two edited fields.
        field(act, R.id.phone_data).setText("13900000001");
        act.findViewById(R.id.enter).performClick();
        // The editor finishes only after the server answers, so the test waits for that.
        StubSupport.idleUntil(act::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The mine screen shows the new sex at once.
        assertEquals(R.drawable.icon_male, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // Stored sex becomes "0" for "男", both locally and on the server.
        assertEquals("0", keys().getString("sex", ""));
        assertEquals("13900000001", keys().getString("cellphone", ""));
        JSONObject user = StubServer.data().getJSONArray("users").getJSONObject(0);
        assertEquals("0", user.getString("sex"));
        assertEquals("13900000001", user.getString("cellphone"));
        // The unchanged e-mail was not sent, so the server kept its own.
        assertEquals("server@example.com", user.getString("email"));
    }

    @Test
    public void invalidOrUnchangedInputIsNotSentAndServerRefusalsAreShown() throws Exception {
        ChangePersonInfoAct act = openInfo();
        // Seven digits fail the phone check, and no request is sent.
        field(act, R.id.phone_data).setText("1380000");
        act.findViewById(R.id.enter).performClick();
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        // Phone restored but "a@b" fails the e-mail check, which runs after the phone check.
        field(act, R.id.phone_data).setText("13800000000");
        field(act, R.id.mail_data).setText("a@b");
        act.findViewById(R.id.enter).performClick();
        assertEquals("邮箱不正确", ShadowToast.getTextOfLatestToast());
        field(act, R.id.mail_data).setText("zhangsan@example.com");
        act.findViewById(R.id.enter).performClick();
        // With every field back to its start value the save is refused as unchanged.
        assertEquals("未修改，无需保存", ShadowToast.getTextOfLatestToast());
        // Choosing the sex already chosen changes nothing.
        act.findViewById(R.id.sexLayout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.sex_popup_list)).performItemClick(null, 1, 1);
        assertEquals("无需修改已选择性别", ShadowToast.getTextOfLatestToast());

        // An unknown user code with a changed e-mail reaches the server, which replies that the
        // user does not exist.
        keys().edit().putString("user_code", "nobody").commit();
        field(act, R.id.mail_data).setText("li@example.com");
        act.findViewById(R.id.enter).performClick();
        StubSupport.idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A 500 on the profile route gives the failure toast; the editor stays open and the stored
        // e-mail is untouched.
        StubServer.fault("/Base/Get_CusomterAndMemberInterface.aspx", 500, "");
        act.findViewById(R.id.enter).performClick();
        StubSupport.idleUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
        assertEquals("zhangsan@example.com", keys().getString("email", ""));
    }

    @Test
    public void leavingWithChangesAsksFirstAndChangePasswordOpensItsPage() {
        ChangePersonInfoAct act = openInfo();
        act.findViewById(R.id.changePasswordLayout).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ChangepasswordActivity.class.getName(), next.getComponent().getClassName());
        // create is enough to read the intent's startUrl; the page is not shown.
        ChangepasswordActivity page = Robolectric.buildActivity(ChangepasswordActivity.class, next).create().get();
        assertEquals(URLConfig.modifyPwdByH5, page.getIntent().getStringExtra("startUrl"));

        // An edited e-mail makes leaving ask first, both by back press and by the title's left
        // button.
        field(act, R.id.mail_data).setText("li@example.com");
        act.onBackPressed();
        DialogFragment ask = dialog(act);
        assertEquals("是否放弃修改", ((TextView) ask.getView().findViewById(R.id.text)).getText().toString());
        // The enter button keeps the editor open.
        ask.getView().findViewById(R.id.enter).performClick();
        assertFalse(act.isFinishing());
        act.findViewById(R.id.titleLeft).performClick();
        // The canel button discards the edits and closes the editor.
        dialog(act).getView().findViewById(R.id.canel).performClick();
        assertTrue(act.isFinishing());

        // With no edits the left button closes the editor without a dialog.
        ChangePersonInfoAct unchanged = openInfo();
        unchanged.findViewById(R.id.titleLeft).performClick();
        assertTrue(unchanged.isFinishing());
    }

    @Test
    public void shopShowsTheUsersPageDialsTelLinksAndPaysUnpaid() {
        MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
        // The page URL is built from SHOPPINGURL plus the user code and name stored in "keys".
        WebView web = (WebView) shop.findViewById(R.id.webView);
        assertEquals(NewURL_RequestCode.SHOPPINGURL + "external_user_id=zhangsan&name=张三&appToIndex=1",
                shadowOf(web).getLastLoadedUrl());

        // A tel: link is not loaded in the WebView; it starts a dial intent instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008205858");
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4008205858"), dial.getData());

        String goods = "http://shop.travel-app.example/goods/12";
        // An ordinary shop link is loaded in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, goods);
        assertEquals(goods, shadowOf(web).getLastLoadedUrl());
        // Two history entries make goBack possible, so the call can be counted.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(goods);
        // The Alipay stand-in answers unpaid: the page goes back.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://shop.travel-app.example/pay?out_trade_no=S12&total_amount=99.00&return_url=http%3A%2F%2Fshop.travel-app.example%2Fpaid");
        // The payment reply arrives over HTTP, so the test waits until goBack has been called
        // exactly once.
        StubSupport.idleUntil(() -> shadowOf(web).getGoBackInvocations() == 1);
    }

    @Test
    public void shopFileChooserAnswersThePage() throws Exception {
        MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
        WebView web = (WebView) shop.findViewById(R.id.webView);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // One-element array so the lambda can store the value the page receives.
        Uri[] got = new Uri[1];
        ValueCallback<Uri> callback = value -> got[0] = value;
        // The page's file input as older WebViews report it.
        chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class)
                .invoke(chrome, callback, "image/*", null);
        // Opening the file input starts a chooser intent; the page is answered only when its
        // result comes back.
        Intent chooser = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri photo = Uri.parse("content://media/external/images/1");
        // A returned data Uri is passed to the page's callback unchanged.
        shadowOf(shop).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, got[0]);
        // The camera entry returns no data: the page gets the photo the camera saved.
        chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class)
                .invoke(chrome, callback, "image/*", null);
        chooser = shadowOf(shop).getNextStartedActivity();
        // The chooser's first initial intent is the camera; its EXTRA_OUTPUT Uri is where the
        // photo is saved.
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        // A null result intent means the camera was used, so the page gets the camera's output
        // Uri.
        shadowOf(shop).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), got[0]);

        // A chooser still open is answered (with nothing) before a new one replaces it.
        Uri[][] first = {{photo}};
        // Minimal params for the newer file-chooser entry point, asking for a single image.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // Both calls return true, meaning the screen takes over answering the page.
        assertTrue(chrome.onShowFileChooser(web, value -> first[0] = value, params));
        assertTrue(chrome.onShowFileChooser(web, value -> { }, params));
        // The second request answered the first callback with null before replacing it.
        assertNull(first[0]);
    }
}

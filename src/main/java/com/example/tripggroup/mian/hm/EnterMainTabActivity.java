/*
 * Shows the app's main screen as a tab host with four tabs, each running its own activity from an
 * Intent, and a custom bottom bar standing in for the tab indicators. onCreate inflates the
 * layout, init() binds the bar views, reads the stored login model and per-user switch list, and
 * sets the click handlers, then initTab() registers the four tabs. init must run before initTab,
 * because the switch list it loads is handed to the fourth tab. Each bar click switches the tab by
 * tag and resets all four icons by hand, so that only one shows its selected image.
 */
package com.example.tripggroup.mian.hm;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.melnetor.e.R;
import com.melnetor.e.approval.common.HMSPUtils;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.login.model.LoginModel;
import com.example.tripggroup.mian.view.OnlineCustomerActivity;
import com.example.tripggroup.travel.view.ControlActivity;
import com.melnetor.e.test.mine.NewMineActivity;
import com.example.tripggroup.vue.ConfigTag;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 主界面tabHost
 */
public class EnterMainTabActivity extends TabActivity {
    /**
     * Assigned in initTab; the bar click handlers set in init read it only when tapped, after
     * onCreate has run both steps.
     */
    TabHost tabHost;
    /**
     * The empty list made in onCreate is replaced in init by the stored list for the current user;
     * that stored list is what reaches the fourth tab.
     */
    private List<String> mSwitchList;
    private ImageView img_tab_main_page, img_tab_manager, img_tab_online_customer, img_tab_mine,mIvRecord;
    private RelativeLayout main_tab_main_page, main_tab_manager, main_tab_online_customer, main_tab_mine;

    /**
     * May be null when no login model is stored; mUserId and mUserName then stay null and are
     * still passed to getSwitchListData.
     */
    private LoginModel loginModel;
    private String mUserId;
    private String mUserName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        // init is called before initTab, so that mSwitchList is loaded before it is put into the
        // fourth tab's Intent.
        mSwitchList = new ArrayList<>();
        init();
        initTab();
    }

    private void init() {
        mIvRecord = (ImageView) findViewById(R.id.image_record);

        main_tab_main_page = (RelativeLayout) findViewById(R.id.main_tab_main_page);
        main_tab_manager = (RelativeLayout) findViewById(R.id.main_tab_manager);
        main_tab_online_customer = (RelativeLayout) findViewById(R.id.main_tab_online_customer);
        main_tab_mine = (RelativeLayout) findViewById(R.id.main_tab_mine);

        img_tab_main_page = (ImageView) findViewById(R.id.img_tab_main_page);
        img_tab_manager = (ImageView) findViewById(R.id.img_tab_manager);
        img_tab_online_customer = (ImageView) findViewById(R.id.img_tab_online_customer);
        img_tab_mine = (ImageView) findViewById(R.id.img_tab_mine);
        loginModel = (LoginModel) SPUtils.getModel(this);
        if (loginModel != null) {
            mUserId = loginModel.getId();
            mUserName = loginModel.getUsername();
        }
        mSwitchList = SPUtils.getSwitchListData(this, mUserId, mUserName);

        // For app types 5 and 7 the home icon starts in its selected image; for other types the
        // layout's own image is kept until a tab is tapped.
        if (ConfigTag.mAppType == 5||ConfigTag.mAppType == 7) {
            img_tab_main_page.setImageResource(R.drawable.icon_cltx_enterprise_mainpage_selected);

        }

        // Type 7 hides both the center layout and the bottom record area; every other type shows
        // them.
        if (ConfigTag.mAppType == 7) {
            findViewById(R.id.fl_main_center_layout).setVisibility(View.GONE);
            findViewById(R.id.rl_main_bottom_record).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fl_main_center_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_main_bottom_record).setVisibility(View.VISIBLE);
        }
        // Opens the travel route page in the web view activity, passing the route URL and a fixed
        // title as extras.
        mIvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnterMainTabActivity.this,VueRouteViewActivity.class);
                intent.putExtra("startUrl", new URLConfig().myTravelRouteUrl);
                intent.putExtra("enterTilte","差旅行程");
                startActivity(intent);
            }
        });


        // Each bar handler selects its tab by the tag given in initTab and sets all four icons. A
        // tag that does not match one registered in initTab would leave the tab unchanged while
        // the icons still change.
        main_tab_main_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabHost.setCurrentTabByTag("first");

                img_tab_main_page.setImageResource(R.drawable.icon_cltx_enterprise_mainpage_selected);
                img_tab_manager.setImageResource(R.drawable.icon_cltx_enterprise_manager);
                img_tab_online_customer.setImageResource(R.drawable.icon_cltx_enterprise_online_customer);
                img_tab_mine.setImageResource(R.drawable.icon_cltx_enterprise_mine);
            }
        });

        main_tab_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabHost.setCurrentTabByTag("second");

                img_tab_main_page.setImageResource(R.drawable.icon_cltx_enterprise_mainpage);
                img_tab_manager.setImageResource(R.drawable.icon_cltx_enterprise_manager_selected);
                img_tab_online_customer.setImageResource(R.drawable.icon_cltx_enterprise_online_customer);
                img_tab_mine.setImageResource(R.drawable.icon_cltx_enterprise_mine);
            }
        });

        main_tab_online_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabHost.setCurrentTabByTag("three");

                img_tab_main_page.setImageResource(R.drawable.icon_cltx_enterprise_mainpage);
                img_tab_manager.setImageResource(R.drawable.icon_cltx_enterprise_manager);
                img_tab_online_customer.setImageResource(R.drawable.icon_cltx_enterprise_online_customer_selected);
                img_tab_mine.setImageResource(R.drawable.icon_cltx_enterprise_mine);
            }
        });

        main_tab_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabHost.setCurrentTabByTag("four");

                img_tab_main_page.setImageResource(R.drawable.icon_cltx_enterprise_mainpage);
                img_tab_manager.setImageResource(R.drawable.icon_cltx_enterprise_manager);
                img_tab_online_customer.setImageResource(R.drawable.icon_cltx_enterprise_online_customer);
                img_tab_mine.setImageResource(R.drawable.icon_cltx_enterprise_mine_selected);
            }
        });

    }

    private void initTab() {
        tabHost = getTabHost();

        // The home tab, tag "first", starts HMMainActivity with no extras.
        Intent main = new Intent(this, HMMainActivity.class);
        tabHost.addTab(tabHost.newTabSpec("first")
                .setIndicator("first")
                .setContent(main));

        // 差旅管控的待审批角标按这两项查询
        Intent control = new Intent(this, ControlActivity.class);
        // Both values are read with "" as the default, so ControlActivity gets empty strings, not
        // null, when nothing is stored.
        control.putExtra("userName", (String) HMSPUtils.get(this, "user_code", ""));
        control.putExtra("companyID", (String) HMSPUtils.get(this, "company_id", ""));
        tabHost.addTab(tabHost.newTabSpec("second")
                .setIndicator("second")
                .setContent(control));

        // The online customer tab, tag "three", starts OnlineCustomerActivity with no extras.
        Intent onlineCustomer = new Intent(this, OnlineCustomerActivity.class);
        tabHost.addTab(tabHost.newTabSpec("three")
                .setIndicator("three")
                .setContent(onlineCustomer));

        Intent mine = new Intent(this, NewMineActivity.class);
        // Passed as a Serializable extra, so the list object loaded in init must be serializable
        // at runtime for the Intent to carry it. The app type and a fixed title go along with it.
        mine.putExtra("mSwitchList", (Serializable) mSwitchList);
        mine.putExtra("frameType", ConfigTag.mAppType);
        mine.putExtra("enterTitle", "我的差旅");
        tabHost.addTab(tabHost.newTabSpec("four")
                .setIndicator("four")
                .setContent(mine));
    }

}

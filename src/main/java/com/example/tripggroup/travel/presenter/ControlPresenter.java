/*
 * Maps clicks on the travel control screen to destinations. Each known view id opens one URLConfig
 * address in the web container, and both share ids open the share screen with the domain_name
 * extra set to Control. Every launch ends with jump, which plays the view's transition only while
 * a view is attached. The held activity is the context for every launch.
 */
package com.example.tripggroup.travel.presenter;

import android.app.Activity;
import android.content.Intent;

import com.example.tripggroup.base.presenter.BasePresenter;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.travel.contract.TravelContract;
import com.melnetor.e.R;
import com.melnetor.e.apicloud.WebView.VueRouteViewActivity;
import com.melnetor.e.test.share.ShareActivity;

/**
 * 差旅管控：每一行打开 URLConfig 中对应的网页，分享打开员工邀请
 */
public class ControlPresenter extends BasePresenter<TravelContract.ControlViewInter>
        implements TravelContract.ControlPresenterInter {
    /**
     * Supplied at construction and used as the context of every startActivity; unlike the view, it
     * is never detached.
     */
    private final Activity activity;

    public ControlPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void OnClick(int viewId) {
        // Some addresses are instance fields of URLConfig rather than static constants, so one
        // instance is created on every click.
        URLConfig config = new URLConfig();
        // An if-chain rather than a switch because R.id values in a library module are not
        // compile-time constants.
        if (viewId == R.id.rel_approval) {
            openPage(URLConfig.MyApplyUrl);
        } else if (viewId == R.id.rel_approval_check) {
            openPage(URLConfig.approvaRoutUrl);
        } else if (viewId == R.id.rel_wipe) {
            openPage(URLConfig.MyAccountUrl);
        } else if (viewId == R.id.rel_out_apply) {
            openPage(config.outApplyByH5);
        } else if (viewId == R.id.rel_out_approval) {
            openPage(config.outApprovalByH5);
        } else if (viewId == R.id.rel_standard) {
            openPage(URLConfig.travelStandard);
        } else if (viewId == R.id.rel_map) {
            openPage(URLConfig.manager_map);
        } else if (viewId == R.id.rel_depart) {
            openPage(URLConfig.departDataUrl);
        } else if (viewId == R.id.rel_position) {
            openPage(URLConfig.positionUrl);
        } else if (viewId == R.id.rel_staff) {
            openPage(URLConfig.employeeSearch);
        } else if (viewId == R.id.rel_check_work_manager) {
            openPage(URLConfig.HTTP_CHECKWORK_MANAGER_TEST);
        } else if (viewId == R.id.rel_chuchai_signed) {
            openPage(URLConfig.BusinessUrl);
        } else if (viewId == R.id.layout_receipt) {
            openPage(URLConfig.MyinvoiceRequest);
        } else if (viewId == R.id.image_message) {
            openPage(config.messageCenterRouteUrl);
        } else if (viewId == R.id.share || viewId == R.id.rel_share) {
            Intent intent = new Intent(activity, ShareActivity.class);
            intent.putExtra("domain_name", "Control");
            activity.startActivity(intent);
            jump();
        }
    }

    /**
     * Every web destination goes through VueRouteViewActivity, which reads the startUrl extra in
     * its onCreate.
     */
    private void openPage(String url) {
        Intent intent = new Intent(activity, VueRouteViewActivity.class);
        intent.putExtra("startUrl", url);
        activity.startActivity(intent);
        jump();
    }

    private void jump() {
        // A click can arrive after detachView. The activity is still launched in that case; only
        // the animation is skipped.
        if (getMvpView() != null) {
            getMvpView().jumpAnim();
        }
    }
}

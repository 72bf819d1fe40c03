/*
 * Shows a server-provided agreement text, either the disclaimer or the user agreement and privacy
 * policy, chosen by the toFlag extra passed through opeHMServiceProtocalActivity. On each resume
 * it sets the title and back button from that flag and asks the presenter to load the text. The
 * result comes back as an EventBus event that either renders the HTML or shows the error. For the
 * agreement, the user pages through with the bottom button while the back key stays blocked, until
 * the end is reached or loading fails.
 */
package com.example.tripggroup.travel.view;

import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnetor.e.R;
import com.example.tripggroup.base.loader.BasePresenterLoader;
import com.example.tripggroup.base.loader.PresenterFactory;
import com.example.tripggroup.base.view.BaseActivity;
import com.melnetor.e.tools.ToaskUtils;
import com.melnetor.e.mian.hm.event.InitSwitchEvent;
import com.example.tripggroup.travel.contract.TravelContract;
import com.example.tripggroup.travel.presenter.ServiceProtocolPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HMServiceProtocalActivity extends BaseActivity<TravelContract.ServiceProtocolViewInter, TravelContract.ServiceProtocolPresenterInter> implements TravelContract.ServiceProtocolViewInter {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private TextView mTvServiceContent;
    private TextView mTvNext;
    private ScrollView mScrollView;

    /**
     * Scroll step for one "下一步" tap. It is the display height once content arrives and 0 until
     * then.
     */
    private int mWindowHeight;
    /**
     * Read on each resume. The key handler and the success handler both branch on it.
     */
    private String mToFlag;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_protocal);
        // Pairs with the unregister in onDestroy. The two @Subscribe methods below receive the
        // load result.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        mRlBack = (RelativeLayout) findViewById(R.id.rlback);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvTitle = (TextView) findViewById(R.id.title_text_company);
        mScrollView = (ScrollView) findViewById(R.id.sv_activity_service_protocal);
        mTvServiceContent = (TextView) findViewById(R.id.tv_activity_service_protocal_content);
    }

    @Override
    protected void initEvent() {
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label doubles as its state. "下一步" scrolls down one window height,
                // or at the end turns into "我知道了", which closes the screen. These literals must
                // match the text set below.
                if (mTvNext.getText().toString().equals("下一步")) {
                    // Scrolling continues while the offset is below content height minus viewport
                    // height. For example, content 3000 and viewport 1200 allow scrolling up to
                    // 1800; at or past that point the label changes instead.
                    if (mScrollView.getScrollY() < mTvServiceContent.getHeight() - mScrollView.getHeight()) {
                        mScrollView.smoothScrollBy(0, mWindowHeight);
                    } else {
                        mTvNext.setText("我知道了");
                    }
                } else if (mTvNext.getText().equals("我知道了")) {
                    finish();
                }
            }
        });

        // The listener needs API 23. On older devices the label becomes "我知道了" only when "下一步"
        // is tapped at the end.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The bottom is reached when offset plus viewport height equals the child's
                    // height, e.g. 1800 + 1200 = 3000. Only an exact match switches the label.
                    int height = mScrollView.getChildAt(0).getMeasuredHeight();
                    if (v.getScrollY() + v.getHeight() == height) {
                        mTvNext.setText("我知道了");
                    }
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Gives the text view its own scrolling movement method, separate from the outer
        // ScrollView that the button pages.
        mTvServiceContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void initData(String content) {
        // The page step is the whole display height in pixels, taken from the default display.
        mWindowHeight = getWindowManager().getDefaultDisplay().getHeight();

        mTvServiceContent.setText(Html.fromHtml(content));
        // Resets the text view's own scroll so new content starts at its top.
        mTvServiceContent.scrollTo(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //  获取toFlag 标志
        mToFlag = getIntent().getStringExtra("toFlag");
        // Only the disclaimer gets a back button. For any other flag the back button is hidden and
        // the back key is blocked, so the user leaves only through "我知道了", or through back once
        // the agreement fails to load.
        if (mToFlag.equals("免责声明")) {
            mRlBack.setVisibility(View.VISIBLE);
            mTvTitle.setText("免责声明");
        } else {
            mTvTitle.setText("用户协议及隐私政策");
            mRlBack.setVisibility(View.GONE);
        }
        // Runs on every resume, so coming back to this screen reloads the text.
        presenter.serviceProtocol(this, mToFlag);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key passes through for the disclaimer, or while the back button shows after a
        // failed load; otherwise it is consumed.
        if (mToFlag.equals("免责声明") || mRlBack.getVisibility() == View.VISIBLE) {
            return super.dispatchKeyEvent(event);
        }
        //原方法 activity 会执行onKeyDown这个方法
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { //拦截返回事件
            return true; //处理返回键不分发
        }
        //其他键正常分发
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void serviceProtocolSuccess(InitSwitchEvent.serviceProtocolSuccess successEvent) {
        dismissProgressDialog();
        initData(successEvent.getmServiceContent());
        // The disclaimer needs no paging, so its button is hidden. The agreement shows the button
        // so the user can page to the end and close.
        if (mToFlag.equals("免责声明")) {
            mTvNext.setVisibility(View.GONE);
        } else {
            mTvNext.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void serviceProtocolFail(InitSwitchEvent.serviceProtocolFail failEvent) {
        dismissProgressDialog();
        ToaskUtils.showToast(failEvent.getmErrorMessage());
        mTvNext.setVisibility(View.GONE);
        // Showing the back button also lets the back key through in dispatchKeyEvent, so a failed
        // load never leaves the user stuck.
        mRlBack.setVisibility(View.VISIBLE);
    }

    /**
     * toFlag must not be null, because onResume calls equals on it. "免责声明" selects the disclaimer,
     * and any other value selects the agreement.
     */
    public static void opeHMServiceProtocalActivity(Context context, String toFlag) {
        Intent intent = new Intent(context, HMServiceProtocalActivity.class);
        intent.putExtra("toFlag", toFlag);
        context.startActivity(intent);
    }

    @Override
    public void jumpAnim() {
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    @Override
    public Loader<TravelContract.ServiceProtocolPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<>(this, new PresenterFactory<TravelContract.ServiceProtocolPresenterInter>() {
            @Override
            public TravelContract.ServiceProtocolPresenterInter create() {
                // This presenter is built without a reference to the activity, and its results
                // arrive through the EventBus handlers above.
                return new ServiceProtocolPresenter();
            }
        });
    }
}

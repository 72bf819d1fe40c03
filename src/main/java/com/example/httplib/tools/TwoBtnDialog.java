/*
 * A two-button confirm dialog built on BaseDialog. Chained setters store the title, the two button
 * texts and a WhichBtn callback. initView looks up the three TextViews, and initData puts the
 * stored texts into them and makes this object the click listener for both buttons. A click passes
 * the clicked button's text to WhichBtn.
 */
package com.example.httplib.tools;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.example.httplib.R;

/**
 * 提供两个按钮提示的Dialog
 */

public class TwoBtnDialog extends BaseDialog implements View.OnClickListener {
    private TextView cancel,enter,title;
    /**
     * The empty defaults mean a setter that is never called shows a blank label instead of passing
     * null to setText.
     */
    private String cancelString = "",enterString = "",titleString = "";

    private WhichBtn whichBtn;
    @Override
    public int getLayout() {
        return R.layout.two_btn_dialog;
    }

    @Override
    public void initView(View view) {
        cancel = (TextView) view.findViewById(R.id.cancel);
        enter = (TextView) view.findViewById(R.id.enter);
        title = (TextView) view.findViewById(R.id.title);
    }

    @Override
    public void initData() {
        if (whichBtn == null) {
            // A copy the system rebuilt (e.g. after a rotation) has no texts or callback: close it.
            dismiss();
        }
        cancel.setText(cancelString);
        enter.setText(enterString);
        title.setText(titleString);
        cancel.setOnClickListener(this);
        enter.setOnClickListener(this);
    }

    /**
     * 是否可以点击外层取消
     *
     * @return bool
     */
    @Override
    public boolean isCancel() {
        return false;
    }

    /**
     * 用于回调点击的哪个按钮
     */
    public interface WhichBtn{
        void btn(String whichBtn);
    }

    /**
     * 取消按钮的内容
     *
     * @param cancel cancel
     * @return TwoBtnDialog
     */
    public TwoBtnDialog cancel(String cancel){
        this.cancelString = cancel;
        return this;
    }

    /**
     * 标题内容
     *
     * @param title title
     * @return TwoBtnDialog
     */
    public TwoBtnDialog title(String title){
        this.titleString = title;
        return this;
    }

    /**
     * 确认按钮内容
     *
     * @param enter enter
     * @return TwoBtnDialog
     */
    public TwoBtnDialog enter(String enter){
        this.enterString = enter;
        return this;
    }
    /**
     * 用于回调点击的哪个按钮
     *
     * @param whichBtn whichBtn
     * @return TwoBtnDialog
     */
    public TwoBtnDialog back(WhichBtn whichBtn){
        this.whichBtn = whichBtn;
        return this;
    }

    /**
     * 显示Dialog
     *
     * @param mgr fragment管理器
     * @return TwoBtnDialog
     */
    public TwoBtnDialog show(FragmentManager mgr){
        FragmentTransaction ts = mgr.beginTransaction();
        // The fixed tag allows one TwoBtnDialog per FragmentManager, so while one is present a
        // second show adds nothing.
        if (mgr.findFragmentByTag("TwoBtnDialog") == null) {
            ts.add(this,"TwoBtnDialog");
            // This lets the add commit even after the host has saved its state, but the add is
            // then not part of that saved state.
            ts.commitAllowingStateLoss();
        }
        ts.show(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        // The callback gets the label text, not the view id, so if the cancel and enter texts are
        // equal, callers can't tell which button was pressed.
        if (v.getId() == R.id.cancel) {
            whichBtn.btn(cancelString);
        }else if(v.getId() == R.id.enter){
            whichBtn.btn(enterString);
        }
    }
}

package com.example.httplib.tools;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.example.httplib.R;

/**
 * 提供一个按钮的Dialog提示
 */

public class OneBtnDialog extends BaseDialog {

    private String titleString;
    private String nextString;
    private TextView title,next;
    private OnNext onNext;


    @Override
    public int getLayout() {
        return R.layout.one_btn_dialog;
    }

    @Override
    public void initView(View view) {
        title = (TextView) view.findViewById(R.id.title);
        next = (TextView) view.findViewById(R.id.next);
    }

    @Override
    public void initData() {
        // The title and button text are set to whatever title() and next() stored before the
        // dialog showed; an unset value is still null here.
        if (onNext == null) {
            // A copy the system rebuilt (e.g. after a rotation) has no texts or callback: close it.
            dismiss();
        }
        title.setText(titleString);
        next.setText(nextString);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back() must have supplied onNext before the button is pressed. Pressing only
                // calls back; it does not close the dialog.
                onNext.next();
            }
        });
    }

    /**
     * 是否可以点击外层取消
     *
     * @return bool
     */
    @Override
    public boolean isCancel() {
        // Per its doc, false means tapping outside does not close the dialog.
        return false;
    }

    /**
     * Dialog标题内容
     *
     * @param title title
     * @return OneBtnDialog
     */
    public OneBtnDialog title(String title) {
        this.titleString = title;
        return this;
    }

    /**
     * 按钮的文字内容
     *
     * @param next next
     * @return OneBtnDialog
     */
    public OneBtnDialog next(String next) {
        this.nextString = next;
        return this;
    }

    /**
     * 按钮的点击回调接口
     *
     * @param onNext onNext
     * @return OneBtnDialog
     */
    public OneBtnDialog back(OnNext onNext) {
        this.onNext = onNext;
        return this;
    }

    /**
     * 按钮点击回调
     */
    public interface OnNext{
        void next();
    }

    /**
     * 显示Dialog
     *
     * @param mgr fragment管理器
     * @return 返回本对象
     */
    public OneBtnDialog show(FragmentManager mgr) {

        FragmentTransaction ts = mgr.beginTransaction();
        // The tag is fixed, so any dialog already added under "OneBtnDialog" in this manager
        // blocks adding another instance.
        if (mgr.findFragmentByTag("OneBtnDialog") == null) {
            ts.add(this,"OneBtnDialog");
            ts.commitAllowingStateLoss();
        }
        ts.show(this);
        return this;
    }
}

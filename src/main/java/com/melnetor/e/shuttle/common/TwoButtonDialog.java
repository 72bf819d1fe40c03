/*
 * Shows a prompt with a title and two text buttons in a dialog fragment whose window background is
 * transparent, and reports each tap to a single listener as a fixed string. The constructor stores
 * the texts, onCreateView inflates the layout, and onActivityCreated fills the views and wires the
 * clicks. Because of that order, the texts must be given to the constructor before the dialog is
 * shown.
 */
package com.melnetor.e.shuttle.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnetor.e.R;
import com.melnetor.e.approval.common.HMApprovalDetailMainDialogAbsDialog;

/**
 * 两个按钮的提示框：左边按钮回传"canel"，右边按钮回传"enter"
 */
public class TwoButtonDialog extends HMApprovalDetailMainDialogAbsDialog {

    private SubmitListener submitListener;
    private Context context;
    private String txtTitle;
    private String leftTxt;
    private String rightTxt;

    /**
     * The no-argument constructor leaves the title, both button texts and the listener null.
     */
    public TwoButtonDialog() {
    }

    @SuppressLint("ValidFragment")
    public TwoButtonDialog(Context context, String txtTitle, String leftTxt, String rightTxt) {
        this.context = context;
        this.txtTitle = txtTitle;
        this.leftTxt = leftTxt;
        this.rightTxt = rightTxt;
    }

    /**
     * Must be set before either button is tapped, because each click handler calls the listener
     * directly.
     */
    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Making the window background transparent lets the inflated layout's own background show
        // instead of the dialog window's background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_two_button, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) getView().findViewById(R.id.text)).setText(txtTitle);
        TextView canel = (TextView) getView().findViewById(R.id.canel);
        TextView enter = (TextView) getView().findViewById(R.id.enter);
        canel.setText(leftTxt);
        enter.setText(rightTxt);
        canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button always reports the string canel and the right one reports enter;
                // this handler does not dismiss the dialog, so closing it is up to the listener.
                submitListener.setSubmitListener("canel");
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitListener.setSubmitListener("enter");
            }
        });
    }

    /**
     * 用户点击按钮的回调
     */
    public interface SubmitListener {
        void setSubmitListener(String type);
    }
}

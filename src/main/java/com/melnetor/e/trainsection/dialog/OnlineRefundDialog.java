/*
 * Shows a refund confirmation fragment with the ticket count, the estimated fee and the estimated
 * refund amount, plus cancel and submit buttons. The caller creates it with a context, sets the
 * submit and cancel listeners and, once the views exist, calls setDatas to fill in the figures.
 * setDatas parses a price string, sums the amounts and fees across passengers, and formats the
 * totals through HMPublicMethod.getStringNewPrice. Neither button dismisses the dialog; each one
 * only calls its listener.
 */
package com.melnetor.e.trainsection.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.melnetor.e.approval.common.HMPublicMethod;

@SuppressLint("ValidFragment")
public class OnlineRefundDialog extends HMApprovalDetailMainDialogAbsDialog {

    /**
     * Called when the user confirms the refund.
     */
    public interface SubmitListener {
        void submitListener();
    }

    /**
     * Called when the user taps cancel; the listener must dismiss the dialog if needed.
     */
    public interface CancelListener {
        void cancelListener();
    }

    /**
     * Needed so the framework can recreate the dialog after a rotation or a restore.
     */
    public OnlineRefundDialog() {
    }

    /**
     * The context is kept for the caller; a framework-recreated instance uses the no-argument
     * constructor instead.
     */
    @SuppressLint("ValidFragment")
    public OnlineRefundDialog(Context context) {
        this.context = context;
    }

    private TextView ticketMoney;
    private TextView estimatedFee;
    private TextView estimatedAmount;
    private TextView cancel;
    private TextView submit;
    private Context context;

    private SubmitListener submitListener;
    private CancelListener cancelListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the window background transparent so the layout's own background is the visible
        // frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.online_refund_dialog, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views must be bound before the dismiss check and before any setDatas call, since
        // setDatas writes into these TextViews.
        initView();
        // A recreated dialog has lost the amounts and listeners its caller gave, so it closes; the
        // user opens the refund again.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    private void initView() {
        ticketMoney = (TextView) getView().findViewById(R.id.ticketMoney);
        estimatedFee = (TextView) getView().findViewById(R.id.estimatedFee);
        estimatedAmount = (TextView) getView().findViewById(R.id.estimatedAmount);
        cancel = (TextView) getView().findViewById(R.id.cancel);
        submit = (TextView) getView().findViewById(R.id.submit);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitListener.submitListener();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelListener.cancelListener();
            }
        });

    }


    // price holds comma-separated entries; in each entry, fields 1 and 2 (split by '|') are the amount and the fee
    public void setDatas(String detail, String price) {
        // A comma anywhere in price selects the multi-passenger branch. For example,
        // "a|100|5,b|200|10" gives total 300, fee 15 and ticketCount "2", so the label becomes
        // detail + "x2人".
        String ticketCount = "";
        if (price.indexOf(",") != -1) {
            String[] pricelist = price.split(",");
            double total = 0;
            double fee = 0;
            for (int i = 0; i < pricelist.length; i++) {
                // The pipe is escaped because split takes a regex, in which a bare | would mean
                // alternation and split between every character.
                String[] prices = pricelist[i].split("\\|");
                // Each entry needs at least three pipe-separated fields; otherwise these indexes
                // throw.
                String singleprice = prices[1];
                String singlefee = prices[2];


                total += Double.parseDouble(singleprice);
                fee += Double.parseDouble(singlefee);

            }
            // Java's split drops trailing empty strings, so "a|100|5," still counts one passenger
            // here.
            ticketCount = pricelist.length + "";


            ticketMoney.setText(detail + "x" + ticketCount + "人");
            estimatedFee.setText(HMPublicMethod.getStringNewPrice(fee));
            estimatedAmount.setText(HMPublicMethod.getStringNewPrice(total));
        } else {

            // No comma means a single passenger: for "a|100|5", the amount is shown formatted from
            // 100.0.
            String[] pricelist = price.split("\\|");

            String singleprice = pricelist[1];
            String singlefee = pricelist[2];

            ticketCount = "1";

            ticketMoney.setText(detail + "x" + ticketCount + "人");
            // In this branch the fee is shown as the raw field text, not passed through
            // getStringNewPrice as in the multi-passenger branch.
            estimatedFee.setText(singlefee + "");
            estimatedAmount.setText(HMPublicMethod.getStringNewPrice(Double.parseDouble(singleprice)));

        }

    }


    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

}

/*
 * Shows a two-button dialog fragment whose buttons both report to one LastUserListener, with
 * "confirm" or "cancel". Unlike the delete dialog, neither button dismisses here, so the listener
 * must close the dialog in both cases. Views are bound in onActivityCreated, once onCreateView has
 * inflated the layout, and the listener must be set before either button is tapped.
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

public class LateNightDialog extends HMApprovalDetailMainDialogAbsDialog {
    @SuppressLint("ValidFragment")
    public LateNightDialog(Context context) {
        // The context is only stored; the no-argument constructor leaves it null when the
        // framework recreates the fragment.
        this.context = context;
    }

    private Context context;
    private TextView enter;
    private TextView canel;

    public interface LastUserListener {
        void setLastUserListener(String type);
    }

    /**
     * Framework recreation path; the listener set through setLastClickListener is not restored.
     */
    public LateNightDialog() {
    }


    private LastUserListener lastUserListener;


    public void setLastClickListener(LastUserListener lastUserListener) {
        this.lastUserListener = lastUserListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A transparent window background lets the layout's own rounded or shaped background show
        // unframed.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.activity_latenight_dialog, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is available only after onCreateView returns, so view lookups wait until this
        // callback.
        initView();
    }

    private void initView() {

        enter = (TextView) getView().findViewById(R.id.enter);
        canel = (TextView) getView().findViewById(R.id.canel);

        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons send a type string and leave the dismissal to the listener.
                lastUserListener.setLastUserListener("confirm");
            }
        });
        canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastUserListener.setLastUserListener("cancel" );
            }
        });
    }
}

/*
 * Shows a confirm-or-cancel dialog fragment for a delete action. Cancel dismisses the dialog
 * directly, while confirm only notifies the DeleteUserListener, which then handles the deletion
 * and the dismissal. Views are wired in onActivityCreated, after onCreateView has inflated the
 * layout, and the listener must be set before confirm is tapped.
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

public class DeleteTypeDialog extends HMApprovalDetailMainDialogAbsDialog {
    /**
     * Keeps the context for the caller's use; a dialog the framework recreates goes through the
     * no-argument constructor and has no context.
     */
    @SuppressLint("ValidFragment")
    public DeleteTypeDialog(Context context) {
        this.context = context;
    }

    private Context context;
    private TextView enter;
    private TextView canel;


    public interface DeleteUserListener {
        void setDeleteUserListener();
    }

    /**
     * Used when the framework recreates the fragment; that path does not restore the listener.
     */
    public DeleteTypeDialog() {
    }


    private DeleteUserListener deleteUserListener;


    public void setDeleteClickListener(DeleteUserListener deleteUserListener) {
        this.deleteUserListener = deleteUserListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Clears the window's default background so only the inflated layout's own shape is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.activity_delete_user, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here rather than in onCreateView because getView() returns the inflated
        // layout only after onCreateView has returned.
        initView();
    }

    private void initView() {

        enter = (TextView) getView().findViewById(R.id.enter);
        canel = (TextView) getView().findViewById(R.id.canel);

        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss; the listener is responsible for closing the dialog.
                deleteUserListener.setDeleteUserListener();
            }
        });
        canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without notifying the listener.
                dismiss();
            }
        });
    }
}

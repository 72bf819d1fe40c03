/*
 * Abstract DialogFragment base whose only behavior is removing the window title from the dialog
 * the framework builds.
 */
package com.melnetor.e.approval.common;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Window;

/**
 * 弹框基类：无标题的DialogFragment，子类在onCreateView中给出布局
 */
public abstract class HMApprovalDetailMainDialogAbsDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before content is set, which is why this is done
        // inside onCreateDialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}

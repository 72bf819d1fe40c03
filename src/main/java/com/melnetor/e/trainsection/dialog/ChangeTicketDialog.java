/*
 * Shows a dialog with two apply options and a close control, and turns each tap into a fixed type
 * string passed to one SubmitListener. The dialog never dismisses itself, so the listener decides
 * what each type means. setSubmitListener must be called before the user can tap, because every
 * click handler calls the listener directly.
 */
package com.melnetor.e.trainsection.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnetor.e.R;
import com.melnetor.e.valetbooking.view.IBaseDialog;

public class ChangeTicketDialog extends IBaseDialog {

    public ChangeTicketDialog(Context context) {
        super(context, R.style.translate_dialog_style);
    }

    /**
     * Single receiver for all three taps; one dialog holds at most one listener, and a later set
     * replaces the earlier one.
     */
    private SubmitListener submitListener;

    public RelativeLayout apply_refound;
    public RelativeLayout apply_refound_un;
    private ImageView close;
    public ImageView changeimage;
    public ImageView changeimage_un;


    @Override
    public void onCreateData() {

        // Views are looked up here, so the public view fields and setImage/setImageUn only work
        // after onCreateData has run.
        apply_refound = findViewById(R.id.apply_refound);

        apply_refound_un = findViewById(R.id.apply_refound_un);

        close = findViewById(R.id.close);
        changeimage = findViewById(R.id.changeimage);
        changeimage_un = findViewById(R.id.changeimage_un);

        // The first option reports "changeTicket"; the second reports "changeMoney".
        apply_refound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitListener.setSubmitListener("changeTicket");
            }
        });
        apply_refound_un.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitListener.setSubmitListener("changeMoney");
            }
        });
        // Close only reports "close"; the listener must dismiss the dialog itself.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitListener.setSubmitListener("close" );
            }
        });


    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }


    public interface SubmitListener {
        void setSubmitListener(String type);
    }

    /**
     * Lets the caller swap the first option's icon, for example to show it as selected or
     * disabled.
     */
    public void setImage(int resId) {
        changeimage.setImageResource(resId);
    }

    public void setImageUn(int resId) {
        changeimage_un.setImageResource(resId);
    }

    /**
     * The layout must contain every id looked up in onCreateData, or those lookups return null.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_apply_changeticket;
    }
}

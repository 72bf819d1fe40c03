/*
 * Shows a dialog with two refund options and a close control, and reports each tap to one
 * SubmitListener as a fixed type string. The dialog never dismisses itself; the listener acts on
 * "refoundTicket", "refoundMoney" or "close". The listener must be set before the user can tap,
 * because each handler calls it directly.
 */
package com.melnetor.e.trainsection.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnetor.e.R;
import com.melnetor.e.valetbooking.view.IBaseDialog;

public class RefundTicketDialog extends IBaseDialog {

    public RefundTicketDialog(Context context) {
        super(context, R.style.translate_dialog_style);
    }

    /**
     * Only one listener is held; calling setSubmitListener again replaces the previous one.
     */
    private SubmitListener submitListener;

    public RelativeLayout apply_refound;
    public RelativeLayout apply_refound_un;
    private ImageView close;
    public ImageView refundimage;
    public ImageView refundimage_un;


    @Override
    public void onCreateData() {

        // These lookups assign the public view fields, so setImage and setImageUn work only after
        // onCreateData has run.
        apply_refound = findViewById(R.id.apply_refound);

        apply_refound_un = findViewById(R.id.apply_refound_un);

        close = findViewById(R.id.close);
        refundimage = findViewById(R.id.refundimage);
        refundimage_un = findViewById(R.id.refundimage_un);

        // The first option reports "refoundTicket" and the second reports "refoundMoney".
        apply_refound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    submitListener.setSubmitListener("refoundTicket");
            }
        });
        apply_refound_un.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitListener.setSubmitListener("refoundMoney");
            }
        });
        // Close does not dismiss; it only reports "close" to the listener.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitListener.setSubmitListener("close");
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
     * Lets the caller change the first option's icon, for example to reflect whether that refund
     * path is available.
     */
    public void setImage(int resId) {
        refundimage.setImageResource(resId);
    }

    public void setImageUn(int resId) {
        refundimage_un.setImageResource(resId);
    }

    /**
     * The layout must contain every id used in onCreateData, or the lookups there return null.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_refund_ticket;
    }
}

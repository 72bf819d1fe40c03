/*
 * Shows a one-button dialog whose message holds an underlined, tappable range that opens the phone
 * dialer with a fixed number. A tap on that range checks CALL_PHONE: if it is granted, the dialer
 * opens at once. Otherwise the permission is requested with code 1 and the dialer opens from
 * onRequestPermissionsResult. The button label comes from the constructor, or from the arguments
 * after the framework recreates the dialog.
 */
package com.melnetor.e.plane.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnetor.e.R;
import com.melnetor.e.approval.common.HMApprovalDetailMainDialogAbsDialog;
import com.melnetor.e.approval.common.HMCommon;

public class PermissionsControlDialog extends HMApprovalDetailMainDialogAbsDialog{

    private OnButtonDialog.OneSubmitListener oneSubmitListener;
    private String leftTxt;
    private Context context;
    private TextView canel;
    class MyClickableSpan extends ClickableSpan {
        /**
         * Leaves out the superclass call, so the range keeps the text's normal colour and only
         * gains an underline instead of the link colour.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);//下划线
        }

        @SuppressLint("MissingPermission")
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onClick(View widget) {
            // True only when CALL_PHONE is already granted; otherwise the request has just
            // started, and the dialer opens later from onRequestPermissionsResult, so nothing more
            // happens here.
            if(checkReadPermission(Manifest.permission.CALL_PHONE,1)){
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:400-555-0100"));
                startActivity(intent);
                dismiss();
            }
        }

    }

    /**
     * Returns false after starting a request from this dialog with the given code; uses
     * getContext(), so it works only while the dialog is attached.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean checkReadPermission(String permission, int requestCode){
        boolean flag=true;
        int permissionInt= ContextCompat.checkSelfPermission(getContext(),permission);

        if(permissionInt!= PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{permission},requestCode);
            flag=false;
        }
        return flag;
    }


    //授权的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Matches the code 1 that the link's click passes to checkReadPermission; results for any
        // other code are ignored.
        if(requestCode == 1){
            // ACTION_DIAL needs no permission, so the dialer opens whatever the answer, also
            // after a refusal or a cancelled request.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:400-555-0100"));
            startActivity(intent);
            dismiss();
        }
    }

    private TextView text;

    public PermissionsControlDialog(){
    }

    /**
     * The label also goes into the arguments because only they survive a recreation through the
     * empty constructor.
     */
    @SuppressLint("ValidFragment")
    public PermissionsControlDialog(Context context, String leftTxt){
        this.context=context;
        this.leftTxt=leftTxt;
        Bundle args=new Bundle();
        args.putString("leftTxt",leftTxt);
        setArguments(args);
    }

    /**
     * 用户点击某个按钮的回调函数
     * @param oneSubmitListener
     */
    public void setOneSubmitListener(OnButtonDialog.OneSubmitListener oneSubmitListener) {
        this.oneSubmitListener = oneSubmitListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fully transparent window background lets only the layout's own drawing show;
        // dialog_one_button, shared with OnButtonDialog, supplies the canel and text views.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_one_button, container, false);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A dialog the framework recreated gets its label back from the arguments.
        if(getArguments()!=null){
            leftTxt=getArguments().getString("leftTxt");
        }
        initView();
    }
    private void initView() {

        canel=(TextView)getView().findViewById(R.id.canel);
        text=(TextView)getView().findViewById(R.id.text);

        canel.setText(leftTxt);
        SpannableString spannableString=new SpannableString(HMCommon.APPROVALWIPEMSG);
        MyClickableSpan clickableSpan=new MyClickableSpan();
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, and
        // the range would not react to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // Characters 28 to 39 of HMCommon.APPROVALWIPEMSG become the link, so the message must
        // have at least 40 characters or setSpan throws.
        spannableString.setSpan(clickableSpan,28,40,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setHighlightColor(Color.parseColor("#36969696"));
        text.setText(spannableString);
        canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This always passes "canel". A recreated dialog has no listener, and the tap then
                // only closes it, as the callers' listeners do.
                if(oneSubmitListener!=null){
                    oneSubmitListener.setSubmitListener("canel");
                }else{
                    dismiss();
                }
            }
        });

    }

    /**
     * 用户点击某个按钮的回调函数
     */
    public interface OneSubmitListener{
        /**
         * @param type 根据用户不同的点击传不同的数值
         */
        public void setSubmitListener(String type);
    }

}

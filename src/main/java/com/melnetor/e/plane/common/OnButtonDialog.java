package com.melnetor.e.plane.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnetor.e.R;
import com.melnetor.e.approval.common.HMApprovalDetailMainDialogAbsDialog;

/**
 * Dialog with one text line and one button; the title and button label given to the constructor
 * are applied only once the view exists.
 */
public class OnButtonDialog extends HMApprovalDetailMainDialogAbsDialog{

    private OneSubmitListener oneSubmitListener;
    private String txtTitle;
    private String leftTxt;
    private Context context;
    private TextView canel;
    private TextView text;

    /**
     * Needed so the framework can recreate the dialog; the title and label then come back from the
     * arguments, while the context and the listener stay null.
     */
    public OnButtonDialog(){
    }

    @SuppressLint("ValidFragment")
    public OnButtonDialog(Context context, String txtTitle, String leftTxt){
        this.context=context;
        this.txtTitle=txtTitle;
        this.leftTxt=leftTxt;
        Bundle args=new Bundle();
        args.putString("txtTitle",txtTitle);
        args.putString("leftTxt",leftTxt);
        setArguments(args);
    }

    /**
     * 用户点击某个按钮的回调函数
     * @param oneSubmitListener
     */
    public void setOneSubmitListener(OneSubmitListener oneSubmitListener) {
        this.oneSubmitListener = oneSubmitListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // A fully transparent window background, so only the shape of the inflated layout shows.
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
        // A dialog the framework recreated gets its title and label back from the arguments.
        if(getArguments()!=null){
            txtTitle=getArguments().getString("txtTitle");
            leftTxt=getArguments().getString("leftTxt");
        }
        // Views are looked up here because getView() returns the inflated layout only after
        // onCreateView has returned.
        initView();
    }
    private void initView() {

        canel=(TextView)getView().findViewById(R.id.canel);
        text=(TextView)getView().findViewById(R.id.text);
        text.setText(txtTitle);
        canel.setText(leftTxt);
        canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button always passes "canel". A recreated dialog has no listener, and the
                // tap then only closes it, as the callers' listeners do.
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

/*
 * Builds a full-screen popup that shows a flight price breakdown. The constructor inflates the
 * air_insurance_pop layout and exposes its five text views as public fields for the caller to
 * fill. It then sets the size, focus, animation and a translucent dark background. Tapping the
 * outer layout dismisses the popup.
 */
package com.melnetor.e.internationalAir.common;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnetor.e.R;

public class AirInsurancePop extends PopupWindow {

    private View mPopView;

    public TextView ticket,userNumber,taxation,userTaxation,sumPrice;
    public int safekeyNum=0;
    public AirInsurancePop(Activity activity) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.air_insurance_pop, null);
        ticket =(TextView) mPopView.findViewById(R.id.ticket);
        userNumber =(TextView) mPopView.findViewById(R.id.userNumber);
        taxation =(TextView) mPopView.findViewById(R.id.taxation);
        userTaxation =(TextView) mPopView.findViewById(R.id.userTaxation);
        sumPrice =(TextView) mPopView.findViewById(R.id.sumprice);
        setContentView(mPopView);
        // 设置弹出窗体的宽高
        setWidth(WindowManager.LayoutParams.FILL_PARENT); // 设置弹出窗体的宽
        setHeight(WindowManager.LayoutParams.FILL_PARENT); // 设置弹出窗体的高
        // Being focusable lets the popup take key and touch events, so the back key dismisses it
        // instead of reaching the activity beneath.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom1);
        // 背景图片
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        // 点击外层布局关闭弹窗
        LinearLayout popLayout = (LinearLayout) mPopView.findViewById(R.id.pop_layout);
        // pop_layout is the root of the inflated view, so a tap anywhere on it closes the window.
        popLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

/*
 * Inflates the three-part bar into itself and keeps references to the two side containers, the
 * switch button and the two city labels. Names are read and written through the label views, not
 * through the sides, so after a swap getFromCityName still returns the departure label wherever it
 * now sits. startAnimation moves each label into the opposite container and toggles cityFlag.
 * startFromAnimation and startToAnimation only zoom whichever label currently sits on that side.
 */
package com.melnetor.e.tools.activitybase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetor.e.R;

/**
 * 出发城市 / 到达城市选择条：左边fromCityLay，中间交换按钮switch_lay，右边toCityLay。
 * 交换时两个城市名互换所在的一侧，cityFlag在1（未交换）和2（已交换）之间切换，
 * 出发名和到达名本身不变。
 */
public class CustomRelativeCity extends RelativeLayout {

    private RelativeLayout fromCityLay;
    private RelativeLayout toCityLay;
    private View switchLay;
    private TextView fromCity;
    private TextView toCity;
    /**
     * Starts at 1 and only startAnimation changes it, so any even number of swaps returns it to 1.
     */
    private int cityFlag = 1;

    public CustomRelativeCity(Context context) {
        this(context, null);
    }

    public CustomRelativeCity(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_relative_city, this, true);
        fromCityLay = (RelativeLayout) findViewById(R.id.fromCityLay);
        toCityLay = (RelativeLayout) findViewById(R.id.toCityLay);
        switchLay = findViewById(R.id.switch_lay);
        fromCity = (TextView) findViewById(R.id.from_city);
        toCity = (TextView) findViewById(R.id.to_city);
    }

    public String getFromCityName() {
        return fromCity.getText().toString();
    }

    public void setFromCityName(String name) {
        fromCity.setText(name);
    }

    public String getToCityName() {
        return toCity.getText().toString();
    }

    public void setToCityName(String name) {
        toCity.setText(name);
    }

    /**
     * 1：出发名在左边；2：交换后出发名在右边
     */
    public int getCityFlag() {
        return cityFlag;
    }

    /**
     * 交换：两个城市名互换左右位置，交换按钮转半圈
     */
    public void startAnimation() {
        cityFlag = cityFlag == 1 ? 2 : 1;
        // This requires each side to hold its label as child 0. The views themselves are swapped,
        // not their texts, so fromCity and toCity keep pointing at the same labels.
        TextView left = (TextView) fromCityLay.getChildAt(0);
        TextView right = (TextView) toCityLay.getChildAt(0);
        // Both labels are removed before either is re-added, because a view that still has a
        // parent cannot be added to another container.
        fromCityLay.removeView(left);
        toCityLay.removeView(right);
        // addView appends, so the moved label becomes the last child. Child 0 is the label only
        // while it is the container's sole child.
        fromCityLay.addView(right);
        toCityLay.addView(left);
        RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        // The button turns 180 degrees about its own centre over 300 ms while both labels fade in.
        switchLay.startAnimation(rotate);
        fadeIn(left);
        fadeIn(right);
    }

    /**
     * 左边的城市刚选完
     */
    public void startFromAnimation() {
        // After one swap the left side holds the arrival label, so this zooms toCity's view, not
        // fromCity.
        zoomIn(fromCityLay.getChildAt(0));
    }

    /**
     * 右边的城市刚选完
     */
    public void startToAnimation() {
        zoomIn(toCityLay.getChildAt(0));
    }

    private void fadeIn(View view) {
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(300);
        view.startAnimation(alpha);
    }

    private void zoomIn(View view) {
        // Grows the view from 60% to full size around its own centre over 300 ms.
        ScaleAnimation scale = new ScaleAnimation(0.6f, 1f, 0.6f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(300);
        view.startAnimation(scale);
    }
}

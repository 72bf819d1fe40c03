package com.example.tripggroup.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面标题栏：居中标题与左侧返回
 */
public class TitleView extends RelativeLayout {
    private final TextView title;

    /**
     * Delegates with null attributes, so bars created in code and bars inflated from XML share one
     * setup.
     */
    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The class builds its only child here at construction; setText_title just changes this
        // view's text.
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT keeps the title centred whatever the bar's height.
        lp.addRule(CENTER_IN_PARENT);
        addView(title, lp);
    }

    public void setText_title(String text) {
        title.setText(text);
    }
}

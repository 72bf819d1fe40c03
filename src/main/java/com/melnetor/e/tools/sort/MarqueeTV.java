/*
 * A TextView that always reports itself as focused, so marquee scrolling runs without the view
 * really holding focus. Events for gaining focus reach TextView as usual. Events for losing focus
 * are dropped, so the view's focus-driven state is not reset. setText, setOnClickListener and
 * setTag only pass through to TextView.
 */
package com.melnetor.e.tools.sort;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.widget.TextView;

/**
 * 始终保持焦点，使TextView具有走马灯效果
 */
public class MarqueeTV extends TextView {
    public MarqueeTV(Context context) {
        super(context);
    }

    public MarqueeTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarqueeTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
    }

    /**
     * 焦点变化，仅处理获取焦点
     */
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only a gain of focus reaches TextView, so a loss of focus does not stop the scrolling.
        if (focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * 窗口焦点变化，仅处理获取焦点
     */
    public void onWindowFocusChanged(boolean focused) {
        if (focused)
            super.onWindowFocusChanged(focused);
    }

    /**
     * 始终视为已获取焦点
     */
    @ViewDebug.ExportedProperty (category = "focus")
    public boolean isFocused() {
            // TextView scrolls a marquee only while the view is focused or selected; returning
            // true meets that condition at all times.
            return true;
    }
}

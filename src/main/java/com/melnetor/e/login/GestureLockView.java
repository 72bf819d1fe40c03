/*
 * Turns a finger path over a three-by-three grid of circles into a string of the cells it entered,
 * numbered 0 to 8 row by row. onTouchEvent uses cellAt to add each newly hit cell to the selected
 * list and asks for a redraw. onDraw reads the same list to fill the hit circles and join them
 * with lines. On release the list is cleared, and the string goes to the listener only if at least
 * one cell was hit.
 */
package com.melnetor.e.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势：按下后经过的点（0-8，按行排列）连成串，抬起时交给监听
 */
public class GestureLockView extends View {

    public interface OnGestureListener {
        void onGestureFinished(String gesture);
    }

    /**
     * Holds the cells in the order they were entered; the contains check keeps each cell in the
     * list at most once.
     */
    private final List<Integer> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnGestureListener listener;

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    /**
     * 落在某点圆内时返回该点序号，否则 -1
     */
    private int cellAt(float x, float y) {
        // Each cell is an equal third of the view. The guard returns -1 before layout, when the
        // size is zero, and for touches outside the view, which keeps col and row between 0 and 2.
        // Example for a 300x300 view: (150,160) lands in col 1, row 1, 10 from the centre, inside
        // the radius of 33.3, so it is cell 4. (120,120) is 30 off on both axes, and 1800 > 1111,
        // so it returns -1.
        float cellW = getWidth() / 3f;
        float cellH = getHeight() / 3f;
        if (cellW <= 0 || cellH <= 0 || x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return -1;
        }
        int col = (int) (x / cellW);
        int row = (int) (y / cellH);
        float dx = x - (col + 0.5f) * cellW;
        float dy = y - (row + 0.5f) * cellH;
        float r = radius();
        return dx * dx + dy * dy <= r * r ? row * 3 + col : -1;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 9f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Falls through so the cell under the first touch is recorded as well.
                selected.clear();
                // fall through
            case MotionEvent.ACTION_MOVE:
                int cell = cellAt(event.getX(), event.getY());
                if (cell >= 0 && !selected.contains(cell)) {
                    selected.add(cell);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                StringBuilder sb = new StringBuilder();
                for (int i : selected) {
                    sb.append(i);
                }
                selected.clear();
                invalidate();
                if (sb.length() > 0 && listener != null) {
                    listener.onGestureFinished(sb.toString());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / 3f;
        float cellH = getHeight() / 3f;
        for (int i = 0; i < 9; i++) {
            paint.setColor(selected.contains(i) ? Color.BLUE : Color.GRAY);
            paint.setStyle(selected.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle((i % 3 + 0.5f) * cellW, (i / 3 + 0.5f) * cellH, radius(), paint);
        }
        paint.setColor(Color.BLUE);
        for (int i = 1; i < selected.size(); i++) {
            int a = selected.get(i - 1);
            int b = selected.get(i);
            canvas.drawLine((a % 3 + 0.5f) * cellW, (a / 3 + 0.5f) * cellH, (b % 3 + 0.5f) * cellW, (b / 3 + 0.5f) * cellH, paint);
        }
    }
}

/*
 * A PopupWindow base that dims the screen behind itself with a separate full-screen translucent
 * mask window, which it adds through the WindowManager. The constructor inflates the subclass
 * layout, sets full width and wrap-content height, and takes focusability from the subclass before
 * calling initView. Callers can chain inputData and back before show. Each show runs initData,
 * replaces any mask left over, adds a new mask under the activity's window token and shows the
 * popup over the decor view. dismiss closes the popup and then removes the mask.
 */
package com.example.httplib.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.example.httplib.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 自定义、依赖Activity的、类似于popup、dialog提示框
 */

public abstract class BasePopup extends PopupWindow{

    /**
     * Stays null until an inputData overload runs, and each overload swaps in a new list instead
     * of appending to the old one.
     */
    protected ArrayList<Object> inputData;//输入数据
    protected BaseBack baseBack;//输出数据
    private WindowManager wm;
    /**
     * maskView is non-null only while the mask window is attached, and removeMaskView relies on
     * that.
     */
    private View maskView,view;
    private Context context;
    private LayoutInflater inflater;


    protected BasePopup(Context context) {
        super(context);
        this.context = context;
        wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // initLayout, isFocusable and initView run inside the superclass constructor, before the
        // subclass constructor body, so subclass fields are not yet assigned when they run.
        view = inflater.inflate(initLayout(),null);
        setContentView(view);
        initType();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(isFocusable());
        setAnimationStyle(R.style.popupAnim);
        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        initView(view,context);
    }

    /**
     * 用于初始化view
     * @param view 布局view
     * @param context 主体上下文
     */
    protected abstract void initView(View view, Context context);

    /**
     * 设置popup的window type为子面板
     */
    @TargetApi(23)
    private void initType() {
        // A sub-panel is drawn above panels attached to the same window, which keeps the popup
        // above the TYPE_APPLICATION_PANEL mask.
        setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
    }

    /**
     * 加入mask背景
     * @param token Activity的token
     */
    private void addMaskView(IBinder token) {
        WindowManager.LayoutParams params= new WindowManager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.format= PixelFormat.TRANSLUCENT;
        params.type=WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // The activity's token attaches the mask to its window, and addView fails if the decor
        // view is not yet attached and the token is null.
        params.token=token;
        params.windowAnimations= android.R.style.Animation_Toast;
        maskView=new View(context);
        // ARGB color: alpha 0xb0 is 176 of 255, so black at about 69% opacity.
        maskView.setBackgroundColor(0xb0000000);
        maskView.setFitsSystemWindows(false);
        maskView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode ==KeyEvent.KEYCODE_BACK) {
                    // The back key on the mask goes through the dismiss override, so the mask is
                    // removed as well.
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        wm.addView(maskView,params);
    }

    /**
     * 去除mask背景
     */
    private void removeMaskView() {
        // The null check lets this run more than once, and show calls it first so repeated shows
        // never stack masks.
        if (maskView!=null) {
            wm.removeViewImmediate(maskView);
            maskView=null;
        }
    }
    @Override
    public void dismiss() {
        super.dismiss();
        removeMaskView();
    }



    /**
     * 用于初始化布局，在setContentView之前进行
     */
    protected abstract int initLayout();
    /**
     * 用于设置是否可以被焦点
     */
    @Override
    public abstract boolean isFocusable();
    /**
     * 显示到指定activity的位置
     * @param activity 指定的Activity
     * @param gravity 指定Gravity
     * @param x x偏移量
     * @param y y偏移量
     */
    public BasePopup show(Activity activity, int gravity, int x, int y){
        // initData runs on every show, before anything appears, so data set with inputData just
        // before show is seen.
        initData();
        removeMaskView();
        addMaskView(activity.getWindow().getDecorView().getWindowToken());
        showAtLocation(activity.getWindow().getDecorView(), gravity, x, y);
        return this;
    }

    /**
     * 接收返回参数返回的数据
     * @param back 返回的BaseBack
     */
    public BasePopup back(BaseBack back){
        this.baseBack = back;
        return this;
    }

    /**
     * 初始化数据,在show之前
     */
    protected abstract void initData();
    /**
     * 带参数的返回接口
     */
    public interface BaseBack{
        void back(Object data);
    }

    /**
     * 输入单个数据
     * @param data 输入数据
     */
    public BasePopup inputData(Object data){
        this.inputData = new ArrayList<Object>();
        inputData.add(data);
        return this;
    }

    /**
     * 输入多个可变参数数据
     * @param datas 可变参数
     */
    public BasePopup inputData(Object... datas){
        // For example, inputData("a", 2) gives the list ["a", 2], and calling it with no arguments
        // gives an empty list.
        this.inputData = new ArrayList<Object>();
        Collections.addAll(inputData, datas);
        return this;
    }

    /**
     * 输入一组数据
     * @param datas 输入数据组
     */
    public BasePopup inputData(ArrayList<Object> datas){
        this.inputData = new ArrayList<Object>();
        // Only the element references are copied, so later adds to or removals from the caller's
        // list leave inputData unchanged.
        inputData.addAll(datas);
        return this;
    }
}

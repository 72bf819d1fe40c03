/*
 * Shows a bottom popup listing sex choices from the caller's list and dims the host activity while
 * it is open. Choosing an entry that is not yet flagged "true" moves the "true" flag to it,
 * reports the model through the callback set by setOneSelectPopupString, and dismisses the popup.
 * Choosing the already selected entry only shows a toast. A touch released above the list panel
 * also dismisses the popup, and dismissal restores the activity's full opacity.
 */
package com.melnetor.e.test.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.melnetor.e.R;
import com.melnetor.e.approval.common.MyListView;
import com.melnetor.e.tools.ToaskUtils;
import com.melnetor.e.tools.adapter.OneSelectPopupAdapter;
import com.melnetor.e.tools.loading.OneSelectPopup;
import com.melnetor.e.tools.sort.OneSelectPopupModel;

import java.util.ArrayList;
import java.util.List;

public class ChangeSexPopup extends PopupWindow implements
        AdapterView.OnItemClickListener, View.OnTouchListener {
    private OneSelectPopupAdapter adapter;
    private MyListView listView;
    private Activity activity;
    private View view;
    public LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    private List<OneSelectPopupModel> data;

    private OneSelectPopup.OneSelectPopupString oneSelectPopupString;

    public void setOneSelectPopupString(OneSelectPopup.OneSelectPopupString oneSelectPopupString) {
        this.oneSelectPopupString = oneSelectPopupString;
    }

    public interface OneSelectPopupString {
        void getString(OneSelectPopupModel model);
    }

    /**
     * The Context must be an Activity, because it is cast to one so its window can be dimmed.
     */
    public ChangeSexPopup(final Context context, final List<OneSelectPopupModel> data, String flag) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.change_sex_popup, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom1);
        ColorDrawable dw = new ColorDrawable(0xb0000000);

        activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Lowers the host window's alpha to 0.4 while the popup is open. The dismiss listener sets
        // it back to 1.
        lp.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        this.setBackgroundDrawable(new BitmapDrawable());
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        listView = (MyListView) view.findViewById(R.id.sex_popup_list);
        this.data = new ArrayList<>();


        // A non-empty list is kept by reference, so the flag changes made in onItemClick also
        // change the caller's list. The adapter always receives the caller's list as passed in.
        if (data.size() == 0) {
            this.data = new ArrayList<>();
        } else {
            this.data = data;
        }
        adapter = new OneSelectPopupAdapter(context, flag);

        adapter.setList(data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        view.setOnTouchListener(this);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Flags are the strings "true" and "false", and exactly one entry holds "true" after a change.
     * The flags are updated before the callback runs, so the callback sees the new selection.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (data.get(position).getFlag().equals("false")) {//不能重复选
            for (OneSelectPopupModel model : data) {
                model.setFlag("false");
            }
            data.get(position).setFlag("true");
            adapter.notifyDataSetChanged();
            oneSelectPopupString.getString(data.get(position));
            dismiss();
        } else {
            ToaskUtils.showToast("无需修改已选择性别");
        }
    }

    /**
     * Compares the release point with the top of pop_layout inside the popup's content. A release
     * above it dismisses the popup. The method returns true for every event, so the content view
     * consumes all touches.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = view.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                dismiss();
            }
        }
        return true;
    }

}

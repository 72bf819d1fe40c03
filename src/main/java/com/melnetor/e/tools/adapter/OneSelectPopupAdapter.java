/*
 * Binds a list of OneSelectPopupModel entries to rows of one_select_popup_item for a single-choice
 * popup, showing each entry's name with an icon and text color that depend on whether its flag
 * string equals "true". setList must run before the list view asks for rows, because getCount and
 * getView read the list directly. setList swaps the list reference and calls notifyDataSetChanged
 * so the view redraws. getView reuses recycled rows through a holder kept in each row's tag. The
 * imageFlag given to the constructor picks the icon pair: "1" selects new_right/ten, and otherwise
 * new_radio_checked/new_radio_unchecked is used.
 */
package com.melnetor.e.tools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetor.e.R;
import com.melnetor.e.tools.sort.OneSelectPopupModel;

import java.util.List;

/**公共的一个参数选择popupwindow
 */

public class OneSelectPopupAdapter extends BaseAdapter {
	
	/**
	 * Held by reference, not copied, so changes made by the caller to this list only show up after
	 * another setList or notifyDataSetChanged.
	 */
	private List<OneSelectPopupModel> list;
	private Context context;
    private LayoutInflater inflater;
    private String imageFlag;
    //构造函数,imageFlag="1"时使用另一套选中/未选中图标
    public OneSelectPopupAdapter(Context context, String imageFlag) {
        this.context = context;
        this.imageFlag=imageFlag;
        inflater = LayoutInflater.from(context);
    }

    //更新数据
    public void setList(List<OneSelectPopupModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Size of the last list passed to setList.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so an id only matches the same entry while the list
        // order stays unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        OneSelectPopupViewHolder holder;

        // view is null when no recycled row is available; otherwise it was built by an earlier
        // call here and already carries its holder in the tag.
        if (view == null) {

            //实例化布局和holder
            view = inflater.inflate(R.layout.one_select_popup_item,viewGroup, false);
            holder = new OneSelectPopupViewHolder(view);
            // Keeping the holder in the tag lets reused rows skip the findViewById lookups.
            view.setTag(holder);
        } else {

            //已有缓存 直接取出使用
            holder = (OneSelectPopupViewHolder) view.getTag();
        }
        //给控件赋值
        if(imageFlag.equals("1")){
            // The flag is compared as the exact string "true", so any other value, including
            // "TRUE", is drawn as unselected.
            if(list.get(i).getFlag().equals("true")){
                holder.itemImage.setImageResource(R.drawable.new_right);
                holder.itemName.setText(list.get(i).getName());
                // Icon, text and color are all set in every branch because a recycled row may
                // still show the previous entry's state.
                holder.itemName.setTextColor(context.getResources().getColor(R.color.share_color1));
            }else{
                holder.itemName.setTextColor(context.getResources().getColor(R.color.new_edit_apply));
                holder.itemName.setText(list.get(i).getName());
                holder.itemImage.setImageResource(R.drawable.ten);
            }
        }else{
            if(list.get(i).getFlag().equals("true")){
                holder.itemImage.setImageResource(R.drawable.new_radio_checked);
                holder.itemName.setText(list.get(i).getName());
                holder.itemName.setTextColor(context.getResources().getColor(R.color.share_color1));
            }else{
                holder.itemImage.setImageResource(R.drawable.new_radio_unchecked);
                holder.itemName.setText(list.get(i).getName());
                holder.itemName.setTextColor(context.getResources().getColor(R.color.new_edit_apply));
            }
        }

        return view;
    }

    //使用内部类ViewHolder提高listView运行效率
    class OneSelectPopupViewHolder{

        TextView itemName;//item名称
        ImageView itemImage;//item的图片

        /**
         * Looks up the name and icon views once per inflated row.
         */
        public OneSelectPopupViewHolder(View view) {

            itemName = (TextView) view.findViewById(R.id.item_name);
            itemImage = (ImageView) view.findViewById(R.id.item_image);
        }
    }

}

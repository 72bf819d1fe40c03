/*
 * Feeds an expandable list of subscribed flights. Each group is a SubscribeModel shown as a date
 * heading, and each child is a FlightCityQueryModel from that group's child list. setData swaps in
 * a new list and refreshes the view, and rows recycle their views through holder objects kept in
 * the view tags. A tap on a child row, or on its item_main_add text, calls back into the
 * CanelListener given to setCanelListener with the group and child positions. That listener must
 * be set before any row is tapped.
 */
package com.melnetor.e.plane.dynamic.dynamicchange;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetor.e.R;
import com.melnetor.e.approval.common.HMPublicMethod;
import com.melnetor.e.common.commonutils.CommonMethod;
import com.melnetor.e.plane.common.CommonUtils;
import com.melnetor.e.plane.dynamic.FlightDynamicActivity;
import com.melnetor.e.plane.dynamic.SubscribeModel;
import com.melnetor.e.plane.model.FlightCityQueryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 航班订阅界面适配器
 */
public class SubscripeListAdapter extends BaseExpandableListAdapter {
    /**
     * Starts empty, so all counts are zero until setData is called. setData keeps the caller's
     * list as it is rather than copying it.
     */
    private List<SubscribeModel> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;

    public SubscripeListAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<SubscribeModel> list) {
        this.list = list;
        // Notifying after the swap makes the list view ask again for counts and rows, this time
        // from the new list.
        notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's child list is read directly, so every SubscribeModel handed to setData
        // needs a non-null child list.
        return list.get(groupPosition).child.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).child.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Group and child ids are plain positions, and returning false here tells the list view not to
     * rely on them across data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holder = null;
        if (convertView == null) {
            holder = new ViewHolderGroup();
            convertView = inflater.inflate(R.layout.item_subscribe_group_new, parent, false);
            holder.date_text = (TextView) convertView.findViewById(R.id.date_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        // The heading is the raw time, then two spaces, then whatever CommonMethod.timeWeekDate
        // derives from that same time.
        holder.date_text.setText(list.get(groupPosition).getTime() + "  " +
                CommonMethod.timeWeekDate(list.get(groupPosition).getTime()));

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holder = null;
        if (convertView == null) {
            holder = new ViewHolderChild();
            convertView = inflater.inflate(R.layout.item_subscribe_child_new, parent, false);
            holder.number = (TextView) convertView.findViewById(R.id.number);//航班号
            holder.start_city = (TextView) convertView.findViewById(R.id.start_city);//起飞城市
            holder.start_airpot = (TextView) convertView.findViewById(R.id.start_airpot);//起飞飞机场
            holder.start_time = (TextView) convertView.findViewById(R.id.start_time);//起飞时间
            holder.arrive_city = (TextView) convertView.findViewById(R.id.arrive_city);//到达城市
            holder.arrive_airport = (TextView) convertView.findViewById(R.id.arrive_airport);//到达机场
            holder.arrive_time = (TextView) convertView.findViewById(R.id.arrive_time);//到达时间
            holder.image_state = (ImageView) convertView.findViewById(R.id.image_state);//航班状态
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);//航空公司标志
            holder.plane = (TextView) convertView.findViewById(R.id.plane);//航空公司
            holder.parent = (LinearLayout) convertView.findViewById(R.id.parent);
            holder.item_main_add = (TextView) convertView.findViewById(R.id.item_main_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }
        // Each child row reads from its own group's flight list, indexed by childPosition.
        List<FlightCityQueryModel> flights = list.get(groupPosition).child;
        holder.plane.setText(flights.get(childPosition).getFlightCompany());//航空公司
        holder.number.setText(flights.get(childPosition).getFlightNumber());
        // Everything from index 11 on is shown, the time part of a value laid out like yyyy-MM-dd
        // HH:mm. A value without a time part shows no time.
        try {
            holder.start_time.setText(flights.get(childPosition).getFlightDepDate().length() > 11 ? flights.get(childPosition).getFlightDepDate().substring(11) : "");//起飞时间
            holder.arrive_time.setText(flights.get(childPosition).getFlightArrDate().length() > 11 ? flights.get(childPosition).getFlightArrDate().substring(11) : "");//到达时间
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.start_airpot.setText(flights.get(childPosition).getDepAirport());//起飞机场
        holder.arrive_airport.setText(flights.get(childPosition).getArrAirport());//到达机场
        // An empty state clears the image, so a recycled row does not keep its earlier state image.
        if (!flights.get(childPosition).getFlightState().equals("")) {
            FlightDynamicActivity.setImageState(flights.get(childPosition).getFlightState(), holder.image_state);
        } else {
            holder.image_state.setImageDrawable(null);
        }
        holder.start_city.setText(flights.get(childPosition).getDepCity());
        holder.arrive_city.setText(flights.get(childPosition).getArrCity());

        try {
            // The first two characters of the flight number pick the logo asset; for example,
            // flight number AB1234 gives logo/AB.jpg. A number shorter than two characters throws
            // here and the catch shows the placeholder.
            String logo_name = "logo/" + flights.get(childPosition).getFlightNumber()
                    .substring(0, 2) + ".jpg";
            Bitmap bitmap = HMPublicMethod.getImageFromAssetsFile(mContext, logo_name);
            // When no bitmap comes back, the placeholder is shown, so a recycled row never keeps
            // the logo of another flight.
            if (bitmap == null) {
                holder.img_icon.setImageResource(R.drawable.placeholder);
            } else {
                holder.img_icon.setImageBitmap(bitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
            holder.img_icon.setImageResource(R.drawable.placeholder);
        }

        // Both listeners are set again on every bind. Otherwise a recycled row would call back
        // with the positions of the item it showed before.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that CommonUtils.isFastDoubleClick reports as too quick are dropped, so
                // intentPostion runs once for a burst of taps.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                canelListener.intentPostion(groupPosition, childPosition);
            }
        });
        // Unlike the row tap above, this tap goes to canelPosition with no fast-double-click
        // check.
        holder.item_main_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                canelListener.canelPosition(groupPosition, childPosition);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true keeps children selectable, so the expandable list treats child rows as
        // clickable items.
        return true;
    }

    /**
     * Caches the group heading's text view in the view tag, so recycled group rows skip
     * findViewById.
     */
    static class ViewHolderGroup {
        TextView date_text;
    }

    static class ViewHolderChild {
        TextView number;//航班号
        TextView start_city;//起飞城市
        TextView start_airpot;//起飞飞机场
        TextView start_time;//起飞时间
        TextView arrive_city;//到达城市
        TextView arrive_airport;//到达机场
        TextView arrive_time;//到达时间
        ImageView image_state;
        ImageView img_icon;
        TextView plane;
        LinearLayout parent;
        TextView item_main_add;

    }

    /**
     * Both click handlers call this listener directly, so it must be set through setCanelListener
     * before rows can be tapped.
     */
    private CanelListener canelListener;

    /**
     * Callbacks from child rows: canelPosition for a tap on the item_main_add text, and
     * intentPostion for a tap on the row itself. Each receives the group and child positions of
     * the tapped row.
     */
    public interface CanelListener {
        void canelPosition(int groupPosition, int childPosition);

        void intentPostion(int groupPosition, int childPosition);
    }

    public void setCanelListener(CanelListener canelListener) {
        this.canelListener = canelListener;
    }
}

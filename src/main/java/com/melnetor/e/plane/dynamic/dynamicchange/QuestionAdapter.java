/*
 * Feeds a list view with question rows, each showing the title and content of one QuestionModel.
 * The adapter keeps the caller's list rather than a copy, so every position indexes straight into
 * that list.
 */
package com.melnetor.e.plane.dynamic.dynamicchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnetor.e.R;

import java.util.ArrayList;

/**
 * 问答适配器
 */
public class QuestionAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<QuestionModel> models;

    public QuestionAdapter(Context context, ArrayList<QuestionModel> models) {
        mContext = context;
        this.models = models;
    }


    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so one is inflated and its two
        // text views are cached in a holder kept in the tag. Otherwise the cached holder is reused
        // and findViewById is skipped.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Because the parent passed here is null, the layout parameters on the row's root in
            // the XML are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_question, null);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.title);
            viewHolder.content = (TextView) convertView
                    .findViewById(R.id.content);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.title.setText(models.get(position).getTitle());
        viewHolder.content.setText(models.get(position).getContent());

        return convertView;

    }

    class ViewHolder {
        TextView title;
        TextView content;
    }
}

/*
 * Suggestion list for a filterable text input: mData holds every name and mShow the filtered
 * subset the adapter reports. The Filter keeps the names that contain the trimmed input and
 * publishResults swaps them into mShow. getCount, getItem and getView all read mShow, so only the
 * last published result is visible.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.tx.gt.R;
import com.tx.gt.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业名称的输入提示：当前输入的一段包含在哪些专业名称里，就提示哪些
 */
public class AutoAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    private List<String> mData;
    /**
     * Starts empty, so nothing is listed until the first filter pass publishes results.
     */
    private List<String> mShow = new ArrayList<>();

    public AutoAdapter(ArrayList<String> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    /**
     * Replacing mData does not run the filter again; mShow keeps the old matches until the next
     * pass.
     */
    public void setData(List<String> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mShow.size();
    }

    @Override
    public Object getItem(int position) {
        return mShow.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.rv_item_auto, parent, false);
        }
        TextView tv_auto = ViewHolder.get(convertView, R.id.tv_auto);
        tv_auto.setText(mShow.get(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> list = new ArrayList<>();
                // A null or blank constraint becomes "", which every string contains, so all names
                // match. Matching is case-sensitive substring search, e.g. "eng" matches
                // "engineering" but not "Engineering".
                String key = constraint == null ? "" : constraint.toString().trim();
                for (String s : mData) {
                    if (s.contains(key)) list.add(s);
                }
                FilterResults results = new FilterResults();
                results.values = list;
                results.count = list.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mShow = (List<String>) results.values;
                // With matches the list refreshes; with none the adapter is invalidated so the
                // dropdown drops its old rows.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}

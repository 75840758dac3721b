/*
 * Lists TwoBean entries as button-like second_floor_item rows labelled with each entry's major
 * name. isSelected on an entry decides whether the row gets the sign_selector_bg background with
 * white text or major_no_selected with black59 text. setData replaces the held list and refreshes
 * the view. getCount treats a null list as empty.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tx.gt.R;
import com.tx.gt.responsemodel.TwoRatingsModel;
import com.tx.gt.util.ViewHolder;

import java.util.List;

public class SecondFloorAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    public List<TwoRatingsModel.TwoBean> mList;

    public SecondFloorAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Keeps the caller's list, so toggling isSelected on its entries shows after the next refresh.
     */
    public void setData(List<TwoRatingsModel.TwoBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == mList ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when none is offered for reuse. The steps below restyle a
            // reused row completely.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.second_floor_item, null);
        }
        TextView item_btn = ViewHolder.get(convertView, R.id.item_btn);

        String rem_str = mList.get(position).getMajor_name();
        // Both branches set the background and the text color, because a recycled row would
        // otherwise keep the previous entry's styling.
        if (mList.get(position).isSelected()) {
            item_btn.setBackgroundResource(R.drawable.sign_selector_bg);
            item_btn.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            item_btn.setBackgroundResource(R.drawable.major_no_selected);
            item_btn.setTextColor(mContext.getResources().getColor(R.color.black59));

        }
        item_btn.setText(rem_str);

        return convertView;
    }



}

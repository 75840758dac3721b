/*
 * Fills a grid of category buttons from OneBean items, styling each one by its own selected flag;
 * callers change the flags and call setData again to restyle the grid.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tx.gt.R;
import com.tx.gt.responsemodel.OneRatingsModel;
import com.tx.gt.util.ViewHolder;

import java.util.List;

/**
 * 发布界面分类适配器
 */
public class PublishClassAdapter extends BaseAdapter {
    /**
     * Public and held by reference, so changes made through it only show after a notification.
     */
    public List<OneRatingsModel.OneBean> mList;
    private LayoutInflater mInflater;
    private Context mContext;

    public PublishClassAdapter(Context context) {
        super();
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setData(List<OneRatingsModel.OneBean>  list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when the grid has no view to recycle; the text and both styles are reset
        // below on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gride_class_item, null);
        }
        TextView button2 = ViewHolder.get(convertView, R.id.item_btn);
        String buttonText2 = mList.get(position).getMajor_name();
        // Both branches set background and text color together, so a recycled button never keeps
        // the previous item's look.
        if (mList.get(position).isSelected()) {
            button2.setBackgroundResource(R.drawable.sign_selector_bg);
            button2.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            button2.setBackgroundResource(R.drawable.major_no_selected);
            button2.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        button2.setText(buttonText2);
        return convertView;
    }
}

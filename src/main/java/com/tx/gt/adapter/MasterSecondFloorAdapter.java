/*
 * Renders TwoBean entries as second_floor_item buttons, each labelled with the major name and
 * highlighted when its selected flag is set.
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

public class MasterSecondFloorAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    public List<TwoRatingsModel.TwoBean> mList;


    public MasterSecondFloorAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public void setData(List<TwoRatingsModel.TwoBean> list){
        this.mList=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list stays null until setData is called, so the count is zero and getView is not
        // reached.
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
        // A new row is inflated, without a parent, only when the list view has no recycled row to
        // offer.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.second_floor_item, null);
        }
        //找到listitem 对应的控件
        TextView item_btn = (TextView) ViewHolder.get(convertView, R.id.item_btn);
        //获取名称
        String s = mList.get(position).getMajor_name();
        //根据选中状态设置样式
        if (mList.get(position).isSelected()) {
            // The background and text color are set in every case because a reused row still
            // carries the previous entry's style; skipping the else branch would leave an
            // unselected entry drawn white on the selected background.
            item_btn.setBackgroundResource(R.drawable.sign_selector_bg);
            item_btn.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            item_btn.setBackgroundResource(R.drawable.major_no_selected);
            item_btn.setTextColor(mContext.getResources().getColor(R.color.gt_textview));
        }
        item_btn.setText(s);
        return convertView;
    }
}

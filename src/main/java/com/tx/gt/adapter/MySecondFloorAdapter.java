/*
 * Shows a list of TwoBean items as rows of major names. Each row gets a selected or unselected
 * background and text color from its isSelected flag. setData replaces the list and refreshes the
 * view.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tx.gt.R;
import com.tx.gt.responsemodel.TwoRatingsModel;
import com.tx.gt.util.ViewHolder;

import java.util.List;

public class MySecondFloorAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Null until setData is called; getView reads it directly.
     */
    public List<TwoRatingsModel.TwoBean> mList;

    public MySecondFloorAdapter(Context Context) {
        this.mInflater = LayoutInflater.from(Context);
        this.mContext = Context;
    }

    public void setData(List<TwoRatingsModel.TwoBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows, so getView is not asked for rows before setData.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item, so callers must read mList to get row data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with a null parent only when there is no recycled row; otherwise the given
            // convertView is reused.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_second_floor_item, null);
        }
        // Child views are fetched through ViewHolder.get on the row view, whether it is new or
        // recycled.
        TextView item_text = (TextView) ViewHolder.get(convertView, R.id.item_text);
        RelativeLayout item_btn = (RelativeLayout) ViewHolder.get(convertView, R.id.item_btn);
        String name = mList.get(position).getMajor_name();
        // A selected bean gets sign_selector_bg with white text; otherwise major_no_selected with
        // gt_textview text. Both branches set both values, so recycled rows do not keep the old
        // look.
        if (mList.get(position).isSelected()){
            item_btn.setBackgroundResource(R.drawable.sign_selector_bg);
            item_text.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            item_btn.setBackgroundResource(R.drawable.major_no_selected);
            item_text.setTextColor(mContext.getResources().getColor(R.color.gt_textview));
        }
        item_text.setText(name);


        return convertView;
    }


}

/*
 * Feeds a list widget with map suggestion results, one second_list_item row per suggestion showing
 * its title and address. setData replaces the held list and addData appends to it, and both
 * refresh the view. getCount reports the list size and treats null as empty. getView reads the
 * entry at the requested position into a recycled or newly inflated row.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tx.gt.R;
import com.tx.gt.util.ViewHolder;

import java.util.List;

public class SearchEditAddressAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    public List<SuggestionResultObject.SuggestionData> mList;

    public SearchEditAddressAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Keeps the given list object rather than a copy, so addData later grows this same list.
     */
    public void setData(List<SuggestionResultObject.SuggestionData> list) {
        mList = list;
        notifyDataSetChanged();
    }
    /**
     * Appends to whatever list setData last stored, so that list must already be set and must
     * accept additions.
     */
    public void addData(List<SuggestionResultObject.SuggestionData> list) {
        mList.addAll(list);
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
        // A new row is inflated only when no recycled row is offered. Both texts are always
        // rewritten, so no content from a previous position remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.second_list_item, null);
        }
        TextView title_item = ViewHolder.get(convertView, R.id.title_item);
        TextView address_item = ViewHolder.get(convertView, R.id.address_item);
        title_item.setText(mList.get(position).title);
        address_item.setText(mList.get(position).address);

        return convertView;
    }
}

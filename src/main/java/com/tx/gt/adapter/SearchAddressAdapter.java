/*
 * Feeds a list widget with map search results, one second_list_item row per result showing its
 * title and address. A list handed to setData is kept and the view refreshed. getCount reports its
 * size and treats a null list as empty. getView fills a recycled or newly inflated row for the
 * requested position.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tx.gt.R;
import com.tx.gt.util.ViewHolder;

import java.util.List;

public class SearchAddressAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    public List<SearchResultObject.SearchResultData> mList;

    public SearchAddressAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Stores the caller's list object itself, so edits the caller later makes to it appear on the
     * next refresh.
     */
    public void setData(List<SearchResultObject.SearchResultData> list) {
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
        // A new row is inflated only when none is offered for reuse. A reused row simply has both
        // texts overwritten.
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

/*
 * Feeds a grid with thumbnails for a list of UserViewInfo entries, loading each URL with Glide
 * either as a plain image or as a video frame.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tx.gt.R;
import com.tx.gt.constants.UserViewInfo;
import com.tx.gt.util.ViewHolder;

import java.util.List;

public class DetailGridAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	public List<UserViewInfo> mList;


	public DetailGridAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	public void setData(List<UserViewInfo> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty instead of failing.
		return mList==null?0:mList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new view only when the grid offers no recycled one.
		if (convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.detail_gride_item, null);
		}
		ImageView imageView=ViewHolder.get(convertView,R.id.item_img);
		// Entries whose img_or_video is "2" load the URL as is, with the shopimg placeholder.
		// Every other entry strips commas from the URL and asks Glide for the frame at time 0,
		// centre-cropped.
		if (mList.get(position).getImg_or_video().equals("2")) {
			Glide.with(mContext).load(mList.get(position).getUrl()).placeholder(R.drawable.shopimg).error(R.drawable.shopimg).into(imageView);
		}else {
			Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().frame(0).centerCrop()).load(mList.get(position).getUrl().replace(",","")).into(imageView);
		}
		return convertView;
	}

}

/*
 * Shows one sign-in cell per entry of days, labelled "第N天", and reports the tapped position to the
 * listener given at construction. setData swaps in a new day list and redraws every cell.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tx.gt.R;
import com.tx.gt.responsemodel.SignInfoModel;

import java.util.ArrayList;
import java.util.List;

public class DayAdapter extends RecyclerView.Adapter<DayAdapter.ViewHolder> {

    /**
     * Starts empty, so no cells appear until setData is called.
     */
    private List<Integer> days=new ArrayList<>();
    private OnItemClickListener listener;
    private Context context;
    private SignInfoModel.DataInfo sim;


    /**
     * listener must not be null, because the click handler calls it without a check.
     */
    public DayAdapter(Context context, OnItemClickListener listener) {
        this.context=context;
        this.listener=listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_item, parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (position<0){
            holder.sign_Monday.setBackgroundResource(R.drawable.sign_in_bg_ways);
            holder.Monday_text.setTextColor(Color.WHITE);
            holder.Monday_text_divide.setTextColor(Color.WHITE);
            holder.sign_Monday.setClickable(false);
        }else {
            // Resets the background, colours and clickability so a recycled cell carries no
            // earlier styling.
            holder.sign_Monday.setBackgroundResource(R.drawable.sign_in_bg);
            holder.Monday_text.setTextColor(context.getResources().getColor(R.color.gt_map_text));
            holder.Monday_text_divide.setTextColor(context.getResources().getColor(R.color.gt_sign_text));
            holder.sign_Monday.setClickable(true);
        }
        // The label uses the day value, not the position: with days [1, 2, 3], position 2 shows
        // "第3天".
        holder.Monday_text.setText("第"+String.valueOf(days.get(position))+"天");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the adapter position captured when the cell was bound.
                listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return days.size();
    }


     class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView Monday_text;
         private final LinearLayout sign_Monday;
        private final TextView Monday_text_divide;

        private ViewHolder(View v) {
            super(v);
            Monday_text = (TextView) v.findViewById(R.id.Monday_text);
            sign_Monday = (LinearLayout) v.findViewById(R.id.sign_Monday);
            Monday_text_divide=(TextView) v.findViewById(R.id.Monday_text_divide);
        }
    }

    public void setData(SignInfoModel.DataInfo sim,List<Integer> days){
        this.sim=sim;
        // Keeps the caller's list itself, not a copy, and redraws every cell at once.
        this.days=days;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener{
        void onClick(int position);
    }
}

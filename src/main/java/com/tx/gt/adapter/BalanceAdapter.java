/*
 * Binds wallet records (WalletModel User_t) into all_pay_list_item rows for both balance and
 * points history. setData replaces the list with a copy, treating null as empty, and addData
 * appends to it, for example for the next page; both redraw the whole list. Each row shows a
 * source label, a description, a signed, colored amount and a formatted time.
 */
package com.tx.gt.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.utils.DateUtils;
import com.tx.gt.R;
import com.tx.gt.responsemodel.WalletModel;

import java.util.ArrayList;
import java.util.List;

//余额、积分明细适配器
public class BalanceAdapter extends RecyclerView.Adapter<BalanceAdapter.MyHolder> {
    private final Activity context;
    private List<WalletModel.Data.User_t> ls = new ArrayList<>();

    public BalanceAdapter(Activity context) {
        this.context = context;
    }

    public void setData(List<WalletModel.Data.User_t> ls) {
        // The copy keeps the adapter's list separate from the caller's, so later addData calls do
        // not change the caller's list.
        this.ls = ls == null ? new ArrayList<>() : new ArrayList<>(ls);
        notifyDataSetChanged();
    }

    public void addData(List<WalletModel.Data.User_t> ls) {
        this.ls.addAll(ls);
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.all_pay_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder h, int position) {
        WalletModel.Data.User_t t = ls.get(position);
        // 余额记录按来源显示微信/支付宝/余额，积分记录显示积分
        if ("1".equals(t.getState())) {
            // State "1" marks a balance record, and its ly picks the label: "1" and "2" map to the
            // first two labels, and anything else, null included, to the balance label. Any other
            // state is shown as points.
            h.tv_from.setText("1".equals(t.getLy()) ? "微信" : "2".equals(t.getLy()) ? "支付宝" : "余额");
        } else {
            h.tv_from.setText("积分");
        }
        h.tv_direction.setText(t.getCon());
        // 收入蓝色带+，支出黑色带-
        boolean in = "1".equals(t.getType());
        h.tv_money.setTextColor(Color.parseColor(in ? "#0199FC" : "#000000"));
        h.tv_money.setText((in ? "+" : "-") + t.getMoney());
        // time_add must be a numeric string, otherwise parseLong throws NumberFormatException
        // during binding.
        h.tv_time.setText(DateUtils.getYearDataFormat(Long.parseLong(t.getTime_add())));
    }

    @Override
    public int getItemCount() {
        return ls.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_direction, tv_from, tv_time, tv_money;

        MyHolder(View v) {
            super(v);
            tv_direction = v.findViewById(R.id.tv_direction);
            tv_from = v.findViewById(R.id.tv_from);
            tv_time = v.findViewById(R.id.tv_time);
            tv_money = v.findViewById(R.id.tv_money);
        }
    }
}

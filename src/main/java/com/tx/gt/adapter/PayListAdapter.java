/*
 * Renders wallet detail rows in a ListView-style adapter: setData stores the record list and
 * triggers a redraw, getCount reports its size, and getView fills one row per record with a source
 * label, description, signed amount and formatted time. Each row's child views are looked up once
 * and kept in a zujian holder stored as the view tag, so a convertView handed back by the list is
 * refilled without new lookups.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.DateUtils;
import com.tx.gt.R;
import com.tx.gt.constants.TempInfo;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.responsemodel.WalletModel;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

//钱包明细适配器
public class PayListAdapter extends BaseAdapter {
    /**
     * Held by reference from setData and null until then, which getCount reports as zero rows.
     */
    private List<WalletModel.Data.User_t> listbean;
    private Context context;
    private LayoutInflater layout;
    private UserInfo userInfo;
    private Gson gson;
    private Type type;
    private TempInfo tempInfo;
    private List<Map<String, Object>> data;
    public PayListAdapter(Context context){
        this.context=context;
        layout=LayoutInflater.from(context);
        userInfo=new UserInfo(context);
        gson=new Gson();
        type= new TypeToken<String>(){}.getType();
        tempInfo=new TempInfo(context);
    }
    public void setData(List<WalletModel.Data.User_t> list){
        this.listbean=list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return listbean==null?0:listbean.size();
    }

    @Override
    public Object getItem(int i) {
        return listbean.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
            zujian zj = null;
            // The lookups run only when a row is inflated; a recycled view brings its holder back
            // through getTag, so every field below must be set on each call or the row would show
            // an earlier record's values.
            if(convertView == null){
                zj = new zujian();
                convertView = layout.inflate(R.layout.all_pay_list_item,null);
                zj.tv_direction =convertView.findViewById(R.id.tv_direction);
                zj.tv_from =convertView.findViewById(R.id.tv_from);
                zj.tv_time =convertView.findViewById(R.id.tv_time);
                zj.tv_money =convertView.findViewById(R.id.tv_money);
                convertView.setTag(zj);
            }else{
                zj = (zujian)convertView.getTag();
            }
            // State "1" picks the label from Ly: "1" and "2" each map to their own label and any
            // other value to a third; every other state gets one fixed label.
            if("1".equals(listbean.get(i).getState())){
                zj.tv_from.setText("1".equals(listbean.get(i).getLy())?"微信":"2".equals(listbean.get(i).getLy())?"支付宝":"余额");
            }else{
                zj.tv_from.setText("积分");
            }

            zj.tv_direction.setText(listbean.get(i).getCon());

            // Type "1" marks money coming in, with a plus sign and one text color; any other type
            // gets a minus sign and another color, so the sign comes from the type, not from the
            // amount.
            if(listbean.get(i).getType().equals("1")) {
                zj.tv_money.setTextColor(Color.parseColor("#0199FC"));
                zj.tv_money.setText("+"+listbean.get(i).getMoney());
            }else {
                zj.tv_money.setTextColor(Color.parseColor("#000000"));
                zj.tv_money.setText("-"+listbean.get(i).getMoney());
            }
            // Time_add must hold a whole number as text; Long.parseLong throws on anything else,
            // including null.
            zj.tv_time.setText(DateUtils.getYearDataFormat(Long.parseLong(listbean.get(i).getTime_add())));

        return convertView;
    }

    public final  class zujian {
        public TextView tv_from;
        public TextView tv_time;
        public TextView tv_money;
        public TextView tv_direction;
    }
}

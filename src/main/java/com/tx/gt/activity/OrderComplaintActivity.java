/*
 * Posts the entered complaint text as reason to order/order_ts, with the orderid extra as oid, the
 * sid extra as s_uid and the current user's id.
 */
package com.tx.gt.activity;

import com.tx.gt.R;
import com.tx.gt.requestmodel.RequestOrderJieModel;

/**
 * 投诉已完成的订单（订单详情的右上角“投诉”），extras：orderid、sid
 */
public class OrderComplaintActivity extends TextFormActivity {

    public OrderComplaintActivity() {
        super(R.layout.publish_complaint, "投诉", "请填写投诉内容");
    }

    @Override
    protected void submit(String con) {
        RequestOrderJieModel model = new RequestOrderJieModel();
        model.setOid(getIntent().getStringExtra("orderid"));
        model.setUid(userInfo.getUser_id());
        model.setS_uid(getIntent().getStringExtra("sid"));
        model.setReason(con);
        post("order/order_ts", model);
    }
}

/*
 * Runs a two-step quote flow for the order held in tempInfo. On start it asks the backend through
 * order/order_bao whether the user may quote; on success it prompts for an amount in an
 * AlertWindow. The amount goes to order/order_bu, and a successful reply returns the id, the
 * amount and the pay_id to the caller with result code 10. Both replies pass through one Handler,
 * told apart by what 0 and 1, with the target id and amount carried in the message Bundle.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.tx.gt.BaseActivity;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestBJMoneyModel;
import com.tx.gt.requestmodel.RequestOrderJieModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;
import com.tx.gt.view.AlertWindow;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/** 报价意向 */
public class BjIntentActivity extends BaseActivity {

    private Context mContext;

    /**
     * ID is the target id from the launching intent; it is carried through both requests and ends
     * up as tarid in the result.
     */
    private String ID,TEXT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = BjIntentActivity.this;
        TEXT = getIntent().getStringExtra("text");
        ID = getIntent().getStringExtra("id");
        try {
            // The check starts as soon as the activity is created, and the amount dialog only
            // appears if it succeeds.
            requestYesOrNo(ID);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /** 查询订单是否可以报价 */
    public void requestYesOrNo(final String id) throws UnsupportedEncodingException {
        // Sends the tempInfo order id and the user id, RC4-encrypted as param. The id argument is
        // not sent; it rides in the message Bundle as targetid so the handler can give it to
        // requestBJ.
        AjaxParams params = new AjaxParams();
        RequestOrderJieModel requestOrderJieModel = new RequestOrderJieModel();
        requestOrderJieModel.setOid(tempInfo.getOid());
        requestOrderJieModel.setUid(userInfo.getUser_id());
        String json = gson.toJson(requestOrderJieModel);
        String param = RC4Util.encryRC4String(json,"10241024","utf-8");
        params.put("param",param);
        wh.post(Constants.getUrl()+"order/order_bao", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                Message message = new Message();
                message.what = 0;
                message.obj = t;
                Bundle bundle = new Bundle();
                bundle.putString("targetid",id);
                message.setData(bundle);
                handle.sendMessage(message);

            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                super.onFailure(arg0, arg1, arg2);
                Toast.makeText(mContext, arg2, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the tempInfo order id and the entered amount as money to order/order_bu. text and id
     * are not taken from the reply; they travel in the Bundle so the what 1 branch can put them in
     * the result Intent.
     */
    public void requestBJ(final String text, final String id) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestBJMoneyModel requestBJMoneyModel = new RequestBJMoneyModel();
        requestBJMoneyModel.setOid(tempInfo.getOid());
        requestBJMoneyModel.setMoney(text);
        String json = gson.toJson(requestBJMoneyModel);
        String param = RC4Util.encryRC4String(json,"10241024","utf-8");
        params.put("param",param);
        wh.post(Constants.getUrl()+"order/order_bu", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                Message message = new Message();
                message.what = 1;
                message.obj = t;
                Bundle bundle = new Bundle();
                bundle.putString("targetid",id);
                bundle.putString("text",text);
                message.setData(bundle);
                handle.sendMessage(message);

            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                super.onFailure(arg0, arg1, arg2);
                // Dismisses the loading window that the confirm button showed before this request.
                loadingWindow.cancel();
                Toast.makeText(mContext, arg2, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * what 0 handles the order_bao reply and opens the amount dialog on code "20000". what 1
     * handles the order_bu reply and returns the result on code "20000". Any other code shows msg
     * as a toast.
     */
    Handler handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                loadingWindow.cancel();
                String result = (String) msg.obj;
                Type type = new TypeToken<CustomModel>(){}.getType();
                CustomModel customModel = gson.fromJson(result,type);
                if(customModel.getCode().equals("20000")){
                    // read before the message is recycled after dispatch
                    final String tarid = msg.getData().getString("targetid");
                    // The dialog style is looked up by name at runtime through getIdentifier.
                    final AlertWindow alertWindow = new AlertWindow(mContext, mContext.getResources().getIdentifier("MyDialog", "style", mContext.getPackageName()));
                    alertWindow.showDialog("请输入报价金额");
                    alertWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertWindow.cancel();
                        }
                    });
                    alertWindow.getSureBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty amount keeps the dialog open with a prompt. Otherwise the
                            // loading window is shown, requestBJ is started and the dialog is
                            // closed.
                            if(Utils.isEmpty(alertWindow.getEditText().getText().toString())){
                                Toast.makeText(mContext,"请输入报价金额",Toast.LENGTH_SHORT).show();
                            }else{
                                loadingWindow.show();
                                try {
                                    requestBJ(alertWindow.getEditText().getText().toString(),tarid);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                alertWindow.cancel();
                            }
                        }
                    });

                }else{
                    Toast.makeText(mContext, customModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }else if(msg.what == 1){
                loadingWindow.cancel();
                String result = (String) msg.obj;
                Type type = new TypeToken<CustomModel>(){}.getType();
                CustomModel customModel = gson.fromJson(result,type);
                if(customModel.getCode().equals("20000")){
                    Intent data = new Intent();
                    data.putExtra("tarid",msg.getData().getString("targetid"));
                    data.putExtra("text",msg.getData().getString("text"));
                    // The reply's data must deserialize to a Map whose pay_id value is a String,
                    // or these casts throw.
                    data.putExtra("pay_id",(String) ((Map) customModel.getData()).get("pay_id"));
                    // The launching activity gets result code 10 with tarid, text and pay_id.
                    BjIntentActivity.this.setResult(10, data);
                    finish();
                }else{
                    Toast.makeText(mContext, customModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

        }
    };

}

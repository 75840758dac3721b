/*
 * Shows the monthly sign-in calendar, lets the user sign in for today, share the app to WeChat,
 * and open the order list depending on certification state. Each request posts an RC4-encrypted
 * JSON request model and forwards the raw response to one Handler with a distinct code: 0 for sign
 * info, 1 for user state, 2 for today's sign-in. Loading sign info triggers the user-state
 * request, and a successful sign-in reloads sign info, so the calls chain in that order. The user
 * state is kept as a string tag on the master button, which onClick reads to choose an action.
 */
package com.tx.gt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.DayAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestSignMasterModel;
import com.tx.gt.requestmodel.RequestSignModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.ResponseFh;
import com.tx.gt.responsemodel.SignInfoModel;
import com.tx.gt.responsemodel.UserStateModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.GridSpacingItemDecoration;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;
import com.tx.gt.view.CloseWindow;
import com.tx.gt.view.TipWindow;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SignInActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private LinearLayout left;
    /**
     * Static so that the static UpdateShare can reach the share label without an instance;
     * onDestroy clears it again.
     */
    private static TextView sign_widget_fx;

    private RecyclerView rc_day;

    private TextView sign_widget_sign;

    private TextView sign_widget_master;
    /**
     * Static for the same reason as sign_widget_fx and cleared together with it in onDestroy.
     */
    private static LinearLayout share_btn;
    private LinearLayout load_layout;
    private LinearLayout load_layout_fail;
    private DayAdapter adapter;
    private int sign_tag = 0;
    /**
     * Replaced by each parsed sign-info response in handler case 0; the empty instance only stands
     * until the first response arrives.
     */
    private SignInfoModel siModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        ActivityPageManager.getInstance().addActivity(this);
        siModel = new SignInfoModel();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("签到");

        left = (LinearLayout) findViewById(R.id.left);
        rc_day = (RecyclerView) findViewById(R.id.rc_day);
        // A four-column grid whose span lookup makes the first six items one cell wide and every
        // later item two cells wide. Positions 0 to 3 fill the first row, positions 4 and 5 plus
        // position 6 (two cells) fill the second, and from position 7 on, two items share each
        // row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < 6 ? 1 : 2;
            }
        });
        rc_day.setLayoutManager(layoutManager);
        rc_day.addItemDecoration(new GridSpacingItemDecoration(4, 20, false));
        rc_day.setHasFixedSize(true);
        rc_day.setItemAnimator(new DefaultItemAnimator());
        adapter = new DayAdapter(this, new DayAdapter.OnItemClickListener() {


            @Override
            public void onClick(int i) {

            }
        });
        rc_day.setAdapter(adapter);
        // setInit must run before setListener and before requestSign, because both use the views
        // it looks up.
        setInit();
        setListener();
        try {
            // The loading view is hidden before the first request, so this first load shows no
            // spinner; a retry from the failure view does show it.
            load_layout.setVisibility(View.GONE);
            requestSign(userInfo.getUser_id());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the instance whose view is the one held in the static field clears the statics, so
        // a newer SignInActivity that has already replaced them keeps its references.
        if (sign_widget_fx == findViewById(R.id.sign_widget_fx)) {
            sign_widget_fx = null;
            share_btn = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches this month's sign-in record; the response goes to handler case 0, which then asks
     * for the user state.
     */
    public void requestSign(String uid) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestSignModel model = new RequestSignModel();
        model.setUid(uid);
        String enc = gson.toJson(model);
        // The request model is serialized with Gson, then RC4-encrypted with a fixed key, and sent
        // as the single form field "param"; all three requests here use this format.
        params.put("param", RC4Util.encryRC4String(enc, "YOUR_RC4_KEY", "utf-8"));
        wh.post(Constants.getUrl() + "user/getSign", params, new AjaxCallBack<String>() {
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
                Log.e("dev", t);
                Message message = new Message();
                message.what = 0;
                message.obj = t;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                load_layout.setVisibility(View.GONE);
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fetches certification state for the master button; handler case 1 turns the response into a
     * tag. Type is passed through unchanged and is "1" from case 0.
     */
    public void requestSignMaster(String uid, String type) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestSignMasterModel model = new RequestSignMasterModel();
        model.setUid(uid);
        model.setType(type);
        String enc = gson.toJson(model);
        params.put("param", RC4Util.encryRC4String(enc, "YOUR_RC4_KEY", "utf-8"));
        wh.post(Constants.getUrl() + "user/user_state", params, new AjaxCallBack<String>() {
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
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                load_layout.setVisibility(View.GONE);
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Signs the user in for today; the response goes to handler case 2. On failure it closes
     * loadingWindow.
     */
    public void requestSignToday(String uid, final int pos) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestSignMasterModel model = new RequestSignMasterModel();
        model.setUid(uid);
        String enc = gson.toJson(model);
        params.put("param", RC4Util.encryRC4String(enc, "YOUR_RC4_KEY", "utf-8"));
        wh.post(Constants.getUrl() + "user/setSign", params, new AjaxCallBack<String>() {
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
                message.what = 2;
                message.obj = t;
                message.arg1 = pos;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loadingWindow.cancel();
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The network callbacks do not touch the views here; they hand the response string over in a
     * Message, and all parsing and view updates happen in handleMessage.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    load_layout.setVisibility(View.GONE);
                    load_layout_fail.setVisibility(View.GONE);
                    String result = (String) msg.obj;
                    // Response codes "20000" and "0" both count as success; on any other code the
                    // tag keeps its previous value, which is "" before the first reply, so a tap
                    // on the master button then does nothing.
                    Type chatmodel1 = new TypeToken<UserStateModel>() {
                    }.getType();
                    UserStateModel model = gson.fromJson(result, chatmodel1);
                    if (model.getCode().equals("20000") || model.getCode().equals("0")) {
                        // The checks run in order, so the real-name state wins: "0", "2" or "3"
                        // map to 30003, 30004 and 30005 whatever state_sf is. Only with
                        // state_renzheng "1" does state_sf pick 21000 for "2", 20100 for "0" and
                        // 20000 for "1"; any other combination falls back to 20100.
                        if (model.getData().getState_renzheng().equals("0")) {
                            sign_widget_master.setTag("30003");
                        } else if (model.getData().getState_renzheng().equals("2")) {
                            sign_widget_master.setTag("30004");
                        } else if (model.getData().getState_renzheng().equals("3")) {
                            sign_widget_master.setTag("30005");
                        } else if (model.getData().getState_renzheng().equals("1") && model.getData().getState_sf().equals("2")) {
                            showToast(model.getMsg());
                            sign_widget_master.setTag("21000");
                        } else if (model.getData().getState_sf().equals("0") && model.getData().getState_renzheng().equals("1")) {
                            sign_widget_master.setTag("20100");
                        } else if (model.getData().getState_renzheng().equals("1") && model.getData().getState_sf().equals("1")) {
                            sign_widget_master.setTag("20000");
                            userInfo.setWorker("1");
                        } else {
                            sign_widget_master.setTag("20100");
                        }
                    }

                    break;
                case 0:
                    String result1 = (String) msg.obj;
                    Type chatmodel = new TypeToken<CustomModel>() {
                    }.getType();
                    Type signModel = new TypeToken<SignInfoModel>() {
                    }.getType();
                    CustomModel cmodel = gson.fromJson(result1, chatmodel);
                    // The response is parsed twice: first as the generic CustomModel to check the
                    // code, then as SignInfoModel for the calendar data.
                    if (cmodel.getCode().equals("20000") || cmodel.getCode().equals("0")) {//0：本月还没有签到
                        siModel = gson.fromJson(result1, signModel);
                        List<Integer> days = new ArrayList<>();
                        // The signed days arrive as a comma-separated string; empty pieces are
                        // skipped, so "3,5," gives [3, 5] and an empty string gives an empty list.
                        for (String d : siModel.getData().getDay().split(",")) if (!d.isEmpty()) days.add(Integer.parseInt(d));
                        adapter.setData(siModel.getData(), days);
                        // isSign 1 means today is already signed, so the sign button is shown as
                        // done and stops responding to taps.
                        if (siModel.getData().getIsSign() == 1) {
                            sign_widget_sign.setText("已完成");
                            sign_widget_sign.setClickable(false);
                        }
                        if ("1".equals(siModel.getData().getSign_share())) sign_widget_fx.setText("已完成");
                        try {
                            // Chained here so the certification state is asked for only after sign
                            // info has loaded with a success code.
                            requestSignMaster(userInfo.getUser_id(), "1");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    loadingWindow.cancel();
                    String result2 = (String) msg.obj;
                    Type chatmodel2 = new TypeToken<CustomModel>() {
                    }.getType();
                    CustomModel smodel = gson.fromJson(result2, chatmodel2);
                    // On "20000" the button is locked at once and the record is fetched again, so
                    // the calendar shows today's new mark. Code "10000" means the account is
                    // banned and opens the ban dialog, and any other code shows the server
                    // message.
                    if (smodel.getCode().equals("20000")) {
                        showToast("签到成功");
                        sign_widget_sign.setText("已完成");
                        sign_widget_sign.setClickable(false);

                        userInfo.setUser_sign("1");
                        try {
                            requestSign(userInfo.getUser_id());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (smodel.getCode().equals("10000")) {
                        ResponseFh responseFh = gson.fromJson(result2, new TypeToken<ResponseFh>() {
                        }.getType());
                        CloseTip(responseFh.getData().getUser_user(), responseFh.getData().getTime_user(), responseFh.getData().getUser_user_con());
                    }else {
                        showToast(smodel.getMsg());
                    }
                    break;
            }
        }
    };


    /**
     * Shows the ban notice with the ban type and either the end time or, when the type is
     * permanent, a fixed message asking the user to contact support. Its detail button swaps it
     * for a second dialog showing the reason, which both buttons simply close.
     */
    private void CloseTip(String user_type, String time, final String why) {
        final CloseWindow alertWindow = new CloseWindow(this, getResources().getIdentifier("MyDialog1", "style", getPackageName()));
        alertWindow.showDialog(user_type, user_type.equals("永久") ? "永久封号，请联系客服解封！" : time);
        alertWindow.getDetail().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertWindow.dismiss();
                final TipWindow window = new TipWindow(SignInActivity.this, getResources().getIdentifier("MyDialog", "style", getPackageName()));
                window.showDialog("封号详情", why);
                window.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        window.dismiss();
                    }
                });
                window.getSureBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        window.dismiss();
                    }
                });
            }
        });

    }

    public void setInit() {
        load_layout = (LinearLayout) findViewById(R.id.view_loading);
        load_layout_fail = (LinearLayout) findViewById(R.id.view_load_fail);
        sign_widget_sign = (TextView) findViewById(R.id.sign_widget_sign);
        sign_widget_fx = (TextView) findViewById(R.id.sign_widget_fx);
        sign_widget_master = (TextView) findViewById(R.id.sign_widget_master);
        // Starts as an empty tag so a tap before the user-state reply matches no branch in onClick
        // and does nothing.
        sign_widget_master.setTag("");
        share_btn = (LinearLayout) findViewById(R.id.share_btn);

    }

    public void setListener() {
        left.setOnClickListener(this);
        load_layout_fail.setOnClickListener(this);
        sign_widget_sign.setOnClickListener(this);
        sign_widget_fx.setOnClickListener(this);
        sign_widget_master.setOnClickListener(this);
        share_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.sign_widget_sign:
                try {
                    requestSignToday(userInfo.getUser_id(), 0);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.sign_widget_fx:
                // Builds a WeChat webpage share sent to a chat (WXSceneSession) through the shared
                // API object held by WelcomeActivity.
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "http://h5.shareapp.example";
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "工团APP";
                msg.description = "工团 解决生活小困难\n民生类 快捷服务平台";
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                // The 150x150 thumbnail is a scaled copy, so the full-size logo is recycled right
                // after scaling and only the copy is used.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                thumb.recycle();
                msg.thumbData = Utils.WXbmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                WelcomeActivity.api.sendReq(req);
                break;
            case R.id.sign_widget_master:
                // Each tag set in handler case 1 gets its own action. 20000 opens the order list
                // with the user's city and current coordinates, 30003 and 20100 offer the
                // real-name or master certification page, and 21000, 30004 and 30005 only show a
                // toast.
                if(sign_widget_master.getTag().equals("20000")){
                    // Besides userInfo, which case 1 already updated, this also sets the worker
                    // flag on the user info that WelcomeActivity holds.
                    WelcomeActivity.GTuserInfo.setWorker("1");
                    Intent intent = new Intent(SignInActivity.this, OrderListActivity.class);
                    intent.putExtra("city", userInfo.getCity());
                    intent.putExtra("lon", userInfo.getCurLongitude());
                    intent.putExtra("lat", userInfo.getCurLatitude());
                    startActivity(intent);
                }else if(sign_widget_master.getTag().equals("21000")){
                    showToast("申请正在审核中");
                }else if(sign_widget_master.getTag().equals("30003")){
                    final TipWindow alertWindow = new TipWindow(this, getResources().getIdentifier("MyDialog", "style", getPackageName()));
                    alertWindow.showDialog("温馨提示", "认证师傅前,请先实名认证！");
                    alertWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertWindow.dismiss();
                        }
                    });
                    alertWindow.getSureBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertWindow.dismiss();
                            Intent intent = new Intent(SignInActivity.this, AccountRealAuthActivity.class);
                            intent.putExtra("reject", "0");
                            startActivity(intent);
                        }
                    });
                }else if(sign_widget_master.getTag().equals("20100")){
                    final TipWindow alertWindow = new TipWindow(this, getResources().getIdentifier("MyDialog", "style", getPackageName()));
                    alertWindow.showDialog("温馨提示", "请先认证师傅！");
                    alertWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertWindow.dismiss();
                        }
                    });
                    alertWindow.getSureBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertWindow.dismiss();
                            Intent intent = new Intent(SignInActivity.this, MasterAuthActivity.class);
                            intent.putExtra("reject", "0");
                            startActivity(intent);
                        }
                    });
                }else if(sign_widget_master.getTag().equals("30004")){
                    showToast("实名认证审核中");
                }else if(sign_widget_master.getTag().equals("30005")){
                    showToast("请先完成实名认证");
                }
                break;
            // The failure view acts as a retry button: it shows the loader again and repeats the
            // whole chain from requestSign.
            case R.id.view_load_fail:
                try {
                    load_layout.setVisibility(View.VISIBLE);
                    load_layout_fail.setVisibility(View.GONE);
                    requestSign(userInfo.getUser_id());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Makes a WeChat transaction id from the type and the current time in milliseconds, so
     * "webpage" at time 12345 gives "webpage12345"; a null type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Marks the share task as done on the current sign-in screen; it does nothing when no instance
     * holds the static views, as after onDestroy has cleared them.
     */
    public static void UpdateShare() {
        if (sign_widget_fx != null && share_btn != null) {
            sign_widget_fx.setText("已完成");
            sign_widget_fx.setClickable(true);
            share_btn.setClickable(true);
        }
    }
}

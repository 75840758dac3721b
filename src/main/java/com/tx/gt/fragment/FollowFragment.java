/*
 * Hosts the Rong IM kit's sub-conversation list in R.id.container and plugs app hooks into the
 * kit: a custom list data processor, a custom extension config and a user info provider. When the
 * kit asks for a user's info, the provider starts a user/user_info request and returns null right
 * away. The response is posted to handle, which builds a UserInfo and stores it in
 * RongUserInfoManager's cache. The request body is Gson JSON encrypted with RC4Util and sent under
 * the "param" key.
 */
package com.tx.gt.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.plugin.MyAggregateDataProcessor;
import com.tx.gt.plugin.MyShopExtensionConfig;
import com.tx.gt.requestmodel.RequestUserInfo;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.ResponseUserInfo;
import com.tx.gt.util.RC4Util;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.subconversationlist.SubConversationListFragment;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class FollowFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //添加自定义的数据处理器
        RongConfigCenter.conversationListConfig().setDataProcessor(new MyAggregateDataProcessor());
        View mView= inflater.inflate(R.layout.fragment_follow,container,false);

        SubConversationListFragment subConversationListFragment = new SubConversationListFragment();

        // Every onCreateView creates a new SubConversationListFragment and replaces whatever sits
        // in R.id.container.
        FragmentTransaction transaction = getLifecycleActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, subConversationListFragment);
        transaction.commit();
        //设置自定义的扩展
        RongExtensionManager.getInstance().setExtensionConfig(new MyShopExtensionConfig());
        //自定义的用户信息
        RongUserInfoManager.getInstance().setUserInfoProvider(new UserDataProvider.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String id) {
                try {
                    requestUserinfo(id);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }, true);
        return mView;
    }
    /**
     * The id from the kit is sent unchanged as uid. The cached entry's id is rebuilt in handle as
     * Constants.getRongTarget() followed by the returned user_id.
     */
    public void requestUserinfo(String uid) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestUserInfo requestData=new RequestUserInfo();
        requestData.setUid(uid);
        params.put("param", RC4Util.encryRC4String( gson.toJson(requestData),"YOUR_RC4_KEY","utf-8"));
        wh.post(Constants.getUrl() + "user/user_info", params,new AjaxCallBack<String>(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String obj) {
                super.onSuccess(obj);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = obj;
                handle.sendMessage(msg);

            }
            @Override
            public void onFailure(Throwable t,final  int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failure is only printed, and no cache update follows.
                System.out.println(strMsg);
            }
        });
    }
    /**
     * Handles what 0 as a user_info response and ignores every other value.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            Type type;

            Type type2;
            switch (msg.what) {
                case 0:
                    // loadingWindow is cancelled for every response, whether or not its code is
                    // "20000".
                    loadingWindow.cancel();
                    String jsonstr = (String) msg.obj;
                    type = new TypeToken<CustomModel>() {
                    }.getType();
                    type2 = new TypeToken<ResponseUserInfo>() {
                    }.getType();

                    // The response is read first as CustomModel for code and msg. Only when code
                    // is "20000" is it read again as ResponseUserInfo.
                    CustomModel model = gson.fromJson(jsonstr, type);
                    if (model.getCode().equals("20000")) {
                        //拿到用户的信息
                        ResponseUserInfo m = gson.fromJson(jsonstr,type2);
                        //更新本地用户的信息
                        io.rong.imlib.model.UserInfo userInfo1= new io.rong.imlib.model.UserInfo(Constants.getRongTarget()+m.getData().getUser_id(), m.getData().getUser_nickname(),Uri.parse(m.getData().getUser_headimg()==null?"":m.getData().getUser_headimg()));

                        // Stores the new entry in the kit's user info cache, replacing the null
                        // that getUserInfo returned.
                        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo1);

                    }else {
                        System.out.println(model.getMsg());
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Each resume sets dark status bar text; nothing is reloaded here.
     */
    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar
                .with(this)
                .statusBarDarkFont(true)
                .init();

    }

}

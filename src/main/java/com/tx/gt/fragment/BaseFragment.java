/*
 * Base class for fragments that, on every attach, creates a Gson instance, an HTTP client and a
 * user-data object in static fields shared by all fragments, plus a loading dialog per fragment.
 * Subclasses use these from onCreateView onward.
 */
package com.tx.gt.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.http.WiseHttp;
import com.tx.gt.view.LoadingWindow;

/**
 * 页面碎片的基类：与 BaseActivity 相同的网络请求、序列化和用户数据
 */
public class BaseFragment extends Fragment {
    public static WiseHttp wh;//网络请求
    public static Gson gson;//序列化
    public static UserInfo userInfo;//用户数据
    public LoadingWindow loadingWindow;//加载框

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        gson = new Gson();
        wh = new WiseHttp();
        userInfo = new UserInfo(context.getApplicationContext());
        // The dialog style is looked up by name at runtime; getIdentifier returns 0 when the
        // package has no style called MyDialog.
        loadingWindow = new LoadingWindow(context, context.getResources().getIdentifier("MyDialog", "style", context.getPackageName()));
    }

    /** 所在的页面 */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}

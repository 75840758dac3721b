/*
 * Hosts three video list tabs in a ViewPager under a DachshundTabLayout, and shows upload progress
 * that arrives as broadcasts. onCreateView builds the three child fragments, wires the pager and
 * tab strip, and registers a receiver for the "com.gt.service.progress" action; onDestroyView
 * unregisters it. While a broadcast reports progress below 99, the shoot button is swapped for a
 * percentage label. At 99 or above, the button returns and only the visible tab reloads its list.
 * Tapping the shoot button first posts the user id to the user_user_fh endpoint, and opens the
 * publish screen only when the reply code is "20000"; any other code shows a chain of
 * account-status dialogs.
 */
package com.tx.gt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.tx.gt.R;
import com.tx.gt.activity.PersonHomeActivity;
import com.tx.gt.activity.PublishVideoActivity;
import com.tx.gt.activity.VideoSearchActivity;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.indicators.LineMoveIndicator;
import com.tx.gt.requestmodel.FhModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.ResponseFh;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.CloseWindow;
import com.tx.gt.view.DachshundTabLayout;
import com.tx.gt.view.TipWindow;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment implements  View.OnClickListener {
    private LinearLayout peogress_llay;
    private TextView peogress_text;
    private ImageView head_img,head_search;
    private ImageView shoot_btn;
    private MyReceiver xReceiver;
    private IntentFilter intentFilter;
    private DachshundTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The array length sets the page count, and its order must match the fragments list and the
     * 0..2 switches in MyReceiver and instantiateItem.
     */
    private static final String[] TAB_TITLES = {"全部", "日常","商品"};
    private List<Fragment> fragments;
    /**
     * These three references start as the instances built in onCreateView, but instantiateItem
     * overwrites them with whatever fragment the FragmentManager actually attached. This keeps
     * refreshData calls aimed at a live page.
     */
    private VideoAllFragment videoAllFragment;
    private VideoDailyFragment videoDailyFragment;
    private VideoGoodsFragment videoGoodsFragment;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_short_video, container, false);
        peogress_llay = (LinearLayout)rootView.findViewById(R.id.peogress_llay);
        peogress_text = (TextView) rootView.findViewById(R.id.peogress_text);
        head_img = (ImageView) rootView.findViewById(R.id.head_img);
        head_search = (ImageView) rootView.findViewById(R.id.head_search);
        shoot_btn = (ImageView) rootView.findViewById(R.id.shoot_btn);
        fragments = new ArrayList<>();
        videoAllFragment = new VideoAllFragment();
        videoDailyFragment = new VideoDailyFragment();
        videoGoodsFragment = new VideoGoodsFragment();
        fragments.add(videoAllFragment);
        fragments.add(videoDailyFragment);
        fragments.add(videoGoodsFragment);
        viewPager = rootView.findViewById(R.id.view_pager);
        // The child fragment manager makes the pages belong to this fragment instead of the
        // hosting activity.
        viewPager.setAdapter(new VideoFragment.PagerAdapter(getChildFragmentManager()));
        tabLayout = rootView.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setAnimatedIndicator(new LineMoveIndicator(tabLayout));
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.gt.service.progress");
        xReceiver = new MyReceiver();
        // Each registration here pairs with the single unregistration in onDestroyView, so every
        // recreated view registers a fresh receiver.
        getContext().registerReceiver(xReceiver,intentFilter);
        shoot_btn.setOnClickListener(this);
        head_img.setOnClickListener(this);
        head_search.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The null check and the reset to null keep unregisterReceiver from running twice, since
        // Android throws IllegalArgumentException for a receiver that is not registered.
        if (xReceiver != null) {
            getContext().unregisterReceiver(xReceiver);
            xReceiver = null;
        }
        super.onDestroyView();
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String targetId = intent.getStringExtra("targetId");
            if(intent.getAction().equals("com.gt.service.progress")){
                int progress = intent.getIntExtra("progress",0);
                // A missing "progress" extra defaults to 0 and counts as still uploading. Example:
                // 45 hides the button and shows "45%", while 99 or 100 restores the button and
                // reloads the current tab.
                if (progress<99){
                    shoot_btn.setVisibility(View.GONE);
                    peogress_llay.setVisibility(View.VISIBLE);
                    peogress_text.setText(progress + "%");
                }else{
                    shoot_btn.setVisibility(View.VISIBLE);
                    peogress_llay.setVisibility(View.GONE);
                    // Only the visible tab is refreshed; a current item outside 0..2 matches no
                    // case and nothing reloads.
                    switch (viewPager.getCurrentItem()){
                        case 0:
                            videoAllFragment.refreshData();
                            break;
                        case 1:
                            videoDailyFragment.refreshData();
                            break;
                        case 2:
                            videoGoodsFragment.refreshData();
                            break;
                    }
                }
            }
        }
    }

    public class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its manager holds no fragment for that
            // position, so the prebuilt instances are used just the first time.
            return fragments.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // super.instantiateItem can return a fragment the manager restored instead of one from
            // getItem. Casting it back into the matching field keeps the receiver's refresh calls
            // pointed at the attached instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    videoAllFragment = (VideoAllFragment) fragment;
                    break;
                case 1:
                    videoDailyFragment = (VideoDailyFragment) fragment;
                    break;
                case 2:
                    videoGoodsFragment = (VideoGoodsFragment) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The count comes from TAB_TITLES, so the fragments list must hold at least that many
            // entries or getItem goes out of range.
            return TAB_TITLES.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.shoot_btn:
                try {
                    // Any reply other than "20000" opens dialogs instead of the publish screen.
                    requestFh(11);
                }catch (UnsupportedEncodingException e){
                    // An encoding failure is rethrown unchecked instead of being swallowed.
                    throw new RuntimeException(e);
                }
                break;
            case R.id.head_img:
                intent = new Intent(getLifecycleActivity(), PersonHomeActivity.class);
                // Opens the profile screen for the signed-in user, whose id comes from the
                // inherited userInfo.
                intent.putExtra("uid",userInfo.getUser_id());
                startActivity(intent);
                break;
            case R.id.head_search:
                intent = new Intent(getLifecycleActivity(), VideoSearchActivity.class);
                // An empty uid is passed to the search screen.
                intent.putExtra("uid","");
                startActivity(intent);
                break;
        }
    }

    /**
     * Serializes an FhModel that carries only the user id to JSON. It then passes that through
     * RC4Util.encryRC4String with a fixed key and UTF-8, and sends the result as the single
     * "param" form field.
     */
    public void requestFh(int type)throws UnsupportedEncodingException{
        AjaxParams ajaxParams = new AjaxParams();
        FhModel fhModel = new FhModel();
        fhModel.setUid(userInfo.getUser_id());
        String s = gson.toJson(fhModel);
        String string = "";
        string = RC4Util.encryRC4String(s,"10241024", "utf-8");
        ajaxParams.put("param",string);
        wh.post(Constants.getUrl()+"login/user_user_fh",ajaxParams,new AjaxCallBack<String>(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String s1) {
                super.onSuccess(s1);
                // The reply is first read as a CustomModel only to check its code. For non-success
                // codes it is parsed a second time as ResponseFh.
                Type type = new TypeToken<CustomModel>() {
                }.getType();
                CustomModel customModel = gson.fromJson(s1,type);
                Intent intent;
                if(customModel.getCode().equals("20000")){
                    intent = new Intent(getLifecycleActivity(), PublishVideoActivity.class);
                    startActivity(intent);
                }else {
                    ResponseFh responseFh = gson.fromJson(s1,new TypeToken<ResponseFh>(){}.getType());
                    // The three ResponseFh data fields become the dialog title, the second line
                    // and the detail text in CloseTip.
                    CloseTip(responseFh.getData().getUser_user(),responseFh.getData().getTime_user(),responseFh.getData().getUser_user_con());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Every transport failure gets the same generic toast; errorNo is not inspected
                // here.
                ToastUtils.showToast(getLifecycleActivity(), "网络异常，请检查网络");
            }
        });
    }
    /**
     * Shows a CloseWindow styled by "MyDialog1", whose style is looked up by name at runtime
     * (getIdentifier yields 0 if it is absent). When title equals "永久", a fixed message replaces
     * title2 as the second line. Tapping the detail control opens a TipWindow holding con.
     */
    private void CloseTip( String title,String title2,String con){
        final CloseWindow alertWindow = new CloseWindow(getLifecycleActivity(), getResources().getIdentifier("MyDialog1",
                "style", getLifecycleActivity().getPackageName()));
        alertWindow.showDialog(title,title.equals("永久")?"永久封号，请联系客服解封！":title2);
        alertWindow.getDetail().setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                // The first dialog is dismissed before the second opens, so only one is ever on
                // screen.
                alertWindow.dismiss();
                final TipWindow window = new TipWindow(getLifecycleActivity(), getResources().getIdentifier("MyDialog",
                        "style", getLifecycleActivity().getPackageName()));
                window.showDialog("封号详情",con);
                window.getCancelBtn().setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View arg0) {
                        window.dismiss();
                    }
                });
                // Both TipWindow buttons only dismiss it; neither starts any further action.
                window.getSureBtn().setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View arg0) {
                        window.dismiss();

                    }
                });
            }
        });

    }
}

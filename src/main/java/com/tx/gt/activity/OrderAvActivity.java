/*
 * Shows three fragment tabs, titled from TAB_TITLES, in a ViewPager linked to a tab layout, under
 * a header with the user's avatar, a search button and a shoot button. Pressing shoot first asks
 * login/user_user_fh about the user. A "20000" reply opens PublishVideoActivity, and any other
 * reply opens a ban dialog that leads to a details dialog. A broadcast receiver tracks
 * "com.gt.service.progress" intents; it swaps the shoot button for a percentage and refreshes the
 * visible tab once progress reaches 99 or more. It is registered in initView and unregistered in
 * onDestroy. The pager adapter keeps fragments and the three typed fields pointing at the
 * instances the FragmentManager actually attaches.
 */
package com.tx.gt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.fragment.ReceivieOrderFragment;
import com.tx.gt.fragment.VideoDailyFragment;
import com.tx.gt.fragment.VideoGoodsFragment;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.indicators.LineMoveIndicator;
import com.tx.gt.requestmodel.FhModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.ResponseFh;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.CloseWindow;
import com.tx.gt.view.DachshundTabLayout;
import com.tx.gt.view.TipWindow;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OrderAvActivity extends BaseActivity implements View.OnClickListener {
    private DachshundTabLayout tabLayout;
    /**
     * Its length sets the page count, and its index order must match the fragments list and the
     * position switches in instantiateItem and MyReceiver.
     */
    private static final String[] TAB_TITLES = {"订单","日常","商品"};
    private ViewPager viewPager;
    /**
     * Indexed by pager position. It starts with new instances, but instantiateItem overwrites each
     * entry with the fragment the FragmentManager returns.
     */
    private List<Fragment> fragments;
    private IntentFilter intentFilter;
    private MyReceiver xReceiver;



    private ImageView shoot_btn;
    private ImageView head_img;
    private ImageView head_search;


    /**
     * instantiateItem keeps these in step with the pager, so MyReceiver's refreshData calls reach
     * the attached fragment.
     */
    private ReceivieOrderFragment videoAllFragment;
    private VideoDailyFragment videoDailyFragment;
    private VideoGoodsFragment videoGoodsFragment;

    private LinearLayout peogress_llay;
    private TextView peogress_text;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video);
        ActivityPageManager.getInstance().addActivity(this);
        initView();
        initListener();
        initData();
    }

    private void initView() {

        peogress_llay = findViewById(R.id.peogress_llay);
        peogress_text = findViewById(R.id.peogress_text);
        head_img = findViewById(R.id.head_img);
        head_search = findViewById(R.id.head_search);

        shoot_btn = findViewById(R.id.shoot_btn);


        //添加Fragment
        fragments = new ArrayList<>();
        videoAllFragment = new ReceivieOrderFragment();
        videoDailyFragment = new VideoDailyFragment();
        videoGoodsFragment = new VideoGoodsFragment();
        fragments.add(videoAllFragment);
        fragments.add(videoDailyFragment);
        fragments.add(videoGoodsFragment);
        viewPager = findViewById(R.id.view_pager);
        //给ViewPager设置适配器
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        tabLayout = (DachshundTabLayout) findViewById(R.id.tab_layout);
        //将TabLayout和ViewPager进行关联，让两者联动起来
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setAnimatedIndicator(new LineMoveIndicator(tabLayout));

        // The receiver lives for the whole activity; the unregisterReceiver call in onDestroy must
        // stay paired with this registration.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.gt.service.progress");
        xReceiver = new MyReceiver();
        registerReceiver(xReceiver, intentFilter);

    }


    private void initListener() {
        shoot_btn.setOnClickListener(this);
        head_img.setOnClickListener(this);
        head_search.setOnClickListener(this);

    }

    private void initData() {
        Glide.with(this).load(userInfo.getUser_headimg())
                .placeholder(R.drawable.hongbao1)
                .error(R.drawable.hongbao1).into(head_img);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.head_img:
                Intent intent1 = new Intent(OrderAvActivity.this, PersonHomeActivity.class);
                intent1.putExtra("uid", userInfo.getUser_id());
                startActivity(intent1);
                break;
            case R.id.head_search:
                Intent intent = new Intent(OrderAvActivity.this, VideoSearchActivity.class);
                // An empty uid is passed to the search screen.
                intent.putExtra("uid", "");
                startActivity(intent);
                break;
            case R.id.shoot_btn:
                try {
                    requestFh(11);
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
                break;

        }
    }


    public void requestFh(int type) throws UnsupportedEncodingException {

        AjaxParams params = new AjaxParams();
        FhModel model = new FhModel();
        model.setUid(userInfo.getUser_id());
        // Only the user id is sent. The model's JSON is encoded by RC4Util.encryRC4String and
        // posted as the "param" field.
        params.put("param", RC4Util.encryRC4String(gson.toJson(model), "RC4_KEY_PLACEHOLDER", "utf-8"));

        wh.post(Constants.getUrl() + "login/user_user_fh", params, new AjaxCallBack<String>() {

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

                Type xc = new TypeToken<CustomModel>() {


                }.getType();
                // Parsed first as CustomModel to read the code; any code other than "20000" is
                // parsed again as ResponseFh, whose data supplies the three ban fields passed to
                // CloseTip.
                CustomModel model = gson.fromJson(t, xc);
                if (model.getCode().equals("20000")) {
                    Intent intent = new Intent(OrderAvActivity.this, PublishVideoActivity.class);
                    startActivity(intent);
                } else {
                    Type xc2 = new TypeToken<ResponseFh>() {
                    }.getType();
                    ResponseFh fhModel = gson.fromJson(t, xc2);

                    CloseTip(fhModel.getData().getUser_user(),
                            fhModel.getData().getTime_user(),
                            fhModel.getData().getUser_user_con());
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                super.onFailure(t, errorNo, strMsg);
                // Any network failure only shows a toast, and the shoot button stays usable.
                ToastUtils.showToast(OrderAvActivity.this, "网络异常，请检查网络");


            }

        });
    }
    /**
     * Shows CloseWindow with the ban type and, unless the type is "永久", the time text; the "永久"
     * type shows a fixed permanent-ban message instead. Dialog styles are looked up by name at
     * runtime. The detail button closes this dialog and opens a TipWindow with user_user_con, and
     * both of that dialog's buttons only dismiss it.
     */
    private void CloseTip(String user_user, String time_user, String user_user_con) {
        CloseWindow dialog1 = new CloseWindow(this, getResources().getIdentifier("MyDialog1", "style", getPackageName()));
        dialog1.showDialog(user_user, user_user.equals("永久")?"永久封号，请联系客服解封！":time_user);
        dialog1.getDetail().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();

                TipWindow dialog = new TipWindow(OrderAvActivity.this, getResources().getIdentifier("MyDialog", "style", getPackageName()));
                dialog.showDialog("封号详情", user_user_con);
                dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.getSureBtn().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(xReceiver);
        super.onDestroy();
    }

    //新建一个内部类MyReceiver,在该类中通过onReceive()方法对特定广播进行处理.
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String from_id = intent.getStringExtra("targetId");
            if (intent.getAction().equals("com.gt.service.progress")) {
                // A missing extra reads as 0. Example: progress 42 hides the shoot button and
                // shows "42%"; 99 or 100 restores the button, hides the progress row and refreshes
                // only the tab at getCurrentItem.
                int process = intent.getIntExtra("progress", 0);
                if (process < 99) {
                    shoot_btn.setVisibility(View.GONE);
                    peogress_llay.setVisibility(View.VISIBLE);
                    peogress_text.setText(process + "%");
                }else{
                    shoot_btn.setVisibility(View.VISIBLE);
                    peogress_llay.setVisibility(View.GONE);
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

        public PagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for
            // the position yet, so the preset list entry may never be used.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem can return a fragment already held by the FragmentManager, for
            // example one restored after recreation, in place of getItem's. Writing it back keeps
            // later lookups and refreshData calls on the instance actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            switch (position) {
                case 0: videoAllFragment = (ReceivieOrderFragment) fragment; break;
                case 1: videoDailyFragment = (VideoDailyFragment) fragment; break;
                case 2: videoGoodsFragment = (VideoGoodsFragment) fragment; break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Three pages, matching the three entries in fragments.
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }


    }

}

/*
 * Lets the user pick an address, either from places near their current position or from keyword
 * suggestions, and posts the choice as an AddressModel over EventBus before closing. Startup
 * builds the views, attaches listeners, then init() sets this activity as the map's location
 * source. The map then calls activate(), which asks for one fresh fix. onLocationChanged centres
 * the map, stores the city and coordinates, starts a nearby-place search that fills the bottom
 * list, and stops locating. Picking a row from either list copies its data into the shared fields
 * and the edit form, and confirming posts those fields.
 */
package com.tx.gt.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.SearchAddressAdapter;
import com.tx.gt.adapter.SelectedAddrAdapter;
import com.tx.gt.responsemodel.AddressModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 描述:获取当前地理位置
 */

public class SelectedAddressActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, LocationSource,
        TencentLocationListener, TencentMap.OnMapLongClickListener, View.OnClickListener {
    private Context mContext;
    private TextureMapView mapView;
    protected TencentMap tencentMap;
    private LinearLayout left;
    private MyLocationStyle locationStyle;
    private LocationSource.OnLocationChangedListener locationChangedListener;//定位监听
    private TencentLocationManager locationManager;//定位服务类
    private TencentLocationRequest locationRequest;//定位请求
    /**
     * Province, city area code, address and coordinates are overwritten by each successful
     * location fix; province and coordinates are also overwritten when a list row is picked, while
     * cityphonecode only ever comes from a fix.
     */
    private String province_str;
    private String cityphonecode;
    private String address_str;
    private double longitude_str;//经度
    private double latitude_str;//纬度
    /**
     * Nearby-place results backing the bottom list; the row click reads it by position, so it must
     * hold the same list that was given to sadd.
     */
    private List<SearchResultObject.SearchResultData> sm;

    private TextView tv_title;
    /**
     * One-based page number for keyword suggestions: typing and pull-to-refresh reset it to 1,
     * load-more increments it before the request.
     */
    private int page = 1;
    /**
     * Limits both the suggestion and the nearby search to a city; it stays empty until a location
     * fix or a row pick sets it.
     */
    private String city = "";
    private SearchAddressAdapter sadd;
    private SmartRefreshLayout smartRefreshLayout;
    private ListView bottom_listview;
    private RecyclerView listview;
    private SelectedAddrAdapter sea;
    private LinearLayout widget_03;
    private TextView edit_title;
    private TextView edit_address;
    private EditText edit_detail_address;
    private TextView edit_sure;
    private TextView edit_btn;
    private LinearLayout widget_02;
    private TextView cancel_btn;
    private ImageView cancel_img;
    private EditText search_content;
    /**
     * Last non-empty search text, kept so refresh and load-more can repeat the query after the
     * text watcher has fired.
     */
    private String keyWord = "";

    /**
     * initView must run first because initListener attaches to the views it finds, and init needs
     * the tencentMap obtained there.
     */
    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_address);
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("获取地址");
        left = (LinearLayout) findViewById(R.id.left);
        initView();
        initListener();

        init();
    }

    public void initView() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setReboundDuration(20);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        mapView = (TextureMapView) findViewById(R.id.mapview);
        mapView.setOpaque(false);
        // The map instance is fetched once here and shared by init, the location callbacks and the
        // camera moves.
        tencentMap = mapView.getMap();
        search_content = (EditText) findViewById(R.id.search_content);
        cancel_img = (ImageView) findViewById(R.id.cancel_img);
        listview = (RecyclerView) findViewById(R.id.main_listview);
        listview.setLayoutManager(new LinearLayoutManager(this));
        listview.setHasFixedSize(true);
        bottom_listview = (ListView) findViewById(R.id.bottom_listview);
        cancel_btn = (TextView) findViewById(R.id.cancel_btn);
        widget_02 = (LinearLayout) findViewById(R.id.widget_02);
        sadd = new SearchAddressAdapter(mContext);
        // A suggestion tap hides all result lists and shows the edit form filled with the picked
        // entry, so the confirm button later posts this entry's city, province and coordinates.
        sea = new SelectedAddrAdapter(mContext, new SelectedAddrAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, SuggestionResultObject.SuggestionData data) {
                bottom_listview.setVisibility(View.GONE);
                smartRefreshLayout.setVisibility(View.GONE);
                listview.setVisibility(View.GONE);
                edit_title.setText(data.title);
                edit_address.setText(data.address.trim());
                widget_03.setVisibility(View.VISIBLE);
                city = data.city;
                province_str = data.province;
                longitude_str = data.latLng.longitude;
                latitude_str = data.latLng.latitude;
            }
        });

        // The two lists use separate adapters: sadd shows nearby places from searchPoi, sea shows
        // keyword suggestions from suggestion().
        bottom_listview.setAdapter(sadd);
        listview.setAdapter(sea);
        edit_title = (TextView) findViewById(R.id.edit_title);
        edit_address = (TextView) findViewById(R.id.edit_address);
        edit_detail_address = (EditText) findViewById(R.id.edit_detail_address);
        edit_sure = (TextView) findViewById(R.id.edit_sure);
        widget_03 = (LinearLayout) findViewById(R.id.widget_03);
        edit_btn = (TextView) findViewById(R.id.edit_btn);
    }

    public void initListener() {
        left.setOnClickListener(this);
        search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box hides the suggestion list and falls back to the nearby list;
                // any other text restarts the suggestion search at page 1.
                if (Utils.isEmpty(s.toString())) {
                    cancel_img.setVisibility(View.GONE);
                    cancel_btn.setVisibility(View.GONE);
                    smartRefreshLayout.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                    bottom_listview.setVisibility(View.VISIBLE);

                } else {
                    cancel_btn.setVisibility(View.VISIBLE);
                    cancel_img.setVisibility(View.VISIBLE);
                    bottom_listview.setVisibility(View.GONE);
                    keyWord = s.toString();
                    page = 1;
                    suggestion(keyWord);
                }
            }
        });
        //搜索框焦点
        search_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bottom_listview.setVisibility(View.GONE);
                } else {
                    bottom_listview.setVisibility(View.VISIBLE);
                }
            }
        });
        cancel_img.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        widget_02.setOnClickListener(this);
        edit_sure.setOnClickListener(this);
        edit_btn.setOnClickListener(this);
        // Uses the same index into sm as the adapter row, so sm must not change between setData
        // and this tap; the picked place's city, province and coordinates replace the located
        // ones.
        bottom_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bottom_listview.setVisibility(View.GONE);
                listview.setVisibility(View.GONE);
                edit_title.setText(sm.get(position).title);
                edit_address.setText(sm.get(position).address);
                widget_03.setVisibility(View.VISIBLE);
                city = sm.get(position).ad_info.city;
                province_str = sm.get(position).ad_info.province;
                longitude_str = sm.get(position).latLng.longitude;
                latitude_str = sm.get(position).latLng.latitude;
            }
        });
        // Refresh repeats the current keyword from page 1, which makes the response replace the
        // list instead of appending.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                suggestion(keyWord);
            }
        });
        // Load-more asks for the next page; when it returns, page is above 1 and the rows are
        // appended with addData.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                suggestion(keyWord);
            }
        });

        smartRefreshLayout.setEnableAutoLoadMore(true);
    }

    /**
     * 提示词搜索方法
     *
     * @param keyword 搜索关键字
     */
    protected void suggestion(String keyword) {
        // Blank or whitespace-only keywords send no request and just hide the suggestion views.
        if (keyword.trim().length() == 0) {
            smartRefreshLayout.setVisibility(View.GONE);
            listview.setVisibility(View.GONE);
            return;
        }

        listview.setVisibility(View.VISIBLE);
        smartRefreshLayout.setVisibility(View.VISIBLE);
        // A new search client is created for each request; the same credentials are used in
        // searchPoi.
        TencentSearch tencentSearch = new TencentSearch(SelectedAddressActivity.this, "YOUR_TENCENT_MAP_KEY", "YOUR_TENCENT_MAP_SECRET");
        // Suggestions are biased to the current city and fetched 20 per page; with page 3 the
        // request asks for the third block of 20.
        SuggestionParam param = new SuggestionParam(keyword, city);
        param.pageIndex(page);
        param.pageSize(20);
        tencentSearch.suggestion(param, new HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                // A response that arrives after the box was cleared is dropped, so stale
                // suggestions do not reappear over the nearby list.
                if (baseObject == null || search_content.getText().toString().trim().length() == 0) {
                    listview.setVisibility(View.GONE);
                    smartRefreshLayout.setVisibility(View.GONE);
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else {
                    SuggestionResultObject result = (SuggestionResultObject) baseObject;
                    // Page 1 replaces the adapter data, later pages append to it; both branches
                    // end the refresh and load-more animations so the layout does not stay stuck
                    // spinning.
                    if (page == 1)
                        sea.setData(result.data);
                    else
                        sea.addData(result.data);
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                listview.setVisibility(View.GONE);
                smartRefreshLayout.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * POI周边搜索方法
     */
    protected void searchPoi() {
        // Searches for one fixed category of places around the last stored coordinates; it is
        // called from initData after a location fix.
        TencentSearch tencentSearch = new TencentSearch(SelectedAddressActivity.this, "YOUR_TENCENT_MAP_KEY", "YOUR_TENCENT_MAP_SECRET");

        //使用周边搜索
        LatLng latLng = new LatLng(latitude_str,
                longitude_str);
        //建立区域检索限定参数
        SearchParam.Region region = new SearchParam.Region(city)
                .autoExtend(false)
                .center(latLng);
        SearchParam searchParam = new SearchParam("公司企业", region);
        // At most 30 places are requested, one page only; nothing here asks for further pages.
        searchParam.pageSize(30); // 设置每页显示的结果个数
        tencentSearch.search(searchParam, new HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int arg0, BaseObject arg1) {
                // The loading window is closed before the null checks so it disappears on every
                // reply, including empty ones.
                loadingWindow.cancel();
                if (arg1 == null) {
                    return;
                }
                SearchResultObject result = (SearchResultObject) arg1;
                if (result.data == null) {
                    return;
                }
                // sm and the adapter receive the same list so row positions line up with the click
                // handler above.
                sm = result.data;
                sadd.setData(sm);
                bottom_listview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                // On failure the previous list stays as it was and the SDK's message is shown to
                // the user.
                loadingWindow.cancel();
                Toast.makeText(getApplicationContext(), arg1, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the back button, search clear controls, the relocate row and the
        // edit form buttons.
        switch (v.getId()) {
            case R.id.edit_btn:
                // Closes the edit form and returns to the nearby list without changing the stored
                // selection.
                widget_03.setVisibility(View.GONE);
                bottom_listview.setVisibility(View.VISIBLE);
                break;
            case R.id.edit_sure:
                // Builds the result from the form text plus the shared fields; detail address is
                // trimmed, the others are sent as shown.
                AddressModel am = new AddressModel();
                am.setTitle(edit_title.getText().toString());
                am.setAddress(edit_address.getText().toString());
                am.setDetail_address(edit_detail_address.getText().toString().trim());
                am.setCity(city);
                am.setProvince(province_str);
                // Coordinates are sent as text by string concatenation, e.g. 39.9 becomes "39.9";
                // if nothing was ever located or picked they stay at 0.0.
                am.setLatitude(latitude_str + "");
                am.setLongitude(longitude_str + "");
                am.setCityphonecode(cityphonecode);
                // The model is posted on the default EventBus before finish(), so subscribers get
                // it while this screen is closing.
                EventBus.getDefault().post(am);
                finish();
                break;
            case R.id.cancel_img:
                // setText("") runs the text watcher at once, which makes the nearby list visible;
                // the next two lines then hide both lists again.
                search_content.setText("");
                listview.setVisibility(View.GONE);
                bottom_listview.setVisibility(View.GONE);
                break;
            case R.id.left:
                // Stops any running location request before leaving the screen.
                deactivate();
                finish();
                break;
            case R.id.widget_02:
                // Running init again builds a new location manager and request, since deactivate
                // set them to null, which makes the map locate and search again.
                init();
                break;
            case R.id.cancel_btn:
                // Unlike cancel_img this also hides the keyboard and clears focus, and the focus
                // listener then shows the nearby list.
                search_content.setText("");
                hideKeyboard(SelectedAddressActivity.this, search_content);
                break;
        }
    }

    /**
     * 关闭输入法
     */
    public static void hideKeyboard(Activity activity, View v) {
        // Null arguments are ignored so callers need no checks.
        if (activity == null || v == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Clearing focus also triggers the search box focus listener.
        v.clearFocus();
    }

    public void init() {
        // Fine and coarse location plus phone state must all be granted for the location style to
        // be applied here.
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};

        locationManager = TencentLocationManager.getInstance(this);//定位服务类
        locationManager.setCoordinateType(1);
        locationRequest = TencentLocationRequest.create();//定位请求的对象
        locationRequest.setInterval(3000);//设定间隔时间

        // Setting this activity as location source and enabling the location dot makes the map
        // call activate() with its listener.
        tencentMap.setLocationSource(this);  // 设置定位监听
        tencentMap.setMyLocationEnabled(true);  // 设置是否显示定位蓝点

        // When the camera stops moving, its centre is printed to standard output; nothing else is
        // done with it.
        tencentMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
                                                 @Override
                                                 public void onCameraChange(CameraPosition cameraPosition) {

                                                 }

                                                 @Override
                                                 public void onCameraChangeFinished(CameraPosition cameraPosition) {
                                                     double clat = cameraPosition.target.latitude;
                                                     double clng = cameraPosition.target.longitude;
                                                     System.out.println(clat + "," + clng);
                                                     LatLng latLng = new LatLng(clat, clng);
                                                 }
                                             }
        );

        // The style is built before the permission check so locationStyle is ready whichever
        // branch runs.
        setLocMarkerStyle();
        // Without permission a request with code 0 is made; onPermissionsGranted then calls init
        // again, which repeats the whole setup.
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            tencentMap.setMyLocationStyle(locationStyle);
            Log.i("location", "已获取权限");
        } else {
            EasyPermissions.requestPermissions(this, "必要的权限", 0, perms);
        }
    }

    public void initData() {
        // Resets sm to an empty list and starts the nearby search; searchPoi closes the loading
        // window on both success and failure.
        loadingWindow.show();
        sm = new ArrayList<>();
        searchPoi();//搜索附近地址
    }

    /**
     * 定位icon样式
     */
    private void setLocMarkerStyle() {
        // The marker uses the icon scaled by getBitMap, a stroke width of 3 and a white fill.
        locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(0);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getBitMap(R.drawable.location_icon));
        locationStyle.icon(bitmapDescriptor);
        locationStyle.strokeWidth(3);
        locationStyle.fillColor(getResources().getColor(R.color.white));
    }

    /**
     * 将图片资源缩放为55x55的位图
     */
    private Bitmap getBitMap(int resID) {
        // Scales each side to 55 pixels on its own, so the aspect ratio is not kept: a 110x80
        // image gets scaleX 0.5 and scaleY 0.6875 and comes out 55x55.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), resID);
        int desiredWidth = 55;
        int desiredHeight = 55;
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        float scaleX = (float) desiredWidth / width;
        float scaleY = (float) desiredHeight / height;
        Matrix matrix = new Matrix();//定位icon的大小
        matrix.postScale(scaleX, scaleY);
        // Filtering is on, so the scaled icon is smoothed rather than using nearest-pixel
        // sampling.
        Bitmap newBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
        return newBitmap;
    }

    /**
     * 定位的结果
     *
     * @param tencentLocation 定位的实体类
     * @param i               定位结果的错误码
     * @param s               定位结果消息
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        //定位成功回调
        if (i == TencentLocation.ERROR_OK && locationChangedListener != null) {
            // Fixes with an error code or arriving after deactivate cleared the listener are
            // ignored entirely.
            Location location = new Location(tencentLocation.getProvider());
            //设置经纬度
            location.setLatitude(tencentLocation.getLatitude()); //纬度使用getLatitude()获取
            location.setLongitude(tencentLocation.getLongitude());//经度使用getLongitude()获取
            System.out.println(tencentLocation.getCity());
            // Passing the fix to the map's listener is what moves the location dot.
            locationChangedListener.onLocationChanged(location);
            LatLng latLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
            // The camera jumps without animation to the fix at zoom 12 with no tilt or rotation.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(tencentLocation.getLatitude(),
                            tencentLocation.getLongitude()), 12, 0, 0));
            //将地图移动到定位点
            tencentMap.moveCamera(cameraUpdate);
            //设置城市和经纬度的参数
            city = tencentLocation.getCity();
            // These values are shared with the list click handlers and read when the user
            // confirms.
            longitude_str = tencentLocation.getLongitude(); //获取经度
            latitude_str = tencentLocation.getLatitude();//获取纬度
            province_str = tencentLocation.getProvince();//获取省级信息
            address_str = tencentLocation.getAddress();//获取详细地址
            cityphonecode = tencentLocation.getCityPhoneCode();//获取城市电话区号
            // The nearby search needs the city and coordinates set just above, so initData must
            // come after them; deactivate then stops further fixes after the first one.
            initData();
            deactivate();
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        //定位状态的回调
        Log.v("State changed", name + "===" + desc);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        //激活地图定位
        locationChangedListener = listener;//通过外部传入的监听改变locationChangedListener的值
        // Asks for a single fresh fix delivered to onLocationChanged on the current thread's
        // looper; the result code says only whether the request could start.
        int error = locationManager.requestSingleFreshLocation(locationRequest, this, Looper.myLooper());
        // Codes 1 to 3 each show a short message; any other non-zero code is ignored without
        // feedback.
        switch (error) {
            case 0:
                // 正常执行
                break;
            case 1:
                // 设备缺少定位的基本条件
                Toast.makeText(
                        mContext,
                        "设备缺少使用腾讯定位服务需要的基本条件",
                        Toast.LENGTH_SHORT)
                        .show();
                break;
            case 2:
                // key 配置错误
                Toast.makeText(
                        mContext,
                        "manifest 中配置的 key 不正确",
                        Toast.LENGTH_SHORT)
                        .show();
                break;
            case 3:
                // loadLibrary 错误,load失败
                Toast.makeText(
                        mContext,
                        "自动加载libtencentloc.so失败",
                        Toast.LENGTH_SHORT)
                        .show();

                break;
        }
    }

    /**
     * Safe to call twice: after the first call locationManager is null and the body is skipped;
     * the map listener is dropped so later fixes are ignored.
     */
    @Override
    public void deactivate() {
        //停用地图定位
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
            locationRequest = null;
            locationChangedListener = null;
        }
    }

    /**
     * Treats a long-pressed map point as a location and pushes it to the map's listener, then logs
     * the point as JSON.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        Location location = new Location("LongPressLocationProvider");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        // The pressed point is given a fixed accuracy of 20 metres.
        location.setAccuracy(20);

        // Depends on locationChangedListener still being set, which is only true between activate
        // and deactivate.
        locationChangedListener.onLocationChanged(location);
        Gson gson = new Gson();
        Log.i("long click", gson.toJson(latLng));
    }

    /**
     * 授权成功
     *
     * @param requestCode 请求码
     * @param perms       权限列表
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Restarts the whole setup now that permissions exist, so the location style is applied
        // this time.
        init();
    }

    /**
     * 授权失败
     *
     * @param requestCode 请求码
     * @param perms       权限列表
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denial only shows a message; the map and lists stay as they are.
        showToast("用户授权失败");
    }

    @Override
    protected void onPause() {
        // Each lifecycle method passes the event to the map view before the superclass, so the map
        // pauses, resumes and releases its resources together with the activity.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        mapView.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        mapView.onStop();
        super.onStop();
    }
}

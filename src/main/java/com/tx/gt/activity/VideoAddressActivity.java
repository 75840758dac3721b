/*
 * Lets the user pick a place name for a video. It first lists nearby places of a fixed category
 * around the user's stored coordinates, then switches to keyword suggestions once text is typed in
 * the search box. Both request paths, searchPoi and suggestion, share the page counter and the
 * isFresh flag: whatever triggers a request sets these first, and the response callback reads
 * isFresh to either replace the list and end a refresh, or append and end a load-more. Tapping a
 * row returns that row's title to the caller with result code 1 and closes the screen.
 */
package com.tx.gt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.VideoAddressAdapter;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.Utils;
import com.tx.gt.view.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The same instance is registered both as the refresh layout's refresh/load-more listener and as
 * the click listener for the back button and cancel icon.
 */
public class VideoAddressActivity extends BaseActivity implements OnRefreshLoadMoreListener, View.OnClickListener {
    /**
     * City name sent with each suggestion query; filled from userInfo in onCreate before any
     * request is made.
     */
    private String city="";
    private EditText search_content;
    private WrapRecyclerView recyclerView;
    private VideoAddressAdapter adapter;
    private Context mContext;
    /**
     * 1-based page index sent with both request types; reset to 1 for a new search and incremented
     * by onLoadMore.
     */
    private int page = 1;
    /**
     * True when the next response should replace the list and finish a refresh, false when it
     * should be appended and finish a load-more.
     */
    private boolean isFresh = true;
    private SmartRefreshLayout smartRefreshLayout;
    private ImageView cancel_img;
    private LinearLayout left, load_layout_fail;
    private TextView tv_title;
    /**
     * Most recent result list handed to the adapter by searchPoi, or by suggestion when it loads a
     * fresh first page.
     */
    private List<SearchResultObject.SearchResultData> sm;

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_selected_address);
        ActivityPageManager.getInstance().addActivity(this);
        city=userInfo.getCity();
        // initView must run before searchPoi, because the search callback uses adapter and
        // smartRefreshLayout; the first listing loads with page 1 and isFresh true.
        initView();
        searchPoi();
        initListener();
    }

    public void initView() {
        mContext = this;
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("添加位置");
        left = findViewById(R.id.left);
        load_layout_fail = findViewById(R.id.view_load_fail);
        search_content = findViewById(R.id.search_content);
        cancel_img = findViewById(R.id.cancel_img);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.content_view);
        adapter = new VideoAddressAdapter(mContext);
        recyclerView.setAdapter(adapter);
        //失败布局的点击事件
        load_layout_fail.setOnClickListener(this);
        //加载RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
    }

    public void initListener() {
        left.setOnClickListener(this);
        load_layout_fail.setOnClickListener(this);
        // With auto load-more on, reaching the end of the list calls onLoadMore without a manual
        // pull.
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        adapter.setIonItemClick(new VideoAddressAdapter.IonItemClick() {
            @Override
            public void onItemClick(int position, View view) {
                Intent intent = new Intent();
                // The cast back to SearchResultData holds because both request paths fill the
                // adapter with that type; suggestions are converted before they are added.
                intent.putExtra("title", ((SearchResultObject.SearchResultData) adapter.getData().get(position)).title);
                VideoAddressActivity.this.setResult(1, intent);
                VideoAddressActivity.this.finish();
            }
        });
        search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the text only hides the cancel icon and sends no request, so the last
                // results stay on screen until the cancel icon or a refresh reloads nearby places.
                if (Utils.isEmpty(editable.toString())) {
                    cancel_img.setVisibility(View.GONE);
                } else {
                    cancel_img.setVisibility(View.VISIBLE);
                    // Every edit that leaves text in the box starts a new first-page suggestion
                    // query, so typing sends one request per keystroke.
                    isFresh = true;
                    page = 1;
                    suggestion(editable.toString());
                }
            }
        });
        cancel_img.setOnClickListener(this);
    }

    private void suggestion(String keyword) {
        // A keyword made only of whitespace sends no request.
        if (keyword.trim().length() == 0) {
            return;
        }
        Log.e("miki", "page" + page);
        TencentSearch tencentSearch = new TencentSearch(this, "YOUR_TENCENT_MAP_KEY", "YOUR_TENCENT_MAP_SECRET");
        SuggestionParam suggestionParam = new SuggestionParam(keyword, city);
        // Ten results per page, so page 2 (after one load-more) asks for results 11 to 20.
        suggestionParam.pageSize(10);
        //页数
        suggestionParam.pageIndex(page);

        tencentSearch.suggestion(suggestionParam, new HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int statusCode, BaseObject result) {
                // If the box was emptied while the request was in flight, the response is dropped
                // and the list cleared; both finish calls end whichever indicator is currently
                // running.
                if ((result == null) || search_content.getText().toString().trim().length() == 0) {
                    adapter.clearData();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    return;
                }
                SuggestionResultObject object = (SuggestionResultObject) result;
                List<SuggestionResultObject.SuggestionData> data = object.data;
                Log.e("miki", "size" + object.data.size());
                Log.e("miki", "isFresh" + isFresh);
                List<SearchResultObject.SearchResultData> list = new ArrayList<>();
                // Each suggestion is copied into a SearchResultData (with _distance becoming
                // distance), so the adapter only ever holds one row type.
                for (SuggestionResultObject.SuggestionData datas : data) {
                    SearchResultObject.SearchResultData searchResultData = new SearchResultObject.SearchResultData();
                    searchResultData.address = datas.address;
                    searchResultData.title = datas.title;
                    searchResultData.distance = datas._distance;
                    list.add(searchResultData);
                }
                // isFresh is read when the response arrives, so it reflects the most recent
                // refresh or load-more trigger.
                if (isFresh) {
                    sm = list;
                    adapter.setData(sm);
                    smartRefreshLayout.finishRefresh();
                } else {
                    adapter.addData(list);
                    smartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                Log.e("test", "error code:" + statusCode + ", msg:" + message);
                // On failure the indicators stop and the list is left as it was.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    protected void searchPoi() {
        TencentSearch tencentSearch = new TencentSearch(this, "YOUR_TENCENT_MAP_KEY", "YOUR_TENCENT_MAP_SECRET");
        // Coordinates are stored as strings in userInfo; Double.parseDouble throws
        // NumberFormatException if either string is not a number.
        LatLng latLng = new LatLng(Double.parseDouble(userInfo.getCurLatitude()), Double.parseDouble(userInfo.getCurLongitude()));
        //输出当前城市内部的搜索结果
        SearchParam.Region region = new SearchParam.Region(userInfo.getCity()).autoExtend(false).center(latLng);
        // The search is limited to the user's city, centred on the current position, with
        // autoExtend(false) so results do not spill outside the city; the keyword is fixed.
        SearchParam searchParam = new SearchParam("公司企业", region);
        searchParam.pageSize(10);
        searchParam.pageIndex(page);

        tencentSearch.search(searchParam, new HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int statusCode, BaseObject result) {
                // A null result, or a result with null data, leaves the list unchanged.
                if (result == null) {
                    return;
                }
                SearchResultObject object = (SearchResultObject) result;
                if (object.data == null) {
                    return;
                }
                // Search results already have the adapter's row type, so they are used directly.
                sm = object.data;
                if (isFresh) {
                    adapter.setData(sm);
                    smartRefreshLayout.finishRefresh();
                } else {
                    adapter.addData(sm);
                    smartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // The SDK's failure message is shown as a long toast.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.cancel_img:
                // setText("") fires afterTextChanged, which only hides the cancel icon; the list
                // is then reloaded with the first page of nearby places.
                search_content.setText("");
                page = 1;
                isFresh = true;
                searchPoi();
                break;
        }
    }

    /**
     * Hides the soft keyboard for the given view's window and clears that view's focus; it does
     * nothing if either argument is null.
     */
    public static void hideKeyboard(Activity activity, View editText) {
        if (activity != null && editText != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            editText.clearFocus();
        }
    }


    @Override
    public void onLoadMore( RefreshLayout layout) {
        // Loads the next page of whatever mode the box currently shows: suggestions when it holds
        // text, nearby places when it is empty.
        page++;
        isFresh = false;
        if (!TextUtils.isEmpty(search_content.getText().toString())) {
            suggestion(search_content.getText().toString());
        } else {
            searchPoi();
        }
    }

    @Override
    public void onRefresh( RefreshLayout layout) {
        // Restarts at page 1 in the same mode that load-more would choose.
        page = 1;
        isFresh = true;
        if (!TextUtils.isEmpty(search_content.getText().toString())) {
            suggestion(search_content.getText().toString());
        } else {
            searchPoi();
        }
    }
}

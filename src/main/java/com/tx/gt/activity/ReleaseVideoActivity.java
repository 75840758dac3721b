/*
 * Shows a four-column grid of the device's local images, videos and audio, loaded newest-modified
 * first through PictureSelector, and wires three buttons. The album button runs an image-only
 * album query and prints each album's first MIME type. The all button builds a login request,
 * RC4-encrypts its JSON, posts it, and passes the response string to a Handler, which parses it
 * into LoginModel and prints the token. Network callbacks never parse anything themselves; they
 * send a Message whose what value picks the branch in handleMessage. GridAdapter binds LocalMedia
 * items to a thumbnail and a duration label.
 */
package com.tx.gt.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.adapter.holder.PreviewGalleryAdapter;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.interfaces.OnQueryAllAlbumListener;
import com.luck.picture.lib.interfaces.OnQueryDataSourceListener;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.ToastUtils;
import com.luck.picture.lib.widget.RecyclerPreloadView;
import com.tx.gt.R;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.http.WiseHttp;
import com.tx.gt.requestmodel.RequestLoginModel;
import com.tx.gt.responsemodel.LoginModel;
import com.tx.gt.util.RC4Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ReleaseVideoActivity extends AppCompatActivity {
    /**
     * Created in onCreate and used both by requestlogin, to serialise the request, and by the
     * Handler, to parse the reply, so neither may run before onCreate.
     */
    private Gson gson;
    /**
     * Receives every item the media query returns; it is filled in onComplete before the adapter
     * is created, so the adapter starts with the full result.
     */
    private final List<LocalMedia> mData = new ArrayList<>();
    /**
     * HTTP client that requestlogin uses to post the encrypted login parameters.
     */
    private WiseHttp wh;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_video_layout);
        wh = new WiseHttp();
        gson = new Gson();
        RecyclerPreloadView mRecycler = findViewById(R.id.recycler);
        // Spacing is converted from dp for the current density, e.g. 1 dp becomes 3 px on a
        // density-3.0 screen; the span count of 4 has to match the GridLayoutManager below or the
        // gaps fall in the wrong places.
        mRecycler.addItemDecoration(new GridSpacingItemDecoration(4,
                DensityUtil.dip2px(this, 1), false));
        mRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        RecyclerView.ItemAnimator itemAnimator = mRecycler.getItemAnimator();
        // Change animations are switched off and then the animator is removed, so rebinding a cell
        // does not flash; the cast holds for RecyclerView's default DefaultItemAnimator.
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            mRecycler.setItemAnimator(null);
        }
        // Queries all media types sorted on the MediaStore column date_modified descending, so the
        // newest files come first; the result arrives later in onComplete.
        PictureSelector.create(this)
                .dataSource(SelectMimeType.ofAll())
                .setQuerySortOrder("date_modified DESC")
                .obtainMediaData(new OnQueryDataSourceListener<LocalMedia>() {
                    @Override
                    public void onComplete(List<LocalMedia> result) {
                        // addAll appends, so a second completion would duplicate every item; the
                        // adapter is built only once the data is in place.
                        mData.addAll(result);
                        PreviewGalleryAdapter adapter = new PreviewGalleryAdapter(true, mData);
                        mRecycler.setAdapter(adapter);
                    }
                });

        findViewById(R.id.tv_build_loader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A separate image-only query that returns album folders rather than single items;
                // its result is only printed to standard output.
                PictureSelector.create(v.getContext())
                        .dataSource(SelectMimeType.ofImage())
                        .buildMediaLoader()
                        .loadAllAlbum(new OnQueryAllAlbumListener<LocalMediaFolder>() {
                            @Override
                            public void onComplete(List<LocalMediaFolder> result) {
                                for (int i = 0;i<result.size();i++){
                                    System.out.println(result.get(i).getFirstMimeType()+"我瞧瞧");
                                }
                            }
                        });
            }
        });
        // The casts require these ids to be Buttons in release_video_layout.
        Button btAll = (Button) findViewById(R.id.all);
        Button btImage = (Button) findViewById(R.id.image);
        Button btVideo = (Button) findViewById(R.id.video);

        btAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Of the three buttons, only this one has an action: it sends the login request.
                requestlogin();
            }
        });

        btImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    /**
     * Fills RequestLoginModel with a fixed code and phone, serialises it with Gson, RC4-encrypts
     * the JSON as UTF-8, and posts it as the single form field param.
     */
    public void requestlogin() {
        RequestLoginModel requestLoginModel = new RequestLoginModel();
        requestLoginModel.setCode("1353");
        requestLoginModel.setPhone("10000000000");
        AjaxParams ajaxParams = new AjaxParams();
        // Starts empty, so if encoding fails the post still goes out with an empty param instead
        // of null.
        String stringTest = "";
        try {
            stringTest = RC4Util.encryRC4String(gson.toJson(requestLoginModel),"RC4_KEY_PLACEHOLDER","utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ajaxParams.put("param",stringTest);
        // On success the raw response goes to the Handler as what 0; on failure the third callback
        // argument is shown as a toast.
        wh.post("https://api.example/api/Auth/login", ajaxParams, new AjaxCallBack<String>() {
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
                Message msg = new Message();
                msg.what = 0;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String strErrorNo) {
                super.onFailure(t, strMsg, strErrorNo);
                ToastUtils.showToast(getApplication(), strErrorNo);
            }
        });
    }
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there;
     * only what 0 is acted on and other values are ignored.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String stringMessage = (String) msg.obj;
                    Log.d("tttt",stringMessage);
                    Type type = new TypeToken<LoginModel>(){}.getType();
                    // The TypeToken gives Gson LoginModel as a runtime Type; getData() must be
                    // non-null, or the following line throws.
                    LoginModel loginModel = gson.fromJson(stringMessage,type);
                    System.out.println(loginModel.getData().getToken());
                    break;
            }
        }
    };
    /**
     * A standalone adapter that inflates gv_filter_image cells for a LocalMedia list; it keeps the
     * list it is given and reads it again on every bind and count.
     */
    public static class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {
        private final List<LocalMedia> list;

        public GridAdapter(List<LocalMedia> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_filter_image, parent, false);
            return new GridAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int positions) {
            // The delete icon is always hidden in this grid.
            holder.mIvDel.setVisibility(View.GONE);
            LocalMedia image = list.get(positions);
            int chooseModel = image.getChooseModel();
            final String path = image.getPath();
            long duration = image.getDuration();
            // The label is shown for video MIME types; audio then forces it visible with an audio
            // icon, and every other item gets the video icon even while the label is hidden.
            holder.tvDuration.setVisibility(PictureMimeType.isHasVideo(image.getMimeType()) ? View.VISIBLE : View.GONE);
            if (chooseModel == SelectMimeType.ofAudio()) {
                holder.tvDuration.setVisibility(View.VISIBLE);
                holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(com.luck.picture.lib.R.drawable.ps_ic_audio, 0, 0, 0);
            } else {
                holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(com.luck.picture.lib.R.drawable.ps_ic_video, 0, 0, 0);
            }
            // The text is set on every bind, even when the label is hidden.
            holder.tvDuration.setText(DateUtils.formatDurationTime(duration));
            if (chooseModel == SelectMimeType.ofAudio()) {
                holder.mImg.setImageResource(R.drawable.ps_audio_placeholder);
            } else {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.ps_image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                Glide.with(holder.itemView.getContext())
                        .load(PictureMimeType.isContent(path) ? Uri.parse(path) : path)
                        .apply(options)
                        .into(holder.mImg);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks up the three child views once per inflated cell, so binding does not repeat
         * findViewById.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg, mIvDel;
            TextView tvDuration;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mImg = itemView.findViewById(R.id.fiv);
                mIvDel = itemView.findViewById(R.id.iv_del);
                tvDuration = itemView.findViewById(R.id.tv_duration);
            }
        }
    }
}

/*
 * Shows one image from a list of picked media on a black, full-size ImageView. The list and index
 * must be set through setInternalPreviewData before the view is created.
 */
package com.tx.gt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;
import com.tx.gt.view.GlideEngine;

import java.util.ArrayList;

/**
 * 相册内预览：显示点中的那张图
 */
public class CustomPreviewFragment extends Fragment {
    public static final String TAG = CustomPreviewFragment.class.getSimpleName();
    private ArrayList<LocalMedia> data = new ArrayList<>();
    private int position;

    public static CustomPreviewFragment newInstance() {
        return new CustomPreviewFragment();
    }

    /**
     * Only position and data are kept; the other arguments are accepted and ignored.
     */
    public void setInternalPreviewData(boolean isInternalPreview, String title, boolean isBottomPreview, int position,
                                       int page, int pageSize, long bucketId, ArrayList<LocalMedia> data) {
        this.position = position;
        this.data = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        image.setBackgroundColor(0xFF000000);
        // An index at or past the list's end leaves the view black without loading anything, as
        // does the default empty list.
        if (position < data.size()) {
            GlideEngine.createGlideEngine().loadImage(inflater.getContext(), data.get(position).getAvailablePath(), image);
        }
        return image;
    }
}

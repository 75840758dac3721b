// Stand-in for PictureSelector's (com.luck.picture.lib) PreviewGalleryAdapter: a row of thumbnails of the given media.
package com.luck.picture.lib.adapter.holder;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DensityUtil;

import java.io.File;
import java.util.List;

public class PreviewGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<LocalMedia> data;

    public PreviewGalleryAdapter(boolean isBottomPreview, List<LocalMedia> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        int size = DensityUtil.dip2px(parent.getContext(), 60);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String path = data.get(position).getAvailablePath();
        ((ImageView) holder.itemView).setImageURI(PictureMimeType.isContent(path) ? Uri.parse(path) : Uri.fromFile(new File(path)));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

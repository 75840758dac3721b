// Stand-in for PictureSelector's (com.luck.picture.lib) selection/preview/query builder. The selection is the newest
// image/video files (as asked) of the Pictures and Movies folders, up to the max count; crop and compress engines run on it.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnQueryAllAlbumListener;
import com.luck.picture.lib.interfaces.OnQueryDataSourceListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.utils.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class PictureSelectionModel {
    final Context context;
    final PictureSelectionConfig config = new PictureSelectionConfig();

    PictureSelectionModel(Context context) {
        this.context = context;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) { config.imageEngine = engine; return this; }
    public PictureSelectionModel setCompressEngine(CompressFileEngine engine) { config.compressEngine = engine; return this; }
    public PictureSelectionModel setCropEngine(CropFileEngine engine) { config.cropEngine = engine; return this; }
    public PictureSelectionModel setMaxSelectNum(int max) { config.maxSelectNum = max; return this; }
    public PictureSelectionModel setSelectionMode(int mode) { config.selectionMode = mode; return this; }
    // 界面样式、选满后的遮罩、拍照旋转属于相册界面，本替身没有相册界面
    public PictureSelectionModel setSelectorUIStyle(PictureSelectorStyle style) { return this; }
    public PictureSelectionModel isMaxSelectEnabledMask(boolean enabled) { return this; }
    public PictureSelectionModel isCameraRotateImage(boolean rotate) { return this; }

    public PictureSelectionModel setQuerySortOrder(String sortOrder) {
        config.sortAscending = sortOrder != null && sortOrder.trim().toUpperCase().endsWith("ASC");
        return this;
    }

    /** 选择结果（裁剪、压缩之后）在主线程交给 call；一个都没有时 onCancel */
    public void forResult(OnResultCallbackListener<LocalMedia> call) {
        ArrayList<LocalMedia> result = query(context, config.chooseMode, false, config.maxCount());
        if (result.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(call::onCancel);
        } else {
            SelectorFragment.start((FragmentActivity) context, config, result, call);
        }
    }

    /** 结果以 PictureSelector.obtainSelectorList 可读的 Intent 回到 onActivityResult */
    public void forResult(int requestCode) {
        ((Activity) context).startActivityForResult(intent(true), requestCode);
    }

    public void forResult(ActivityResultLauncher<Intent> launcher) {
        launcher.launch(intent(true));
    }

    public PictureSelectionModel setExternalPreviewEventListener(OnExternalPreviewEventListener listener) {
        config.previewEventListener = listener;
        return this;
    }

    public void startActivityPreview(int position, boolean isDisplayDelete, ArrayList<LocalMedia> list) {
        config.previewData = new ArrayList<>(list);
        config.previewPosition = position;
        config.previewDisplayDelete = isDisplayDelete;
        context.startActivity(intent(false));
    }

    public void obtainMediaData(OnQueryDataSourceListener<LocalMedia> listener) {
        ArrayList<LocalMedia> all = query(context, config.chooseMode, config.sortAscending, Integer.MAX_VALUE);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(all));
    }

    public PictureSelectionModel buildMediaLoader() {
        return this;
    }

    /** 按所在文件夹分组成相册 */
    public void loadAllAlbum(OnQueryAllAlbumListener<LocalMediaFolder> listener) {
        LinkedHashMap<String, LocalMediaFolder> folders = new LinkedHashMap<>();
        for (LocalMedia media : query(context, config.chooseMode, config.sortAscending, Integer.MAX_VALUE)) {
            String name = new File(media.getRealPath()).getParentFile().getName();
            if (!folders.containsKey(name)) folders.put(name, new LocalMediaFolder());
            folders.get(name).getData().add(media);
        }
        List<LocalMediaFolder> result = new ArrayList<>(folders.values());
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(result));
    }

    private Intent intent(boolean select) {
        PictureSelectionConfig.current = config;
        return new Intent(context, PictureSelectorStandInActivity.class).putExtra(PictureSelectorStandInActivity.EXTRA_SELECT, select);
    }

    /** Pictures 与 Movies 目录（含子目录）里合乎类型的文件，默认新的在前 */
    static ArrayList<LocalMedia> query(Context context, int chooseMode, boolean ascending, int max) {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), chooseMode, files);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), chooseMode, files);
        Collections.sort(files, Comparator.comparingLong(File::lastModified));
        if (!ascending) Collections.reverse(files);
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (File file : files.subList(0, Math.min(max, files.size()))) {
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setRealPath(file.getAbsolutePath());
            media.setFileName(file.getName());
            media.setMimeType(PictureMimeType.fromPath(file.getName()));
            media.setSize(file.length());
            media.setChooseModel(chooseMode);
            if (PictureMimeType.isHasVideo(media.getMimeType())) {
                media.setDuration(MediaUtils.getDuration(context, file.getAbsolutePath()));
            }
            result.add(media);
        }
        return result;
    }

    private static void collect(File dir, int chooseMode, List<File> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, chooseMode, out);
                continue;
            }
            String mime = PictureMimeType.fromPath(file.getName());
            boolean image = PictureMimeType.isHasImage(mime), video = PictureMimeType.isHasVideo(mime);
            if (chooseMode == SelectMimeType.TYPE_ALL ? image || video
                    : chooseMode == SelectMimeType.TYPE_IMAGE ? image : chooseMode == SelectMimeType.TYPE_VIDEO && video) {
                out.add(file);
            }
        }
    }
}

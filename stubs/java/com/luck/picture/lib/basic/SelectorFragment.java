// Stand-in for PictureSelector's (com.luck.picture.lib) selection fragment: a view-less fragment in the caller's activity
// that runs the app's crop engine (for result, one image after the other), then its compress engine, then delivers.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectorFragment extends Fragment {
    static final int REQUEST_CROP = 69;
    private PictureSelectionConfig config;
    private ArrayList<LocalMedia> result;
    private OnResultCallbackListener<LocalMedia> call;
    private int cropIndex;

    static void start(FragmentActivity activity, PictureSelectionConfig config, ArrayList<LocalMedia> result,
                      OnResultCallbackListener<LocalMedia> call) {
        SelectorFragment fragment = new SelectorFragment();
        fragment.config = config;
        fragment.result = result;
        fragment.call = call;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PictureSelector").commitNowAllowingStateLoss();
        fragment.cropFrom(0);
    }

    private void cropFrom(int from) {
        for (int i = from; config.cropEngine != null && i < result.size(); i++) {
            LocalMedia media = result.get(i);
            if (!PictureMimeType.isHasImage(media.getMimeType())) continue;
            cropIndex = i;
            ArrayList<String> paths = new ArrayList<>();
            for (LocalMedia m : result) paths.add(m.getAvailablePath());
            String name = media.getFileName();
            File out = new File(requireContext().getCacheDir(), "CROP_" + System.currentTimeMillis()
                    + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg"));
            config.cropEngine.onStartCrop(this, uri(media.getRealPath()), Uri.fromFile(out), paths, REQUEST_CROP);
            return;
        }
        compress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CROP) return;
        Uri output = resultCode == Activity.RESULT_OK && data != null ? data.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : null;
        if (output != null) {
            LocalMedia media = result.get(cropIndex);
            media.setCut(true);
            media.setCutPath(output.getPath());
            MediaExtraInfo info = MediaUtils.getImageSize(requireContext(), output.getPath());
            media.setCropImageSize(info.getWidth(), info.getHeight());
        }
        cropFrom(cropIndex + 1);
    }

    private void compress() {
        ArrayList<Uri> sources = new ArrayList<>();
        Map<String, LocalMedia> byKey = new HashMap<>();
        for (LocalMedia media : config.compressEngine == null ? new ArrayList<LocalMedia>() : result) {
            if (!PictureMimeType.isHasImage(media.getMimeType())) continue;
            Uri uri = uri(media.getAvailablePath());
            sources.add(uri);
            byKey.put(uri.toString(), media);
            byKey.put(media.getAvailablePath(), media);
        }
        if (sources.isEmpty()) {
            deliver();
            return;
        }
        int[] left = {sources.size()};
        config.compressEngine.onStartCompress(requireContext(), sources, (srcPath, resultPath) -> {
            // 引擎按来源回报；认不出的来源按回报的先后对应
            LocalMedia media = byKey.containsKey(srcPath) ? byKey.get(srcPath) : byKey.get(sources.get(sources.size() - left[0]).toString());
            if (resultPath != null) {
                media.setCompressPath(resultPath);
                media.setCompressed(true);
            }
            if (--left[0] == 0) deliver();
        });
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            call.onResult(result);
        });
    }

    static Uri uri(String path) {
        return PictureMimeType.isContent(path) ? Uri.parse(path) : Uri.fromFile(new File(path));
    }
}

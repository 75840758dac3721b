/*
 * Adds a photo button, one instance per before/after flag, that opens the gallery for images. The
 * first picked image goes into a broadcast, and the class sends nothing itself. The broadcast
 * carries the file path and name, the flag, the conversation target id and the order id from
 * TempInfo. obtainDrawable must run before onClick, because it sets the context and TempInfo used
 * there.
 */
package com.tx.gt.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tx.gt.R;
import com.tx.gt.constants.TempInfo;
import com.tx.gt.view.GlideEngine;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

import java.util.ArrayList;

/**
 * 施工拍照（施工前/施工后）：师傅选一张照片，广播 broadcast_work_picture 交给 MainActivity
 * 上传七牛、记到订单（order/order_img）并在群里发“施工拍照”消息
 */
public class WorkPicturePlugin implements IPluginModule {
    Context mContext;
    TempInfo tempInfo;
    /**
     * Fixed at construction; it picks the button title and is echoed in the broadcast.
     */
    private boolean isBefore;

    public WorkPicturePlugin(boolean isBefore) {
        this.isBefore = isBefore;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        mContext = context;
        tempInfo = new TempInfo(context);
        return context.getResources().getDrawable(R.drawable.add_photo);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(isBefore ? R.string.work_before : R.string.work_after);
    }

    @Override
    public void onClick(Fragment fragment, final RongExtension rongExtension, int i) {
        // Opens the picker from mContext, not the fragment; results arrive through the listener,
        // not through onActivityResult.
        PictureSelector.create(mContext)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Only the first selected item is read. setPackage keeps the broadcast
                        // inside this app's own package.
                        Intent intent = new Intent("broadcast_work_picture");
                        intent.setPackage(mContext.getPackageName());
                        intent.putExtra("RealPath", result.get(0).getRealPath());
                        intent.putExtra("FileName", result.get(0).getFileName());
                        intent.putExtra("isBefore", isBefore);
                        intent.putExtra("targetId", rongExtension.getTargetId());
                        // The order id is read when the picture comes back, not when the button is
                        // tapped.
                        intent.putExtra("oid", tempInfo.getOid());
                        mContext.sendBroadcast(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }
}

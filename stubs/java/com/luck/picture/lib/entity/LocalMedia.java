// Stand-in for PictureSelector's (com.luck.picture.lib) LocalMedia: one chosen image/video/audio file.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LocalMedia implements Parcelable {
    private String path, realPath, cutPath, compressPath, mimeType, fileName;
    private long duration, size;
    private int width, height, cropImageWidth, cropImageHeight, chooseModel;
    private boolean isCut, isCompressed;

    public LocalMedia() {
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        realPath = in.readString();
        cutPath = in.readString();
        compressPath = in.readString();
        mimeType = in.readString();
        fileName = in.readString();
        duration = in.readLong();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        cropImageWidth = in.readInt();
        cropImageHeight = in.readInt();
        chooseModel = in.readInt();
        isCut = in.readInt() == 1;
        isCompressed = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeString(cutPath);
        dest.writeString(compressPath);
        dest.writeString(mimeType);
        dest.writeString(fileName);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(cropImageWidth);
        dest.writeInt(cropImageHeight);
        dest.writeInt(chooseModel);
        dest.writeInt(isCut ? 1 : 0);
        dest.writeInt(isCompressed ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    /** 最终可用路径：压缩 > 裁剪 > 原路径 */
    public String getAvailablePath() {
        // The library's getAvailablePath can also be overridden by a sandbox, original or
        // watermark path; this stub considers only the compressed and cropped paths, and a set
        // flag whose path is empty falls through to the next choice.
        return isCompressed && !TextUtils.isEmpty(compressPath) ? compressPath : isCut && !TextUtils.isEmpty(cutPath) ? cutPath : path;
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getRealPath() { return realPath; }
    public void setRealPath(String realPath) { this.realPath = realPath; }
    public String getCutPath() { return cutPath; }
    public void setCutPath(String cutPath) { this.cutPath = cutPath; }
    public String getCompressPath() { return compressPath; }
    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getCropImageWidth() { return cropImageWidth; }
    public int getCropImageHeight() { return cropImageHeight; }
    public void setCropImageSize(int w, int h) { cropImageWidth = w; cropImageHeight = h; }
    public int getChooseModel() { return chooseModel; }
    public void setChooseModel(int chooseModel) { this.chooseModel = chooseModel; }
    public boolean isCut() { return isCut; }
    public void setCut(boolean cut) { isCut = cut; }
    public boolean isCompressed() { return isCompressed; }
    public void setCompressed(boolean compressed) { isCompressed = compressed; }

    // 这几种产物（原图、沙盒副本、水印、视频缩略图）本替身不生成
    public boolean isOriginal() { return false; }
    /**
     * In this stub these getters always return null, and isOriginal above always returns false,
     * whereas the library's LocalMedia returns the values its setters stored for them.
     */
    public String getOriginalPath() { return null; }
    public String getSandboxPath() { return null; }
    public String getWatermarkPath() { return null; }
    public String getVideoThumbnailPath() { return null; }
}

// Stand-in for RongCloud's SightMessage: a short video as it arrives, its URL ({"sightUrl", "duration"}); it has no
// local path until IMCenter.downloadMediaMessage copies the file.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class SightMessage extends MessageContent {
    private Uri localPath, mediaUrl;
    private int duration;

    public SightMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            mediaUrl = Uri.parse(json.getString("sightUrl"));
            duration = json.optInt("duration");
        } catch (JSONException e) {
            // A missing sightUrl or bad JSON throws here, while RongCloud's constructor logs the
            // JSONException and carries on.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("sightUrl", String.valueOf(mediaUrl)).put("duration", duration)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Uri getLocalPath() { return localPath; }
    public void setLocalPath(Uri localPath) { this.localPath = localPath; }
    public Uri getMediaUrl() { return mediaUrl; }
}

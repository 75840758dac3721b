// Stand-in for RongCloud's SightMessage: a short video. The sender's file is its local path; what travels is its URL
// ({"sightUrl", "duration"}), so the receiver has no local path until IMCenter.downloadMediaMessage copies the file.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class SightMessage extends MessageContent {
    private Uri localPath, mediaUrl;
    private int duration;

    public static SightMessage obtain(Uri localUrl, int duration) {
        SightMessage m = new SightMessage();
        m.localPath = localUrl;
        m.duration = duration;
        return m;
    }

    private SightMessage() { }

    public SightMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            mediaUrl = Uri.parse(json.getString("sightUrl"));
            duration = json.optInt("duration");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("sightUrl", String.valueOf(mediaUrl != null ? mediaUrl : localPath)).put("duration", duration)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Uri getLocalPath() { return localPath; }
    public void setLocalPath(Uri localPath) { this.localPath = localPath; }
    public Uri getMediaUrl() { return mediaUrl; }
}

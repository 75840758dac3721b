// Stand-in for the Tencent map SDK's TextureMapView: a plain View (no map engine) holding one TencentMap; it paints a
// plain map area with the camera centre and the my-location dot.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public class TextureMapView extends View {
    private final TencentMap map = new TencentMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean opaque = true;

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TencentMap getMap() {
        return map;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    /**
     * The lifecycle calls do nothing in this stub, unlike the Tencent map SDK, whose map view
     * passes them on to its map engine.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (map.isMyLocationEnabled()) {
            map.setMyLocationEnabled(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(opaque ? Color.rgb(232, 238, 242) : Color.argb(160, 232, 238, 242));
        CameraPosition camera = map.getCameraPosition();
        Location me = map.getMyLocation();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(Color.rgb(33, 120, 230));
        if (me != null) {
            canvas.drawCircle(cx, cy, 12, paint);
        }
        if (camera != null) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(28);
            canvas.drawText(String.format("%.5f, %.5f", camera.target.latitude, camera.target.longitude), 16, getHeight() - 16, paint);
        }
    }
}

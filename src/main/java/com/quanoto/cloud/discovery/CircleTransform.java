package com.quanoto.cloud.discovery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that cuts the middle of an image into a circle of the given radius (in
 * dp): the result is a square bitmap 2 * radius dp wide, transparent outside the circle.
 */
public class CircleTransform extends BitmapTransformation {

    private final int radiusDp;
    private final int diameterPx;

    public CircleTransform(Context context, int radiusDp) {
        super(context);
        this.radiusDp = radiusDp;
        this.diameterPx = Math.max(1, Math.round(2 * radiusDp * context.getResources().getDisplayMetrics().density));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = pool.get(diameterPx, diameterPx, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(diameterPx, diameterPx, Bitmap.Config.ARGB_8888);
        }
        result.eraseColor(0);
        // Scale the shorter side to the diameter and centre the longer one (a centre crop).
        int side = Math.min(toTransform.getWidth(), toTransform.getHeight());
        float scale = (float) diameterPx / side;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((diameterPx - toTransform.getWidth() * scale) / 2f,
                (diameterPx - toTransform.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        float r = diameterPx / 2f;
        new Canvas(result).drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        return "com.quanoto.cloud.discovery.CircleTransform." + radiusDp;
    }
}

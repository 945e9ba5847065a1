/*
 * Glide transformation for profile pictures. The constructor turns the dp size into pixels once.
 * transform paints the source through a scaled bitmap shader onto a square bitmap, taken from
 * Glide's pool when one is available. getId supplies the cache key, so each size and corner pair
 * is cached apart.
 */
package com.syrozo.utils;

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
 * Crops a profile picture to a size x size dp square, centre-cropped, shaped as a circle whose
 * quarter at the given corner stays square.
 */
public class ProfileImageGlideTransform extends BitmapTransformation {

    public enum Corner {
        BOTTOM_RIGHT,
        TOP_RIGHT
    }

    private final int size;
    private final Corner corner;

    public ProfileImageGlideTransform(Context context, int size, Corner corner) {
        super(context);
        // Stored in pixels. transform ignores outWidth and outHeight, so the output is always this
        // size.
        this.size = Utilities.convertDpToPixel(context.getResources(), size);
        this.corner = corner;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The pool may have no bitmap of this size and config; it then returns null and a new
        // bitmap is created.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        // Scales the source to cover the square and centres it.
        float scale = Math.max((float) size / toTransform.getWidth(),
                (float) size / toTransform.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Example: a 200 x 100 source with size 100 gives scale max(0.5, 1) = 1 and a shift of
        // (-50, 0), so the middle 100 columns show.
        matrix.postTranslate((size - toTransform.getWidth() * scale) / 2f,
                (size - toTransform.getHeight() * scale) / 2f);
        // CLAMP repeats edge pixels if the scaled source falls short of the square by a rounding
        // sliver.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        Canvas canvas = new Canvas(result);
        float half = size / 2f;
        // Radius half, so the circle touches all four sides and leaves only the corners of the
        // square empty.
        canvas.drawCircle(half, half, half, paint);
        // Filling one quarter with the same shader squares off that corner only; the two enum
        // values are the only cases.
        switch (corner) {
            case BOTTOM_RIGHT:
                canvas.drawRect(half, half, size, size, paint);
                break;
            case TOP_RIGHT:
                canvas.drawRect(half, 0, size, half, paint);
                break;
        }
        return result;
    }

    @Override
    public String getId() {
        // The key includes the pixel size and the corner, so transforms with different settings
        // never share a cached result.
        return "ProfileImageGlideTransform." + size + "." + corner;
    }
}

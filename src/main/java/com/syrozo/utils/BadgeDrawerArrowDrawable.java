package com.syrozo.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * The drawer toggle's hamburger icon with a red badge circle in its top right corner showing a
 * short text, such as the unread notifications count. The badge is drawn only while enabled.
 */
public class BadgeDrawerArrowDrawable extends DrawerArrowDrawable {

    private final Paint backgroundPaint;
    private final Paint textPaint;
    private String text;
    private boolean enabled = false;

    public BadgeDrawerArrowDrawable(Context context) {
        super(context);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.RED);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (!enabled || text == null) {
            return;
        }

        Rect bounds = getBounds();
        float radius = bounds.height() * 0.3f;
        float x = bounds.right - radius;
        float y = bounds.top + radius;
        canvas.drawCircle(x, y, radius, backgroundPaint);

        // Centres the text vertically on the circle's middle.
        textPaint.setTextSize(radius * (text.length() > 2 ? 0.9f : 1.2f));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        canvas.drawText(text, x, y - (fontMetrics.ascent + fontMetrics.descent) / 2, textPaint);
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            invalidateSelf();
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidateSelf();
    }
}

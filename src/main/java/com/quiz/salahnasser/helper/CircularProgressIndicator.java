/*
 * Draws a ring whose arc sweeps clockwise from twelve o'clock in proportion to currentProgress /
 * maxProgress, over a light-gray track, with the progress as a whole number in the middle. The
 * setters only store the value and invalidate, so the redraw happens on the next frame. Subclasses
 * reuse the protected paints and can override getText to change the label.
 */
package com.quiz.salahnasser.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quiz.salahnasser.AppConfig;

/** A ring whose arc shows the current progress out of the maximum, with the current value in its middle. */
public class CircularProgressIndicator extends View {

    protected final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    /**
     * Defaults to 100, so a plain percentage works without calling setMaxProgress.
     */
    private double maxProgress = 100;
    private double currentProgress;

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp converted to pixels, e.g. 12 px on a screen with density 3.
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor(AppConfig.primaryColor));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setMaxProgress(double maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setCurrentProgress(double currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    /** The text in the middle of the ring. */
    public String getText() {
        // The cast truncates toward zero: 7.9 shows as 7.
        return String.valueOf((int) currentProgress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centered on the oval's edge, so the bounds are inset by half its width to
        // keep the stroke inside the view.
        float inset = progressPaint.getStrokeWidth() / 2;
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(ring, trackPaint);
        // The arc starts at -90 degrees (the top); e.g. 15 out of 20 gives a clockwise sweep of
        // 270 degrees.
        canvas.drawArc(ring, -90, (float) (360 * currentProgress / maxProgress), false, progressPaint);
        // The text size follows the ring: a ring 120 px high gives 40 px text.
        textPaint.setTextSize(ring.height() / 3);
        // ascent is negative and descent positive, so subtracting their half-sum lowers the
        // baseline until the glyphs sit centered vertically.
        canvas.drawText(getText(), ring.centerX(), ring.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}

/*
 * Reuses the parent's ring drawing, adds one call that recolors it and sets the stroke width, and
 * appends a percent sign to the label, so a value of 45 reads "45%".
 */
package com.quiz.salahnasser.helper;

import android.content.Context;
import android.util.AttributeSet;

/** The audience poll's ring on each option: a percentage out of 100, with "N%" in its middle. */
public class CircularProgressIndicator2 extends CircularProgressIndicator {

    public CircularProgressIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(int progressColor, int textColor, int trackColor, int strokeWidth) {
        progressPaint.setColor(progressColor);
        textPaint.setColor(textColor);
        trackPaint.setColor(trackColor);
        // This width is in pixels and replaces the parent's 4 dp default as given.
        progressPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    public String getText() {
        return super.getText() + "%";
    }
}

/*
 * Each onDraw rebuilds one closed path and fills it with the paint's colour. The path starts at
 * the bottom-left corner, follows a sine curve one period wide across the view at the fill level,
 * then drops to the bottom-right corner.
 */
package com.talribex.bee.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The splash screen's progress view: water with a wavy top, filled to a percent of its height.
 */
public class WaveView extends View {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private int percent;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(0xFFFFC107);
        wavePaint.setStyle(Paint.Style.FILL);
    }

    /** Fills the view to this percent and redraws it. */
    public void setProgress(int percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is zero, so nothing is drawn.
        if (width == 0 || height == 0) {
            return;
        }
        // The wave rises and falls by a thirtieth of the height, which is 10 px for a 300 px view.
        float amplitude = height / 30f;
        // The level is measured from the top: 300 px high at 40 percent gives 300 - 120 = 180.
        float level = height - height * percent / 100f;
        wavePath.reset();
        wavePath.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            // One sine period spans the width, so both edges sit exactly at the level.
            float y = level + amplitude * (float) Math.sin(2 * Math.PI * x / width);
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }
}

/*
 * Paints a square of side min(width, height): a light disc, a sine-wave fill clipped to that disc
 * whose surface rises as progress grows, and the given text centred on top. setCurrent clamps
 * progress to 0..100 and stores the text, and setWaveColor swaps the fill colour. Both call
 * invalidate, so onDraw repaints from the stored state.
 */
package com.ixsalio.myapplication.picture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress view: a wave fills the circle up to the current percentage, with a text in the
 * middle.
 */
public class WaveProgressView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final Path wavePath = new Path();
    private int progress;
    private String text = "";

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.parseColor("#EEEEEE"));
        wavePaint.setColor(Color.parseColor("#CEF4F6"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWaveColor(String color) {
        wavePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /**
     * @param progress 0 到 100
     * @param text     中间显示的文字
     */
    public void setCurrent(int progress, String text) {
        this.progress = Math.max(0, Math.min(100, progress));
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float r = size / 2;
        circlePath.reset();
        circlePath.addCircle(r, r, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circlePath);
        canvas.drawCircle(r, r, r, circlePaint);
        // This is the wave surface's y from the top: progress 0 puts it at size (empty) and 100 at
        // 0 (full). For example, size 200 and progress 30 give level 140.
        float level = size * (100 - progress) / 100f;
        // The wave swings one twentieth of size above and below level, which is 10 px for a size
        // of 200.
        float amplitude = size / 20;
        wavePath.reset();
        wavePath.moveTo(0, level);
        // One full sine period spans the width, sampled every 4 px; the phase term progress/5
        // shifts the wave sideways as progress changes.
        for (int x = 0; x <= size; x += 4) {
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / size + progress / 5.0));
        }
        // Closing the path along the bottom turns the wave line into a filled region below it.
        wavePath.lineTo(size, size);
        wavePath.lineTo(0, size);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        textPaint.setTextSize(size / 5);
        // Subtracting half of ascent plus descent from the centre puts the text's visual middle at
        // r.
        canvas.drawText(text, r, r - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}

/*
 * Clips an ImageView's drawing to a circle centred in the view.
 */
package com.britelio.mtmc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：绘制时把图片裁成圆形
 */
public class RoundImageView extends ImageView {

    /**
     * Reused and reset on every draw, so onDraw allocates no new path.
     */
    private Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The circle is the largest one centred in the view, so a non-square view crops the long
     * side.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        // save and restore confine the clip to the image drawn by super.onDraw. A 200x100 view
        // gets radius 50 centred at (100, 50).
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}

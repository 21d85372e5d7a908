// Stand-in for gjiazhe's WaveSideBar: a plain column of index letters that reports the touched letter.
package com.gjiazhe.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WaveSideBar extends View {

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private String[] indexItems = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private boolean lazyRespond;
    private int current = -1;
    private OnSelectIndexItemListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * This stub passes the attributes on to View and reads none of them, unlike gjiazhe's
     * WaveSideBar, which takes sidebar settings such as text size, colours and lazy respond from
     * the layout XML.
     */
    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The plain bar has no wave and centres its letters where the layout puts it, so these change nothing.
    public void setMaxOffset(int offset) {
    }

    public void setPosition(int position) {
    }

    public void setTextAlign(int align) {
    }

    /** When lazy, the listener hears only the letter under the finger when it lifts. */
    public void setLazyRespond(boolean lazyRespond) {
        this.lazyRespond = lazyRespond;
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) indexItems.length;
        paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < indexItems.length; i++) {
            paint.setColor(i == current ? Color.RED : Color.GRAY);
            canvas.drawText(indexItems[i], getWidth() / 2f, itemHeight * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) (event.getY() / getHeight() * indexItems.length);
        index = Math.max(0, Math.min(indexItems.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != current) {
                    current = index;
                    invalidate();
                    if (!lazyRespond && listener != null) {
                        listener.onSelectIndexItem(indexItems[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (lazyRespond && listener != null) {
                    listener.onSelectIndexItem(indexItems[index]);
                }
                current = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

package com.lanratra.ibraceletplus.bizzarosport.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slide-to-confirm bar: the thumb is dragged from the left end; let go at the right end it
 * reports true (and stays there until reset()), anywhere else it springs back and reports false.
 */
public class SlideUnlockView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float thumbX = 0;
    private float downX = -1;
    private boolean unLocked = false;
    private OnUnLockListener onUnLockListener;

    public SlideUnlockView(Context context) {
        super(context);
    }

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnUnLockListener(OnUnLockListener onUnLockListener) {
        this.onUnLockListener = onUnLockListener;
    }

    /**
     * Puts the thumb back at the start, ready for a fresh swipe.
     */
    public void reset() {
        thumbX = 0;
        unLocked = false;
        invalidate();
    }

    private float maxX() {
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        canvas.drawCircle(thumbX + h / 2, h / 2, h / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (unLocked) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the thumb starts a slide.
                if (event.getX() > thumbX + getHeight()) return false;
                downX = event.getX() - thumbX;
                return true;
            case MotionEvent.ACTION_MOVE:
                thumbX = Math.min(maxX(), Math.max(0, event.getX() - downX));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                unLocked = thumbX >= maxX();
                if (!unLocked) thumbX = 0;
                invalidate();
                if (onUnLockListener != null) onUnLockListener.setUnLocked(unLocked);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnUnLockListener {
        void setUnLocked(boolean isUnLocked);
    }
}

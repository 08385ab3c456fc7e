// Replacement for the ruler library yanzhikai.ruler (not served by any registry): a horizontal ruler
// whose current scale sits under a centre mark and moves with a drag. Own code written from the
// app's callers.
package yanzhikai.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import yanzhikai.ruler.Utils.RulerStringUtil;

public class BooheeRuler extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    /** Pixels between two small ticks (one scale unit). */
    private final float spacing;
    private int count = 10, minScale = 0, maxScale = 100;
    private float factor = 1, currentScale = 50, lastX;
    private RulerCallback callback;
    private KgNumberLayout numberLayout;

    public BooheeRuler(Context context) {
        this(context, null);
    }

    public BooheeRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        spacing = 10 * dp;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Small ticks from one long tick to the next. */
    public void setCount(int count) {
        this.count = count;
    }

    public void setMinScale(int minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(int maxScale) {
        this.maxScale = maxScale;
    }

    /** What one scale unit reads as on the ruler's labels and in the number layout. */
    public void setFactor(float factor) {
        this.factor = factor;
    }

    float getFactor() {
        return factor;
    }

    /** Kept as given; refreshRuler brings it into min..max. */
    public void setCurrentScale(float currentScale) {
        this.currentScale = currentScale;
    }

    float getCurrentScale() {
        return currentScale;
    }

    /** Applies the settings: the scale is kept within min..max and shown again. */
    public void refreshRuler() {
        currentScale = Math.max(minScale, Math.min(maxScale, currentScale));
        scaleChanged();
    }

    public void setCallback(RulerCallback callback) {
        this.callback = callback;
    }

    void setNumberLayout(KgNumberLayout numberLayout) {
        this.numberLayout = numberLayout;
    }

    /** The number layout shows the new scale first, so a callback can still overwrite its text. */
    private void scaleChanged() {
        invalidate();
        if (numberLayout != null) numberLayout.showScale(currentScale, factor);
        if (callback != null) callback.onScaleChanging(currentScale);
    }

    /** Once shown, the ruler settles on its scale and says so, as after a drag. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0) scaleChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The drag belongs to the ruler, not to a pager around it.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float scale = Math.max(minScale, Math.min(maxScale, currentScale - (event.getX() - lastX) / spacing));
                lastX = event.getX();
                if (scale != currentScale) {
                    currentScale = scale;
                    scaleChanged();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles on the nearest tick.
                if (Math.round(currentScale) != currentScale) {
                    currentScale = Math.round(currentScale);
                    scaleChanged();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth(), height = getHeight() - getPaddingTop() - getPaddingBottom();
        float top = getPaddingTop(), centre = width / 2;
        paint.setStrokeWidth(dp);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, top, width, top, paint);
        int first = (int) Math.max(minScale, Math.floor(currentScale - centre / spacing));
        int last = (int) Math.min(maxScale, Math.ceil(currentScale + centre / spacing));
        for (int s = first; s <= last; s++) {
            float x = centre + (s - currentScale) * spacing;
            boolean big = count > 0 && s % count == 0;
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(big ? 2 * dp : dp);
            canvas.drawLine(x, top, x, top + height * (big ? 0.4f : 0.2f), paint);
            if (big) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(RulerStringUtil.resultValueOf(s * factor, factor), x,
                        top + height * 0.4f + 6 * dp - paint.ascent(), paint);
            }
        }
        // The centre mark over the current scale.
        paint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        paint.setStrokeWidth(4 * dp);
        canvas.drawLine(centre, top, centre, top + height * 0.5f, paint);
    }
}

// Replacement for the chart library lecho.lib.hellocharts: what the column and line chart views
// share (viewport, axes, value labels, the touch that selects a column or point). Own code written
// from the app's callers; no zoom or scroll.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Viewport;

public abstract class AbstractChartView extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float dp;
    /** The chart area inside the axis labels, in pixels. */
    protected final RectF content = new RectF();
    protected Viewport viewport = new Viewport(0, 1, 1, 0);
    /** Index of the column or point a touch selected, or -1. */
    protected int selected = -1;
    private boolean interactive = true;

    public AbstractChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    protected abstract AbstractChartData data();

    /** The values' range: what the current viewport is after the data is set. */
    protected abstract Viewport dataViewport();

    protected abstract void drawData(Canvas canvas);

    /** Value labels go over everything else. */
    protected abstract void drawLabels(Canvas canvas);

    /** The column or point under (x, y), or -1. */
    protected abstract int indexAt(float x, float y);

    /** Starts from the new data's range; a maximum viewport set afterwards replaces it. */
    protected void dataChanged() {
        viewport = dataViewport();
        selected = -1;
        invalidate();
    }

    /** A copy: change it and hand it to setMaximumViewport. */
    public Viewport getCurrentViewport() {
        return new Viewport(viewport);
    }

    public void setMaximumViewport(Viewport maxViewport) {
        // This also becomes the current viewport, so the new range shows at once. In hellocharts,
        // the range shown is set separately through setCurrentViewport.
        viewport = new Viewport(maxViewport);
        invalidate();
    }

    /** true: a touch selects a column or point and shows its labels. */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        if (!interactive) selected = -1;
        invalidate();
    }

    /** The callers only turn zoom off; this chart never zooms or scrolls. */
    public void setZoomEnabled(boolean zoomEnabled) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interactive) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            layoutContent();
            int index = content.width() > 0 ? indexAt(event.getX(), event.getY()) : -1;
            if (index != selected) {
                selected = index;
                invalidate();
            }
        }
        return true;
    }

    /** Room in pixels kept between the chart's sides and the first and last x value. */
    protected float xInset() {
        return 0;
    }

    protected float toX(float x) {
        float span = viewport.right - viewport.left;
        return content.left + xInset()
                + (x - viewport.left) * (content.width() - 2 * xInset()) / (span == 0 ? 1 : span);
    }

    protected float fromX(float px) {
        float span = viewport.right - viewport.left;
        return viewport.left
                + (px - content.left - xInset()) * (span == 0 ? 1 : span) / (content.width() - 2 * xInset());
    }

    protected float toY(float y) {
        float span = viewport.top - viewport.bottom;
        return content.bottom - (y - viewport.bottom) * content.height() / (span == 0 ? 1 : span);
    }

    /** Places the chart area inside the view, leaving room for the axis labels. */
    private void layoutContent() {
        AbstractChartData data = data();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float margin = 4 * dp;
        content.set(getPaddingLeft() + margin, getPaddingTop() + margin,
                getWidth() - getPaddingRight() - margin, getHeight() - getPaddingBottom() - margin);
        if (data.getAxisXBottom() != null) content.bottom -= fm.descent - fm.ascent + margin;
        content.left += sideWidth(data.getAxisYLeft());
        content.right -= sideWidth(data.getAxisYRight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AbstractChartData data = data();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float margin = 4 * dp;
        layoutContent();
        if (content.width() <= 0 || content.height() <= 0) return;

        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), content.bottom + margin);
        drawData(canvas);
        canvas.restore();
        drawAxisX(canvas, data.getAxisXBottom(), fm, margin);
        drawAxisY(canvas, data.getAxisYLeft(), true, fm, margin);
        drawAxisY(canvas, data.getAxisYRight(), false, fm, margin);
        drawLabels(canvas);
    }

    private float sideWidth(Axis axis) {
        if (axis == null || axis.isInside()) return 0;
        float width = axis.getMaxLabelChars() * textPaint.measureText("0");
        for (AxisValue v : axisValues(axis, viewport.bottom, viewport.top)) {
            width = Math.max(width, textPaint.measureText(label(v)));
        }
        return width + 4 * dp;
    }

    /** The axis's own values, or when it generates them, round steps over min..max. */
    private List<AxisValue> axisValues(Axis axis, float min, float max) {
        if (!axis.isAutoGenerated()) return axis.getValues();
        if (max <= min) return new ArrayList<>();
        double raw = (max - min) / 4, mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = raw / mag >= 5 ? 5 * mag : raw / mag >= 2 ? 2 * mag : mag;
        List<AxisValue> values = new ArrayList<>();
        for (double v = Math.ceil(min / step) * step; v <= max; v += step) {
            values.add(new AxisValue((float) v));
        }
        return values;
    }

    protected static String label(AxisValue v) {
        return v.getLabel() != null ? v.getLabel() : format(v.getValue());
    }

    protected static String format(float value) {
        if (value == Math.rint(value)) return String.valueOf((long) value);
        return String.valueOf(Math.round(value * 10) / 10f);
    }

    private void setLinePaint(Axis axis, boolean grid) {
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp);
        paint.setColor(axis.getLineColor());
        paint.setPathEffect(grid && axis.getLineDash() > 0
                ? new DashPathEffect(new float[]{axis.getLineDash() * dp, axis.getLineDash() * dp}, 0) : null);
    }

    private void drawAxisX(Canvas canvas, Axis axis, Paint.FontMetrics fm, float margin) {
        if (axis == null) return;
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float baseline = content.bottom + margin - fm.ascent;
        for (AxisValue v : axisValues(axis, viewport.left, viewport.right)) {
            float x = toX(v.getValue());
            if (x < content.left - 1 || x > content.right + 1) continue;
            if (axis.hasLines()) {
                setLinePaint(axis, true);
                dashedLine(canvas, x, content.top, x, content.bottom);
            }
            String text = label(v);
            float half = textPaint.measureText(text) / 2;
            x = Math.max(half, Math.min(getWidth() - half, x));
            canvas.drawText(text, x, baseline, textPaint);
        }
        if (axis.hasSeparationLine()) {
            setLinePaint(axis, false);
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
    }

    private void drawAxisY(Canvas canvas, Axis axis, boolean left, Paint.FontMetrics fm, float margin) {
        if (axis == null) return;
        textPaint.setColor(axis.getTextColor());
        // Inside: the label sits in the chart just above its line; outside: beside the chart.
        textPaint.setTextAlign(left == axis.isInside() ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float edge = left ? content.left : content.right;
        float textX = axis.isInside() ? edge + (left ? margin : -margin) : edge + (left ? -margin : margin);
        for (AxisValue v : axisValues(axis, viewport.bottom, viewport.top)) {
            float y = toY(v.getValue());
            if (y < content.top - 1 || y > content.bottom + 1) continue;
            if (axis.hasLines()) {
                setLinePaint(axis, true);
                dashedLine(canvas, content.left, y, content.right, y);
            }
            float baseline = axis.isInside() ? y - fm.descent - dp : y - (fm.ascent + fm.descent) / 2;
            canvas.drawText(label(v), textX, baseline, textPaint);
        }
        if (axis.hasSeparationLine()) {
            setLinePaint(axis, false);
            canvas.drawLine(edge, content.top, edge, content.bottom, paint);
        }
    }

    private void dashedLine(Canvas canvas, float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        canvas.drawPath(path, paint);
    }

    /**
     * A value label in a filled box, above (top) or below the anchor point, kept inside the view;
     * with an arrow, a small triangle joins the box to the anchor.
     */
    protected void drawValueLabel(Canvas canvas, String text, float x, float y, int valueColor,
                                  boolean top, boolean arrow) {
        AbstractChartData data = data();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float pad = 4 * dp, gap = arrow ? 5 * dp : 2 * dp;
        float w = textPaint.measureText(text) + 2 * pad, h = fm.descent - fm.ascent + 2 * pad;
        float left = Math.max(0, Math.min(getWidth() - w, x - w / 2));
        float boxTop = top ? y - gap - h : y + gap;
        boxTop = Math.max(0, Math.min(getHeight() - h, boxTop));
        int background = data.isValueLabelBackgroundAuto() ? darker(valueColor) : data.getValueLabelBackgroundColor();
        paint.setShader(null);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(background);
        canvas.drawRoundRect(new RectF(left, boxTop, left + w, boxTop + h), 3 * dp, 3 * dp, paint);
        if (arrow) {
            float edge = top ? boxTop + h : boxTop, tip = top ? edge + gap : edge - gap;
            Path path = new Path();
            path.moveTo(x - gap, edge);
            path.lineTo(x + gap, edge);
            path.lineTo(x, tip);
            path.close();
            canvas.drawPath(path, paint);
        }
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, left + pad, boxTop + pad - fm.ascent, textPaint);
    }

    private static int darker(int color) {
        return Color.argb(Math.max(Color.alpha(color), 0xC0), Color.red(color) * 7 / 10,
                Color.green(color) * 7 / 10, Color.blue(color) * 7 / 10);
    }
}

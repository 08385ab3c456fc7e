// Replacement for the chart library lecho.lib.hellocharts: a line chart, each line through its points
// (filled below when set). Own code written from the app's callers.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import java.util.List;

import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

/**
 * Draws each line of the kept LineChartData as one stroke path and one fill path. The fill is
 * closed down to the chart's bottom at every point that has no line and at the end. Dots are drawn
 * for the points when the radius is above zero. The viewport spans all points, and with no points
 * it is 0..1 both ways.
 */
public class LineChartView extends AbstractChartView {
    private LineChartData data = new LineChartData();

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineChartData(LineChartData data) {
        // In this stub a null is stored as given, unlike hellocharts, which swaps in dummy data.
        this.data = data;
        dataChanged();
    }

    public LineChartData getLineChartData() {
        return data;
    }

    /** Points and lines keep clear of the chart's sides. */
    @Override
    protected float xInset() {
        return 6 * dp;
    }

    @Override
    protected AbstractChartData data() {
        return data;
    }

    /** From the lowest to the highest point, both ways. */
    @Override
    protected Viewport dataViewport() {
        Viewport v = null;
        for (Line line : data.getLines()) {
            for (PointValue p : line.getValues()) {
                if (v == null) v = new Viewport(p.getX(), p.getY(), p.getX(), p.getY());
                v.left = Math.min(v.left, p.getX());
                v.right = Math.max(v.right, p.getX());
                v.top = Math.max(v.top, p.getY());
                v.bottom = Math.min(v.bottom, p.getY());
            }
        }
        return v != null ? v : new Viewport(0, 1, 1, 0);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (Line line : data.getLines()) {
            List<PointValue> points = line.getValues();
            Path path = new Path(), fill = new Path();
            float runStart = 0;
            for (int i = 0; i < points.size(); i++) {
                float x = toX(points.get(i).getX()), y = toY(points.get(i).getY());
                if (i == 0 || !points.get(i).hasLine()) {
                    if (i > 0) closeFill(fill, runStart, toX(points.get(i - 1).getX()));
                    path.moveTo(x, y);
                    fill.moveTo(x, y);
                    runStart = x;
                } else {
                    path.lineTo(x, y);
                    fill.lineTo(x, y);
                }
            }
            if (points.isEmpty()) continue;
            closeFill(fill, runStart, toX(points.get(points.size() - 1).getX()));
            paint.setPathEffect(null);
            if (line.isFilled()) {
                int color = line.getColor();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                paint.setShader(line.hasGradientToTransparent()
                        ? new LinearGradient(0, content.top, 0, content.bottom,
                        (color & 0xFFFFFF) | 0x80000000, color & 0xFFFFFF, Shader.TileMode.CLAMP) : null);
                if (!line.hasGradientToTransparent()) paint.setAlpha(0x40);
                canvas.drawPath(fill, paint);
                paint.setShader(null);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.getStrokeWidth() * dp);
            paint.setColor(line.getColor());
            canvas.drawPath(path, paint);
            if (line.getPointRadius() > 0) {
                paint.setStyle(Paint.Style.FILL);
                for (PointValue p : points) {
                    canvas.drawCircle(toX(p.getX()), toY(p.getY()), line.getPointRadius() * dp, paint);
                }
            }
        }
    }

    /** Closes one connected run of the fill down to the chart's bottom. */
    private void closeFill(Path fill, float fromX, float toX) {
        fill.lineTo(toX, content.bottom);
        fill.lineTo(fromX, content.bottom);
        fill.close();
    }

    @Override
    protected void drawLabels(Canvas canvas) {
        for (Line line : data.getLines()) {
            List<PointValue> points = line.getValues();
            for (int i = 0; i < points.size(); i++) {
                if (!line.showsLabels(i == selected)) continue;
                PointValue p = points.get(i);
                String text = p.getLabel() != null ? p.getLabel() : format(p.getY());
                drawValueLabel(canvas, text, toX(p.getX()), toY(p.getY()), line.getColor(), line.isLabelTop(), false);
            }
        }
    }

    /** The point nearest in x on the first line that has points. */
    @Override
    protected int indexAt(float x, float y) {
        for (Line line : data.getLines()) {
            List<PointValue> points = line.getValues();
            int best = -1;
            float bestDistance = Float.MAX_VALUE;
            for (int i = 0; i < points.size(); i++) {
                float d = Math.abs(toX(points.get(i).getX()) - x);
                if (d < bestDistance) {
                    best = i;
                    bestDistance = d;
                }
            }
            // Only the distance in x counts here, unlike hellocharts, which tests the touch
            // against each point's circle on every line.
            if (best >= 0) return data.isValueLabelTouchAll() || bestDistance <= 24 * dp ? best : -1;
        }
        return -1;
    }
}

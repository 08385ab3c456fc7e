// Replacement for the chart library lecho.lib.hellocharts: a column chart, one bar a column, its
// subcolumns side by side or stacked. Own code written from the app's callers.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.List;

import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;

/**
 * Draws columns from the kept ColumnChartData through the base view's hooks. dataViewport sets the
 * value range, and bars turns one column into pixel rectangles, which drawData and drawLabels both
 * reuse. indexAt uses the same bar width, so bars, labels and touches agree. Stacked parts build
 * up from zero, with positive values above and negative values below.
 */
public class ColumnChartView extends AbstractChartView {
    private ColumnChartData data = new ColumnChartData();

    public ColumnChartView(Context context) {
        this(context, null);
    }

    public ColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumnChartData(ColumnChartData data) {
        // In this stub a null is stored as given, so later calls such as dataViewport throw on it.
        // Hellocharts instead puts its own dummy data in its place.
        this.data = data;
        dataChanged();
    }

    public ColumnChartData getChartData() {
        return data;
    }

    @Override
    protected AbstractChartData data() {
        return data;
    }

    /** Columns sit at 0, 1, 2 ...; the height runs from 0 (or the lowest value) to the tallest. */
    @Override
    protected Viewport dataViewport() {
        float top = 0, bottom = 0;
        for (Column column : data.getColumns()) {
            float up = 0, down = 0;
            for (SubcolumnValue v : column.getValues()) {
                float value = v.getValue();
                if (data.isStacked()) {
                    if (value >= 0) up += value; else down += value;
                } else {
                    up = Math.max(up, value);
                    down = Math.min(down, value);
                }
            }
            top = Math.max(top, up);
            bottom = Math.min(bottom, down);
        }
        return new Viewport(-0.5f, top, Math.max(1, data.getColumns().size()) - 0.5f, bottom);
    }

    private float barWidth() {
        return (toX(1) - toX(0)) * data.getFillRatio();
    }

    /** Each subcolumn's rectangle in pixels, in the order of the column's values. */
    private RectF[] bars(int index) {
        List<SubcolumnValue> values = data.getColumns().get(index).getValues();
        RectF[] rects = new RectF[values.size()];
        float width = barWidth(), left = toX(index) - width / 2;
        float subWidth = (width - data.getSubSpace() * dp * (values.size() - 1)) / Math.max(1, values.size());
        float up = 0, down = 0;
        for (int i = 0; i < values.size(); i++) {
            float value = values.get(i).getValue(), base = 0;
            if (data.isStacked()) {
                // A stacked part starts where the one before ended, so a transparent part lifts the next.
                base = value >= 0 ? up : down;
                if (value >= 0) up += value; else down += value;
            } else {
                left = toX(index) - width / 2 + i * (subWidth + data.getSubSpace() * dp);
            }
            float w = data.isStacked() ? width : subWidth;
            float y1 = toY(base), y2 = toY(base + value);
            rects[i] = new RectF(left, Math.min(y1, y2), left + w, Math.max(y1, y2));
        }
        return rects;
    }

    @Override
    protected void drawData(Canvas canvas) {
        paint.setShader(null);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        for (int c = 0; c < data.getColumns().size(); c++) {
            List<SubcolumnValue> values = data.getColumns().get(c).getValues();
            RectF[] rects = bars(c);
            for (int i = 0; i < rects.length; i++) {
                SubcolumnValue v = values.get(i);
                paint.setColor(v.getColor());
                if (v.isRound()) {
                    float r = Math.min(rects[i].width() / 2, rects[i].height());
                    Path path = new Path();
                    path.addRoundRect(rects[i], new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
                    canvas.drawPath(path, paint);
                } else {
                    canvas.drawRect(rects[i], paint);
                }
            }
        }
    }

    @Override
    protected void drawLabels(Canvas canvas) {
        for (int c = 0; c < data.getColumns().size(); c++) {
            Column column = data.getColumns().get(c);
            if (!column.showsLabels(c == selected)) continue;
            RectF[] rects = bars(c);
            for (int i = 0; i < rects.length; i++) {
                SubcolumnValue v = column.getValues().get(i);
                if (v.getLabel() == null) continue;
                boolean up = v.getValue() >= 0;
                drawValueLabel(canvas, v.getLabel(), rects[i].centerX(), up ? rects[i].top : rects[i].bottom,
                        v.getColor(), v.isLabelTop() == up, v.hasArrow());
            }
        }
    }

    @Override
    protected int indexAt(float x, float y) {
        int index = Math.round(fromX(x));
        if (index < 0 || index >= data.getColumns().size()) return -1;
        if (data.isValueLabelTouchAll()) return index;
        float reach = barWidth() / 2;
        for (SubcolumnValue v : data.getColumns().get(index).getValues()) {
            reach = Math.max(reach, barWidth() / 2 + v.getTouchWidth() * dp);
        }
        return Math.abs(x - toX(index)) <= reach ? index : -1;
    }
}

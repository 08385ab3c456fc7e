// Replacement for the chart library lecho.lib.hellocharts: one line of a line chart, written from the
// app's callers.
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.List;

public class Line {
    private List<PointValue> values;
    private int color = Color.DKGRAY;
    private int strokeWidth = 2, pointRadius = 4;
    private boolean hasLabels, hasLabelsOnlyForSelected, labelTop, filled, gradientToTransparent;

    /** The list is kept, not copied: callers refill it in place. */
    public Line(List<PointValue> values) {
        this.values = values;
    }

    public List<PointValue> getValues() {
        return values;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    /** In dp. */
    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /** In dp; 0 draws no points. */
    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    /** Labels only for the point selected by a touch. */
    public Line setHasLabelsOnlyForSelected(boolean onlyForSelected) {
        this.hasLabelsOnlyForSelected = onlyForSelected;
        return this;
    }

    /** Whether point labels show, the point being selected or not. */
    public boolean showsLabels(boolean selected) {
        return hasLabelsOnlyForSelected ? selected : hasLabels;
    }

    /** Labels sit above the point instead of below it. */
    public Line setLabelTop(boolean labelTop) {
        this.labelTop = labelTop;
        return this;
    }

    public boolean isLabelTop() {
        return labelTop;
    }

    /** The area under the line is filled in the line's colour. */
    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public boolean isFilled() {
        return filled;
    }

    /** The fill fades to transparent towards the bottom. */
    public Line setHasGradientToTransparent(boolean gradient) {
        this.gradientToTransparent = gradient;
        return this;
    }

    public boolean hasGradientToTransparent() {
        return gradientToTransparent;
    }
}

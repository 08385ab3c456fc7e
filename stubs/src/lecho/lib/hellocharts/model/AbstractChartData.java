// Replacement for the chart library lecho.lib.hellocharts: what column and line data share (axes and
// the look of the value labels).
package lecho.lib.hellocharts.model;

import android.graphics.Color;

public abstract class AbstractChartData {
    private Axis axisXBottom, axisYLeft, axisYRight;
    private boolean valueLabelBackgroundAuto = true;
    private int valueLabelBackgroundColor = Color.DKGRAY;
    private boolean valueLabelTouchAll;

    public void setAxisXBottom(Axis axis) {
        axisXBottom = axis;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisYLeft(Axis axis) {
        axisYLeft = axis;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public void setAxisYRight(Axis axis) {
        axisYRight = axis;
    }

    public Axis getAxisYRight() {
        return axisYRight;
    }

    /** true: a label's background is a darker shade of its value's colour; false: the set colour. */
    public void setValueLabelBackgroundAuto(boolean auto) {
        valueLabelBackgroundAuto = auto;
    }

    public boolean isValueLabelBackgroundAuto() {
        return valueLabelBackgroundAuto;
    }

    public void setValueLabelBackgroundColor(int color) {
        valueLabelBackgroundColor = color;
    }

    public int getValueLabelBackgroundColor() {
        return valueLabelBackgroundColor;
    }

    /** true: a touch anywhere in a column's slot selects it; false: only on (or near) the value. */
    public void setValueLabelTouchAll(boolean touchAll) {
        valueLabelTouchAll = touchAll;
    }

    public boolean isValueLabelTouchAll() {
        return valueLabelTouchAll;
    }
}

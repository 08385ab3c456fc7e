// Replacement for the chart library lecho.lib.hellocharts: one bar (or stacked part of a bar) of a
// column, with its colour and label, written from the app's callers.
package lecho.lib.hellocharts.model;

public class SubcolumnValue {
    private float value;
    private int color;
    private String label;
    private boolean labelTop, arrow, round;
    private int touchWidth;

    public SubcolumnValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public SubcolumnValue setColor(int color) {
        this.color = color;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public SubcolumnValue setLabel(String label) {
        this.label = label;
        return this;
    }

    /** The label sits above the bar instead of inside its top. */
    public SubcolumnValue setLabelTop(boolean labelTop) {
        this.labelTop = labelTop;
        return this;
    }

    public boolean isLabelTop() {
        return labelTop;
    }

    /** The label box gets a small arrow pointing at the bar. */
    public SubcolumnValue setArrow(boolean arrow) {
        this.arrow = arrow;
        return this;
    }

    public boolean hasArrow() {
        return arrow;
    }

    /** The bar's top corners are rounded. */
    public SubcolumnValue setRound(boolean round) {
        this.round = round;
        return this;
    }

    public boolean isRound() {
        return round;
    }

    /** Extra width in dp on each side of the bar that a touch still selects it by. */
    public SubcolumnValue setTouchWidth(int touchWidth) {
        this.touchWidth = touchWidth;
        return this;
    }

    public int getTouchWidth() {
        return touchWidth;
    }
}

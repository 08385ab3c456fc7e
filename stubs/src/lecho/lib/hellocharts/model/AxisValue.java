// Replacement for the chart library lecho.lib.hellocharts: one labelled position on an axis.
package lecho.lib.hellocharts.model;

public class AxisValue {
    private float value;
    private String label;

    public AxisValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    /** The text drawn at the value; without one the value itself is drawn. */
    public String getLabel() {
        return label;
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }
}

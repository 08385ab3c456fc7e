// Replacement for the chart library lecho.lib.hellocharts: one point of a line.
package lecho.lib.hellocharts.model;

public class PointValue {
    private float x, y;
    private String label;
    private boolean hasLine = true;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** Moves the point to (x, y). */
    public PointValue setTarget(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public PointValue setLabel(String label) {
        this.label = label;
        return this;
    }

    /** false: no line is drawn from the point before to this one. */
    public PointValue setHasLine(boolean hasLine) {
        this.hasLine = hasLine;
        return this;
    }

    public boolean hasLine() {
        return hasLine;
    }
}

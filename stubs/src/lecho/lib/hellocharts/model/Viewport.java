// Replacement for the chart library lecho.lib.hellocharts (not servable in the form the app calls):
// the visible value range of a chart, written from the app's callers.
package lecho.lib.hellocharts.model;

public class Viewport {
    public float left, top, right, bottom;

    public Viewport(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Viewport(Viewport v) {
        this(v.left, v.top, v.right, v.bottom);
    }
}

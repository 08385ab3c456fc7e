// Replacement for the chart library lecho.lib.hellocharts: the data of a column chart.
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class ColumnChartData extends AbstractChartData {
    private List<Column> columns = new ArrayList<>();
    private boolean stacked;
    private float fillRatio = 0.75f;
    private float subSpace = 1;

    /** The list is kept, not copied: callers refill it in place. */
    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public List<Column> getColumns() {
        return columns;
    }

    /** Subcolumns drawn on top of each other instead of side by side. */
    public void setStacked(boolean stacked) {
        this.stacked = stacked;
    }

    public boolean isStacked() {
        return stacked;
    }

    /** The share of a column's slot its bar takes (above 1 the bars overlap). */
    public void setFillRatio(float fillRatio) {
        this.fillRatio = fillRatio;
    }

    public float getFillRatio() {
        return fillRatio;
    }

    /** Gap in dp between subcolumns side by side. */
    public void setSubSpace(float subSpace) {
        this.subSpace = subSpace;
    }

    public float getSubSpace() {
        return subSpace;
    }
}

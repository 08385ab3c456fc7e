// Replacement for the chart library lecho.lib.hellocharts: one column of a column chart.
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class Column {
    private List<SubcolumnValue> values;
    private boolean hasLabels, hasLabelsOnlyForSelected;

    public Column() {
        this(new ArrayList<SubcolumnValue>());
    }

    public Column(List<SubcolumnValue> values) {
        this.values = values;
    }

    public List<SubcolumnValue> getValues() {
        return values;
    }

    public Column setValues(List<SubcolumnValue> values) {
        this.values = values;
        return this;
    }

    public Column setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    /** Labels only while the column is selected by a touch. */
    public Column setHasLabelsOnlyForSelected(boolean onlyForSelected) {
        this.hasLabelsOnlyForSelected = onlyForSelected;
        return this;
    }

    /** Whether the labels show, the column being selected or not. */
    public boolean showsLabels(boolean selected) {
        return hasLabelsOnlyForSelected ? selected : hasLabels;
    }
}

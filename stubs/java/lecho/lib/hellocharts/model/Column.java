/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: a column of side-by-side bars (subcolumns). */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class Column {
	private final List<ColumnValue> values;
	private boolean hasLabels;
	private boolean hasLabelsOnlyForSelected;

	public Column(List<ColumnValue> values) {
		this.values = values != null ? values : new ArrayList<ColumnValue>();
	}

	public List<ColumnValue> getValues() {
		return values;
	}

	public Column setHasLabels(boolean hasLabels) {
		this.hasLabels = hasLabels;
		return this;
	}

	public boolean hasLabels() {
		return hasLabels;
	}

	/** Shows labels only on the column last tapped. */
	public Column setHasLabelsOnlyForSelected(boolean onlyForSelected) {
		this.hasLabelsOnlyForSelected = onlyForSelected;
		return this;
	}

	public boolean hasLabelsOnlyForSelected() {
		return hasLabelsOnlyForSelected;
	}
}

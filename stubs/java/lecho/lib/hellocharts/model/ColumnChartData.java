/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: the columns of a column chart, column i standing at x = i. */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class ColumnChartData extends AbstractChartData {
	private final List<Column> columns;

	public ColumnChartData(List<Column> columns) {
		this.columns = columns != null ? columns : new ArrayList<Column>();
	}

	public List<Column> getColumns() {
		return columns;
	}
}

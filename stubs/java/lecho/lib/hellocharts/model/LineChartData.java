/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: the lines of a line chart. */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class LineChartData extends AbstractChartData {
	private List<Line> lines;
	private float baseValue;

	public LineChartData(List<Line> lines) {
		this.lines = lines != null ? lines : new ArrayList<Line>();
	}

	public List<Line> getLines() {
		return lines;
	}

	/** The value a filled line fills down to; negative infinity fills to the chart's bottom. */
	public void setBaseValue(float baseValue) {
		this.baseValue = baseValue;
	}

	public float getBaseValue() {
		return baseValue;
	}
}

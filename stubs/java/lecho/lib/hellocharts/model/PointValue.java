/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: a point of a line, with the text shown above it (value), below it (time) and its marker flag. */
package lecho.lib.hellocharts.model;

public class PointValue {
	private final float x;
	private final float y;
	private String value;
	private String time;
	private Integer flag;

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

	/** Label drawn above the point; without one the y value is shown. */
	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/** Text drawn below the point, none when null. */
	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	/** A flag other than 0 marks the point with a ring. */
	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public Integer getFlag() {
		return flag;
	}
}

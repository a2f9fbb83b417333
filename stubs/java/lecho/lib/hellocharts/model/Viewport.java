/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: a window of a chart in value units (top is above bottom). */
package lecho.lib.hellocharts.model;

public class Viewport {
	public float left;
	public float top;
	public float right;
	public float bottom;

	public Viewport() {
	}

	public Viewport(Viewport v) {
		set(v);
	}

	public void set(Viewport v) {
		left = v.left;
		top = v.top;
		right = v.right;
		bottom = v.bottom;
	}

	public float width() {
		return right - left;
	}

	public float height() {
		return top - bottom;
	}

	/** Narrows the window by dx from the left and right and by dy from the top and bottom; negative values widen it. */
	public void inset(float dx, float dy) {
		left += dx;
		right -= dx;
		top -= dy;
		bottom += dy;
	}
}

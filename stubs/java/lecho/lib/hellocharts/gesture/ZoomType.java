/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: the axis a pinch zooms along. */
package lecho.lib.hellocharts.gesture;

public enum ZoomType {
	HORIZONTAL
}

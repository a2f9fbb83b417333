/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: the direction a chart scrolls inside a scrolling parent. */
package lecho.lib.hellocharts.gesture;

public enum ContainerScrollType {
	HORIZONTAL
}

/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: the shape a line's points are drawn with. */
package lecho.lib.hellocharts.model;

public enum ValueShape {
	CIRCLE
}

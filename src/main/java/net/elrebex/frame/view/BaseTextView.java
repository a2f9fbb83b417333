package net.elrebex.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The frame's text view: it takes the frame's typeface (WaterWaveView.typeFace) when one is set
 * before it is built.
 */
public class BaseTextView extends TextView {

	public BaseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (WaterWaveView.typeFace != null) {
			setTypeface(WaterWaveView.typeFace);
		}
	}
}

package net.elrebex.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The frame's edit text: it takes the frame's typeface (WaterWaveView.typeFace) when one is set
 * before it is built.
 */
public class BaseEditText extends EditText {

	public BaseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (WaterWaveView.typeFace != null) {
			setTypeface(WaterWaveView.typeFace);
		}
	}
}

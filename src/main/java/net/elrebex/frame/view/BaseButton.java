package net.elrebex.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The frame's button: it takes the frame's typeface (WaterWaveView.typeFace) when one is set
 * before it is built.
 */
public class BaseButton extends Button {

	public BaseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (WaterWaveView.typeFace != null) {
			setTypeface(WaterWaveView.typeFace);
		}
	}
}

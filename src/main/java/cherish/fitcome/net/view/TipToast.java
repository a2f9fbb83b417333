package cherish.fitcome.net.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's tip: a toast with white text on a dark rounded plate. One can be kept and shown
 * again with a new text (setText, then show).
 */
public class TipToast extends Toast {

	private final TextView text;

	public TipToast(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setTextSize(14);
		int h = (int) (16 * density);
		int v = (int) (10 * density);
		text.setPadding(h, v, h, v);
		GradientDrawable plate = new GradientDrawable();
		plate.setColor(0xCC000000);
		plate.setCornerRadius(8 * density);
		text.setBackground(plate);
		setView(text);
	}

	/** duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
	public static TipToast makeText(Context context, CharSequence tips, int duration) {
		TipToast toast = new TipToast(context);
		toast.setText(tips);
		toast.setDuration(duration);
		return toast;
	}

	public static TipToast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getText(resId), duration);
	}

	@Override
	public void setText(CharSequence s) {
		text.setText(s);
	}

	@Override
	public void setText(int resId) {
		text.setText(resId);
	}
}

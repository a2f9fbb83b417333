/*
 * Supplies the text items for a wheel-style number picker. Item i is minValue + diffValue·i,
 * formatted with the optional format string, or replaced by valueString.get(i) when a value list
 * is set. Rows come from the base class's getView and getTextView, and the numeric text is always
 * kept as the TextView tag, so the displayed label may differ from the value read back.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class DatePickerAdapter extends AbstractDatePickerTextAdapter {
	public static final int DEFAULT_MAX_VALUE = 9;
	private static final int DEFAULT_MIN_VALUE = 0;

	public int minValue;
	public int maxValue;

	private String format;
	public int diffValue;
	public Context con;
	public String label;
	private List<String> valueString;
	public boolean number=false;
	/**
	 * This is the only constructor that sets a custom step; the other constructors use a step of
	 * 1.
	 */
	public DatePickerAdapter(Context context, int minValue, int maxValue,
			int diff) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = null;
		this.diffValue = diff;
	}

	public DatePickerAdapter(Context context, int minValue, int maxValue,
			String format) {
		super(context);
		this.con = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
		this.diffValue = 1;
	}

	public DatePickerAdapter(Context context) {
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
		this.con = context;

	}

	/**
	 * Delegates with a null format, so values display as plain integers.
	 */
	public DatePickerAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
		this.con = context;

	}

	@Override
	public CharSequence getItemText(int index) {
		CharSequence text = null;

		if (index >= 0 && index < getItemsCount()) {
			// With min 0, max 9 and diff 3, getItemsCount is 9/3+1 = 4, giving 0, 3, 6 and 9. With
			// max 10 the count is still 4, so 10 is never produced.
			int value = minValue + this.diffValue * index;
			text = format != null ? String.format(format, value) : Integer
					.toString(value);
		}
		return text;
	}

	@Override
	public int getItemsCount() {
		// Integer division truncates, and a diffValue of 0 throws ArithmeticException.
		return (maxValue - minValue) / this.diffValue + 1;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = null;

		if (index >= 0 && index < getItemsCount()) {

			if (convertView == null) {
				convertView = getView(itemResourceId, parent);
			}

			TextView textView = getTextView(convertView, itemTextResourceId);

			if (textView != null) {
				CharSequence text = getItemText(index);
				if (text == null) {
					text = "";
				}
				// Both branches set the same text and tag, so label does not change what is shown.
				// valueString needs at least getItemsCount entries, or get(index) throws.
				if (label != null) {
					if(valueString!=null){
						textView.setText(valueString.get(index));
					}else{
						textView.setText(text);
					}
					
					textView.setTag(text);
				} else {
					if(valueString!=null){
						textView.setText(valueString.get(index));
					}else{
						textView.setText(text);
					}
					textView.setTag(text);
				}

				// The base class's configureTextView is applied only when itemResourceId is -1.
				if (itemResourceId == -1) {
					configureTextView(textView);
				}
			}
			view = convertView;
		}

		return view;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * The replacement labels take effect on the next getItem call for each index.
	 */
	public void setValueString(List<String> va) {
		valueString=va;
	}
}

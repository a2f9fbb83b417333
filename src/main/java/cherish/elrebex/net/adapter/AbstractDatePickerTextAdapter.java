package cherish.elrebex.net.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cherish.fitcome.net.time.DatePickerViewAdapter;

/**
 * Base of the date picker wheels' adapters: each item is a text, shown in a plain TextView or in
 * the TextView of a given item layout.
 */
public abstract class AbstractDatePickerTextAdapter implements DatePickerViewAdapter {

	/** Item resource meaning "a plain TextView made here". */
	public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
	/** No resource: the item view itself is the TextView. */
	protected static final int NO_RESOURCE = 0;
	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	public static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;
	protected LayoutInflater inflater;
	/** Layout of an item, or {@link #TEXT_VIEW_ITEM_RESOURCE}. */
	protected int itemResourceId;
	/** Id of the TextView inside the item layout that gets the text. */
	protected int itemTextResourceId;
	/** Id of the label TextView inside the item layout. */
	public int itemTitleResourceId;

	protected AbstractDatePickerTextAdapter(Context context) {
		this.context = context;
		this.itemResourceId = TEXT_VIEW_ITEM_RESOURCE;
		this.itemTextResourceId = NO_RESOURCE;
		inflater = LayoutInflater.from(context);
	}

	/** Text of the item at index. */
	protected abstract CharSequence getItemText(int index);

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = getView(itemResourceId, parent);
		}
		TextView textView = getTextView(convertView, itemTextResourceId);
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
			if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
				configureTextView(textView);
			}
		}
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new TextView(context);
		}
		if (convertView instanceof TextView) {
			configureTextView((TextView) convertView);
		}
		return convertView;
	}

	/** Accepted: no adapter's items change while it is shown, so no observer is ever told. */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	/** Styles a TextView made here: centred, one line, bold, default colour and size. */
	protected void configureTextView(TextView view) {
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(DEFAULT_TEXT_SIZE);
		view.setLines(1);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	}

	/** The TextView with textResource in view, or view itself when no resource is given. */
	protected TextView getTextView(View view, int textResource) {
		if (textResource == NO_RESOURCE && view instanceof TextView) {
			return (TextView) view;
		}
		if (textResource != NO_RESOURCE) {
			return (TextView) view.findViewById(textResource);
		}
		return null;
	}

	/** A new item view from the resource. */
	protected View getView(int resource, ViewGroup parent) {
		switch (resource) {
		case NO_RESOURCE:
			return null;
		case TEXT_VIEW_ITEM_RESOURCE:
			return new TextView(context);
		default:
			return inflater.inflate(resource, parent, false);
		}
	}
}

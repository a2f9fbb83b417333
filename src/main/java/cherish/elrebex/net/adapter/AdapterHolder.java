package cherish.elrebex.net.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of {@link YHAdapter}: keeps the inflated row and the views already looked up in it,
 * so each id is searched once per row.
 */
public class AdapterHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private final int mLayoutId;
	private int mPosition;

	private AdapterHolder(ViewGroup parent, int layoutId, int position) {
		mLayoutId = layoutId;
		mPosition = position;
		mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * Reuses convertView only when it was inflated from the same layout, so lists that mix several
	 * row layouts (the chats) get the right one; otherwise a new row is inflated.
	 */
	public static AdapterHolder getIM(View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView != null && convertView.getTag() instanceof AdapterHolder) {
			AdapterHolder holder = (AdapterHolder) convertView.getTag();
			if (holder.mLayoutId == layoutId) {
				holder.mPosition = position;
				return holder;
			}
		}
		return new AdapterHolder(parent, layoutId, position);
	}

	/** The view with this id in the row, or null if the row has none. */
	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (V) view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	/** Position of the item this row shows now. */
	public int getPosition() {
		return mPosition;
	}

	public AdapterHolder setText(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public AdapterHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}
}

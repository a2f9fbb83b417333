package cherish.elrebex.net.adapter;

/**
 * Base of this package's hand-bound list adapters (those keeping their own ViewHolder); they
 * implement count, item and view themselves.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {
}

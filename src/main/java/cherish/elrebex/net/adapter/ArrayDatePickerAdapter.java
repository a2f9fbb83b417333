/*
 * Supplies date-picker text from a fixed array: getItemsCount reports the array length, and
 * getItemText turns the element at an index into text, returning CharSequence elements as they are
 * and calling toString on anything else.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;

public class ArrayDatePickerAdapter<T> extends AbstractDatePickerTextAdapter {

    /** The items */
    private T items[];

    /**
     * Constructor
     *
     * @param context the current context
     * @param items   the items
     */
    public ArrayDatePickerAdapter(Context context, T items[]) {
        super(context);

        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes that are negative or at least the array length yield null instead of throwing.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}

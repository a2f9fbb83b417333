package cherish.fitcome.net.time;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for adapters used in {@link DatePickerView}. 
 */
public interface DatePickerViewAdapter {
	
	/**
	 * Returns number of items in datepickerview
	 * @return number of items in datepickerview
	 */
	public int getItemsCount();
	/**
	 * Returns view for specified item 
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return item view 
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	
	/**
	 * Returns view for setting item width in DatePickerView 
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return view for setting item width in DatePickerView 
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * Register an observer that is called when changes happen to the data used by this adapter
	 * @param observer the observer to be registered
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister an observer that is called when changes happen to the data used by this adapter
	 * @param observer the observer to be unregistered
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
	
}

package cherish.fitcome.net.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter
 */
public interface WheelViewAdapter {
	// Gets items count
	int getItemsCount();
	
	// Get a View that displays the data at the specified position in the data set
	View getItem(int index, View convertView, ViewGroup parent);
	
	// Get a View that displays an empty wheel view item placed before the first or after
	// the last wheel view item.
	View getEmptyItem(View convertView, ViewGroup parent);
	
	// Register an observer that is called when changes happen to the data used by the adapter
	void registerDataSetObserver(DataSetObserver observer);
	
	// Unregister an observer that is called when changes happen to the data used by the adapter
	void unregisterDataSetObserver(DataSetObserver observer);
}

/*
 * Callback reporting the clicked item position in a DatePickerView.
 */
package cherish.fitcome.net.i;

import cherish.fitcome.net.time.DatePickerView;

/**
 * Date Picker Clicked listener 
 */
public interface I_DatePickerClickedListener
{
	
	void onItemClicked(DatePickerView picker, int position);
}

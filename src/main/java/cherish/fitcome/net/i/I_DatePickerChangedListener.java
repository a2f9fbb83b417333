package cherish.fitcome.net.i;

import cherish.fitcome.net.time.DatePickerView;

/**
 * Date Picker Changed listener 
 */
public interface I_DatePickerChangedListener
{
	/**
	 * On picker value changed event
	 * @param picker picker view
	 * @param oldVal old value
	 * @param newVal new value
	 */
	void onChanged(DatePickerView picker,int oldVal,int newVal);
}

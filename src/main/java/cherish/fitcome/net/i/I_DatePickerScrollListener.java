package cherish.fitcome.net.i;

import cherish.fitcome.net.time.DatePickerView;

/**
 * Date Picker Scroll listener
 */
public interface I_DatePickerScrollListener
{
	
	/**
	 * Scrolling started event
	 * @param picker picker view
	 */
	void onScrollingStarted(DatePickerView picker);
	
	/**
	 * Scrolling finished event
	 * @param picker picker view
	 */
	void onScrollingFinished(DatePickerView picker);
}

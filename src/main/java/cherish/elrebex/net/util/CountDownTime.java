/*
 * Adapts Android's CountDownTimer by passing each tick's remaining time and the finish event to
 * count_down_return, which must be assigned before the timer starts.
 */
package cherish.elrebex.net.util;

import android.os.CountDownTimer;

import net.elrebex.health.i.I_Count_Down_return;

public class CountDownTime extends CountDownTimer {

	public boolean starttimestata = false;

	public I_Count_Down_return count_down_return;

	public CountDownTime(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);

	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The remaining milliseconds are narrowed to int before they are passed on.
		count_down_return.Count_Down_return((int) millisUntilFinished);
	}

	@Override
	public void onFinish() {

		count_down_return.endTime();
	}

}

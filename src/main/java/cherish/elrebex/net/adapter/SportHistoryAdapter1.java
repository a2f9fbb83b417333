/*
 * Binds daily step-history entries to rows showing the date, steps, distance, calories and whether
 * the step target was reached.
 */
package cherish.elrebex.net.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.SportHistory;
import cherish.elrebex.net.util.MathUtil;

import java.util.Collection;

import net.elrebex.frame.uitl.StringUtils;

public class SportHistoryAdapter1 extends YHAdapter<SportHistory.SportItems> {

	Context mContext;

	public SportHistoryAdapter1(AbsListView view, Collection<SportHistory.SportItems> mDatas, int itemLayoutId,
			Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);
		this.mContext = mContext;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void convert(AdapterHolder helper, final SportHistory.SportItems item, boolean isScrolling) {
		String mileage = item.getMile();
		item.getTarget();
		String calorie = item.getCal();
		// mile and cal are parsed as doubles, divided by 1000 and passed to MathUtil.decimalTo2
		// with 1 and true. A null or non-numeric string throws. A result of 0 prints as "0" rather
		// than "0.0".
		double mileage_d = MathUtil.decimalTo2(Double.valueOf(mileage) / 1000, 1, true);
		if (mileage_d == 0) {
			mileage = (int) mileage_d + "";
		} else {
			mileage = mileage_d + "";
		}
		double calorie_d = MathUtil.decimalTo2(Double.valueOf(calorie) / 1000, 1, true);
		if (calorie_d == 0) {
			calorie = (int) calorie_d + "";
		} else {
			calorie = calorie_d + "";
		}
		// Takes characters 2 to 9 and turns dashes into slashes, so a yyyy-MM-dd… value becomes
		// yy/MM/dd. The string needs at least 10 characters.
		helper.setText(R.id.txt_time, item.getDataTime().substring(2, 10).replace("-", "/"));
		helper.setText(R.id.txt_step, item.getStep());
		helper.setText(R.id.txt_mile, mileage);
		helper.setText(R.id.txt_cal, calorie);
		TextView text = helper.getView(R.id.txt_standard);
		// Only steps above the target count as reached. For example, target 8000 with 8000 steps
		// gives reduce 0 and the red not-reached label. A missing target or step count also shows
		// not reached in red.
		if (!StringUtils.isEmpty(item.getTarget()) && !StringUtils.isEmpty(item.getStep())) {
			int targe = Integer.parseInt(item.getTarget());
			int step = Integer.parseInt(item.getStep());
			int reduce = targe - step;
			if (reduce >= 0) {
				helper.setText(R.id.txt_standard, "未达标");
				text.setTextColor(mContext.getResources().getColor(R.color.main_red));
			} else {
				text.setText("达标");
				text.setTextColor(mContext.getResources().getColor(R.color.main_page_bg));
			}

		} else {
			helper.setText(R.id.txt_standard, "未达标");
			text.setTextColor(mContext.getResources().getColor(R.color.main_red));
		}
	}
}

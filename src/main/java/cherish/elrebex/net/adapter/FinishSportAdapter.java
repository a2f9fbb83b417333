/*
 * Binds finished sport entries to rows: the action type picks an icon and a background colour, and
 * GuidanceBusiness.showTime fills the time with 运动 as its extra argument. The name, the table text
 * colour and the hidden point icon are set again on each bind so that recycled rows start from a
 * known state.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.fitcome.net.appsdk.UserRecordBusiness;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.User;

import java.util.Collection;

public class FinishSportAdapter extends YHAdapter<IndexMeals> {
	private User user;

	public FinishSportAdapter(AbsListView view, Collection<IndexMeals> mDatas,
			int itemLayoutId, Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);

		// The user is read once at construction and is not refreshed afterwards.
		user = UserRecordBusiness.getUser();

	}

	@Override
	public void convert(AdapterHolder helper, IndexMeals item,
			boolean isScrolling) {

		String state_text;

		// A null or non-numeric action type throws NumberFormatException before the switch is
		// reached.
		int type = Integer.valueOf(item.getAction_type());
		int img = 0;
		int color = 0;
		// Types 0 to 3 map to the aerobic, strength, balance and tenacity icons, and strength
		// reuses the aerobic colour; any other value falls back to the aerobic pairing, so a type
		// of 7 draws as aerobic.
		switch (type) {
		case 0:
			state_text = mContext.getResources().getString(
					R.string.sport_aerobic);
			img = R.drawable.img_aerobic;
			color = R.color.bg_aerobic;
			break;
		case 1:
			state_text = mContext.getResources().getString(
					R.string.sport_strength);
			img = R.drawable.img_strength;
			color = R.color.bg_aerobic;
			break;
		case 2:
			state_text = mContext.getResources().getString(
					R.string.sport_balance);
			img = R.drawable.img_balance;
			color = R.color.bg_balance;
			break;

		case 3:
			state_text = mContext.getResources().getString(
					R.string.sport_tenacity);
			img = R.drawable.img_tenacity;
			color = R.color.bg_tenacity;
			break;

		default:
			state_text = mContext.getResources().getString(
					R.string.sport_aerobic);
			img = R.drawable.img_aerobic;
			color = R.color.bg_aerobic;
			break;
		}
		String name = item.getName();

		helper.setText(R.id.txt_name, name);
		helper.setImageResource(R.id.img_picture, img);

		FrameLayout layout_picture = helper.getView(R.id.layout_picture);

		layout_picture.setBackgroundColor(mContext.getResources().getColor(
				color));
		TextView txt_table = helper.getView(R.id.txt_table);
		txt_table.setVisibility(View.VISIBLE);
		txt_table.setTextColor(mContext.getResources().getColor(
				R.color.text_color));

		ImageView txt_point = helper.getView(R.id.txt_point);
		txt_point.setVisibility(View.GONE);

		TextView txt_time = helper.getView(R.id.txt_time);

		GuidanceBusiness.showTime(txt_time, item, "运动");
	}

}

/*
 * Binds finished guidance entries to rows: the action type picks an icon and a background colour,
 * the name is shown, and GuidanceBusiness.showTime writes the time text with 执行 as its extra
 * argument. The current user is fetched once from UserRecordBusiness when the adapter is built.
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

public class FinioshGuidanceAdapter1 extends YHAdapter<IndexMeals> {
	private User user;

	public FinioshGuidanceAdapter1(AbsListView view,
			Collection<IndexMeals> mDatas, int itemLayoutId, Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);

		user = UserRecordBusiness.getUser();

	}

	@Override
	public void convert(AdapterHolder helper, IndexMeals item,
			boolean isScrolling) {

		String state_text;

		// The action type is parsed as an integer, so a null or non-numeric value throws; types 13
		// to 16 map to the rest, meridian, emotions and diet string, icon and colour resources.
		int type = Integer.valueOf(item.getAction_type());
		int img = 0;
		int color = 0;
		switch (type) {
		case 16:
			state_text = mContext.getResources().getString(R.string.sport_diet);
			img = R.drawable.img_diet;
			color = R.color.bg_diet;
			break;
		case 14:
			state_text = mContext.getResources().getString(
					R.string.sport_meridian);
			img = R.drawable.img_meridian;
			color = R.color.bg_meridian;
			break;
		case 15:
			state_text = mContext.getResources().getString(
					R.string.sport_emotions);
			img = R.drawable.img_emotions;
			color = R.color.bg_emotions;
			break;

		case 13:
			state_text = mContext.getResources().getString(R.string.sport_rest);
			img = R.drawable.img_rest;
			color = R.color.bg_rest;
			break;

		default:
			break;
		}
		String name = item.getName();

		helper.setText(R.id.txt_name, name);
		helper.setImageResource(R.id.img_picture, img);

		FrameLayout layout_picture = helper.getView(R.id.layout_picture);

		layout_picture.setBackgroundColor(mContext.getResources().getColor(
				color));
		TextView txt_table = helper.getView(R.id.txt_table);
		// The table text is made visible in the default colour and the point icon is hidden on
		// every bind, because rows are recycled.
		txt_table.setVisibility(View.VISIBLE);
		txt_table.setTextColor(mContext.getResources().getColor(
				R.color.text_color));
		ImageView txt_point = helper.getView(R.id.txt_point);
		txt_point.setVisibility(View.GONE);

		TextView txt_time = helper.getView(R.id.txt_time);

		GuidanceBusiness.showTime(txt_time, item, "执行");
	}

}

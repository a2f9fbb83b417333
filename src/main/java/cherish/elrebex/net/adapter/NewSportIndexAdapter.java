/*
 * Binds exercise-plan entries to timeline rows. The entry's action type picks the title, English
 * label and background image, and the row position picks the time-period text and accent color.
 * Images are drawn through one DisplayImageOptions that uses FlexibleRoundedBitmapDisplayer.
 * Tapping a row opens GuidanceSportListActivity1 with the row position as the "position" extra.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.activity.GuidanceSportListActivity1;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.view.FlexibleRoundedBitmapDisplayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

public class NewSportIndexAdapter extends YHAdapter<IndexMeals> {

	DisplayImageOptions options;

	public NewSportIndexAdapter(AbsListView view, Collection<IndexMeals> mDatas, int itemLayoutId, Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);
		options = new DisplayImageOptions.Builder().displayer(new FlexibleRoundedBitmapDisplayer(14, 8)).build();
	}

	@Override
	public void convert(final AdapterHolder helper, final IndexMeals item, boolean isScrolling) {
		TextView tv_title = helper.getView(R.id.tv_title);
		TextView tv_backound = helper.getView(R.id.tv_backound);
		TextView tv_time = helper.getView(R.id.tv_time);
		TextView tv_type = helper.getView(R.id.tv_type);
		ImageView img_backgroundmap = helper.getView(R.id.img_backgroundmap);
		LinearLayout lt_item=helper.getView(R.id.lt_item);
		TextView txt_time = helper.getView(R.id.txt_time);
		TextView tv_englishid = helper.getView(R.id.tv_englishid);
		TextView vw_axis = helper.getView(R.id.vw_axis);
		String title=null;
		String time=null;
		int color=0;
		
		// action_type must parse as an integer, since a null or non-numeric value throws
		// NumberFormatException before any view is set. Types 0 to 3 each load their own fixed
		// drawable URI. Any other number reuses the aerobic title and English label.
		switch (Integer.valueOf(item.getAction_type())) {
		case 0:
			title = mContext.getResources().getString(R.string.sport_aerobic);
			tv_englishid.setText("Aerobic exercise");
			ImageLoader.getInstance().displayImage("drawable://2130838182", img_backgroundmap, options);
			break;
		case 1:
			title = mContext.getResources().getString(R.string.sport_strength);
			tv_englishid.setText("Strength training");
			ImageLoader.getInstance().displayImage("drawable://2130838185", img_backgroundmap, options);
			break;
		case 2:
			title = mContext.getResources().getString(R.string.sport_balance);
			tv_englishid.setText("Balance exercise");
			ImageLoader.getInstance().displayImage("drawable://2130838183", img_backgroundmap, options);
			break;
		case 3:
			title = mContext.getResources().getString(R.string.sport_tenacity);
			tv_englishid.setText("Resilience practice");
			ImageLoader.getInstance().displayImage("drawable://2130838184", img_backgroundmap, options);
			break;
		default:
			title = mContext.getResources().getString(R.string.sport_aerobic);
			tv_englishid.setText("Aerobic exercise");
			mContext.getResources().getDrawable(R.drawable.img_sport1);
			break;
		}
		// Only positions 0 to 4 have a period and a color. From the sixth row on, time stays null
		// and color stays 0: txt_time then reads the name followed by --null, and the strip gets
		// color value 0.
		switch(helper.getPosition()){
			case 0:
				time = mContext.getResources().getString(R.string.tim_period1);
				color  =mContext.getResources().getColor(R.color.new_movement1);
				break;
			case 1:
				time = mContext.getResources().getString(R.string.tim_period2);
				color  =mContext.getResources().getColor(R.color.new_movement2);
				break;
			case 2:
				time = mContext.getResources().getString(R.string.tim_period3);
				color  =mContext.getResources().getColor(R.color.new_movement3);
				break;
			case 3:
				time = mContext.getResources().getString(R.string.tim_period4);
				color  =mContext.getResources().getColor(R.color.new_movement4);
				break;
			case 4:
				time = mContext.getResources().getString(R.string.tim_period5);
				color  =mContext.getResources().getColor(R.color.new_movement5);
				break;
		}
		// INVISIBLE, unlike GONE, keeps the axis's space, so the first row stays aligned with the
		// others without drawing the axis. Both branches are needed because rows are recycled.
		if(helper.getPosition()==0){
			vw_axis.setVisibility(View.INVISIBLE);
		}else{
			vw_axis.setVisibility(View.VISIBLE);
		}
		// The color is a resolved color value, not a resource ID, so it goes straight to
		// setBackgroundColor.
		tv_backound.setBackgroundColor(color);
		String name = item.getName();
		tv_title.setText(name);
		txt_time.setText(name +"--"+time);
		tv_type.setText(title);
		tv_time.setText(time);
		
		// A new listener replaces the previous item's listener on every bind. It calls
		// helper.getPosition() at tap time rather than capturing the position now.
		lt_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent insl = new Intent(mContext, GuidanceSportListActivity1.class);
				insl.putExtra("position", helper.getPosition());
				mContext.startActivity(insl);
			}
		});

		
	}
}

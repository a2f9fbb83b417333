/*
 * Binds exercise-plan entries to rows whose look depends on action_type. Types 0 to 3 pick a
 * title, picture, accent color and background drawable, and any other value uses the aerobic set.
 * Each row also shows the entry name, a dot tinted with the accent color and time text filled in
 * by GuidanceBusiness.showTime. Tapping a row opens GuidanceSportListActivity1 with the row
 * position as the "position" extra.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.activity.GuidanceSportListActivity1;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.fitcome.net.appsdk.UserRecordBusiness;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.view.CircleLayoutView;

import java.util.Collection;

public class SportIndexMealsAdapter extends YHAdapter<IndexMeals> {

	/**
	 * Read from UserRecordBusiness once, when the adapter is constructed.
	 */
	private User user = UserRecordBusiness.getUser();

	public SportIndexMealsAdapter(AbsListView view, Collection<IndexMeals> mDatas, int itemLayoutId, Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);
	}

	@Override
	public void convert(final AdapterHolder helper, final IndexMeals item, boolean isScrolling) {
		String title=null;
		int img=0;
		// color and pointcolor hold color resource IDs, not color values. They are resolved with
		// getColor only when applied further down.
		int color=0;
		int bg=0;
		int pointcolor=0;
		// action_type must parse as an integer, since a null or non-numeric value throws
		// NumberFormatException before anything is bound.
		switch (Integer.valueOf(item.getAction_type())) {
		case 0:
			title = mContext.getResources().getString(R.string.sport_aerobic);
			img=R.drawable.img_aerobic;
			color=R.color.bg_aerobic;
			bg = R.drawable.sport_aerobic;
			pointcolor=R.color.bg_aerobic;
			break;
		case 1:
			title = mContext.getResources().getString(R.string.sport_strength);
			img=R.drawable.img_strength;
			color=R.color.bg_strength;
			bg = R.drawable.sport_strength;
			pointcolor=R.color.bg_strength;
			break;
		case 2:
			title = mContext.getResources().getString(R.string.sport_balance);
			img=R.drawable.img_balance;
			color=R.color.bg_balance;
			bg = R.drawable.sport_balance;
			pointcolor=R.color.bg_balance;
			break;
		case 3:
			title = mContext.getResources().getString(R.string.sport_tenacity);
			img=R.drawable.img_tenacity;
			color=R.color.bg_tenacity;
			bg = R.drawable.sport_tenacity;
			pointcolor=R.color.bg_tenacity;
			break;
		default:
			title = mContext.getResources().getString(R.string.sport_aerobic);
			img=R.drawable.img_aerobic;
			color=R.color.bg_aerobic;
			bg = R.drawable.sport_aerobic;
			pointcolor=R.color.bg_aerobic;
			break;
		}
		String name = item.getName();
	
		helper.setText(R.id.txt_name, name);
		helper.setImageResource(R.id.img_picture, img);
		helper.setText(R.id.txt_title, title);
		
		FrameLayout layout_picture = helper.getView(R.id.layout_picture);
		layout_picture.setBackgroundColor(mContext.getResources().getColor(color));
		
		RelativeLayout layout_home = helper.getView(R.id.layout_home);
		layout_home.setBackgroundDrawable(mContext.getResources().getDrawable(bg));
		// A new listener replaces the previous one on every bind. helper.getPosition() is read
		// when the row is tapped, not when it is bound.
		layout_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent insl = new Intent(mContext, GuidanceSportListActivity1.class);
				insl.putExtra("position", helper.getPosition());
				mContext.startActivity(insl);
			}
		});
		CircleLayoutView pointView=helper.getView(R.id.vw_poit);
		// The dot's outer and inner colors both get the same accent color.
		pointView.setOutColor(mContext.getResources().getColor(pointcolor));
		pointView.setInternalColor(mContext.getResources().getColor(pointcolor));
		TextView txt_time = helper.getView(R.id.txt_time);
		GuidanceBusiness.showTime(txt_time, item, "");
		
	}

	
}

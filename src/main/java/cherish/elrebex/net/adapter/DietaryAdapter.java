/*
 * Binds IndexMeals to dietary_guidelines_item rows and recycles each row through a ViewHolder kept
 * in its tag; setData replaces the list and triggers a redraw. Entries with a non-empty form are
 * meals: they show their calories, either a time from GuidanceBusiness.showTime or an unconfirmed
 * label, and a colour and picture chosen by each_meal. Entries without a form are water: they show
 * the intake in 毫升 on a fixed blue background, and the finish flag drives a check icon and an
 * overlay. The file also declares an onclick callback interface that carries two positions and a
 * page string.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.User;

import java.util.ArrayList;

import net.elrebex.frame.uitl.StringUtils;

public class DietaryAdapter extends android.widget.BaseAdapter {

	private Context con;
	private ArrayList<IndexMeals> autos;
	private User user;

	public DietaryAdapter(Context con, ArrayList<IndexMeals> autos, User user) {
		this.con = con;
		this.autos = autos;
		this.user = user;
	}

	@Override
	public int getCount() {
		return autos.size();
	}

	@Override
	public Object getItem(int position) {
		return autos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so they are only stable while the list order is
		// unchanged.
		return position;
	}

	/**
	 * 替换数据并刷新列表
	 * 
	 * @param autos
	 */
	public void setData(ArrayList<IndexMeals> autos) {
		this.autos = autos;
		notifyDataSetChanged();
	}

	private IndexMeals arruser;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// The layout is inflated and its children looked up only when no recycled row is offered;
		// otherwise the holder comes back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(con).inflate(
					R.layout.dietary_guidelines_item, null);

			holder.lt = (LinearLayout) convertView.findViewById(R.id.lt);
			holder.img_picture = (ImageView) convertView
					.findViewById(R.id.img_picture);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_table = (TextView) convertView.findViewById(R.id.txt_table);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.txt_point = (ImageView) convertView.findViewById(R.id.txt_point);
			holder.layout_home = (FrameLayout) convertView
					.findViewById(R.id.layout_home);
			holder.view = convertView.findViewById(R.id.view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The time colour is reset first because the "-1" case below turns it red and the row may
		// be reused for another item.
		holder.txt_time.setTextColor(con.getResources()
				.getColor(R.color.text_color));

		arruser = autos.get(position);
		String from = arruser.getForm();

		if (!StringUtils.isEmpty(from)) {
			// Meal rows always show txt_point and always hide the overlay and divider, whatever
			// their finish value.
			holder.txt_point.setVisibility(View.VISIBLE);
			holder.layout_home.setVisibility(View.GONE);
			holder.view.setVisibility(View.GONE);

			holder.txt_name.setText(arruser.getName());

			// The calorie string is parsed and divided by 1000 with truncation, so "12345" shows
			// as 12 千卡; a non-numeric value throws NumberFormatException.
			int aclorice = Integer.valueOf(arruser.getCalorie()) / 1000;
			holder.txt_table.setText(aclorice + " 千卡");
			int type = Integer.valueOf(arruser.getTime_type());

			String finish = arruser.getFinish();
			// A null or empty finish skips both the 未确认 label and the showTime call, and clears
			// the time.
			if (!StringUtils.isEmpty(finish)) {
				if (finish.equals("-1")) {
					holder.txt_time.setText("未确认");
					holder.txt_time.setTextColor(Color.rgb(255, 95, 95));
				} else {
					GuidanceBusiness.showTime(holder.txt_time, arruser, "");
				}
			} else {
				holder.txt_time.setText("");
			}

			int category = arruser.getEach_meal();

			// each_meal picks the colour and picture: 1 to 5 each get their own picture, 2 and 4
			// share a colour and 3 and 5 share another, and other values keep the recycled row's
			// previous look.
			switch (category) {
			case 1:
				holder.lt.setBackgroundColor(Color.rgb(255, 196, 127));
				holder.img_picture
						.setBackgroundResource(R.drawable.foods_breakfast);
				break;
			case 2:
				holder.lt.setBackgroundColor(Color.rgb(252, 142, 145));
				holder.img_picture
						.setBackgroundResource(R.drawable.foods_chinese);
				break;
			case 3:
				holder.lt.setBackgroundColor(Color.rgb(168, 138, 255));
				holder.img_picture
						.setBackgroundResource(R.drawable.foods_dinner);
				break;
			case 4:
				/** 肉 */
				holder.lt
						.setBackgroundColor(Color.rgb(252, 142, 145));
				holder.img_picture
						.setBackgroundResource(R.drawable.foods_meat);
				break;
			case 5:
				holder.lt
						.setBackgroundColor(Color.rgb(168, 138, 255));
				holder.img_picture
						.setBackgroundResource(R.drawable.foods_dinner_meat);
				break;

			default:
				break;
			}

			// Meal rows always get the user_right icon, regardless of finish.
			holder.txt_point.setImageDrawable((con.getResources()
					.getDrawable(R.drawable.user_right)));
		} else {

			holder.txt_point.setVisibility(View.VISIBLE);
			// For water rows, a finish of "0" shows the overlay, the divider and the user_right
			// icon, and any other value hides them and shows selete_yes; a null finish throws here
			// because equals is called on it.
			if (arruser.getFinish().equals("0")) {

				holder.layout_home.setVisibility(View.VISIBLE);
				holder.view.setVisibility(View.VISIBLE);
			} else {
				holder.layout_home.setVisibility(View.GONE);
				holder.view.setVisibility(View.GONE);
			}
			holder.txt_name.setText(arruser.getName());

			holder.txt_table.setText(arruser.getT_intake() + " 毫升");

			String itms = arruser.getFinish();
			if (itms.equals("0")) {
				holder.txt_point.setImageDrawable(con.getResources()
						.getDrawable(R.drawable.user_right));
			} else {
				holder.txt_point.setImageDrawable(con.getResources()
						.getDrawable(R.drawable.selete_yes));
			}

			int type = Integer.valueOf(arruser.getTime_type());
			// Unlike meal rows, water rows always call showTime, whatever their finish value.
			GuidanceBusiness.showTime(holder.txt_time, arruser, "");
			holder.lt.setBackgroundColor(Color
					.rgb(95, 196, 233));
			holder.img_picture.setBackgroundResource(R.drawable.foods_water);
		}

		return convertView;
	}

	static class ViewHolder {
		public LinearLayout lt;
		public ImageView img_picture, txt_point;
		public TextView txt_table, txt_name, txt_time;
		public FrameLayout layout_home;
		public View view;
	}

	public interface onclick {
		public void onCLickListener(int tablet_position, int position,
				String page);
	}
}

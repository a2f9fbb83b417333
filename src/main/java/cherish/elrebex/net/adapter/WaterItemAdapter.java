/*
 * Binds a list of IndexMeals records to rows inflated from water_item, showing each record's
 * intake in milliliters and, for records whose action type is "9", a time area whose text depends
 * on the finish value. Rows are recycled through a ViewHolder kept as the view's tag. setData
 * swaps the list and redraws. currentMeal is overwritten on every getView call, so it only ever
 * holds the row bound last.
 */
package cherish.elrebex.net.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.User;

import java.util.ArrayList;

import net.elrebex.frame.uitl.StringUtils;

@SuppressLint("SimpleDateFormat")
public class WaterItemAdapter extends BaseAdapter {

	/**
	 * Used both to inflate rows and to resolve the text_color resource.
	 */
	private Context con;

	/**
	 * Backing list read by getCount, getItem and getView, so it must be non-null before the
	 * adapter is attached.
	 */
	private ArrayList<IndexMeals> meals;

	private IndexMeals currentMeal;  //  食谱data
	
	
	/**
	 * Passed through unchanged to GuidanceBusiness.setTimeShow.
	 */
	private User user;
	
	int  wat=0;
	
	private String hour;

	/**
	 * The list is kept by reference, so edits to it appear only after notifyDataSetChanged.
	 */
	public WaterItemAdapter(Context con, ArrayList<IndexMeals> custom,User user) {
		this.con = con;
		this.meals = custom;
		this.user=user;
	}

	@Override
	public int getCount() {
		return meals.size();
	}

	@Override
	public Object getItem(int position) {
		return meals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, so ids shift whenever setData changes the list order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Inflates and looks up children only when no recycled view is offered; a recycled view
		// reuses the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(con).inflate(
					R.layout.water_item, null);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.txt_point = (ImageView) convertView.findViewById(R.id.txt_point);
			holder.tv_ml = (TextView) convertView.findViewById(R.id.tv_ml);
			holder.layout_home=(FrameLayout) convertView.findViewById(R.id.layout_home);
			holder.view = convertView.findViewById(R.id.view);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		currentMeal = meals.get(position);
		// An intake of "250", for example, shows as "250毫升".
		holder.tv_ml.setText(currentMeal.getT_intake()+"毫升");
		
		// equals is called on the action type, so it must not be null; only "9" shows layout_home.
		if(currentMeal.getAction_type().equals("9")){
			holder.layout_home.setVisibility(View.VISIBLE);
			// For action type 9 the time type must parse as an integer, or NumberFormatException
			// is thrown.
			int type_time=Integer.valueOf(currentMeal.getTime_type());
			String finish=currentMeal.getFinish();
			if(!StringUtils.isEmpty(finish)){
				// A finish value of "-1" is shown in red as 未确认. Any other non-empty value shows
				// the time set by GuidanceBusiness. An empty value clears txt_time.
				if(finish.equals("-1")){
					holder.txt_time.setText("未确认");
					holder.txt_time.setTextColor(Color.rgb(255, 95, 95));
				}else{
					// The color is reset because a recycled row may still carry the red set for an
					// earlier "-1" row.
					holder.txt_time.setTextColor(con.getResources().getColor(R.color.text_color));
					GuidanceBusiness.setTimeShow(holder.txt_time, currentMeal, "", user);
				} 
			}else{
				holder.txt_time.setText("");
				holder.txt_time.setTextColor(con.getResources().getColor(R.color.text_color));
			}
			
		}else{
			 // GONE also frees the space the time area would take.
			 holder.layout_home.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Holds child views found once per inflated row.
	 */
	static class ViewHolder {
		public TextView txt_name,txt_time;
		public ImageView txt_point;
		public TextView tv_ml;
		public FrameLayout layout_home;
		public View  view;
	}

	/**
	 * Replaces the backing list and tells the attached view to redraw.
	 */
	public void setData(ArrayList<IndexMeals> custom) {
		this.meals = custom;
		this.notifyDataSetChanged();
	}
}

/*
 * Shows a full-screen, bottom-anchored picker for a monthly reminder as a grid of days 1 to 31.
 * Taps toggle each day in and out of the time list, the two header texts select all or clear all,
 * and confirm joins the chosen days with "|" and hands the count and string to
 * I_AddRemDatas.setMonth. setMonth(String) restores a saved selection before the user edits it.
 * The popup is already on screen when the constructor returns, and setI_AddRemDatas must be called
 * before confirm is tapped because onClick calls the listener directly.
 */
package cherish.elrebex.net.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cherish.elrebex.net.R;
import cherish.elrebex.net.adapter.DateCustomAdaptet;
import cherish.elrebex.net.entity.CustomJsonItem;
import cherish.elrebex.net.util.MathUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_AddRemDatas;

/**
 * 注释内容:月循环提醒
 */
public class PopupWindowsMonth extends PopupWindow implements View.OnClickListener {

	public ImageView img_select_one;
	public ImageView img_select_two;
	public ImageView img_select_stree;
	public ImageView img_select_four;
	public ImageView img_select_five;
	public ImageView img_select_six;
	public ImageView img_select_day;
	public String days = "";
	public boolean sunday = true;
	public boolean monday = false;
	public boolean tuesday = true;
	public boolean wednesday = true;
	public boolean thursday = true;
	public boolean friday = true;
	public boolean saturday = true;
	public int every_week = 1;
	public Context con;
	I_AddRemDatas i_AddRemDatas;
	private TextView tv_generations;
	private GridView sCrollGridView;
	private Button item_determine;
	private TextView tv_choose;
	/**
	 * Selected days as strings, such as "3", in the order they were tapped or restored. It is kept
	 * beside the isclick flags on list.
	 */
	ArrayList<String> time = new ArrayList<String>();
	List<CustomJsonItem> list;
	private DateCustomAdaptet adapter;
	private int year;
	private int month;
	/**
	 * Number of days in the current month, such as 30 for April, used to warn about days the month
	 * lacks.
	 */
	private int last;

	@SuppressLint("SimpleDateFormat")
	public PopupWindowsMonth(Context mContext, View parent) {
		con = mContext;
		View view = View.inflate(mContext, R.layout.pop_month, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// Shown before the child views are looked up, so the popup is visible while listeners are
		// still being attached.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();
		tv_generations = (TextView) view.findViewById(R.id.tv_generations);
		sCrollGridView = (GridView) view.findViewById(R.id.Scrollgridview);
		item_determine = (Button) view.findViewById(R.id.item_determine);
		tv_choose = (TextView) view.findViewById(R.id.tv_choose);
		Button item_back = (Button) view.findViewById(R.id.item_back);
		item_back.setOnClickListener(this);
		tv_generations.setOnClickListener(this);
		tv_choose.setOnClickListener(this);
		item_determine.setOnClickListener(this);

		list = new ArrayList<CustomJsonItem>();
		// Builds 31 cells whose content is "1" to "31"; position p holds day p+1.
		for (int i = 1; i < 32; i++) {
			CustomJsonItem customItem = new CustomJsonItem();
			customItem.setContent(i + "");
			customItem.setIsclick(false);
			list.add(customItem);
		}

		adapter = new DateCustomAdaptet(con, list);
		sCrollGridView.setAdapter(adapter);
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to get a 1 to 12 month for getMaxDay.
		month = c.get(Calendar.MONTH) + 1;
		last = MathUtil.getMaxDay(year, month);

		sCrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// A day past the month's end only shows a toast and is still toggled below; for
				// example, 31 in a 30-day month warns and then selects.
				if (Integer.valueOf(list.get(position).getContent()) > last) {
					Toast.makeText(con, con.getString(R.string.no_month) + list.get(position).getContent() + con.getString(R.string.no_date), Toast.LENGTH_LONG).show();
				}
				// The value 10 is a sentinel: each match found and removed bumps it, so it stays
				// 10 only when the tapped day was not selected. Example: time ["3","7"] and a tap
				// on "7" removes it, day becomes 11, and nothing is re-added.
				int day = 10;
				if (time.size() != 0) {
					for (int i = 0; i < time.size(); i++) {
						if (time.get(i).equals(list.get(position).getContent())) {
							time.remove(i);
							list.get(position).setIsclick(false);
							adapter.notifyDataSetChanged();
							day = day + 1;
						}
					}
					if (day == 10) {
						time.add(list.get(position).getContent());
						list.get(position).setIsclick(true);
						adapter.notifyDataSetChanged();
					}
				} else {
					time.add(list.get(position).getContent());
					list.get(position).setIsclick(true);
					adapter.notifyDataSetChanged();
				}

				// Once more days are selected than the month has, the select-all text is swapped
				// for the clear-all text; an empty selection swaps it back.
				if (time.size() > last) {
					tv_generations.setVisibility(View.GONE);
					tv_choose.setVisibility(View.VISIBLE);
				}
				if (time.size() == 0) {
					tv_generations.setVisibility(View.VISIBLE);
					tv_choose.setVisibility(View.GONE);
				}
				LogUtils.e("选择的值", list.get(position).getContent() + "post:" + position);
			}
		});

	}

	public void setI_AddRemDatas(I_AddRemDatas i_add) {
		i_AddRemDatas = i_add;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_generations:
			// Clears first so select-all never leaves duplicates, then adds all 31 days in order.
			time.clear();
			tv_generations.setVisibility(View.GONE);
			tv_choose.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setIsclick(true);
				time.add(list.get(i).getContent());
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_choose:
			tv_generations.setVisibility(View.VISIBLE);
			tv_choose.setVisibility(View.GONE);
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setIsclick(false);
			}
			time.clear();
			adapter.notifyDataSetChanged();
			break;
		case R.id.item_back:
			dismiss();
			break;
		case R.id.item_determine:
			for (int i = 0; i < time.size(); i++) {
				// Each day is prepended to days, so time ["3","7"] with days "" yields "7|3|".
				days = time.get(i) + "|" + days;
			}
			// Passes the count and the pipe string; both come from time, so a day tapped twice
			// counts once.
			i_AddRemDatas.setMonth(time.size(), days);
			dismiss();
			break;
		}

	}

	public void setMonth(String recormonth) {
		time.clear();
		// The exact string "1" selects only day 1 and refreshes the grid; any other non-empty
		// value is parsed as a pipe list.
		if (recormonth.equals("1")) {
			list.get(0).setIsclick(true);
			time.add("1");
			adapter.notifyDataSetChanged();
		} else if (!StringUtils.isEmpty(recormonth)) {
			String[] daystime = recormonth.split("\\|");
			// Bubble sort on the numeric values, so "12|3|7" becomes 3, 7, 12. Integer.valueOf
			// throws NumberFormatException on any token that is not a number.
			for (int c = daystime.length - 1; c >= 0; c--) {
				for (int j = 0; j < c; j++) {
					if (Integer.valueOf(daystime[j]) > Integer.valueOf(daystime[j + 1])) {
						int temp = Integer.valueOf(daystime[j]);
						daystime[j] = daystime[j + 1];
						daystime[j + 1] = temp + "";
					}
				}
			}
			// Marks each cell whose day appears among the tokens, so time ends up in ascending
			// order, matching the sorted list.
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < daystime.length; j++) {
					if (list.get(i).getContent().equals(daystime[j])) {
						list.get(i).setIsclick(true);
						time.add(daystime[j]);
					}
				}
			}
		}
	}

}

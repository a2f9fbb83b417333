/*
 * Shows a full-screen, bottom-anchored picker for a weekly reminder with one row per weekday. Each
 * weekday flag is true when the day is not chosen. Tapping a row flips its flag, swaps its icon
 * and moves every_week up or down. Confirm turns the chosen days into codes 1 (Monday) to 7
 * (Sunday) joined by "|" and hands the count and string to I_AddRemDatas.setDate. setRecord
 * restores a saved selection, and setI_AddRemDatas must be called before confirm since onClick
 * calls the listener directly.
 */
package cherish.elrebex.net.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cherish.elrebex.net.R;

import net.elrebex.health.i.I_AddRemDatas;

/**
 * 注释内容:周循环提醒
 */
public class PopupWindowsWeeks extends PopupWindow implements View.OnClickListener {

	public ImageView img_select_one;
	public ImageView img_select_two;
	public ImageView img_select_stree;
	public ImageView img_select_four;
	public ImageView img_select_five;
	public ImageView img_select_six;
	public ImageView img_select_day;
	public String days = "";
	/**
	 * Inverted sense: true means the day is unselected, so all seven start unselected and the rows
	 * draw their icon_no state.
	 */
	public boolean sunday = true;
	public boolean monday = true;
	public boolean tuesday = true;
	public boolean wednesday = true;
	public boolean thursday = true;
	public boolean friday = true;
	public boolean saturday = true;
	/**
	 * Count of selected days; it starts at 0 to agree with all flags being true and changes by one
	 * with every row toggle.
	 */
	public int every_week = 0;
	public Context con;
	I_AddRemDatas i_AddRemDatas;

	public PopupWindowsWeeks(Context mContext, View parent) {
		con = mContext;
		View view = View.inflate(this.con, R.layout.pop_weeks, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// Displayed immediately, before the rows and icons below are looked up and wired.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();
		RelativeLayout rl_select_one = (RelativeLayout) view.findViewById(R.id.rl_select_one);
		RelativeLayout rl_select_two = (RelativeLayout) view.findViewById(R.id.rl_select_two);
		RelativeLayout rl_select_stree = (RelativeLayout) view.findViewById(R.id.rl_select_stree);
		RelativeLayout rl_select_four = (RelativeLayout) view.findViewById(R.id.rl_select_four);
		RelativeLayout rl_select_five = (RelativeLayout) view.findViewById(R.id.rl_select_five);
		RelativeLayout rl_select_six = (RelativeLayout) view.findViewById(R.id.rl_select_six);
		RelativeLayout rl_select_day = (RelativeLayout) view.findViewById(R.id.rl_select_day);
		Button item_determine = (Button) view.findViewById(R.id.item_determine);
		Button item_back = (Button) view.findViewById(R.id.item_back);
		this.img_select_one = (ImageView) view.findViewById(R.id.img_select_one);
		this.img_select_two = (ImageView) view.findViewById(R.id.img_select_two);
		this.img_select_stree = (ImageView) view.findViewById(R.id.img_select_stree);
		this.img_select_four = (ImageView) view.findViewById(R.id.img_select_four);
		this.img_select_five = (ImageView) view.findViewById(R.id.img_select_five);
		this.img_select_six = (ImageView) view.findViewById(R.id.img_select_six);
		this.img_select_day = (ImageView) view.findViewById(R.id.img_select_day);

		item_back.setOnClickListener(this);
		rl_select_one.setOnClickListener(this);
		rl_select_two.setOnClickListener(this);
		rl_select_stree.setOnClickListener(this);
		rl_select_four.setOnClickListener(this);
		rl_select_five.setOnClickListener(this);
		rl_select_six.setOnClickListener(this);
		rl_select_day.setOnClickListener(this);
		item_determine.setOnClickListener(this);
	}

	public void setI_AddRemDatas(I_AddRemDatas i_add) {
		this.i_AddRemDatas = i_add;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_back:
			dismiss();
			break;
		case R.id.item_determine:
			// Appends in fixed Monday-to-Sunday order regardless of tap order, so choosing
			// Wednesday then Monday gives "1|3|" with every_week 2.
			if (!this.monday) {
				this.days += "1|";
			}
			if (!this.tuesday) {
				this.days += "2|";
			}
			if (!this.wednesday) {
				this.days += "3|";
			}
			if (!this.thursday) {
				this.days += "4|";
			}
			if (!this.friday) {
				this.days += "5|";
			}
			if (!this.saturday) {
				this.days += "6|";
			}
			if (!this.sunday) {
				this.days += "7|";
			}
			// The first argument is the selected-day count, not a day code.
			i_AddRemDatas.setDate(every_week, days);
			dismiss();
			break;
		// Each row case follows the same pattern: a true flag means unselected, so the tap shows
		// icon_yes, clears the flag and adds one; a second tap reverses all three.
		case R.id.rl_select_one:
			if (this.monday) {
				this.img_select_one.setBackgroundResource(R.drawable.icon_yes);
				this.monday = false;
				every_week++;
			} else {
				this.img_select_one.setBackgroundResource(R.drawable.icon_no);
				this.monday = true;
				every_week--;
			}
			break;
		case R.id.rl_select_two:
			if (this.tuesday) {
				this.img_select_two.setBackgroundResource(R.drawable.icon_yes);
				this.tuesday = false;
				every_week++;
			} else {
				this.img_select_two.setBackgroundResource(R.drawable.icon_no);
				this.tuesday = true;
				every_week--;
			}
			break;
		case R.id.rl_select_stree:
			if (this.wednesday) {
				this.img_select_stree.setBackgroundResource(R.drawable.icon_yes);
				this.wednesday = false;
				every_week++;
			} else {
				this.img_select_stree.setBackgroundResource(R.drawable.icon_no);
				this.wednesday = true;
				every_week--;
			}
			break;
		case R.id.rl_select_four:
			if (this.thursday) {
				this.img_select_four.setBackgroundResource(R.drawable.icon_yes);
				this.thursday = false;
				every_week++;
			} else {
				this.img_select_four.setBackgroundResource(R.drawable.icon_no);
				this.thursday = true;
				every_week--;
			}
			break;
		case R.id.rl_select_five:
			if (this.friday) {
				this.img_select_five.setBackgroundResource(R.drawable.icon_yes);
				this.friday = false;
				every_week++;
			} else {
				this.img_select_five.setBackgroundResource(R.drawable.icon_no);
				this.friday = true;
				every_week--;
			}
			break;
		case R.id.rl_select_six:
			if (this.saturday) {
				this.img_select_six.setBackgroundResource(R.drawable.icon_yes);
				this.saturday = false;
				every_week++;
			} else {
				this.img_select_six.setBackgroundResource(R.drawable.icon_no);
				this.saturday = true;
				every_week--;
			}
			break;
		case R.id.rl_select_day:
			if (this.sunday) {
				this.img_select_day.setBackgroundResource(R.drawable.icon_yes);
				this.sunday = false;
				every_week++;
			} else {
				this.img_select_day.setBackgroundResource(R.drawable.icon_no);
				this.sunday = true;
				every_week--;
			}
			break;
		}

	}

	public void setRecord(String recorDate) {
		// The exact string "1" selects Monday alone and sets the count to 1; recorDate must be
		// non-null because equals is called on it.
		if (recorDate.equals("1")) {
			this.img_select_one.setBackgroundResource(R.drawable.icon_yes);
			this.monday = false;
			every_week = 1;
		} else if (recorDate.equals("")) {
			this.img_select_one.setBackgroundResource(R.drawable.icon_no);
			this.monday = true;
			every_week = 0;
		} else {
			// Tokens "1" to "7" select Monday through Sunday; for example, "2|5|" splits to
			// ["2","5"] and selects Tuesday and Friday.
			String[] data = recorDate.split("\\|");
			for (int i = 0; i < data.length; i++) {
				String weekdatas = data[i];
				if (weekdatas.equals("1")) {
					this.img_select_one.setBackgroundResource(R.drawable.icon_yes);
					this.monday = false;
				} else if (weekdatas.equals("2")) {
					this.img_select_two.setBackgroundResource(R.drawable.icon_yes);
					this.tuesday = false;
				} else if (weekdatas.equals("3")) {
					this.img_select_stree.setBackgroundResource(R.drawable.icon_yes);
					this.wednesday = false;
				} else if (weekdatas.equals("4")) {
					this.img_select_four.setBackgroundResource(R.drawable.icon_yes);
					this.thursday = false;
				} else if (weekdatas.equals("5")) {
					this.img_select_five.setBackgroundResource(R.drawable.icon_yes);
					this.friday = false;
				} else if (weekdatas.equals("6")) {
					this.img_select_six.setBackgroundResource(R.drawable.icon_yes);
					this.saturday = false;
				} else if (weekdatas.equals("7")) {
					this.img_select_day.setBackgroundResource(R.drawable.icon_yes);
					this.sunday = false;
				}
			}
			// The count is taken from the number of split tokens, so "2|5|" gives 2 because split
			// drops the trailing empty string.
			every_week = data.length;
		}
	}
}

/*
 * Builds and submits a custom reminder (alarm) for the user whose id arrives as the "fid" intent
 * extra. Taps on category tiles, repeat-mode tabs and the time row are all routed through
 * widgetClick, which stores the choices in public fields (style, type, isdays, hour, minute,
 * recorDate, recormonth). The weekly and monthly day pickers report back through setDate and
 * setMonth, and the time picker reports back through i_selecttime. On confirm, TextJudge checks
 * the inputs and the network, shows a progress dialog and calls confirm_add, which posts the
 * reminder and closes the screen when the server answers with result "0".
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.DateCustomAdaptet;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.CustomJsonItem;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.i.I_SelectTime;
import cherish.fitcome.net.util.CustomDate;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ReturnTimeUtile;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.CalendarCard;
import cherish.fitcome.net.view.ContainsEmojiEditText;
import cherish.elrebex.net.view.MyAlertDialog;
import cherish.elrebex.net.view.PopupWindowsMonth;
import cherish.elrebex.net.view.PopupWindowsWeeks;
import cherish.fitcome.net.view.SelectTimePopupWindos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_AddRemDatas;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the CalendarCard callback through clickDate, and as the receiver for the week and month
 * popups through setDate and setMonth; selectDate passes this instance to those popups.
 */
public class CareAddRemindersActivity extends BaseActivity implements
		CalendarCard.CallBack, I_AddRemDatas {
	@BindView(id = R.id.back_img)
	TextView back_img;
	/**
	 * The eight category tiles are clickable and are handled in widgetClick; their ImageView and
	 * TextView partners below only change look.
	 */
	@BindView(click = true, id=R.id.lt_reminders_medicine)
	LinearLayout lt_reminders_medicine;
	@BindView(click = true, id=R.id.lt_reminders_check)
	LinearLayout lt_reminders_check;
	@BindView(click = true, id=R.id.lt_reminders_children)
	LinearLayout lt_reminders_children;
	@BindView(click = true, id=R.id.lt_reminders_eat)
	LinearLayout lt_reminders_eat;
	@BindView(click = true, id=R.id.lt_reminders_water)
	LinearLayout lt_reminders_water;
	@BindView(click = true, id=R.id.lt_reminders_bed)
	LinearLayout lt_reminders_bed;
	@BindView(click = true, id=R.id.lt_reminders_exercise)
	LinearLayout lt_reminders_exercise;
	@BindView(click = true, id=R.id.lt_reminders_other)
	LinearLayout lt_reminders_other;

	@BindView(id = R.id.img_reminders_medicine)
	ImageView img_reminders_medicine;
	@BindView(id = R.id.img_reminders_check)
	ImageView img_reminders_check;
	@BindView(id = R.id.img_reminders_children)
	ImageView img_reminders_children;
	@BindView(id = R.id.img_reminders_eat)
	ImageView img_reminders_eat;
	@BindView(id = R.id.img_reminders_water)
	ImageView img_reminders_water;
	@BindView(id = R.id.img_reminders_bed)
	ImageView img_reminders_bed;
	@BindView(id = R.id.img_reminders_exercise)
	ImageView img_reminders_exercise;
	@BindView(id = R.id.img_reminders_other)
	ImageView img_reminders_other;

	@BindView(id = R.id.tv_reminders_medicine)
	TextView tv_reminders_medicine;
	@BindView(id = R.id.tv_reminders_check)
	TextView tv_reminders_check;
	@BindView(id = R.id.tv_reminders_children)
	TextView tv_reminders_children;
	@BindView(id = R.id.tv_reminders_eat)
	TextView tv_reminders_eat;
	@BindView(id = R.id.tv_reminders_water)
	TextView tv_reminders_water;
	@BindView(id = R.id.tv_reminders_bed)
	TextView tv_reminders_bed;
	@BindView(id = R.id.tv_reminders_exercise)
	TextView tv_reminders_exercise;
	@BindView(id = R.id.tv_reminders_other)
	TextView tv_reminders_other;
	/**
	 * Shows the chosen time; if it is empty, TextJudge refuses to submit, and setFinish uses it to
	 * decide whether to ask before leaving.
	 */
	@BindView(id = R.id.et_time)
	TextView et_time;
	/**
	 * The text typed here is the only source of the "name" parameter that confirm_add sends.
	 */
	@BindView(id = R.id.et_other)
	ContainsEmojiEditText et_other;

	@BindView(id = R.id.et_name)
	TextView et_name;

	@BindView(click = true, id = R.id.img_watch)
	ImageView img_watch;

	@BindView(click = true, id = R.id.img_speech_switch)
	ImageView img_speech_switch;

	@BindView(id = R.id.location_name)
	TextView location_name;

	// 添加按钮
	@BindView(click = true, id = R.id.tv_confirm_add)
	Button tv_confirm_add;
	@BindView(click = true, id = R.id.tv_customadd)
	TextView tv_customadd;

	@BindView(click = true, id = R.id.rl_time)
	RelativeLayout rl_time;

	// 布局
	@BindView(id = R.id.lt_week)
	LinearLayout lt_week;
	@BindView(id = R.id.tv_monday)
	TextView tv_monday;
	@BindView(id = R.id.tv_tuesday)
	TextView tv_tuesday;
	@BindView(id = R.id.tv_wednesday)
	TextView tv_wednesday;
	@BindView(id = R.id.tv_thursday)
	TextView tv_thursday;
	@BindView(id = R.id.tv_friday)
	TextView tv_friday;
	@BindView(id = R.id.tv_saturday)
	TextView tv_saturday;
	@BindView(id = R.id.tv_sunday)
	TextView tv_sunday;
	// 重复
	@BindView(id = R.id.tv_every_day)
	TextView tv_every_day;
	// 返回
	@BindView(click = true, id = R.id.title_back)
	LinearLayout title_back;
	@BindView(id = R.id.title_txt)
	TextView title_txt;
	// 每天
	@BindView(click = true, id = R.id.flday_layout)
	FrameLayout day_layout;
	// 每周
	@BindView(click = true, id = R.id.flmonth_layout)
	FrameLayout week_layout;
	// 每月
	@BindView(click = true, id = R.id.flyear_layout)
	FrameLayout month_layout;

	// 三个按钮
	@BindView(click = true, id = R.id.tv_day)
	TextView tv_day;
	@BindView(click = true, id = R.id.tv_weeks)
	TextView tv_weeks;
	@BindView(click = true, id = R.id.tv_month)
	TextView tv_month;

	// 选择是每天,每周,每月
	@BindView(id = R.id.all_txt)
	TextView all_txt;
	@BindView(id = R.id.man_txt)
	TextView man_txt;
	@BindView(id = R.id.woman_txt)
	TextView woman_txt;

	// 日历
	@BindView(id = R.id.calendarcard)
	CalendarCard calendarcard;

	// 提醒布局
	@BindView(click = true, id = R.id.rl_monday)
	RelativeLayout rl_monday;
	@BindView(click = true, id = R.id.rl_tuesday)
	RelativeLayout rl_tuesday;
	@BindView(click = true, id = R.id.rl_wednesday)
	RelativeLayout rl_wednesday;
	@BindView(click = true, id = R.id.rl_thursday)
	RelativeLayout rl_thursday;
	@BindView(click = true, id = R.id.rl_friday)
	RelativeLayout rl_friday;
	@BindView(click = true, id = R.id.rl_saturday)
	RelativeLayout rl_saturday;
	@BindView(click = true, id = R.id.rl_sunday)
	RelativeLayout rl_sunday;

	@BindView(click = true, id = R.id.rl_day)
	RelativeLayout rl_day;

	@BindView(click = true, id = R.id.rl_watch)
	RelativeLayout rl_watch;

	// 自定义天数
	@BindView(id = R.id.Scrollgridview)
	GridView sCrollGridView;

	@BindView(id = R.id.rt_content)
	EditText rt_content;

	/**
	 * Created in initData and handed to every time popup opened from rl_time, so a time can be
	 * picked only after initData has run.
	 */
	public I_SelectTime i_selecttime;

	/**
	 * Repeat mode checked by TextJudge: "1" daily, "2" weekly, "3" monthly; each branch of
	 * widgetClick sets it together with the matching type.
	 */
	public String isdays = "1";
	/**
	 * In each category flag, false means the tile is currently selected and true means it is not,
	 * so a tap selects when the flag is true.
	 */
	public boolean medicine = true;
	/**
	 * Check starts as the selected category (false), which matches the initial name and the style
	 * "1" below.
	 */
	public boolean check = false;
	public boolean children = true;
	public boolean eat = true;
	public boolean water = true;
	public boolean bed = true;
	public boolean exercise = true;
	public boolean other = true;
	/**
	 * Tracks the switch image state; when true the switch shows the on drawable and sync_watch is
	 * "0".
	 */
	public boolean watch = true;
	/**
	 * Weekly day record from PopupWindowsWeeks; "1" is the starting value, and any other non-empty
	 * value is treated as a "|"-separated list.
	 */
	public String recorDate = "1"; // 每周选择的日期
	public String recormonth = "1"; // 月日期
	public boolean sunday = false;
	public boolean monday = true;
	public boolean tuesday = true;
	public boolean wednesday = true;
	public boolean thursday = true;
	public boolean friday = true;
	public boolean saturday = true;
	/**
	 * Day numbers (as strings) picked in the grid, kept in step with the isclick flags in list; it
	 * is seeded with "1" in initData.
	 */
	ArrayList<String> time = new ArrayList<String>();
	/**
	 * Repeat type sent to the server: "0" daily, "1" weekly, "2" monthly; selectDate also uses it
	 * to choose which popup to open.
	 */
	public String type = "0";// 设置闹钟的类型
	// 提交给后台的参数
	public String minute = "";// 分钟
	public String hour = "";// 小时
	public String days = "";// 自定义天数
	public String name = "检查";// 提醒名称
	/**
	 * Category code sent as style: medicine 0, check 1, children 2, eat 3, water 4, exercise 5,
	 * bed 6, other 7; a cleared tile sets it to "".
	 */
	public String style = "1";// 类型
	public String sync_watch = "0";// 是否同步到手表
	public int every_week = 1;

	// 日期列表适配器
	private DateCustomAdaptet adapter;
	/**
	 * Holds 31 grid entries for days 1 to 31 and is shared with the adapter, so changes need
	 * notifyDataSetChanged to show.
	 */
	List<CustomJsonItem> list;

	/**
	 * The uid sent in the request URL, read from the launching intent.
	 */
	private String fid;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_add_reminders);
	}

	/**
	 * Puts the screen in custom-name mode: et_other is shown for input, et_name is hidden, and the
	 * daily tab starts selected with its label in white.
	 */
	@Override
	public void initWidget() {
		tv_customadd.setVisibility(View.VISIBLE);
		// Reads the extras without a null check, so the starting intent has to carry a bundle with
		// "fid".
		Bundle bundle = getIntent().getExtras();
		fid = bundle.getString("fid");
		location_name.setVisibility(View.VISIBLE);
		location_name.setText(R.string.custom_add);
		back_img.setBackgroundResource(R.drawable.return_del_select);
		et_name.setVisibility(View.GONE);
		et_other.setVisibility(View.VISIBLE);
		et_other.setShowDel(false);
		day_layout.setSelected(true);
		week_layout.setSelected(false);
		month_layout.setSelected(false);

		all_txt.setTextColor(getResources().getColor(R.color.white));
		man_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
		woman_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
		super.initWidget();
	}

	/**
	 * Central click handler for every view bound with click = true; each case updates the fields
	 * that confirm_add and TextJudge read later.
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			setFinish();
			break;
		case R.id.lt_reminders_medicine:
			// Tile pattern: defaultLayout first resets all eight flags to true and all tiles to
			// the unselected look, then this branch highlights one tile, sets its flag to false
			// and records name and style.
			if (medicine) {
				defaultLayout();
				img_reminders_medicine
						.setBackgroundResource(R.drawable.reminders_medicine_true);
				tv_reminders_medicine.setTextColor(getResources().getColor(
						R.color.main_tilte_bg));
				et_name.setText(R.string.reminders_medicine);
				medicine = false;
				name = getString(R.string.reminders_medicine);
				style = "0";
			} else {
				// A second tap on the selected tile lands here: after the reset, the name and
				// style are cleared, so no category is selected.
				defaultLayout();
				et_name.setText("");
				et_name.setHint(getResources().getString(R.string.inputname));
				img_reminders_medicine
						.setBackgroundResource(R.drawable.reminders_medicine_false);
				tv_reminders_medicine.setTextColor(getResources().getColor(
						R.color.home_guardian));
				medicine = true;
				name = "";
				style = "";
			}
			break;
		case R.id.lt_reminders_check:
			if (check) {
				defaultLayout();
				img_reminders_check
						.setBackgroundResource(R.drawable.reminders_check_true);
				tv_reminders_check.setTextColor(getResources().getColor(
						R.color.main_tilte_bg));
				et_name.setText(R.string.reminders_check);
				check = false;
				name = getString(R.string.reminders_check);
				style = "1";
			} else {
				defaultLayout();
				et_name.setText("");
				et_name.setHint(getResources().getString(R.string.inputname));
				img_reminders_check
						.setBackgroundResource(R.drawable.reminders_check_false);
				tv_reminders_check.setTextColor(getResources().getColor(
						R.color.home_guardian));
				check = true;
				name = "";
				style = "";
			}
			break;
		case R.id.lt_reminders_children:
			if (children) {
				defaultLayout();
				img_reminders_children
						.setBackgroundResource(R.drawable.reminders_children_true);
				tv_reminders_children.setTextColor(getResources().getColor(
						R.color.main_tilte_bg));
				et_name.setText(R.string.reminders_childr);
				children = false;
				name = getString(R.string.reminders_childr);
				style = "2";
			} else {
				defaultLayout();
				et_name.setText("");
				et_name.setHint(getResources().getString(R.string.inputname));
				img_reminders_children
						.setBackgroundResource(R.drawable.reminders_children_false);
				tv_reminders_children.setTextColor(getResources().getColor(
						R.color.home_guardian));
				children = true;
				name = "";
				style = "";
			}
			break;
		case R.id.lt_reminders_eat:
			if (eat) {
				defaultLayout();
				img_reminders_eat
						.setBackgroundResource(R.drawable.reminders_eat_true);
				tv_reminders_eat.setTextColor(getResources().getColor(
						R.color.main_tilte_bg));
				et_name.setText(R.string.reminders_eat);
				eat = false;
				name = getString(R.string.reminders_eat);
				style = "3";
			} else {
				defaultLayout();
				et_name.setText("");
				et_name.setHint(getResources().getString(R.string.inputname));
				img_reminders_eat
						.setBackgroundResource(R.drawable.reminders_eat_false);
				tv_reminders_eat.setTextColor(getResources().getColor(
						R.color.home_guardian));
				eat = true;
				name = "";
				style = "";
			}
			break;
		case R.id.lt_reminders_water:
			if (water) {
				defaultLayout();
				img_reminders_water
						.setBackgroundResource(R.drawable.reminders_water_true);
				tv_reminders_water.setTextColor(getResources().getColor(
						R.color.main_tilte_bg));
				et_name.setText(R.string.reminders_water);
				water = false;
				name = getString(R.string.reminders_water);
				style = "4";
			} else {
				defaultLayout();
				et_name.setText("");
				et_name.setHint(getResources().getString(R.string.inputname));
				img_reminders_water
						.setBackgroundResource(R.drawable.reminders_water_false);
				tv_reminders_water.setTextColor(getResources().getColor(
						R.color.home_guardian));
				water = true;
				name = "";
				style = "";
			}
			break;
		case R.id.lt_reminders_bed:
			if (bed) {
				defaultLayout();
				img_reminders_bed
						.setBackgroundResource(R.drawable.reminders_bed_true);
				tv_reminders_bed.setTextColor(getResources().getColor(
						R.color.main_tilte_bg));
				et_name.setText(R.string.reminders_bed);
				bed = false;
				name = getString(R.string.reminders_bed);
				// Bed sends style "6" and exercise sends "5", so the codes do not follow the order
				// of the tiles.
				style = "6";
			} else {
				defaultLayout();
				et_name.setText("");
				et_name.setHint(getResources().getString(R.string.inputname));
				img_reminders_bed
						.setBackgroundResource(R.drawable.reminders_bed_false);
				tv_reminders_bed.setTextColor(getResources().getColor(
						R.color.home_guardian));
				bed = true;
				name = "";
				style = "";
			}
			break;
		case R.id.lt_reminders_exercise:
			if (exercise) {
				defaultLayout();
				img_reminders_exercise
						.setBackgroundResource(R.drawable.reminders_exercise_true);
				tv_reminders_exercise.setTextColor(getResources().getColor(
						R.color.main_tilte_bg));
				et_name.setText(R.string.reminders_exercise);
				exercise = false;
				name = getString(R.string.reminders_exercise);
				style = "5";
			} else {
				defaultLayout();
				et_name.setText("");
				et_name.setHint(getResources().getString(R.string.inputname));
				img_reminders_exercise
						.setBackgroundResource(R.drawable.reminders_exercise_false);
				tv_reminders_exercise.setTextColor(getResources().getColor(
						R.color.home_guardian));
				exercise = true;
				name = "";
				style = "";
			}
			break;
		case R.id.lt_reminders_other:
			if (other) {
				defaultLayout();
				img_reminders_other
						.setBackgroundResource(R.drawable.reminders_other_true);
				tv_reminders_other.setTextColor(getResources().getColor(
						R.color.main_tilte_bg));
				et_name.setText(R.string.reminders_other);
				other = false;
				name = getString(R.string.reminders_other);
				style = "7";
				// Unlike the other tiles, "other" also focuses et_other so the user can type the
				// custom name at once.
				et_other.setVisibility(View.VISIBLE);
				et_name.setVisibility(View.GONE);
				et_other.setFocusable(true);
				et_other.setFocusableInTouchMode(true);
				et_other.requestFocus();
			} else {
				defaultLayout();
				et_other.setText("");
				et_name.setText("");
				et_other.setHint(getResources().getString(R.string.inputname));
				et_name.setHint(getResources().getString(R.string.inputname));
				img_reminders_other
						.setBackgroundResource(R.drawable.reminders_other_false);
				tv_reminders_other.setTextColor(getResources().getColor(
						R.color.home_guardian));
				other = true;
				name = "";
				style = "";
				// Both branches keep et_other visible and et_name hidden, so the name input stays
				// the same whichever way the tile is toggled.
				et_other.setVisibility(View.VISIBLE);
				et_name.setVisibility(View.GONE);
			}
			break;
		// Daily tab: highlights the first of the three segment backgrounds, hides the week row,
		// calendar and day grid, and sets isdays "1" and type "0".
		case R.id.flday_layout:
			day_layout.setSelected(true);
			week_layout.setSelected(false);
			month_layout.setSelected(false);

			all_txt.setTextColor(getResources().getColor(R.color.white));
			man_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
			woman_txt
					.setTextColor(getResources().getColor(R.color.main_page_bg));
			isdays = "1";
			tv_every_day.setText(R.string.every_day);
			day_layout.setBackgroundResource(R.drawable.public_startadd_button_yes);
			week_layout.setBackgroundResource(R.drawable.public_centeradd_button_no);
			month_layout.setBackgroundResource(R.drawable.public_endadd_button_no);
			lt_week.setVisibility(View.GONE);
			calendarcard.setVisibility(View.GONE);
			sCrollGridView.setVisibility(View.GONE);
			type = "0";
			break;
		case R.id.flmonth_layout:
			day_layout.setSelected(false);
			week_layout.setSelected(true);
			month_layout.setSelected(false);

			all_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
			man_txt.setTextColor(getResources().getColor(R.color.white));
			woman_txt
					.setTextColor(getResources().getColor(R.color.main_page_bg));
			isdays = "2";
			// Label rule: an empty record asks for a selection, the starting "1" shows count 1,
			// and any other value shows how many "|"-separated entries it holds.
			if (StringUtils.isEmpty(recorDate)) {
				tv_every_day.setText(getString(R.string.please_select));
			} else if (recorDate.equals("1")) {
				tv_every_day.setText(getString(R.string.every_week) + recorDate
						+ getString(R.string.days));
			} else {
				// String.split drops trailing empty strings, so a record such as "1|3|5|" yields 3
				// entries and the label count is 3.
				String[] timemonth = recorDate.split("\\|");
				tv_every_day.setText(getString(R.string.every_month)
						+ timemonth.length + getString(R.string.days));
			}
			day_layout.setBackgroundResource(R.drawable.public_startadd_button_no);
			week_layout.setBackgroundResource(R.drawable.public_centeradd_button_yes);
			lt_week.setVisibility(View.GONE);
			calendarcard.setVisibility(View.GONE);
			sCrollGridView.setVisibility(View.GONE);
			et_time.setVisibility(View.VISIBLE);
			type = "1";
			break;
		case R.id.flyear_layout:
			day_layout.setSelected(false);
			week_layout.setSelected(false);
			month_layout.setSelected(true);

			all_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
			man_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
			woman_txt.setTextColor(getResources().getColor(R.color.white));
			// Same label rule as the weekly tab, applied to the monthly record recormonth.
			if (StringUtils.isEmpty(recormonth)) {
				tv_every_day.setText(getString(R.string.please_select));
			} else if (recormonth.equals("1")) {
				tv_every_day.setText(getString(R.string.every_month) + recormonth
						+ getString(R.string.days));
			} else {
				String[] timemonth = recormonth.split("\\|");
				tv_every_day.setText(getString(R.string.every_month)
						+ timemonth.length + getString(R.string.days));
			}
			isdays = "3";
			day_layout.setBackgroundResource(R.drawable.public_startadd_button_no);
			week_layout.setBackgroundResource(R.drawable.public_centeradd_button_no);
			month_layout.setBackgroundResource(R.drawable.public_endadd_button_yes);
			lt_week.setVisibility(View.GONE);
			et_time.setVisibility(View.VISIBLE);
			calendarcard.setVisibility(View.GONE);
			sCrollGridView.setVisibility(View.GONE);
			type = "2";
			break;
		// Same mode switch as flday_layout, for the plain text tabs; it restyles tv_day, tv_weeks
		// and tv_month instead of the frame layouts.
		case R.id.tv_day:
			isdays = "1";
			tv_every_day.setText(R.string.every_day);
			lt_week.setVisibility(View.GONE);
			calendarcard.setVisibility(View.GONE);
			sCrollGridView.setVisibility(View.GONE);
			type = "0";
			tv_day.setBackgroundResource(R.color.main_page_bg);
			tv_day.setTextColor(getResources().getColor(R.color.white));
			tv_weeks.setBackgroundResource(R.color.white);
			tv_weeks.setTextColor(getResources().getColor(R.color.index_black));
			tv_month.setBackgroundResource(R.color.white);
			tv_month.setTextColor(getResources().getColor(R.color.index_black));
			break;
		case R.id.tv_weeks:
			tv_weeks.setBackgroundResource(R.color.main_page_bg);
			tv_weeks.setTextColor(getResources().getColor(R.color.white));
			tv_day.setBackgroundResource(R.color.white);
			tv_day.setTextColor(getResources().getColor(R.color.index_black));
			tv_month.setBackgroundResource(R.color.white);
			tv_month.setTextColor(getResources().getColor(R.color.index_black));
			isdays = "2";
			if (StringUtils.isEmpty(recorDate)) {
				tv_every_day.setText(getString(R.string.please_select));
			} else if (recorDate.equals("1")) {
				tv_every_day.setText(getString(R.string.every_week) + recorDate
						+ getString(R.string.days));
			} else {
				String[] timemonth = recorDate.split("\\|");
				tv_every_day.setText(getString(R.string.every_month)
						+ timemonth.length + getString(R.string.days));
			}

			lt_week.setVisibility(View.GONE);
			calendarcard.setVisibility(View.GONE);
			sCrollGridView.setVisibility(View.GONE);
			et_time.setVisibility(View.VISIBLE);
			type = "1";
			break;
		case R.id.tv_month:
			tv_month.setBackgroundResource(R.color.main_page_bg);
			tv_month.setTextColor(getResources().getColor(R.color.white));
			tv_day.setBackgroundResource(R.color.white);
			tv_day.setTextColor(getResources().getColor(R.color.index_black));
			tv_weeks.setBackgroundResource(R.color.white);
			tv_weeks.setTextColor(getResources().getColor(R.color.index_black));
			if (StringUtils.isEmpty(recormonth)) {
				tv_every_day.setText(getString(R.string.please_select));
			} else if (recormonth.equals("1")) {
				tv_every_day.setText(getString(R.string.every_month) + recormonth
						+ getString(R.string.days));
			} else {
				String[] timemonth = recormonth.split("\\|");
				tv_every_day.setText(getString(R.string.every_month)
						+ timemonth.length + getString(R.string.days));
			}
			isdays = "3";

			lt_week.setVisibility(View.GONE);
			et_time.setVisibility(View.VISIBLE);
			calendarcard.setVisibility(View.GONE);
			sCrollGridView.setVisibility(View.GONE);
			type = "2";
			break;
		// Opens the time popup anchored on et_time; the chosen time comes back through
		// i_selecttime.returnTime.
		case R.id.rl_time: {
			SelectTimePopupWindos selecttime = new SelectTimePopupWindos(aty);
			selecttime.controldate(false, false, false, true, true, false);
			selecttime.stataPopupWindow(et_time);
			selecttime.setI_selecttime(i_selecttime);
			break;
		}
		case R.id.rl_day:
			// Drops a quick repeat tap so that two day popups are not stacked; the early return
			// also skips super.widgetClick.
			if (SystemUtils.isFastDoubleClick()) {
				return;
			}
			selectDate();
			break;
		case R.id.img_speech_switch:
			// Each tap flips both the switch image and sync_watch; tapping while on sets
			// sync_watch to "1".
			if (watch) {
				img_speech_switch
						.setBackground(getResources().getDrawable(R.drawable.swicth_off));
				watch = false;
				sync_watch = "1";
			} else {
				img_speech_switch
						.setBackground(getResources().getDrawable(R.drawable.swicth_on));
				watch = true;
				sync_watch = "0";
			}
			break;
		case R.id.tv_customadd:
			// The name is checked here before TextJudge; break still lets super.widgetClick run.
			if (StringUtils.isEmpty(et_other.getText().toString())) {
				showTips(R.string.inputname);
				break;
			}
			TextJudge();
			break;
		default:
			break;
		}
		// Runs after every case except the fast-double-click return in rl_day.
		super.widgetClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends the back key through setFinish so that unsaved input can be confirmed, and returns
		// false for every key without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setFinish();

		}
		return false;
	}

	/**
	 * Closes at once only when both the name and the time are empty; otherwise it builds a confirm
	 * dialog whose OK button finishes the activity.
	 */
	private void setFinish() {
		if (StringUtils.isEmpty(et_other.getText().toString())
				&& StringUtils.isEmpty(et_time.getText().toString())) {
			finish();
		} else {
			final MyAlertDialog dMyAlertDialog = new MyAlertDialog(aty);
			dMyAlertDialog.setTitle(R.string.health_hint, 16.0F);
			dMyAlertDialog.setMessage(R.string.esc_device_msg);
			dMyAlertDialog.setNegativeButton(R.string.cancel,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dMyAlertDialog.dismiss();
						}
					});
			dMyAlertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					dMyAlertDialog.dismiss();
				}
			});
		}
	}
	/**
	 * 日期选择
	 */
	private void selectDate() {
		// Opens the weekly or monthly picker with the current record so earlier choices are
		// restored; type "0" opens nothing because a daily reminder needs no days.
		if (type.equals("1")) {
			PopupWindowsWeeks popupWindowsWeeks = new PopupWindowsWeeks(aty,
					back_img);
			popupWindowsWeeks.setI_AddRemDatas(this);
			popupWindowsWeeks.setRecord(recorDate);
		} else if (type.equals("2")) {
			PopupWindowsMonth popupWindowsMonth = new PopupWindowsMonth(aty,
					back_img);
			popupWindowsMonth.setI_AddRemDatas(this);
			popupWindowsMonth.setMonth(recormonth);
		}
	}
	/**
	 * Submission order: time first, then the mode-specific day record, then network. Only when all
	 * checks pass is the progress dialog shown, and confirm_add's onFinish later dismisses it.
	 */
	private void TextJudge() {
		if (et_time.getText().toString().equals("")) {
			showTips(R.string.select_time);
		} else {
			// Weekly and monthly both need a non-empty record, while daily needs none; an isdays
			// value outside "1" to "3" submits nothing.
			if (isdays.equals("2")) {
				LogUtils.e("周", days);
				if (recorDate.equals("")) {
					showTips(R.string.select_date);
				} else {
					if (NetworkUtil.isConnectedOrConnecting(MyApplication
							.getInstance().getApplicationContext())) {
						showDialogById(R.string.submit_data);
						confirm_add();
					} else {
						showTips(R.string.network_no_connection);
					}
				}
			} else if (isdays.equals("3")) {
				if (!recormonth.equals("")) {
					if (NetworkUtil.isConnectedOrConnecting(MyApplication
							.getInstance().getApplicationContext())) {
						showDialogById(R.string.submit_data);
						confirm_add();
					} else {
						showTips(R.string.network_no_connection);
					}
				} else {
					showTips(R.string.select_date);
				}
			} else if (isdays.equals("1")) {
				if (NetworkUtil.isConnectedOrConnecting(MyApplication
						.getInstance().getApplicationContext())) {
					showDialogById(R.string.submit_data);
					confirm_add();
				} else {
					showTips(R.string.network_no_connection);
				}
			}

		}
	}
	/**
	 * 闹钟自定义添加
	 */
	private void confirm_add() {
		// uid, type, minute, hour and style go in the URL query; days and name go in the post body
		// map.
		String url = AppConfig.ALARM_ADD + "uid=" + fid + "&type=" + type
				+ "&minute=" + minute
				+ "&hour=" + hour + "&style=" + style;
		LogUtils.e("添加自定义提醒URL:", url);
		Map<String, String> params = new HashMap<String, String>();

		// Daily reminders send no days entry at all; weekly and monthly send their record.
		if (type.equals("1")) {
			LogUtils.e("你好recorDate", recorDate);
			if (recorDate.equals("1")) {
				params.put("days", recorDate);
			} else {
				// A multi-day record loses its last character before sending, e.g. "1|3|5|" goes
				// out as "1|3|5"; the single starting value "1" is sent unchanged.
				params.put("days",
						recorDate.substring(0, recorDate.length() - 1));
			}

		} else if (type.equals("2")) {
			LogUtils.e("你好recormonth", recormonth);
			if (recormonth.equals("1")) {
				params.put("days", recormonth);
			} else {
				params.put("days",
						recormonth.substring(0, recormonth.length() - 1));
			}

		}
		// Both branches send the trimmed et_other text, so the name does not depend on style.
		if (style.equals("7")) {
			params.put("name", et_other.getText().toString().trim());
		} else {
			params.put("name", et_other.getText().toString().trim());
		}

		// Posted against the "host_cherish" host and tagged with TAG; the callbacks below report
		// the result to the user.
		YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
			private JSONObject json;

			@Override
			public void onSuccess(String t) {
				LogUtils.e("添加", t);
				try {
					json = new JSONObject(t);
					// Only result "0" counts as success; any other value, or a body that is not
					// JSON, shows the same change_add tip.
					if (json.getString("result").equals("0")) {
						Intent intent2 = new Intent();
						intent2.setAction("cherish.fitcome.net.UPDATE_DATA");
						EventBus.getDefault().post(new EventBusBean(intent2));
						Intent aintent = new Intent(CareAddRemindersActivity.this, CareCustomActivity.class);
						// Broadcasts UPDATE_DATA through EventBus for other screens and returns
						// result code 0 to the caller before finishing.
						setResult(0, aintent);
						CareAddRemindersActivity.this.finish();
					} else {
						showTips(R.string.change_add);
					}
				} catch (JSONException e1) {
					showTips(R.string.change_add);
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// Network or HTTP failures show the same tip as a rejected add, so the user sees
				// one error message for both.
				showTips(R.string.change_add);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success or failure and closes the progress dialog opened in
				// TextJudge.
				dismissDialog();
			}
		}, TAG);
	}

	/**
	 * 布局初始化
	 */
	private void defaultLayout() {
		// Returns every category flag to true and every tile to its unselected drawable and text
		// color; the tile branches in widgetClick call it first so at most one tile stays
		// highlighted.
		other = true;
		medicine = true;
		check = true;
		children = true;
		eat = true;
		water = true;
		bed = true;
		exercise = true;
		img_reminders_other
				.setBackgroundResource(R.drawable.reminders_other_false);
		img_reminders_medicine
				.setBackgroundResource(R.drawable.reminders_medicine_false);
		img_reminders_check
				.setBackgroundResource(R.drawable.reminders_check_false);
		img_reminders_children
				.setBackgroundResource(R.drawable.reminders_children_false);
		img_reminders_eat.setBackgroundResource(R.drawable.reminders_eat_false);
		img_reminders_water
				.setBackgroundResource(R.drawable.reminders_water_false);
		img_reminders_bed.setBackgroundResource(R.drawable.reminders_bed_false);
		img_reminders_exercise
				.setBackgroundResource(R.drawable.reminders_exercise_false);
		tv_reminders_other.setTextColor(getResources().getColor(
				R.color.home_guardian));
		tv_reminders_medicine.setTextColor(getResources().getColor(
				R.color.home_guardian));
		tv_reminders_check.setTextColor(getResources().getColor(
				R.color.home_guardian));
		tv_reminders_children.setTextColor(getResources().getColor(
				R.color.home_guardian));
		tv_reminders_eat.setTextColor(getResources().getColor(
				R.color.home_guardian));
		tv_reminders_water.setTextColor(getResources().getColor(
				R.color.home_guardian));
		tv_reminders_bed.setTextColor(getResources().getColor(
				R.color.home_guardian));
		tv_reminders_exercise.setTextColor(getResources().getColor(
				R.color.home_guardian));
	}

	/**
	 * Sets up the day grid, the time callback and the grid toggle logic; rl_time and the grid
	 * depend on the objects built here.
	 */
	@Override
	public void initData() {
		super.initData();
		title_txt.setText(R.string.health_return);
		calendarcard.setmCallBack(this);
		list = new ArrayList<CustomJsonItem>();
		// Creates days 1 to 31 with day 1 preselected and already added to time, so the grid and
		// time agree from the start.
		for (int i = 1; i < 32; i++) {
			CustomJsonItem customItem = new CustomJsonItem();
			if (i == 1) {
				customItem.setContent(i + "");
				customItem.setIsclick(true);
				time.add(i + "");
			} else {
				customItem.setContent(i + "");
				customItem.setIsclick(false);
			}
			list.add(customItem);
		}
		adapter = new DateCustomAdaptet(aty, list);
		sCrollGridView.setAdapter(adapter);
		// Receives the picked time, stores its hour and minute fields for the request and shows
		// them in et_time; the return value is always null.
		i_selecttime = new I_SelectTime() {
			@Override
			public ReturnTimeUtile returnTime(ReturnTimeUtile time) {
				LogUtils.e("time", time.year + " " + time.month + " " + time.day
						+ " " + time.time + " " + time.min + " " + time.second);
				hour=time.time;
				minute=time.min;
				et_time.setText(time.time + getString(R.string.select_point)
						+ time.min + getString(R.string.health_measure_grade));
				return null;
			}

			@Override
			public void settime(SelectTimePopupWindos selecttime) {
			}
		};

		sCrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The counter works as a found marker: it stays 10 only if the tapped day was not
				// in time. For example, tapping day 3 when time is ["1"] adds "3", and tapping it
				// again removes it.
				int day = 10;
				if (time.size() != 0) {
					for (int i = 0; i < time.size(); i++) {
						if (time.get(i).equals(list.get(position).getContent())) {
							// Removing while looping by index is done once per match; time holds
							// each day at most once because a day is added only when no match was
							// found.
							time.remove(i);
							list.get(position).setIsclick(false);
							adapter.notifyDataSetChanged();
							day++;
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
				// Refreshes the label with the number of picked days, e.g. two picked days show
				// the count 2.
				if (StringUtils.isEmpty(time)) {
					tv_every_day.setText(getString( R.string.every_month));
				} else {
					tv_every_day.setText(getString( R.string.every_month ) + time.size()
							+ getString(R.string.days));
				}
				LogUtils.e("选择的值", list.get(position).getContent() + "post:"
						+ position);
			}
		});
	}

	/**
	 * Calendar taps have no effect; every repeat-mode branch keeps calendarcard hidden.
	 */
	@Override
	public void clickDate(CustomDate date) {
	}

	/**
	 * 日期位置选择
	 */
	@Override
	public void setDate(int data, String record) {
		// Called by PopupWindowsWeeks with the count of picked days and the record string; the
		// record is stored even when the count is 0.
		if (data == 0) {
			tv_every_day.setText(getString(R.string.please_select));
		} else {
			tv_every_day.setText(getString(R.string.every_week) + data
					+ getString(R.string.days));
		}
		recorDate = record;
	}

	@Override
	public void setMonth(int data, String value) {
		// Called by PopupWindowsMonth; the label shows the day count, and the value replaces
		// recormonth, which confirm_add later trims and sends.
		if (StringUtils.isEmpty(Integer.valueOf(data))) {
			tv_every_day.setText(getString(R.string.please_select));
		} else {
			tv_every_day.setText(getString(R.string.every_month) + data
					+ getString(R.string.days));
		}
		recormonth = value;
	}

}

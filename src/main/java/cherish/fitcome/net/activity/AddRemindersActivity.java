/*
 * Builds one custom reminder from the user's taps and posts it to the server. Taps arrive through
 * widgetClick. It records a category in name and style, a repeat mode in type and isdays, and the
 * watch flag. The time picker callback made in initData fills hour and minute. The week and month
 * popups report their picks through setDate and setMonth into recorDate and recormonth. The submit
 * tap runs TextJudge, which checks the time, the day choice and the network before confirm_add
 * sends the request; a result of "0" posts an update event and closes the screen, and back
 * navigation goes through setFinish.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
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
import cherish.fitcome.net.util.PreferenceHelper;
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
 * 添加自定义提醒界面
 */
public class AddRemindersActivity extends BaseActivity implements
		CalendarCard.CallBack, I_AddRemDatas {
	@BindView(click = true, id = R.id.title_back)
	LinearLayout title_back;
	@BindView(id = R.id.title_txt)
	TextView title_txt;
	@BindView(id = R.id.back_img)
	TextView back_img;
	@BindView(id = R.id.location_name)
	TextView location_name;
	@BindView(id = R.id.calendarcard)
	CalendarCard calendarcard;

	@BindView(id = R.id.rt_content)
	EditText rt_content;

	/**
	 * The field names are shifted against the view ids: week_layout is bound to flmonth_layout and
	 * month_layout to flyear_layout, and widgetClick treats flmonth_layout as the weekly tab and
	 * flyear_layout as the monthly tab.
	 */
	@BindView(click = true, id = R.id.flday_layout)
	FrameLayout day_layout;
	@BindView(click = true, id = R.id.flmonth_layout)
	FrameLayout week_layout;
	@BindView(click = true, id = R.id.flyear_layout)
	FrameLayout month_layout;// 年
	/**
	 * These three labels belong to the repeat tabs: all_txt is turned white for daily, man_txt for
	 * weekly and woman_txt for monthly, while the other two get main_page_bg.
	 */
	@BindView(id = R.id.all_txt)
	TextView all_txt;
	@BindView(id = R.id.woman_txt)
	TextView woman_txt;
	@BindView(id = R.id.man_txt)
	TextView man_txt;
	/**
	 * Day-of-month grid backed by list; every repeat-mode branch in widgetClick hides it.
	 */
	@BindView(id = R.id.Scrollgridview)
	GridView sCrollGridView;
	@BindView(id = R.id.tv_every_day)
	TextView tv_every_day;

	/**
	 * Holds 31 items with contents "1" to "31", built in initData; each item's isclick flag is
	 * kept in step with whether its content is in time.
	 */
	List<CustomJsonItem> list;

	// 自定义添加
	@BindView(click = true, id = R.id.tv_customadd)
	TextView tv_customadd;
	private DateCustomAdaptet adapter;// 引入适配器
	/**
	 * Filled from preferences only when confirm_add runs, just before the URL is built.
	 */
	private String uid;

	@BindView(click = true, id = R.id.img_speech_switch)
	ImageView img_speech_switch;

	@BindView(id = R.id.et_name)
	TextView et_name;
	@BindView(id = R.id.et_other)
	ContainsEmojiEditText et_other;

	/**
	 * Takes "1" for daily, "2" for weekly and "3" for monthly; every repeat-mode click sets it
	 * together with type ("0", "1", "2"), and TextJudge branches on it.
	 */
	public String isdays = "1";// 是否是每天的文字

	// 提醒选择事件判断布尔值
	public boolean medicine = true;
	/**
	 * In each category flag, true means "not selected": a tap on a category whose flag is true
	 * selects it and sets the flag false. check starts false, so its first tap takes the clearing
	 * branch; this matches name and style, which default to the check category.
	 */
	public boolean check = false;
	public boolean children = true;
	public boolean eat = true;
	public boolean water = true;
	public boolean bed = true;
	public boolean exercise = true;
	public boolean other = true;
	// 是否同步手表
	public boolean watch = true;

	/*** 存储每周天,每月天数值 */
	public String recorDate = "1";
	/**
	 * recorDate and recormonth hold the weekly and monthly picks as strings from the popups. "1"
	 * is the default and is sent unchanged. Any other value is split on "|" to count the days and
	 * loses its last character before sending; for example "1|3|5|" counts as 3 because split
	 * drops the trailing empty part, and it is sent as "1|3|5".
	 */
	public String recormonth = "1";

	// 周几的布尔判断
	public boolean sunday = false;
	public boolean monday = true;
	public boolean tuesday = true;
	public boolean wednesday = true;
	public boolean thursday = true;
	public boolean friday = true;
	public boolean saturday = true;

	@BindView(click = true, id = R.id.img_watch)
	ImageView img_watch;// 是否同步手表
	@BindView(click = true, id = R.id.rl_watch)
	RelativeLayout rl_watch;// 是否同步手表

	@BindView(click = true, id = R.id.rl_time)
	RelativeLayout rl_time;// 时间选择点击

	@BindView(click = true, id = R.id.tv_day)
	TextView tv_day;// 天

	@BindView(click = true, id = R.id.tv_weeks)
	TextView tv_weeks;// 周

	@BindView(click = true, id = R.id.tv_month)
	TextView tv_month;// 月

	@BindView(id = R.id.lt_week)
	LinearLayout lt_week;// 展示周几的控件

	@BindView(click = true, id = R.id.rl_day)
	RelativeLayout rl_day;
	@BindView(click = true, id = R.id.rl_sunday)
	RelativeLayout rl_sunday;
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
	
	@BindView(id = R.id.tv_sunday)
	TextView tv_sunday;//周天
	@BindView(id = R.id.tv_monday)
	TextView tv_monday;//周一
	@BindView(id = R.id.tv_tuesday)
	TextView tv_tuesday;//周二
	@BindView(id = R.id.tv_wednesday)
	TextView tv_wednesday;//周三
	@BindView(id = R.id.tv_thursday)
	TextView tv_thursday;//周四
	@BindView(id = R.id.tv_friday)
	TextView tv_friday;//周五
	@BindView(id = R.id.tv_saturday)
	TextView tv_saturday;//周六

	/**
	 * Day-of-month strings picked in the grid; initData seeds it with "1", and each grid tap adds
	 * or removes one entry.
	 */
	ArrayList<String> time = new ArrayList<>();// 选择月的时间时

	/*** 时间选择 */
	@BindView(id = R.id.et_time)
	TextView et_time;

	/*** 自定义提醒添加界面 */
	@BindView(click = true, id = R.id.tv_confirm_add)
	Button tv_confirm_add;// 添加

	// 多选框图片隐藏
	@BindView(id = R.id.img_reminders_medicine)
	ImageView img_reminders_medicine;// 吃药
	@BindView(click = true, id = R.id.lt_reminders_medicine)
	LinearLayout lt_reminders_medicine;
	@BindView(id = R.id.tv_reminders_medicine)
	TextView tv_reminders_medicine;// 吃药

	@BindView(id = R.id.img_reminders_check)
	ImageView img_reminders_check;// 检查
	@BindView(click = true, id = R.id.lt_reminders_check)
	LinearLayout lt_reminders_check;
	@BindView(id = R.id.tv_reminders_check)
	TextView tv_reminders_check;// 检查

	@BindView(id = R.id.img_reminders_children)
	ImageView img_reminders_children;// 儿童托管
	@BindView(click = true, id = R.id.lt_reminders_children)
	LinearLayout lt_reminders_children;
	@BindView(id = R.id.tv_reminders_children)
	TextView tv_reminders_children;// 儿童托管

	@BindView(id = R.id.img_reminders_eat)
	ImageView img_reminders_eat;// 吃饭
	@BindView(click = true, id = R.id.lt_reminders_eat)
	LinearLayout lt_reminders_eat;
	@BindView(id = R.id.tv_reminders_eat)
	TextView tv_reminders_eat;// 吃饭

	@BindView(id = R.id.img_reminders_water)
	ImageView img_reminders_water;// 喝水
	@BindView(click = true, id = R.id.lt_reminders_water)
	LinearLayout lt_reminders_water;
	@BindView(id = R.id.tv_reminders_water)
	TextView tv_reminders_water;// 喝水

	@BindView(id = R.id.img_reminders_bed)
	ImageView img_reminders_bed;// 睡觉
	@BindView(click = true, id = R.id.lt_reminders_bed)
	LinearLayout lt_reminders_bed;
	@BindView(id = R.id.tv_reminders_bed)
	TextView tv_reminders_bed;// 睡觉

	@BindView(id = R.id.img_reminders_exercise)
	ImageView img_reminders_exercise;// 运动
	@BindView(click = true, id = R.id.lt_reminders_exercise)
	LinearLayout lt_reminders_exercise;
	@BindView(id = R.id.tv_reminders_exercise)
	TextView tv_reminders_exercise;// 运动

	@BindView(id = R.id.img_reminders_other)
	ImageView img_reminders_other;// 随记
	@BindView(click = true, id = R.id.lt_reminders_other)
	LinearLayout lt_reminders_other;
	@BindView(id = R.id.tv_reminders_other)
	TextView tv_reminders_other;// 随手记

	/**
	 * Created in initData and given to each new SelectTimePopupWindos opened from rl_time; its
	 * returnTime fills hour, minute and et_time.
	 */
	public I_SelectTime i_selecttime;// 时间选择回调
	public int every_week = 1;// 每周第几天

	public String type = "0";// 0 每天, 1 每周, 2 每月
	/**
	 * Stay empty until the picker returns a time; TextJudge checks et_time's text instead, which
	 * is set in the same callback.
	 */
	public String minute = "";
	public String hour = "";
	public String days = "";
	public String name = "检查";
	/**
	 * Category codes set by widgetClick: medicine "0", check "1", children "2", eat "3", water
	 * "4", exercise "5", bed "6", other "7". Clearing a category sets the code to "", and that
	 * empty value then goes into the URL.
	 */
	public String style = "1";// 提醒类型,默认是检查
	/**
	 * Changed only together with watch in the img_speech_switch case: watch true pairs with "0",
	 * false with "1".
	 */
	public String sync_watch = "0";// 是否加入到手表

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_add_reminders);
	}

	/**
	 * Starts with the daily tab highlighted, which matches the defaults type "0" and isdays "1";
	 * the superclass call comes after the views are set up.
	 */
	@Override
	public void initWidget() {
		// 标题控件修改
		tv_customadd.setVisibility(View.VISIBLE);
		location_name.setVisibility(View.VISIBLE);
		location_name.setText(R.string.custom_add);
		back_img.setBackgroundResource(R.drawable.return_del_select);

		et_name.setVisibility(View.GONE);
		et_other.setVisibility(View.VISIBLE);

		et_other.setShowDel(false);// 加入标签为了避免点击时默认弹出输入法
		// 控件默认选择性
		day_layout.setSelected(true);
		week_layout.setSelected(false);
		month_layout.setSelected(false);

		all_txt.setTextColor(getResources().getColor(R.color.white));
		man_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
		woman_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
		super.initWidget();
	}

	/**
	 * Dispatches on the view id. super.widgetClick runs after the switch for every tap, except a
	 * fast repeat on rl_day, which returns early and skips it.
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:// 退出
			setFinish();
			break;
		// 多选框图片
		case R.id.lt_reminders_medicine:
			// Every category case calls defaultLayout first, which sets all eight flags to true
			// and all icons to unselected, so at most one category is shown as selected. The
			// branch is chosen from the flag as it was before that reset. For example, a first tap
			// on water finds true, selects it and sets style "4"; a second tap finds false and
			// clears name and style.
			if (medicine) {
				defaultLayout();
				img_reminders_medicine
						.setBackgroundResource(R.drawable.reminders_medicine_true);
				tv_reminders_medicine.setTextColor(getResources().getColor(
						R.color.main_tilte_bg));
				// et_name is hidden since initWidget, and confirm_add reads the sent name from
				// et_other, so this text only changes the hidden view.
				et_name.setText(R.string.reminders_medicine);
				medicine = false;
				name = getString(R.string.reminders_medicine);
				style = "0";
			} else {
				// After clearing, name and style stay empty until another category is tapped; a
				// submit in between sends style as an empty value.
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
		case R.id.lt_reminders_children:// 儿童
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
		case R.id.lt_reminders_bed:// 睡觉
			if (bed) {
				defaultLayout();
				img_reminders_bed
						.setBackgroundResource(R.drawable.reminders_bed_true);
				tv_reminders_bed.setTextColor(getResources().getColor(
						R.color.main_tilte_bg));
				et_name.setText(R.string.reminders_bed);
				bed = false;
				name = getString(R.string.reminders_bed);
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

				// The same visibility is set in both branches, so et_other stays the visible name
				// field whether "other" is selected or cleared.
				et_other.setVisibility(View.VISIBLE);
				et_name.setVisibility(View.GONE);
				
				
				// Focus moves to et_other, the field whose trimmed text confirm_add sends as the
				// name for every category.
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

				et_other.setVisibility(View.VISIBLE);
				et_name.setVisibility(View.GONE);
				
				
				
			}
			break;

		// 提醒时长
		case R.id.flday_layout:// 每天
			// Daily mode hides the week row, calendar and grid, and has no day selection for
			// TextJudge to check.
			day_layout.setSelected(true);
			week_layout.setSelected(false);
			month_layout.setSelected(false);

			all_txt.setTextColor(getResources().getColor(R.color.white));
			man_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
			woman_txt
					.setTextColor(getResources().getColor(R.color.main_page_bg));
			isdays = "1";
			tv_every_day.setText(R.string.every_day);

			day_layout
					.setBackgroundResource(R.drawable.public_startadd_button_yes);
			lt_week.setVisibility(View.GONE);
			calendarcard.setVisibility(View.GONE);

			sCrollGridView.setVisibility(View.GONE);
			type = "0";
			break;
		case R.id.flmonth_layout:// 每周
			day_layout.setSelected(false);
			week_layout.setSelected(true);
			month_layout.setSelected(false);
			all_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
			man_txt.setTextColor(getResources().getColor(R.color.white));
			woman_txt
					.setTextColor(getResources().getColor(R.color.main_page_bg));
			isdays = "2";

			// 每周多少天
			if (StringUtils.isEmpty(recorDate)) {
				tv_every_day.setText(getString(R.string.please_select));
			} else {
				if (recorDate.equals("1")) {
					tv_every_day.setText(getString(R.string.every_week)
							+ recorDate + getString(R.string.days));
				} else {
					String[] timemonth = recorDate.split("\\|");
					tv_every_day.setText(getString(R.string.every_month)
							+ timemonth.length + getString(R.string.days));
				}

			}

			// Only the daily and weekly backgrounds change here; the monthly case below changes no
			// backgrounds.
			day_layout
					.setBackgroundResource(R.drawable.public_startadd_button_no);
			week_layout
					.setBackgroundResource(R.drawable.public_centeradd_button_yes);

			lt_week.setVisibility(View.GONE);
			calendarcard.setVisibility(View.GONE);
			sCrollGridView.setVisibility(View.GONE);
			et_time.setVisibility(View.VISIBLE);
			type = "1";
			break;
		case R.id.flyear_layout://每月
			day_layout.setSelected(false);
			week_layout.setSelected(false);
			month_layout.setSelected(true);
			all_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
			man_txt
					.setTextColor(getResources().getColor(R.color.main_page_bg));
			woman_txt.setTextColor(getResources().getColor(R.color.white));
		
			// Same summary rule as the weekly case, but for recormonth; the stored pick stays
			// unchanged when the user switches between modes.
			if (StringUtils.isEmpty(recormonth)) {
				tv_every_day.setText(getString(R.string.please_select));
			} else {
				if (recormonth.equals("1")) {
					tv_every_day.setText(getString(R.string.every_month)
							+ recormonth + getString(R.string.days));
				} else {
					String[] timemonth = recormonth.split("\\|");
					tv_every_day.setText(getString(R.string.every_month)
							+ timemonth.length + getString(R.string.days));
				}

			}
			
			isdays = "3";// 某个多少天

			lt_week.setVisibility(View.GONE);
			et_time.setVisibility(View.VISIBLE);
			
			calendarcard.setVisibility(View.GONE);
			sCrollGridView.setVisibility(View.GONE);
			type = "2";
			break;
		// The text tabs tv_day, tv_weeks and tv_month set type and isdays the same way as the
		// frame tabs above, but they restyle themselves instead of the frame layouts.
		case R.id.tv_day:// 天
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
		// Weekly text tab: it recolours the three text tabs and then reuses the recorDate summary
		// rule.
		case R.id.tv_weeks:// 周
			tv_weeks.setBackgroundResource(R.color.main_page_bg);
			tv_weeks.setTextColor(getResources().getColor(R.color.white));
			tv_day.setBackgroundResource(R.color.white);
			tv_day.setTextColor(getResources().getColor(R.color.index_black));
			tv_month.setBackgroundResource(R.color.white);
			tv_month.setTextColor(getResources().getColor(R.color.index_black));
			isdays = "2";

			// 每周多少天
			if (StringUtils.isEmpty(recorDate)) {
				tv_every_day.setText(getString(R.string.please_select));
			} else {
				if (recorDate.equals("1")) {
					tv_every_day.setText(getString(R.string.every_week)
							+ recorDate + getString(R.string.days));
				} else {
					String[] timemonth = recorDate.split("\\|");
					tv_every_day.setText(getString(R.string.every_month)
							+ timemonth.length + getString(R.string.days));
				}

			}
			lt_week.setVisibility(View.GONE);
			calendarcard.setVisibility(View.GONE);
			sCrollGridView.setVisibility(View.GONE);
			et_time.setVisibility(View.VISIBLE);
			type = "1";
			break;
		// Monthly text tab: it recolours the three text tabs and then reuses the recormonth
		// summary rule.
		case R.id.tv_month:// 月
			tv_month.setBackgroundResource(R.color.main_page_bg);
			tv_month.setTextColor(getResources().getColor(R.color.white));
			tv_day.setBackgroundResource(R.color.white);
			tv_day.setTextColor(getResources().getColor(R.color.index_black));
			tv_weeks.setBackgroundResource(R.color.white);
			tv_weeks.setTextColor(getResources().getColor(R.color.index_black));
			
			// 每月多少天
			if (StringUtils.isEmpty(recormonth)) {
				tv_every_day.setText(getString(R.string.please_select));
			} else {
				if (recormonth.equals("1")) {
					tv_every_day.setText(getString(R.string.every_month)
							+ recormonth + getString(R.string.days));
				} else {
					String[] timemonth = recormonth.split("\\|");
					tv_every_day.setText(getString(R.string.every_month)
							+ timemonth.length + getString(R.string.days));
				}

			}
			
			isdays = "3";// 某个月

			
			lt_week.setVisibility(View.GONE);
			et_time.setVisibility(View.VISIBLE);
			calendarcard.setVisibility(View.GONE);
			sCrollGridView.setVisibility(View.GONE);
			type = "2";
			break;
		// 选择时间
		case R.id.rl_time:
			// Each tap builds a new picker and hands it the shared i_selecttime. The picked time
			// therefore comes back through the callback and is not read from the popup.
			final SelectTimePopupWindos popup = new SelectTimePopupWindos(aty);
			popup.controldate(false, false, false, true, true, false);
			popup.stataPopupWindow(et_time);
			popup.setI_selecttime(i_selecttime);
			break;
		case R.id.rl_day:// 选择日期
			// The fast-double-click guard keeps quick repeated taps from opening two selection
			// popups.
			if (!SystemUtils.isFastDoubleClick()) {
				selectDate();
			} else {
				return;
			}
			break;
		case R.id.img_speech_switch:
			// watch true means the switch is currently on; a tap switches the icon to off and sets
			// sync_watch to "1", and the next tap reverses both.
			if (watch) {
				img_speech_switch.setBackground(getResources().getDrawable(
						R.drawable.swicth_off));
				watch = false;
				sync_watch = "1";
			} else {
				img_speech_switch.setBackground(getResources().getDrawable(
						R.drawable.swicth_on));
				watch = true;
				sync_watch = "0";
			}
			break;
		case R.id.tv_customadd://提交
			// Submitting needs a non-empty name in et_other; TextJudge then checks the time and
			// day selection.
			if (StringUtils.isEmpty(et_other.getText().toString())) {
				showTips(R.string.inputname);
			} else {
				TextJudge();
			}

			break;
		default:
			break;
		}
		super.widgetClick(v);
	}

	

	// 退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to setFinish. The method returns false for every key and does not call
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setFinish();
		}

		return false;
	}

	/**
	 * 具体退出事件
	 */
	private void setFinish() {
		// Closes at once only when both the name and the time are empty. Otherwise it builds a
		// confirmation dialog whose positive button finishes the activity and whose negative
		// button only dismisses it.
		if (StringUtils.isEmpty(et_other.getText().toString())&&StringUtils.isEmpty(et_time.getText().toString())) {
			finish();
		} else {
			final MyAlertDialog dialog = new MyAlertDialog(aty);
			dialog.setTitle(R.string.health_hint, 16.0f);
			dialog.setMessage(R.string.esc_device_msg);
			dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					dialog.dismiss();
				}
			});

		}
	}

	/** 选择每周或每月的日期 */
	private void selectDate() {
		
		
		// Opens the week popup for type "1" and the month popup for type "2", passing the current
		// record. In daily mode nothing opens. The popups report back through setDate or setMonth,
		// because this activity registers itself as their I_AddRemDatas.
		if (type.equals("1")) {
			PopupWindowsWeeks weeksPopup = new PopupWindowsWeeks(aty, back_img);
			weeksPopup.setI_AddRemDatas(this);
			weeksPopup.setRecord(recorDate);
		} else if (type.equals("2")) {
			PopupWindowsMonth popupWindowsMonth = new PopupWindowsMonth(aty,
					back_img);
			popupWindowsMonth.setI_AddRemDatas(this);
			popupWindowsMonth.setMonth(recormonth);
		}
	}

	/**
	 * 选择周期时间判断
	 */
	private void TextJudge() {
		// Checks run in this order: time chosen, then a non-empty day record for weekly or monthly
		// mode, then network. The progress dialog is shown just before confirm_add, and the
		// request's onFinish dismisses it. An isdays value other than "1", "2" or "3" does
		// nothing.
		if (et_time.getText().toString().equals("")) {
			showTips(R.string.select_time);
		} else {
			if (isdays.equals("2")) {// 每周几次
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

			} else if (isdays.equals("3")) {// 每月多少天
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

			} else if (isdays.equals("1")) {// 每天一次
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
	 * 自定义添加提醒
	 */
	private void confirm_add() {
		// The query string is built by plain concatenation, with no encoding. For example type
		// "0", minute "30", hour "8" and style "4" give a URL ending in
		// "&type=0&minute=30&hour=8&style=4".
		uid = PreferenceHelper.readString("user", "uid");
		String url = AppConfig.ALARM_ADD + "uid=" + uid + "&type=" + type
				+ "&minute=" + minute + "&hour=" + hour + "&style=" + style;
		LogUtils.e("添加自定义提醒URL:", url);
		Map<String, String> params = new HashMap<String, String>();
		// days is sent only in weekly and monthly mode. The default "1" goes as is, and any other
		// record loses its last character, so "3|6|" is sent as "3|6".
		if (type.equals("1")) {
			LogUtils.e("你好recorDate", recorDate);
			if (recorDate.equals("1")) {
				params.put("days", recorDate);
			} else {
				params.put("days", recorDate.substring(0,
						recorDate.length() - 1));
			}
		} else if (type.equals("2")) {
			LogUtils.e("你好recormonth", recormonth);
			if (recormonth.equals("1")) {
				params.put("days", recormonth);
			} else {
				params.put("days", recormonth.substring(0,
						recormonth.length() - 1));
			}
		}
		// Both branches send the trimmed et_other text, so the sent name never comes from the name
		// field set by category taps.
		if (style.equals("7")) {
			params.put("name", et_other.getText().toString().trim());
		} else {
			params.put("name", et_other.getText().toString().trim());
		}
		// The request is tagged with TAG. onFinish dismisses the progress dialog that TextJudge
		// opened.
		YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
			private JSONObject json;

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}

			@Override
			public void onSuccess(String t) {
				LogUtils.e("添加", t);
				try {
					json = new JSONObject(t);
					// Only a result of "0" counts as success. It posts an EventBusBean that wraps
					// an Intent with the UPDATE_DATA action for subscribers, sets result code 0
					// and finishes. Any other result, or a body that is not JSON, shows the
					// change_add tip.
					if (json.getString("result").equals("0")) {
						Intent updateIntent = new Intent();// 设置启动对象
						updateIntent
								.setAction("cherish.fitcome.net.UPDATE_DATA");
						EventBus.getDefault().post(
								new EventBusBean(updateIntent));


						Intent intent = new Intent(AddRemindersActivity.this, CustomActivity.class);
						setResult(0, intent);
						finish();
					} else {
						showTips(R.string.change_add);
					}
				} catch (JSONException e) {
					showTips(R.string.change_add);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// A request failure shows the same change_add tip as a rejected result, and the
				// screen stays open so the user can retry.
				showTips(R.string.change_add);
				
			}

		}, TAG);
	}

	/**
	 * Sets all eight category flags back to true and every icon and label to its unselected look.
	 * Each category tap calls it before applying its own state, which keeps a single selection.
	 */
	private void defaultLayout() {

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

		tv_reminders_other
				.setTextColor(getResources().getColor(R.color.home_guardian));
		tv_reminders_medicine
				.setTextColor(getResources().getColor(R.color.home_guardian));
		tv_reminders_check
				.setTextColor(getResources().getColor(R.color.home_guardian));
		tv_reminders_children
				.setTextColor(getResources().getColor(R.color.home_guardian));
		tv_reminders_eat
				.setTextColor(getResources().getColor(R.color.home_guardian));
		tv_reminders_water
				.setTextColor(getResources().getColor(R.color.home_guardian));
		tv_reminders_bed
				.setTextColor(getResources().getColor(R.color.home_guardian));
		tv_reminders_exercise
				.setTextColor(getResources().getColor(R.color.home_guardian));

	}

	@Override
	public void initData() {
		super.initData();
		title_txt.setText(R.string.health_return);
		calendarcard.setmCallBack(this);//初始化日历
		list = new ArrayList<CustomJsonItem>();
		for (int i = 1; i < 32; i++) {
			CustomJsonItem customItem = new CustomJsonItem();
			if (i == 1) {// 默认选中每月1号
				customItem.setContent("" + i);
				customItem.setIsclick(true);
				time.add("" + i);
			} else {
				customItem.setContent("" + i);
				customItem.setIsclick(false);
			}
			list.add(customItem);
		}
		adapter = new DateCustomAdaptet(aty, list);
		sCrollGridView.setAdapter(adapter);

		i_selecttime = new I_SelectTime() {

			@Override
			public ReturnTimeUtile returnTime(ReturnTimeUtile time) {
				// Stores the picker's hour and minute strings and shows them in et_time; the
				// callback returns null, and settime below is empty.
				LogUtils.e("time", time.year + " " + time.month + " "
						+ time.day + " " + time.time + " " + time.min + " "
						+ time.second);
				hour = time.time;
				minute = time.min;
				et_time.setText(time.time + getString(R.string.select_point)
						+ time.min + getString(R.string.health_measure_grade));
				return null;
			}

			@Override
			public void settime(SelectTimePopupWindos popup) {

			}
		};
		sCrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// day is a sentinel that starts at 10. Each entry in time equal to the tapped
				// content is removed and unmarked, and day goes up. If day is still 10, the day
				// was not picked, so it is added and marked. For example, with time ["1","5"],
				// tapping 5 removes it, and tapping 7 adds it.
				if (time.size() != 0) {// 如果存储的点击事件的值不为0
					int day = 10;

					for (int i = 0; i < time.size(); i++) {
						if (time.get(i).equals(list.get(position).getContent())) {
							time.remove(i);
							list.get(position).setIsclick(false);
							adapter.notifyDataSetChanged();
							day = day + 1;
						}
					}
					if (day == 10) {// 如果day为10证明没有被点击过
						time.add(list.get(position).getContent());
						list.get(position).setIsclick(true);
						adapter.notifyDataSetChanged();
					}

				} else {
					time.add(list.get(position).getContent());
					list.get(position).setIsclick(true);
					adapter.notifyDataSetChanged();
				}


				// The summary shows the count of picked days; with "1", "7" and "12" picked it
				// reads every_month, then 3, then days.
				if (StringUtils.isEmpty(time)) {
					tv_every_day.setText(getString(R.string.every_month));
				} else {
					tv_every_day.setText(getString(R.string.every_month)
							+ time.size() + getString(R.string.days));
				}
				LogUtils.e("选择的值", list.get(position).getContent() + "post:"
						+ position);
			}
		});
	}

	/**
	 * CalendarCard callback with an empty body; every repeat mode keeps the calendar hidden.
	 */
	@Override
	public void clickDate(CustomDate date) {

	}

	/**
	 * Weekly popup result: a count of 0 shows please_select. The record is stored either way, so
	 * an empty record makes TextJudge show select_date in weekly mode.
	 */
	@Override
	public void setDate(int data, String record) {
		if (data == 0) {
			tv_every_day.setText(getString(R.string.please_select));
		} else {
			tv_every_day.setText(getString(R.string.every_week) + data
					+ getString(R.string.days));
		}

		recorDate = record;
	}

	/**
	 * Monthly popup result: the value is stored whatever the count is, and an empty value blocks
	 * submission in monthly mode through TextJudge.
	 */
	@Override
	public void setMonth(int data, String value) {
		
		if (StringUtils.isEmpty(Integer.valueOf(data))) {
			tv_every_day.setText(getString(R.string.please_select));
		} else {
			tv_every_day.setText(getString(R.string.every_month)
					+ data + getString(R.string.days));
		}

		recormonth = value;
		
	}

}

/*
 * Shows a bottom popup of six wheel pickers for year, month, day, hour, minute and second, and
 * keeps a ReturnTimeUtile of zero-padded strings in step with them. Every wheel reports to one
 * shared scroll listener, which rebuilds the day wheel after a year or month change, rewrites all
 * six strings from the wheel positions plus each range start, and pushes the popup to the
 * I_SelectTime listener. The constructor must run initdate before initWeight, since the wheel
 * setup and the listener read the Calendar and clock values it stores. Range and default setters
 * swap adapters or positions and then fire the listener themselves, and the confirm button hands
 * the strings to the I_SelectTime listener before dismissing.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.DatePickerAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.i.I_DatePickerScrollListener;
import cherish.fitcome.net.i.I_SelectTime;
import cherish.fitcome.net.time.DatePickerView;
import cherish.fitcome.net.util.DensityUtils;
import cherish.elrebex.net.util.ReturnTimeUtile;

import java.util.Calendar;

import net.elrebex.frame.uitl.StringUtils;

public class SelectTimePopupWindos {
	/**
	 * Codes for which wheel last finished scrolling; the scroll listener stores one of them in
	 * current.
	 */
	public static int select_year = 0;
	public static int select_month = 1;
	public static int select_day = 2;
	public static int select_hour = 3;
	public static int select_min = 4;
	public static int select_src = 5;
	public int current;
	public Activity cont;
	public PopupWindow mpopupwindow;
	private View popupview;
	public DatePickerView address_y;
	public DatePickerView address_M;
	public DatePickerView address_d;
	public DatePickerView address_h;
	public DatePickerView address_m;
	public DatePickerView address_s;
	private I_SelectTime i_selecttime;
	public TextView year_title;
	public TextView month_title;
	public TextView day_title;
	public TextView hour_title;
	public TextView min_title;
	public TextView src_title;
	public Button select_time_buttom;
	public Button cancel_time_buttom;
	/**
	 * Result holder filled by the scroll listener: year as a plain number, the other five as
	 * two-digit strings, with the hour kept in the time field. The confirm button passes this same
	 * instance to returnTime, so later scrolls keep writing into it.
	 */
	public ReturnTimeUtile time;
	/**
	 * Clock year and month read by initdate; they fix the default year range and the first day
	 * count.
	 */
	private int curYear;
	private int curMonth;
	/**
	 * Clock values read by initdate, used only as the starting wheel positions.
	 */
	int year, month, day, hour, min, second;
	/**
	 * Each start value is added to a wheel index to get the value shown and stored, and subtracted
	 * from a value to get its index; the end values are only used to build adapters.
	 */
	int startyear = 0, endyear = 0, startmonth = 0, endmonth = 0, startday = 0,
			endday = 0, starthour = 0, endhour = 0, startmin = 0, endmin = 0,
			startsecond = 0, endsecond = 0;
	public Calendar calendar;
	/**
	 * One listener is shared by all six wheels and is also called directly by initWeight and the
	 * default setters, so it runs on programmatic moves as well as user scrolls.
	 */
	I_DatePickerScrollListener scrollListener = new I_DatePickerScrollListener(){

		@Override
		public void onScrollingStarted(DatePickerView wheel) {
			
		}

		@Override
		public void onScrollingFinished(DatePickerView wheel) {
			// Records which wheel moved; a wheel that is none of the six leaves current unchanged.
			if (wheel == address_y) {
				current = SelectTimePopupWindos.select_year;
			} else {
				if (wheel == address_M) {
					current = SelectTimePopupWindos.select_month;
				} else {
					if (wheel == address_d) {
						current = SelectTimePopupWindos.select_day;
					} else {
						if (wheel == address_h) {
							current = SelectTimePopupWindos.select_hour;
						} else {
							if (wheel == address_m) {
								current = SelectTimePopupWindos.select_min;
							} else {
								if (wheel == address_s) {
									current = SelectTimePopupWindos.select_src;
								}
							}
						}
					}
				}
			}
			time.year = String.valueOf(address_y.getCurrentItem()+startyear);
			// The day wheel is rebuilt before the day string is read below, so a day index clamped
			// for a shorter month is what ends up in time.day.
			if (wheel == address_y || wheel == address_M) {
				int y = address_y.getCurrentItem()+startyear;
				int M = address_M.getCurrentItem()+1;
				initDay(y, M);
			}
			
			   if(address_M.getCurrentItem()+1<10) {
				   time.month="0"+ String.valueOf(address_M.getCurrentItem() + 1);
			   }else {
				   time.month=String.valueOf(address_M.getCurrentItem() + 1);
			   }
			  
			   // getMinimum(DAY_OF_MONTH) is the calendar's lowest day number, 1 in the Gregorian
			   // calendar, so index 0 reads as "01".
			   if( (address_d.getCurrentItem()+calendar.getMinimum(Calendar.DAY_OF_MONTH))<10){
				   time.day ="0"+ String.valueOf(address_d.getCurrentItem()+calendar.getMinimum(Calendar.DAY_OF_MONTH));
			   }else {
				   time.day = String.valueOf(address_d.getCurrentItem()+calendar.getMinimum(Calendar.DAY_OF_MONTH)); 
			   }
			   
			   // The hour goes into time.time; index 2 on a wheel started at 8 by setHourRange
			   // gives "10".
			   if((address_h.getCurrentItem() + starthour)<10){
				   time.time ="0"+ String.valueOf(address_h.getCurrentItem() + starthour); 
			   }else{
				   time.time = String.valueOf(address_h.getCurrentItem() + starthour); 
			   }
			   
			   if(address_m.getCurrentItem() + startmin<10){
				   time.min ="0"+ String.valueOf(address_m.getCurrentItem() + startmin); 
			   }else{
				   time.min = String.valueOf(address_m.getCurrentItem() + startmin); 
			   }
			   
			   // Seconds take no range offset because the seconds wheel is always built starting
			   // at 0.
			   if(address_s.getCurrentItem()<10){
				   time.second ="0"+ String.valueOf(address_s.getCurrentItem()); 
			   }else{
				   time.second = String.valueOf(address_s.getCurrentItem()); 
			   }
			  
			// set current time
			if(!StringUtils.isEmpty(i_selecttime))
			i_selecttime.settime(SelectTimePopupWindos.this);
		}
		
	};

	@SuppressWarnings("deprecation")
	public SelectTimePopupWindos(Context con) {
		// The Context must be an Activity, because the cast fails otherwise and backgroundAlpha
		// needs its window.
		cont = (Activity) con;
		// Full screen width, and a height of -2, which is the PopupWindow wrap-content value.
		mpopupwindow = new PopupWindow(DensityUtils.getScreenW(MyApplication.getInstance().getApplicationContext(),false), -2);
		popupview = LayoutInflater.from(con).inflate(
				R.layout.popupwindow_select_time, null);
		mpopupwindow.setContentView(popupview);
		mpopupwindow.setFocusable(true);
		// A transparent background together with focusable and outside-touchable lets a tap
		// outside the popup close it.
		mpopupwindow.setBackgroundDrawable(new ColorDrawable(0));
		mpopupwindow.setOutsideTouchable(true);
		mpopupwindow.setAnimationStyle(R.style.popwin_anim_style);
		// Undoes the dimming from stataPopupWindow on every dismissal, whether it comes from a
		// button or an outside tap.
		mpopupwindow.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		time = new ReturnTimeUtile();
		address_y = (DatePickerView) popupview.findViewById(R.id.date_picker_y);
		address_M = (DatePickerView) popupview.findViewById(R.id.date_picker_M);
		address_d = (DatePickerView) popupview.findViewById(R.id.date_picker_d);
		address_h = (DatePickerView) popupview.findViewById(R.id.date_picker_h);
		address_m = (DatePickerView) popupview.findViewById(R.id.date_picker_m);
		address_s = (DatePickerView) popupview.findViewById(R.id.date_picker_s);
		select_time_buttom = (Button) popupview
				.findViewById(R.id.select_time_buttom);
		select_time_buttom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Callers must set an I_SelectTime before the user can confirm, because returnTime
				// is called on it directly.
				if(StringUtils.isEmpty(time)){
					mpopupwindow.dismiss();
				}else{
					i_selecttime.returnTime(time);
					mpopupwindow.dismiss();
				}
			}
		});
		cancel_time_buttom = (Button) popupview
				.findViewById(R.id.cancel_time_buttom);
		cancel_time_buttom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mpopupwindow.dismiss();
			}
		});
		year_title = (TextView) popupview.findViewById(R.id.year_title);
		month_title = (TextView) popupview.findViewById(R.id.month_title);
		day_title = (TextView) popupview.findViewById(R.id.day_title);
		hour_title = (TextView) popupview.findViewById(R.id.hour_title);
		min_title = (TextView) popupview.findViewById(R.id.min_title);
		src_title = (TextView) popupview.findViewById(R.id.src_title);
		// initdate must come first, because initWeight reads curYear and the clock fields and its
		// final listener call reads calendar.
		initdate();
		initWeight();
	}

	/**
	 * Reads the clock once into curYear/curMonth and the six position fields, with months shifted
	 * from Calendar's 0-11 to 1-12.
	 */
	public void initdate() {
		// 得到初始的时间
		calendar = Calendar.getInstance();
		curYear = calendar.get(Calendar.YEAR);
		curMonth = calendar.get(Calendar.MONTH) + 1;
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);
	}

	public void initWeight() {
		// year
		startyear = curYear - 10;
		endyear = curYear + 10;
		DatePickerAdapter yearAdapter = new DatePickerAdapter(cont, startyear,endyear);
		yearAdapter.setLabel("年");
		yearAdapter.number=true;
		yearAdapter.setItemResource(R.layout.item_date_picker_private);
		yearAdapter.setItemTextResource(R.id.date_picker_text);
		yearAdapter.itemTitleResourceId=R.id.date_picker_title;
		address_y.setViewAdapter(yearAdapter);
		address_y.setCyclic(false);
		address_y.setCurrentItem(year - (curYear - 10), false);
		address_y.addScrollingListener(scrollListener);
		// month
		startmonth = 1;
		endmonth = 12;
		DatePickerAdapter monthAdapter = new DatePickerAdapter(cont, startmonth,endmonth, "%02d");
		monthAdapter.setLabel("月");
		monthAdapter.number=true;
		monthAdapter.setItemResource(R.layout.item_date_picker_private);
		monthAdapter.setItemTextResource(R.id.date_picker_text);
		monthAdapter.itemTitleResourceId=R.id.date_picker_title;
		address_M.setViewAdapter(monthAdapter);
		address_M.setCyclic(false);
		address_M.setCurrentItem(month - 1, false);
		address_M.addScrollingListener(scrollListener);
		// day
		startday = 1;
		// Sized for the current month; initDay resizes it whenever the year or month wheel
		// settles.
		endday = getDay(curYear, curMonth);
		DatePickerAdapter dayAdapter = new DatePickerAdapter(cont,1, endday, "%02d");
		dayAdapter.setLabel("日");
		dayAdapter.number=true;
		dayAdapter.setItemResource(R.layout.item_date_picker_private);
		dayAdapter.setItemTextResource(R.id.date_picker_text);
		dayAdapter.itemTitleResourceId=R.id.date_picker_title;
		address_d.setViewAdapter(dayAdapter);
		address_d.setCyclic(false);
		// The index is the day minus 1, so the 15th sits at index 14.
		address_d.setCurrentItem(day - calendar.getMinimum(Calendar.DAY_OF_MONTH), false);
		address_d.addScrollingListener(scrollListener);
		// hour
		starthour = 0;
		endhour = 23;
		DatePickerAdapter hourAdapter = new DatePickerAdapter(cont, starthour, endhour,"%02d");
		hourAdapter.setLabel("时");
		hourAdapter.number=true;
		hourAdapter.setItemResource(R.layout.item_date_picker_private);
		hourAdapter.setItemTextResource(R.id.date_picker_text);
		hourAdapter.itemTitleResourceId=R.id.date_picker_title;
		address_h.setViewAdapter(hourAdapter);
		address_h.setCyclic(false);
		// Hours and minutes start at 0 here, so the clock value is the index directly.
		address_h.setCurrentItem(hour, false);
		address_h.addScrollingListener(scrollListener);
		// min
		startsecond = 0;
		endsecond = 59;
		DatePickerAdapter minuteAdapter = new DatePickerAdapter(cont, startsecond, endsecond,"%02d");
		minuteAdapter.setLabel("分");
		minuteAdapter.number=true;
		minuteAdapter.setItemResource(R.layout.item_date_picker_private);
		minuteAdapter.setItemTextResource(R.id.date_picker_text);
		minuteAdapter.itemTitleResourceId=R.id.date_picker_title;
		address_m.setViewAdapter(minuteAdapter);
		address_m.setCyclic(false);
		address_m.setCurrentItem(min, false);
		address_m.addScrollingListener(scrollListener);
		// second
		startmin = 0;
		endmin = 59;
		DatePickerAdapter secondAdapter = new DatePickerAdapter(cont, startmin, endmin,"%02d");
		secondAdapter.setLabel("秒");
		secondAdapter.number=true;
		secondAdapter.setItemResource(R.layout.item_date_picker_private);
		secondAdapter.setItemTextResource(R.id.date_picker_text);
		secondAdapter.itemTitleResourceId=R.id.date_picker_title;
		address_s.setViewAdapter(secondAdapter);
		address_s.setCyclic(false);
		address_s.setCurrentItem(second, false);
		address_s.addScrollingListener(scrollListener);
		// Fills time from the starting positions right away; passing the seconds wheel skips the
		// day rebuild.
		scrollListener.onScrollingFinished(address_s);
	}

	/**
	 * Replaces the year adapter and moves the wheel to startyear, firing the listener so time.year
	 * uses the new offset; with a range starting at S, index 5 reads as S + 5.
	 */
	public void setYearRange(int startyear,int endyear){
		this.startyear=startyear;
		this.endyear=endyear;
		DatePickerAdapter yearAdapter = new DatePickerAdapter(cont, startyear,endyear);
		yearAdapter.setLabel("年");
		yearAdapter.number=true;
		yearAdapter.setItemResource(R.layout.item_date_picker_private);
		yearAdapter.setItemTextResource(R.id.date_picker_text);
		yearAdapter.itemTitleResourceId=R.id.date_picker_title;
		address_y.setViewAdapter(yearAdapter);
		setYearDefault(startyear);
	}
	
	/**
	 * Works like setYearRange, for hours: the wheel jumps to starthour, and later hour strings add
	 * starthour to the index.
	 */
	public void setHourRange(int starthour,int endhour){
		this.starthour=starthour;
		this.endhour=endhour;
		DatePickerAdapter hourAdapter = new DatePickerAdapter(cont, starthour, endhour,"%02d");
		hourAdapter.setLabel("时");
		hourAdapter.number=true;
		hourAdapter.setItemResource(R.layout.item_date_picker_private);
		hourAdapter.setItemTextResource(R.id.date_picker_text);
		hourAdapter.itemTitleResourceId=R.id.date_picker_title;
		address_h.setViewAdapter(hourAdapter);
		setHourDefault(starthour);
	}
	
	/**
	 * The minute wheel is reset to startminute, and startmin then offsets every minute the
	 * listener reads.
	 */
	public void setMinuteRange(int startminute,int endminute) {
		this.startmin=startminute;
		this.endmin=endminute;
		DatePickerAdapter minuteAdapter = new DatePickerAdapter(cont, startminute, endminute,"%02d");
		minuteAdapter.setLabel("分");
		minuteAdapter.number=true;
		minuteAdapter.setItemResource(R.layout.item_date_picker_private);
		minuteAdapter.setItemTextResource(R.id.date_picker_text);
		minuteAdapter.itemTitleResourceId=R.id.date_picker_title;
		address_m.setViewAdapter(minuteAdapter);
		setMinuteDefault(startminute);
	}
	
	/**
	 * Turns a year into an index by subtracting startyear; a year before the range is ignored, and
	 * a valid one fires the listener, which also rebuilds the day wheel.
	 */
	public void setYearDefault(int year) {
		int item1=year-startyear;
		if (item1>=0) {
			address_y.setCurrentItem(item1,false);
			scrollListener.onScrollingFinished(address_y);
		}
	}

	/**
	 * startmonth is 1, so month 3 becomes index 2.
	 */
	public void setMonthDefault(int month) {
		int item2=month-startmonth;
		if (item2>=0) {
			address_M.setCurrentItem(item2,false);
			scrollListener.onScrollingFinished(address_M);
		}
	}

	/**
	 * startday is 1, so day 1 is index 0 and any value below 1 is ignored.
	 */
	public void setDayDefault(int day) {
		int item3=day-startday;
		if (item3>=0) {
			address_d.setCurrentItem(item3,false);
			scrollListener.onScrollingFinished(address_d);
		}
	}

	/**
	 * With setHourRange(8, 20), hour 10 gives index 2, while hour 7 gives -1 and leaves the wheel
	 * where it was.
	 */
	public void setHourDefault(int hour) {
		int item4=hour-starthour;
		if (item4>=0) {
			address_h.setCurrentItem(item4,false);
			scrollListener.onScrollingFinished(address_h);
		}
	}

	public void setMinuteDefault(int min) {
		int item5=min-startmin;
		if (item5>=0) {
			address_m.setCurrentItem(item5,false);
			scrollListener.onScrollingFinished(address_m);
		}
	}

	/**
	 * Only hides wheels: each false flag sets that wheel and its title to GONE, and a true flag
	 * leaves visibility unchanged, so a later call cannot bring a hidden wheel back. Hidden wheels
	 * still feed their values into time.
	 */
	public void controldate(boolean y, boolean M, boolean d, boolean h,
			boolean m, boolean s) {
		if (!y) {
			address_y.setVisibility(View.GONE);
			year_title.setVisibility(View.GONE);
		}
		if (!M) {
			address_M.setVisibility(View.GONE);
			month_title.setVisibility(View.GONE);
		}
		if (!d) {
			address_d.setVisibility(View.GONE);
			day_title.setVisibility(View.GONE);
		}
		if (!h) {
			address_h.setVisibility(View.GONE);
			hour_title.setVisibility(View.GONE);
		}
		if (!m) {
			address_m.setVisibility(View.GONE);
			min_title.setVisibility(View.GONE);
		}
		if (!s) {
			address_s.setVisibility(View.GONE);
			src_title.setVisibility(View.GONE);
		}
	}

	@SuppressLint("NewApi")
	public void stataPopupWindow(View parent) {
		mpopupwindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		backgroundAlpha(0.5f);
	}

	@SuppressWarnings("deprecation")
	private void initDay(int arg1, int arg2) {
		DatePickerAdapter dayAdapter = new DatePickerAdapter(cont, 1,getDay(arg1, arg2), "%02d");
		dayAdapter.setLabel("日");
		dayAdapter.number=true;
		dayAdapter.setItemResource(R.layout.item_date_picker_private);
		dayAdapter.setItemTextResource(R.id.date_picker_text);
		dayAdapter.itemTitleResourceId=R.id.date_picker_title;
		address_d.setViewAdapter(dayAdapter);
		int maxDayIndex = getDay(arg1, arg2) - 1;
		if (address_d.getCurrentItem() > maxDayIndex) {
			address_d.setCurrentItem(maxDayIndex, false);
		}
		setDayDefault(0);
	}
	
	/**
	 * Sets the activity window's alpha, from 0 (fully transparent) to 1 (opaque).
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = cont.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		cont.getWindow().setAttributes(lp);
	}

	/**
	 * Days in a month: 31 for months 1, 3, 5, 7, 8, 10 and 12; for month 2, 29 when year % 4 is 0
	 * and 28 otherwise; 30 for anything else, including out-of-range months. For example, month 2
	 * with year % 4 == 2 gives 28.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	public I_SelectTime getI_selecttime() {
		return i_selecttime;
	}

	/**
	 * The listener can only be set after construction, so the values filled in during initWeight
	 * reach it only through a later scroll or default setter.
	 */
	public void setI_selecttime(I_SelectTime i_selecttime) {
		this.i_selecttime = i_selecttime;
	}


}

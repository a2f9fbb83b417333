/*
 * Shows a watch's scheduled pulse-rate measurement times and lets the user add, delete or switch
 * them on and off, and start a one-off measurement. Every request goes to the host taken from the
 * DynPointListItem extra, with the uid from the "fid" extra. After each add, delete or switch
 * change, the shared custom list is updated, sorted by time with PriceComparator, and pushed to
 * FrequencyAdaptet. A one-off measurement runs setCommand, then changeUi. changeUi starts a
 * pulsing-image thread and a 10-second MyCount; each time the countdown ends, getPulseTestQuery
 * polls for a result, for up to 16 rounds, and showRemeasure then ends the measuring state.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.adapter.FrequencyAdaptet;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.CustomJsonItem;
import cherish.elrebex.net.entity.DynPointListItem;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.i.I_SelectTime;
import cherish.fitcome.net.i.I_State;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.elrebex.net.util.ReturnTimeUtile;
import cherish.elrebex.net.view.MyAlertDialog;
import cherish.fitcome.net.view.SelectTimePopupWindos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_DialogClick;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 脉率测量
 * 
 */
public class FrequencyMeasurActivity extends BaseActivity implements I_DialogClick,I_State {
	@BindView(click = true, id = R.id.title_back)
	LinearLayout title_back;
	@BindView(id = R.id.location_name)
	TextView location_name;
	@BindView(id = R.id.img_freqency)
	ImageView img_freqency;
	@BindView(id = R.id.lt)
	LinearLayout lt;
	@BindView(id = R.id.tv_measurement)
	TextView tv_measurement;
	@BindView(id = R.id.tv_results)
	TextView tv_results;
	@BindView(id = R.id.listView1)
	ListView listView1;
	@BindView(id = R.id.tv_content)
	TextView tv_content;
	@BindView(id = R.id.tv_value)
	TextView tv_value;
	@BindView(click = true, id = R.id.lt1)
	LinearLayout lt1;
	@BindView(click = true, id = R.id.lt_add)
	LinearLayout lt_add;
	@BindView(id = R.id.lt_results)
	LinearLayout lt_results;
	@BindView(id = R.id.tv_online_measurement)
	TextView tv_online_measurement;
	/**
	 * Holds the base host (getHost_lbs_sp) and imei used by every request, so initWidget must set
	 * it before any network call or adapter use.
	 */
	private DynPointListItem dynPointListItem;
	private FrequencyAdaptet adapter;
	public I_SelectTime i_selecttime;
	/**
	 * The hour and minute last chosen in the time picker; pulseAddWork sends them and copies them
	 * into the new list item.
	 */
	private String hour;
	private String minute;
	private String uid;
	/**
	 * The number of countdown rounds finished since changeUi reset it to 0; MyCount and
	 * getPulseTestQuery stop polling once it reaches 16.
	 */
	private int isValue = 0;
	/**
	 * Set to 0 while a measurement is running and 1 otherwise; the back button and title_back ask
	 * for confirmation only when it is 0.
	 */
	private int measurement = 1;
	/**
	 * Backing list shown by the adapter; positions reported by the list view and the adapter index
	 * straight into it, so it is kept in the same sorted order the adapter displays.
	 */
	private List<CustomJsonItem> custom = new ArrayList<CustomJsonItem>();
	private MyCount mycount;
	/**
	 * Loop condition of the animation thread; showRemeasure and onDestroy clear it, so the thread
	 * stops after its current 2-second sleep.
	 */
	boolean cycle = true;
	private Timer timer = new Timer();
	private Thread thread;
	/**
	 * Index into measurementf for the next scale step of img_freqency.
	 */
	int zoom = 0;
	float[] measurementf={1,0.9f,0.8f};
	
	@SuppressLint("HandlerLeak")
	private Handler	mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (zoom == 0) {
					img_freqency.setScaleX(measurementf[0]);  
		            img_freqency.setScaleY(measurementf[0]);  
		            zoom ++; 
				}else {
					img_freqency.setScaleX(measurementf[zoom]);  
		            img_freqency.setScaleY(measurementf[zoom]);  
		            if (zoom == 2) {
		            	zoom = 0;
					}
		            if (zoom == 1) {
						zoom++;
					}
				}
				
				break;
			}
		};
	};
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_frequency_measurement);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		dynPointListItem = (DynPointListItem) getIntent().getSerializableExtra(
				"DynPointListItem");
		// The uid is appended to every request URL in this screen.
		uid = getIntent().getExtras().getString("fid");
			// 8 is View.GONE; the results panel stays hidden until a query returns a result or
			// fails for good.
			lt_results.setVisibility(8);
		location_name.setVisibility(View.VISIBLE);
		location_name.setText("脉率测量");
		adapter = new FrequencyAdaptet(aty, custom, dynPointListItem.getHost_lbs_sp());
		adapter.setI_State(this);
		listView1.setAdapter(adapter);
		i_selecttime = new I_SelectTime() {

			@Override
			public ReturnTimeUtile returnTime(ReturnTimeUtile time) {
				LogUtils.e("time", time.year + " " + time.month + " " + time.day + " " + time.time + " "
						+ time.min + " " + time.second);
				hour = time.time;
				minute = time.min;
				if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
					pulseAddWork();
				} else {
					showTips(R.string.network_no_connection);
				}
				return null;
			}

			@Override
			public void settime(SelectTimePopupWindos selecttime) {

			}
		};
		// With no network the screen closes at once instead of showing an empty schedule.
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
			network();
		} else {
			finish();
		}
	}
	/**
	 * Flips the switch state: a value of "1" requests "0", and any other value requests "1". For
	 * example, a point showing "1" is sent used=0.
	 */
	protected void setChangeState(final int position,final String value) {
		String status;
		if (value.equals("1")) {
			status="0";
		}else {
			status="1";
		}
		showDialogById(R.string.modify);
		String add_url = dynPointListItem.getHost_lbs_sp() + "/export/pulse_used?uid=" + uid
				+ "&id=" + custom.get(position).getId() + "&used=" + status;
		LogUtils.e("测量点开关:", add_url);
		YHOkHttp.get("",add_url, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				LogUtils.e("测量点开关",t);
				dismissDialog();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t);
					String result = jsonObject.getString(AppConfig.RESULT);

					// Stores the "used" value echoed by the server rather than the requested
					// status, so the row shows what the server holds.
					if ("0".equals(result)) {
						String status = jsonObject.getString("used");
						custom.get(position).setUsed(status);
						adapter.setData(custom);
					} else if ("2".equals(result)) {
						showTips("修改失败");
					} else {
						showTips("修改失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				dismissDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		}, TAG);
	}
	@Override
	public void initData() {
		super.initData();
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Opens popup type 8 for the tapped row; the selection comes back through
				// dialogClick, where what 0 deletes position[0].
				ProducePopupWindowUtil.showDialog(aty, 8, new int[] { position } , FrequencyMeasurActivity.this);
			}
		});
	}
	/**
	 * Posts the imei with the chosen hour and minute. On result "0" it builds a local item from
	 * the returned id, enabled ("1"), and inserts it in time order. Result "2" means that time
	 * already exists.
	 */
	protected void pulseAddWork() {
		showDialogById(R.string.submit_data);
		String add_url = dynPointListItem.getHost_lbs_sp() + "/export/pulse_add?uid=" + uid
				+ "&hour=" + hour + "&minute=" + minute;
		Map<String, String> params = new HashMap<String, String>();
		params.put("imei", dynPointListItem.getImei());
		LogUtils.e("添加测量点:", add_url);
		
		YHOkHttp.post("",add_url,params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				LogUtils.e("添加测量点",t);
				dismissDialog();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t);
					String result = jsonObject.getString(AppConfig.RESULT);

					if ("0".equals(result)) {
						listView1.setVisibility(View.VISIBLE);
				    	String id = jsonObject.getString("id");
				    	CustomJsonItem item = new CustomJsonItem();
				    	item.setHour(hour);
				    	item.setMinute(minute);
				    	item.setId(id);
				    	item.setUsed("1");
				    	// The count is the size after adding. For example, with three points the
				    	// new item gets "4", even though sorting may place it elsewhere.
				    	item.setCount((custom.size()+1)+"");
				    	custom.add(item);
				    	Collections.sort(custom, new PriceComparator()); 
				    	adapter.setData(custom);
					} else if ("2".equals(result)) {
						showTips("存在重复的时间点");
					} else {
						showTips(R.string.add_account_relevance_error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				dismissDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		}, TAG);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.lt_add:

			// At most 8 scheduled points are allowed; the picker opens only while fewer exist.
			if (custom.size() >= 8) {
				showTips(R.string.eight_points);
			} else {
				SelectTimePopupWindos selecttime = new SelectTimePopupWindos(aty);
				// The picker is set up with these six flags and anchored to lt_add; the chosen
				// time arrives in i_selecttime.returnTime.
				selecttime.controldate(false, false, false, true, true, false);
				selecttime.stataPopupWindow(lt_add);
				selecttime.setI_selecttime(i_selecttime);
			}
			break;

		case R.id.title_back:
			// Same rule as the hardware back key in onKeyDown: confirm only while measuring.
			if (measurement == 0) {
				setShoeDialog();
			}else {
				finish();
			}
			break;
		case R.id.lt1:
			setCommand();
			break;
		}
	}

	/**
	 * Asks the server to start a measurement on the watch. Only result "0" moves to the measuring
	 * UI; anything else keeps the idle state and reports the watch as offline.
	 */
	private void setCommand() {
		showDialogById(R.string.initiate);
		String add_url = dynPointListItem.getHost_lbs_sp() + "/export/pulse_test?uid=" + uid;
		LogUtils.e("发起命令:",add_url);
		YHOkHttp.get("", add_url, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				dismissDialog();
				try {
					LogUtils.e("发起命令:", t);
					JSONObject jsonObject = new JSONObject(t);
					String result = jsonObject.getString(AppConfig.RESULT);
					if ("0".equals(result)) {
						changeUi();
					} else {
						measurement = 1;
						
						showTips(R.string.watch_not_online);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				dismissDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		}, TAG);
	}
	/**
	 * Enters the measuring state. It resets zoom and isValue, starts the animation thread, swaps
	 * the visible views, starts the countdown that drives polling, and disables lt1 so no second
	 * command starts until showRemeasure enables it again.
	 */
	protected void changeUi() {
		zoom  = 0;
		cycle = true;
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		// Runs off the UI thread and only posts messages, so all view changes happen in mHandler
		// on the main thread.
		thread = new Thread(new Runnable() {

				@Override
				public void run() {
					while (cycle) {
						Message message = new Message();
						message.what = 1;
						mHandler.sendMessage(message);
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			thread.start();
		measurement = 0;
		isValue = 0;
		tv_online_measurement.setVisibility(View.GONE);
		img_freqency.setVisibility(View.VISIBLE);
		tv_measurement.setVisibility(View.VISIBLE);
		lt_results.setVisibility(View.GONE);
		// One MyCount instance is reused. Its 10000 ms run with an empty onTick means only
		// onFinish matters, and it fires once per 10 seconds.
		if (StringUtils.isEmpty(mycount)) {
			mycount = new MyCount(10000, 1000);
			mycount.start();
		}else {
			mycount.start();
		}
		lt1.setEnabled(false);
	}

	/**
	 * Loads the schedule, replaces custom with the parsed items, and sorts it. The list view is
	 * hidden when nothing comes back.
	 */
	private void network() {
		showDialogById(R.string.get_value);
		String add_url = dynPointListItem.getHost_lbs_sp() + "/export/pulse?uid=" + uid;
		LogUtils.e("自动测量点:", add_url);
		YHOkHttp.get("", add_url, new HttpCallBack() {

			private List<CustomJsonItem> usercustom;

			@Override
			public void onSuccess(String t) {
				LogUtils.e("自动测量点",t);
		    	usercustom = ParserUtils.getFrequenuy(t);
		    	custom.clear();
		    	custom.addAll(usercustom);
		    	Collections.sort(custom, new PriceComparator()); 
		    	adapter.setData(custom);
		    	if (StringUtils.isEmpty(custom)) {
					listView1.setVisibility(View.GONE);
				}else {
					listView1.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				dismissDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		}, TAG);
	}

	@Override
	public void dialogClick(int what, int[] position) {
		switch (what) {
		case 0:
			if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
				alarm_delete(position[0]);
			}else {
				showTips(R.string.loading_error);
			}
			break;
		}
	}

	/**
	 * post is the row index at the time of the tap; the same index is removed from custom when the
	 * server answers "0".
	 */
	protected void alarm_delete(final int post) {
		showDialogById(R.string.clearing);
		String add_url = dynPointListItem.getHost_lbs_sp() + "/export/pulse_delete?uid=" + uid
				+ "&pid=" + custom.get(post).getId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("imei", dynPointListItem.getImei());
		LogUtils.e("删除测量点:", add_url + "jjjj  " + dynPointListItem.getImei());
		
		YHOkHttp.post("",add_url,params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				dismissDialog();
				JSONObject jsonObject;
				try {
					LogUtils.e("删除测量点",t);
					jsonObject = new JSONObject(t);
					String result = jsonObject.getString(AppConfig.RESULT);

					if ("0".equals(result)) {
						custom.remove(post);
						Collections.sort(custom, new PriceComparator()); 
						adapter.notifyDataSetChanged();
					} else {
						showTips(R.string.romove_no);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				dismissDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		}, TAG);
	}

	/**
	 * One poll for the measurement result. It either shows a result, gives up when isValue is 16,
	 * or restarts the countdown for another 10-second round.
	 */
	protected void getPulseTestQuery() {
		String add_url = dynPointListItem.getHost_lbs_sp() + "/export/pulse_test_query?uid=" + uid;
		LogUtils.e("查询结果:", add_url);
		YHOkHttp.get("", add_url, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				dismissDialog();
				LogUtils.e("多少次了",isValue+"");
				JSONObject jsonObject;
				try {
					LogUtils.e("在线查询结果",t);
					jsonObject = new JSONObject(t);
					String result = jsonObject.getString(AppConfig.RESULT);
					if ("0".equals(result)) {
						String result_pulse = jsonObject.getString("pulse");
						img_freqency.clearAnimation();
						lt_results.setVisibility(View.VISIBLE);
						// A pulse of "0" or "255" is shown as no reading: "watch not worn" and a
						// value of 0.
						if ("0".equals(result_pulse)) {
							lt.setVisibility(View.GONE);
							tv_results.setVisibility(View.VISIBLE);
							tv_content.setVisibility(View.VISIBLE);
							tv_results.setTextColor(getResources().getColor(R.color.main_tab_bottom_notsel));
							tv_results.setText("测量结果");
							tv_content.setText("未佩戴手表或出现状况");
							SpannableString spannableString = setAbsoluteSizeSpan("0BMP(次/分)", 1, 0, 70);
							tv_value.setText(spannableString);
						}else if ("255".equals(result_pulse)) {
							lt.setVisibility(View.GONE);
							tv_results.setVisibility(View.VISIBLE);
							tv_content.setVisibility(View.VISIBLE);
							tv_results.setTextColor(getResources().getColor(R.color.main_tab_bottom_notsel));
							tv_results.setText("测量结果");
							tv_content.setText("未佩戴手表或出现状况");
							SpannableString spannableString = setAbsoluteSizeSpan("0BMP(次/分)", 1, 0, 70);
							tv_value.setText(spannableString);
						}else {
							tv_results.setVisibility(View.VISIBLE);
							// The span starts after the digits. For example, "72BMP(次/分)" has 10
							// characters, and the 70 px size applies to indexes 2–10, the unit
							// text.
							SpannableString spannableString = setAbsoluteSizeSpan(result_pulse+"BMP(次/分)",result_pulse.length(), 0, 70);
							tv_value.setText(spannableString);
							tv_content.setVisibility(View.GONE);
							lt.setVisibility(View.VISIBLE);
							tv_results.setTextColor(getResources().getColor(R.color.main_tab_bottom_notsel));
							tv_results.setText("测量结果");
						}
						showRemeasure();
					} else if (isValue == 16) {
						tv_results.setTextColor(getResources().getColor(R.color.main_red));
						tv_results.setText("测量失败");
						lt.setVisibility(View.GONE);
						tv_content.setVisibility(View.VISIBLE);
						tv_content.setText("智能手表无返回结果,是否重测?");
						img_freqency.clearAnimation();
						lt_results.setVisibility(View.VISIBLE);
						SpannableString spannableString = setAbsoluteSizeSpan("0BMP(次/分)", 1, 0, 70);
						tv_value.setText(spannableString);
						showRemeasure();
					}else {
						// Not ready yet and rounds remain, so another 10-second countdown leads to
						// the next poll.
						mycount.start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				dismissDialog();
				// A failed request uses up a round too; before round 16 it waits another
				// countdown, otherwise it ends the measuring state.
				if (isValue < 16) {
					mycount.start();
				} else {
					showRemeasure();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		}, TAG);
	}
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		if (!StringUtils.isEmpty(mycount)){
			mycount.cancel();
		}
		if (!StringUtils.isEmpty(timer)) {
			timer.cancel();
		}
		cycle = false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is handled here, and it is always consumed
		// while measuring or leaving.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (measurement == 0) {
				setShoeDialog();
			}else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Ends the measuring state and offers 重新测量. Clearing cycle stops the animation thread.
	 */
	private void showRemeasure() {
		tv_online_measurement.setVisibility(View.VISIBLE);
		img_freqency.setVisibility(View.GONE);
		tv_measurement.setVisibility(View.GONE);
		tv_online_measurement.setText("重新测量");
		lt1.setEnabled(true);
		measurement = 1;
		cycle = false;
	}

	/**
	 * Confirmation shown when leaving mid-measurement: OK finishes the activity, Cancel dismisses
	 * and stays.
	 */
	private void setShoeDialog() {
		final MyAlertDialog dialog = new MyAlertDialog(aty);
		dialog.setTitle(R.string.tips, 0);
		dialog.setMessage("退出测量界面后将以好友消息模式通报结果，是否确认退出？");
		dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * Countdown whose end is the polling tick: onFinish counts the round and queries while the
	 * count is 16 or less.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// For example, the sixteenth finish makes isValue 16 and still queries; a seventeenth
			// finish would skip the query.
			isValue++;
			if (isValue <= 16) {
				getPulseTestQuery();
			}
		}
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
	/**
	 *比较两个时间的大小
	 */
	static class PriceComparator implements Comparator<CustomJsonItem> {  
	    /**
	     * Orders items by hour, then minute. For example, 9:05 against 10:00 gives -1, and 8:30
	     * against 8:5 gives 1 (30 > 5). Items with equal hours and an empty minute on either side
	     * count as equal. Hours must parse as integers.
	     */
	    public int compare(CustomJsonItem object1, CustomJsonItem object2) {// 实现接口中的方法  
	    	int compareto = 1;
	    	String hour1 = object1.getHour();
	    	String minute1 = object1.getMinute();
	    	String hour2 = object2.getHour();
	    	String minute2 = object2.getMinute();
	    	if (hour1.length() == 1) {
	    		// 0+hour1 is string concatenation and yields "0" before a single digit; the
	    		// integer parsed afterwards is unchanged.
	    		hour1 = 0+hour1;
			}
	    	if (minute1.length() == 1) {
	    		minute1 = 0+minute1;
			}
	    	if (hour2.length() == 1) {
	    		hour2 = 0+hour2;
			}
	    	if (minute2.length() == 1) {
	    		minute2 = 0+minute2;
			}
	    	if( Integer.valueOf(hour1) <= Integer.valueOf(hour2)){    
	    		if (Integer.valueOf(hour1) == Integer.valueOf(hour2)) {
	    			if (!StringUtils.isEmpty(minute1) && !StringUtils.isEmpty(minute2)) {
	    				if (Integer.valueOf(minute1) <= Integer.valueOf(minute2)) {
	    					if (Integer.valueOf(minute1) == Integer.valueOf(minute2)) {
	    						compareto =  0;
			    			}else {
			    				compareto =  -1;
			    			}
			    		}else
			    			compareto =  1;
			    	} else {
			    		compareto =  0;
			    	}
				} else {
					compareto =  -1;
				}
	    	} else{  
	    			compareto =  1;
	    	} 
	    	return compareto;  
	         }  
	    }  
	/**
	 *修改字体大小 
	 */
	public static SpannableString setAbsoluteSizeSpan(String str, int start,
			int end, int size) {
		// An end of 0 means "to the end of the string", so callers pass 0 to style everything from
		// start onward.
		if (end == 0) {
			end = str.length();
		}
		SpannableString sp;
		// Any empty string or out-of-range pair returns the text without a size span.
		if (TextUtils.isEmpty(str) || start < 0 || end > str.length()
				|| start >= end) {
			sp = new SpannableString(str);
		} else {
			sp = new SpannableString(str);
			sp.setSpan(new AbsoluteSizeSpan(size), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sp;
	}

	@Override
	public
	void setChange(int position, String value) {
		setChangeState(position, value);	
	}
	}

/*
 * Runs as a long-lived Android service that keeps the app's health data, chat state and location
 * in step with its servers while no screen needs to be open. onCreate loads the stored user and
 * chat settings, registers for EventBus events and system broadcasts, opens the APNS UDP link and
 * starts a worker thread that syncs roughly every 152 seconds (device list, articles, pending
 * measurements, sport data, weather, strategy, reward total). A friend-list fetch starts a UDP
 * heartbeat thread; server packets arriving through imData trigger message, friend and group
 * fetches, which save to the local database, post UI broadcasts, play sounds and show
 * notifications. appUser, the flags isWork/isRunUdp and the two socket links are shared between
 * the main thread, the worker threads and HTTP callbacks, and stopService or onDestroy clears them
 * to end every loop.
 */
package cherish.fitcome.net.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import cherish.fitcome.net.R;
import cherish.fitcome.net.activity.MainActivity;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidancePolicyStrategy;
import cherish.fitcome.net.appsdk.HealthGainBusiness;
import cherish.elrebex.net.appsdk.UserBusiness;
import cherish.elrebex.net.entity.BleBodyBean;
import cherish.elrebex.net.entity.BleGluBean;
import cherish.elrebex.net.entity.BlePreBean;
import cherish.elrebex.net.entity.BleThmBean;
import cherish.elrebex.net.entity.ChooseFoods;
import cherish.elrebex.net.entity.GuideDietBean;
import cherish.elrebex.net.entity.GuideYeaBean;
import cherish.elrebex.net.entity.GuidingHealthCareBean;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.LonLatItem;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;
import cherish.elrebex.net.im.ChatMSGItem;
import cherish.elrebex.net.im.FriendItem;
import cherish.elrebex.net.im.GroupChatItem;
import cherish.elrebex.net.im.GroupsMSGItem;
import cherish.elrebex.net.im.SessionMSGItem;
import cherish.elrebex.net.im.XxiNoticeItem;
import cherish.elrebex.net.util.DataChageUtils;
import cherish.elrebex.net.util.MathUtil;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.elrebex.net.util.ProtocolDataProcess;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.util.TimeUtil;
import cherish.fitcome.net.view.NurseTouchView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.http.YhCore;
import net.elrebex.frame.im.ApnsNetLinkLayer;
import net.elrebex.frame.im.I_ApnsData;
import net.elrebex.frame.im.I_ImData;
import net.elrebex.frame.im.NetLinkLayer;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service is both the Runnable run by the sync worker thread and the listener for location
 * fixes, IM packets, APNS packets and the floating view's close request, so all of those callbacks
 * read and write the same fields.
 */
@SuppressLint("HandlerLeak")
public class SystemService extends Service implements
		NurseTouchView.ServiceListener, AMapLocationListener, I_ImData,
		I_ApnsData, Runnable {

	/**
	 * Action that, arriving as an EventBus event, makes receiverService call stopService and tear
	 * everything down.
	 */
	public static final String SEND_SERVICE_END = "cherish.fitcome.net.service.SystemService_END";// 完全结束服务
	public static final String ACTION_NURSETOUCHVIEW_END = "cherish.fitcome.net.service.NurseTouchView_END";//

	private static final long VIBRATE_DURATION = 500L;/* ms */
	private static final float BEEP_VOLUME = 1.0F;

	private static final String TAG = SystemService.class.getSimpleName();
	private final IBinder mBinder = new SystemServiceBinder();
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;

	/**
	 * Latest fix from onLocationChanged; c_lat and c_lon stay 0 until a fix arrives, and getPolicy
	 * requests weather only when both are non-zero.
	 */
	double accuracy;
	double c_lat;
	double c_lon;
	int direction;
	double speed;
	/**
	 * UDP link used for IM; created lazily by the heartbeat thread in startIM, used by the
	 * CHAT_HAIR event, and nulled on interrupt or shutdown.
	 */
	NetLinkLayer mNetLink;
	/**
	 * Device-list path with the user's token, built in startService before the worker thread
	 * starts because getDevies sends it as is.
	 */
	private String device_url;
	/**
	 * Intent from the latest onStartCommand, kept so OnCloseService can ask the system to stop
	 * this service.
	 */
	private Intent mIntent;
	/**
	 * When true, the next friend-list request that finishes starts the UDP heartbeat; set back to
	 * true on every network change so the heartbeat can be restarted.
	 */
	boolean isFrist = true;
	/**
	 * Loop condition for the sync worker thread; cleared by stopService and onDestroy so the
	 * thread exits after its current sleep.
	 */
	boolean isWork = true;
	/**
	 * Loop condition for the UDP heartbeat and gate for imData; cleared when the network is lost
	 * or the service stops.
	 */
	boolean isRunUdp = true;
	/**
	 * Location interval in seconds; 300 unless a CHANG_POSITION event supplies a non-zero value,
	 * and multiplied by 1000 for the AMap option.
	 */
	private int pos_time = 300;
	/**
	 * Whether update prompts may be posted; persisted to preferences under "user" and restored in
	 * onStartCommand.
	 */
	private boolean isSendUpdate = true;
	/**
	 * Chat alert flags; each is recomputed from the stored user's settings in startService,
	 * initBeepSound and showNotify, with an empty or "0" setting meaning on.
	 */
	private boolean playBeep = true;
	private boolean vibrate = true;
	private boolean isNotice = true;
	private User appUser = null;
	/**
	 * Device number from SystemUtils.getPhoneUniqueByInt, put into every heartbeat packet.
	 */
	private int d_code = 0;
	/**
	 * Id of a notification the UI asked to dismiss; showNotify skips a session whose id equals it,
	 * -2 suppresses nothing, and -1 is stored when the dismiss event carries no id.
	 */
	private long msgId = -2;
	/**
	 * Created once and reused for every chat beep.
	 */
	private MediaPlayer mediaPlayer = null;
	/**
	 * Handles the four actions from registerBoradcastReceiver; screen and system-dialog actions
	 * are only logged, while connectivity changes drive the IM restart logic.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!StringUtils.isEmpty(intent)) {
				String action = intent.getAction();
				// The active network is read fresh on each change; a null result goes to the
				// no-network branch.
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
					ConnectivityManager manager = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeInfo = manager.getActiveNetworkInfo();
					if (!StringUtils.isEmpty(activeInfo)
							&& !StringUtils.isEmpty(activeInfo.isAvailable())) {
						String name = activeInfo.getTypeName();
						// The three type branches only choose whether a log line is written; the
						// flag resets below happen for any available network.
						if (ConnectivityManager.TYPE_WIFI == activeInfo
								.getType()) {
							LogUtils.e("网络变化：", "是否连接："
									+ activeInfo.isConnected() + "\n  "
									+ activeInfo.getState() + "\n网络连接名称："
									+ name);
						} else if (activeInfo.getType() == 9) {
							LogUtils.e("网络变化：", "是否连接："
									+ activeInfo.isConnected() + "\n  "
									+ activeInfo.getState() + "\n网络连接名称："
									+ name);
						} else if (activeInfo.getType() == 0) {
							LogUtils.e("网络变化：", "是否连接："
									+ activeInfo.isConnected() + "\n  "
									+ activeInfo.getState() + "\n网络连接名称："
									+ name);
						}
						// Re-arming isRunUdp and isFrist lets the friend-list request restart the
						// UDP heartbeat in its onFinish, and the group request refreshes group
						// data after the reconnect.
						isRunUdp = true;
						isFrist = true;
						getFriendItem();
						getGroupsItem();
					} else {
						// Clearing isRunUdp ends the heartbeat thread within one 500 ms sleep and
						// makes imData ignore any late packets.
						isRunUdp = false;
						LogUtils.e("网络变化1：", "无网络连接");
					}
				} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					LogUtils.e("系统广播锁屏了:", "锁屏了");
				} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
					LogUtils.e("系统广播锁屏了:", "解锁");
				} else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
					// ACTION_CLOSE_SYSTEM_DIALOGS carries the reason under the "reason" extra;
					// each known value is only logged.
					String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
					LogUtils.e("HOME：", "reason: " + reason);
					if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
						LogUtils.e("HOME：", "短按Home键");
					} else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
						LogUtils.e("HOME：", "长按Home键 或者 activity切换键");
					} else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
						LogUtils.e("HOME：", "锁屏");
					} else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
						LogUtils.e("HOME：", "samsung 长按Home键");
					}
				}
			}
		}
	};
	public NotificationManager mNotificationManager;
	NotificationCompat.Builder mBuilder;
	/**
	 * Counts sport responses that reported need_update "1"; at 12 getSpost posts the update prompt
	 * and resets it to 0.
	 */
	int updateNumber = 0;
	long currTime = 0;// 当前时间
	/**
	 * Time of the last weather request in milliseconds; 0 at start, so the first getPolicy pass
	 * with a location fix always requests weather.
	 */
	long lastWTime = 0;// 最后一次获取天气的网络时间
	String city = "";// 位置城市
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer player) {
			player.release();
		}
	};
	/**
	 * Reason values compared with the "reason" extra of ACTION_CLOSE_SYSTEM_DIALOGS.
	 */
	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
	private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";

	/**
	 * All setup runs once here through startService; onStartCommand, which can run many times,
	 * only restarts location and reloads the update flags.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.e(TAG, "服务启动.......");
		startService();
	}

	/**
	 * Runs on the main thread for every EventBusBean posted in the app; only beans whose intent
	 * carries one of the actions below have an effect, and unknown actions are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiverService(EventBusBean intent) {
		if (!StringUtils.isEmpty(intent) && !StringUtils.isEmpty(intent.getIntent())) {
			String action = intent.getIntent().getAction();
			// With no "type" extra the device list is fetched; any non-empty type fetches the
			// sport data instead.
			if ("cherish.fitcome.net.ACTION_UPDATE_DEVICE".equals(action)) {// 类型更新
				String type = intent.getIntent().getStringExtra("type");
				if (StringUtils.isEmpty(type)) {
					getDevies();
				} else {
					getSpost();
				}
			} else if (action.equals(SEND_SERVICE_END)) {
				stopService();
			} else if ("cherish.fitcome.net.ISSEND_UPDATE".equals(action)) {
				// Turning prompts on also resets the counter, and both values are written to
				// preferences so onStartCommand restores them after a restart.
				isSendUpdate = intent.getIntent().getBooleanExtra("type", true);
				if (isSendUpdate) {
					updateNumber = 0;
				}
				PreferenceHelper.write("user", "isSendUpdate", isSendUpdate);
				PreferenceHelper.write("user", "updateNumber", updateNumber);
			} else if ("cherish.fitcome.net.CHAT_HAIR".equals(action)) {// 发送UDP信息
				String uid = intent.getIntent().getStringExtra("uid");
				String fid = intent.getIntent().getStringExtra("fid");
				byte type = intent.getIntent().getByteExtra("type", (byte) 0);
				byte mType = intent.getIntent().getByteExtra("mType", (byte) 0);
				String mid = intent.getIntent().getStringExtra("mid");
				// Builds a chat notice packet from the extras and sends it over mNetLink, which
				// exists only after the heartbeat thread in startIM has run with a loaded user.
				int d_code = SystemUtils.getPhoneUniqueByInt(this);
				byte[] byteUDP = NetLinkLayer.IMComT((byte) 0x03, uid, d_code, (byte) 0x01, fid, type, mType, mid);
				LogUtils.e("UDP发包", ProtocolDataProcess.toHexbyte(byteUDP));
				mNetLink.NetUdpSendMsg(AppConfig.HOST_UDP, byteUDP, AppConfig.UDP_PORT);
			} else if ("cherish.fitcome.net.CHAT_HAIR_APNS".equals(action)) {// 苹果
																			// 发送UDP信息
				String fid = intent.getIntent().getStringExtra("fid");
				// Sends the friend id over the APNS link opened in startAPNS, with 1 as the second
				// argument of IMComX.
				byte[] byteUDP = ApnsNetLinkLayer.IMComX(fid, 1);
				LogUtils.e("UDP发包", ProtocolDataProcess.toHexbyte(byteUDP));
				mApnsLink.NetUdpSendMsg(AppConfig.HOST_APNS_UDP, byteUDP, AppConfig.APNS_UDP_PORT);
			} else if ("cherish.fitcome.net.UPDATE_FRIEND".equals(action)) {// 类型更新
				getFriendItem();
			} else if (action.equals("cherish.fitcome.net.CHANG_POSITION")) {// 更改定位时间
				// A time of 0 restores the 300 second default; any other value is taken as
				// seconds, and the location client is rebuilt so the new interval applies.
				int time = intent.getIntent().getExtras().getInt("time");
				if (time == 0) {
					pos_time = 300;
				} else {
					pos_time = time;
				}
				repositionLocation();
			} else if ("cherish.fitcome.net.NOTIFIY_DISMISS".equals(action)) {
				// With an id, only that notification is cancelled; if a "type" extra is also
				// present msgId goes back to -2 so later notifications for that session show
				// again. Without an id every notification is cleared.
				msgId = intent.getIntent().getLongExtra("id", -1);
				String type = intent.getIntent().getStringExtra("type");
				if (msgId != -1) {
					clearNotify((int) msgId);
					if (!StringUtils.isEmpty(type)) {
						msgId = -2;
					}
				} else {
					clearAllNotify();
				}
			} else if ("cherish.fitcome.net.CL_UPDATE".equals(action)) {// 策略更新后刷新
				new GuidancePolicyStrategy(getApplicationContext(), TAG)
						.getStrategy();
			} else if ("cherish.fitcome.net.update".equals(action)) {// 获取健康
																	// 周数据
				HealthGainBusiness health = new HealthGainBusiness(
						getApplicationContext(), TAG);
				// The weekly health request is sent only when a user with a non-empty uid is
				// loaded; the result is parsed with offset 0.
				String uid = "";
				if (!StringUtils.isEmpty(appUser)) {
					uid = appUser.getUid();
				}
				if (!StringUtils.isEmpty(uid)) {
					final String mUid = uid;
					health.getIntentHealth(uid, new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							ParserUtils.getScoreValue(getApplicationContext(),
									t, mUid, 0);
						}
					});
				}
			} else if ("cherish.fitcome.net.UPDATA_GUIDANCE".equals(action)) {// 指导策略更新
				String type = intent.getIntent().getExtras().getString("type");
				Log.e("收到数据", "收到数据" + type);
				// The "type" extra must be a decimal string or Integer.valueOf throws; 2 refreshes
				// tea and diet, 3 health care, 4 all three, and other values do nothing.
				switch (Integer.valueOf(type)) {
				case 2:
					guidanceUpdateTea();
					GuideUpdatingDiet();
					break;
				case 3:
					guideRenewalHealthCare();
					break;
				case 4:
					guidanceUpdateTea();
					GuideUpdatingDiet();
					guideRenewalHealthCare();
					break;
				default:
					break;
				}

			} else if ("cherish.fitcome.net.AGAIN_HEALTHY_RICE".equals(action)) {// 获取甜蜜值
				getHealthyRice();
			}
		}
	}

	/**
	 * Class used for the client Binder. Because we know this service always
	 * runs in the same process as its clients, we don't need to deal with IPC.
	 */

	public class SystemServiceBinder extends Binder {
		/**
		 * Lets a bound client in the same process call the service's public methods directly.
		 */
		SystemService getService() {
			return SystemService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * The intent is stored for OnCloseService; START_REDELIVER_INTENT asks the system to restart
	 * the service with this intent if the process is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		mIntent = intent;
		LogUtils.e(TAG, "onStartCommand方法执行");
		startLocation();
		isSendUpdate = PreferenceHelper.readBoolean("user", "isSendUpdate");
		updateNumber = PreferenceHelper.readInt("user", "updateNumber");
		// Each call builds a new location client through startLocation and reloads isSendUpdate
		// and updateNumber saved by the ISSEND_UPDATE event.
		return START_REDELIVER_INTENT;
	}

	/**
	 * Static so the same filter could be built elsewhere; startService registers
	 * mBroadcastReceiver with it.
	 */
	public static IntentFilter registerBoradcastReceiver() {
		IntentFilter myIntent = new IntentFilter();
		myIntent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		myIntent.addAction(Intent.ACTION_SCREEN_OFF);
		myIntent.addAction(Intent.ACTION_SCREEN_ON);
		myIntent.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		return myIntent;
	}

	/**
	 * Continuous battery-saving location updates delivered to onLocationChanged.
	 */
	private void startLocation() { // 快速定位
		locationClient = new AMapLocationClient(getApplicationContext());
		locationOption = new AMapLocationClientOption();
		locationOption.setOnceLocation(false);
		locationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		// Seconds to milliseconds, e.g. 300 gives 300000.
		locationOption.setInterval(pos_time * 1000);
		locationClient.setLocationListener(this);
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}

	/**
	 * Selects the user's database, loads the user and chat settings, registers listeners, then
	 * starts the sync thread and the APNS link; later steps depend on Constants.Config.db and
	 * appUser set here.
	 */
	private void startService() {
		String uid = PreferenceHelper.readString("user", "uid");
		String userName = PreferenceHelper.readString("user", "userName");
		if (!StringUtils.isEmpty(uid) && !StringUtils.isEmpty(userName)) {
			// The database is chosen only when both uid and userName are stored; otherwise
			// Constants.Config.db keeps whatever was set before and the user query below may be
			// skipped.
			SystemUtils.whichDb(this, userName);
		}
		/************************* 启动各种广播接收 ***********************************/
		EventBus.getDefault().register(this);
		// EventBus and the system receiver are registered once here and unregistered in
		// stopService or onDestroy.
		registerReceiver(mBroadcastReceiver, registerBoradcastReceiver());
		/********************************** 聊天设置 ******************************/
		playBeep = true;
		// Computed once and reused by every heartbeat packet.
		d_code = SystemUtils.getPhoneUniqueByInt(this);
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		vibrate = true;
		/********************************** 聊天设置 ******************************/
		String token = "";
		int isImSpeak = 0;
		int isImShock = 0;
		int isImNotice = 0;

		// Only the first stored user is used; empty settings count as 0, and a non-numeric value
		// makes Integer.parseInt throw.
		if (!StringUtils.isEmpty(Constants.Config.db)) {
			QueryBuilder<User> qb = new QueryBuilder<User>(User.class);
			ArrayList<User> users = Constants.Config.db.query(qb);
			LogUtils.e("服务中的user：", users + " "
					+ Constants.Config.db.getDataBaseConfig().dbName);
			if (!StringUtils.isEmpty(users)) {
				appUser = users.get(0);
				token = appUser.getToken();
				/*************************** 聊天设置 *********************************/
				if (StringUtils.isEmpty(appUser.getIsImSpeak())) {
					isImSpeak = 0;
				} else {
					isImSpeak = Integer.parseInt(appUser.getIsImSpeak());
				}
				if (StringUtils.isEmpty(appUser.getIsImShock())) {
					isImShock = 0;
				} else {
					isImShock = Integer.parseInt(appUser.getIsImShock());
				}
				if (StringUtils.isEmpty(appUser.getIsImNotice())) {
					isImNotice = 0;
				} else {
					isImNotice = Integer.parseInt(appUser.getIsImNotice());
				}
				users.clear();
			}
		}

		// A setting of 0 turns the alert on, any other number turns it off; e.g. isImSpeak "1"
		// gives playBeep false.
		playBeep = isImSpeak == 0 ? true : false;
		vibrate = isImShock == 0 ? true : false;
		isNotice = isImNotice == 0 ? true : false;
		LogUtils.e("聊天设置状态:", playBeep + " " + vibrate + " " + isNotice);
		// With no stored user the token stays empty and the path ends in "token=".
		device_url = "/device/lists?os=ad&token=" + token;
		// The worker runs this class's run method; startAPNS follows on the calling thread.
		new Thread(this).start();
		startAPNS();
	}

	/**
	 * Destroys any current client first so only one client reports fixes, then starts a new one
	 * with the current pos_time.
	 */
	private void repositionLocation() {
		if (!StringUtils.isEmpty(locationClient)) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
		locationClient = new AMapLocationClient(getApplicationContext());
		locationOption = new AMapLocationClientOption();
		locationOption.setOnceLocation(false);
		locationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		locationOption.setInterval(pos_time * 1000);
		locationClient.setLocationListener(this);
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}

	/**
	 * Worker loop: one-time fetches first, then repeats until isWork is false, with 2 s between
	 * the first and second half of each pass and 150 s after it, about 152 s per pass.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void run() {
		// Runs before anything else so missing or week-old guidance data is requested at start; it
		// needs appUser when cached guidance exists.
		getNewStrategy();
		LogUtils.e(TAG, "线程开始");
		getDevies();
		initNotify();
		deleteXxiHisMSG();
		getFriendItem();
		getGroupsItem();
		getHealthyRice();
		// isWork is checked only once per pass, so after stopService the thread can still run one
		// more pass of requests.
		while (isWork) {
			LogUtils.e(TAG, "线程运行中:" + isWork);
			getLisArticles(6);// 获取文章列表
			uploadDatas();
			getSpost();// 获取运动实时数据
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				// An interrupt of the worker ends the whole process rather than only the loop.
				Thread.currentThread().interrupt();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
			}
			getPolicy();// 天气与策略更新
			getHealthyRice();
			try {
				Thread.sleep(150000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
			}
		}
	}

	/**
	 * service运动界面退出关闭
	 */
	public void stopService() {
		// Public tear-down used on forced logout and by the SEND_SERVICE_END event; each resource
		// is released only if still present, then stopSelf lets onDestroy run, where the nulled
		// fields are skipped.
		try {
			YHOkHttp.cancelAll();
			isWork = false;
			isRunUdp = false;
			clearAllNotify();
			if (!StringUtils.isEmpty(locationClient)) {
				locationClient.onDestroy();
				locationClient = null;
				locationOption = null;
			}
			if (!StringUtils.isEmpty(mBroadcastReceiver)) {
				unregisterReceiver(mBroadcastReceiver);
				mBroadcastReceiver = null;
			}
			EventBus.getDefault().unregister(this);

			if (!StringUtils.isEmpty(mNetLink)) {
				mNetLink.stopSocket();
				mNetLink = null;
			}
			if (!StringUtils.isEmpty(mApnsLink)) {
				mApnsLink.stopSocket();
				mApnsLink = null;
			}
			// stopSelf leads to onDestroy, which repeats the same clean-up and finds the fields
			// already null.
			stopSelf();
		} catch (Exception e) {
			// Any exception during tear-down ends the process with exit code 0.
			LogUtils.e(TAG, "服务不正常退出" + e.getMessage());
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);

		}
	}

	/**
	 * Requests the device list with device_url and lets ParserUtils.getDevice store it; skipped
	 * when there is no connection.
	 */
	private void getDevies() {
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {
			LogUtils.e("获取设备接口：", "/device/lists?os=ad");
			YHOkHttp.get("host_device", device_url, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					ParserUtils.getDevice(SystemService.this, t, null);
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					LogUtils.e("获取设备接口请求错误:", strMsg + " " + errorNo);
				}

				@Override
				public void onFinish() {
					super.onFinish();

				}
			}, TAG);
		}
	}

	/**
	 * Uses Context.stopService with the stored start intent, not the no-argument stopService
	 * above, so clean-up happens in onDestroy.
	 */
	@Override
	public void OnCloseService(boolean isClose) {
		stopService(mIntent);
	}

	/**
	 * Final clean-up: cancels HTTP requests, ends both loops, clears notifications and releases
	 * location, receiver, EventBus and both sockets, each guarded so a previous stopService does
	 * not cause double release.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		YHOkHttp.cancelAll();
		isWork = false;
		isRunUdp = false;
		clearAllNotify();
		if (!StringUtils.isEmpty(locationClient)) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
		if (!StringUtils.isEmpty(mBroadcastReceiver)) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		EventBus.getDefault().unregister(this);
		if (!StringUtils.isEmpty(mNetLink)) {
			mNetLink.stopSocket();
			mNetLink = null;
		}
		if (!StringUtils.isEmpty(mApnsLink)) {
			mApnsLink.stopSocket();
			mApnsLink = null;
		}
		LogUtils.e(TAG, "onDestroy()");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LogUtils.e(TAG, "onLowMemory()");
	}

	/**
	 * Swiping the app away clears notifications but leaves the service and its loops running.
	 */
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		LogUtils.e(TAG, "onTaskRemoved()" + rootIntent);
		clearAllNotify();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		LogUtils.e(TAG, "onTrimMemory()" + level);

	}

	/**
	 * Stores each fix in the fields and as the only cached LonLatItem, then reports position to
	 * the server; null fixes are ignored.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			c_lat = MathUtil.decimalTo2(location.getLatitude(), 6, true);
			c_lon = MathUtil.decimalTo2(location.getLongitude(), 6, true);
			speed = MathUtil.decimalTo2(location.getSpeed(), 2, true);
			accuracy = MathUtil.decimalTo2(location.getAccuracy(), 1, true);
			direction = (int) MathUtil.decimalTo2(location.getBearing(), 0,
					true);
			city = location.getCity();
			/***************** 缓存定位数据库 *********************/
			Constants.Config.db.delete(LonLatItem.class);
			// All earlier LonLatItem rows were just deleted, so the table holds one row, the
			// latest fix, which getPolicy reads at index 0; accuracy is saved unrounded.
			LonLatItem lal = new LonLatItem();
			lal.setLat("" + c_lat);
			lal.setLon("" + c_lon);
			lal.setAccuracy("" + location.getAccuracy());
			lal.setProvider(location.getProvider());
			lal.setTime("" + location.getTime());
			lal.setCode(city);
			lal.setDesc(location.getProvince());
			lal.setProvince(location.getProvince());
			lal.setCity(location.getCity());
			lal.setDistrict(location.getDistrict());
			lal.setAdcode(location.getAdCode());
			Constants.Config.db.save(lal);
			LogUtils.e("定位数据库:", lal.toString());
			// The position is uploaded only when latitude and longitude are both greater than 0
			// and a city name exists.
			if (c_lat > 0 && c_lon > 0 && !StringUtils.isEmpty(city)) {
				updateAdrres("" + c_lat, "" + c_lon, city);
			}
		}
	}

	/**
	 * 获取天气接口
	 * 
	 * @param location
	 * 
	 */

	private void getWeather(LonLatItem location) {
		// Weather is requested for the cached or fallback location and stored by
		// ParserUtils.getWeather; nothing is sent without a connection.
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {
			String urlW = AppConfig.WEATHER + "lat=" + location.getLat() + "&lng="
					+ location.getLon();
			LogUtils.e("天气接口：", urlW);
			YHOkHttp.get("host_cherish", urlW, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					ParserUtils.getWeather(t);
					LogUtils.e("天气数据：", t);
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					LogUtils.e("天气数据错误：", strMsg);
				}

				@Override
				public void onFinish() {
					super.onFinish();

				}
			}, TAG);
		}

	}

	/**
	 * 更新定位接口
	 */
	public void updateAdrres(String lat, String lon, String city) {
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {
			// The token is read from preferences, not from appUser, so this works even before the
			// user row is loaded.
			String token = PreferenceHelper.readString("user", "token");
			Map<String, String> params = new HashMap<String, String>();
			params.put("latitude", lat);
			params.put("longitude", lon);
			params.put("city", city);
			YHOkHttp.post("host_cherish",
					AppConfig.UPDATA_REST_LOGIN + "&token=" + token, params,
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							LogUtils.e("更新用户位置,排名用：", t);
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							LogUtils.e("更新用户位置,排名用错误：", strMsg);
						}

					}, TAG);
		}
	}

	// 上传数据
	private void uploadDatas() {
		// Uploads at most one pending row from each of the four measurement tables per call, so n
		// pending rows of one kind take n worker passes, about 152 s each.
		if (!StringUtils.isEmpty(appUser) && !StringUtils.isEmpty(Constants.Config.db)) {
			final String uid = appUser.getUid();
			// Rows count as pending when _updatestate is "0" and _uid matches the current user;
			// only the first match is sent.
			QueryBuilder<BleGluBean> gluQB = new QueryBuilder<BleGluBean>(
					BleGluBean.class).where(
					"_updatestate =? and _uid =? ", new String[] { "0", uid });
			ArrayList<BleGluBean> mBleGluBean = Constants.Config.db
					.query(gluQB);
			if (!StringUtils.isEmpty(mBleGluBean)) {
				final BleGluBean databean = mBleGluBean.get(0);
				final String returntime = databean.getTime();
				final String autotype = databean.getAutoType();
				String url = AppConfig.UPLOAD_MEASURE_DATA;
				url = url + "uid=" + uid + "&type="
						+ databean.getMeasuretype() + "&sex="
						+ appUser.getSex() + "&height=" + appUser.getHeight()
						+ "&token=" + appUser.getToken() + "&autoType="
						+ autotype;
				// Spaces in the stored time are replaced by %20 because the time is placed in the
				// URL.
				url = url + "&datetime=" + returntime.replace(" ", "%20");
				Map<String, String> hp = new HashMap<String, String>();
				hp.put("value0", databean.getValue());
				mBleGluBean.clear();
				YHOkHttp.post("host_cherish", url, hp, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						String ret = ParserUtils.getGeneralResult(t);
						LogUtils.e("偷偷上传数据 血糖：", ret);
						// Result "0" deletes the row and posts UPDATA_GUIDANCE type 2 so tea and
						// diet guidance refresh; "3" deletes the row without a refresh; any other
						// result or a failure keeps it for the next pass.
						if ("0".equalsIgnoreCase(ret)) {// 成功
							Constants.Config.db.delete(databean);
							Intent intent1 = new Intent();
							intent1.putExtra("type", "2");
							intent1.setAction("cherish.fitcome.net.UPDATA_GUIDANCE");
							EventBus.getDefault().post(new EventBusBean(intent1));
						} else if ("3".equals(ret)) {// 出错
							Constants.Config.db.delete(databean);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
					}

				}, TAG);
			}
			// Blood pressure rows are sent with type 1 and three values: sys, dia and heart.
			QueryBuilder<BlePreBean> preQB = new QueryBuilder<BlePreBean>(
					BlePreBean.class).where(
					"_updatestate =? and _uid =? ", new String[] { "0", uid });
			ArrayList<BlePreBean> mBlePreBean = Constants.Config.db
					.query(preQB);
			if (!StringUtils.isEmpty(mBlePreBean)) {
				final BlePreBean databean = mBlePreBean.get(0);
				final String returntime = databean.getTime();
				final String autotype = databean.getAutoType();
				String url = AppConfig.UPLOAD_MEASURE_DATA;
				url = url + "uid=" + uid + "&type=1" + "&sex="
						+ appUser.getSex() + "&height=" + appUser.getHeight()
						+ "&token=" + appUser.getToken() + "&autoType="
						+ autotype;
				url = url + "&datetime=" + returntime.replace(" ", "%20");
				Map<String, String> hp = new HashMap<String, String>();
				hp.put("value0", databean.getSys());
				hp.put("value1", databean.getDia());
				hp.put("value2", databean.getHeart());
				mBlePreBean.clear();
				YHOkHttp.post("host_cherish", url, hp, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						String ret = ParserUtils.getGeneralResult(t);
						LogUtils.e("偷偷上传数据 血压：", ret);
						if ("0".equalsIgnoreCase(ret)) {// 成功
							Constants.Config.db.delete(databean);
							Intent intent1 = new Intent();
							intent1.putExtra("type", "2");
							intent1.setAction("cherish.fitcome.net.UPDATA_GUIDANCE");
							EventBus.getDefault().post(new EventBusBean(intent1));
						} else if ("3".equals(ret)) {// 出错
							Constants.Config.db.delete(databean);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
					}
				}, TAG);
			}
			// Temperature rows are sent with type 3; on result "0" or "3" the row is deleted, with
			// no guidance refresh.
			QueryBuilder<BleThmBean> thmQB = new QueryBuilder<BleThmBean>(
					BleThmBean.class).where(
					"_updatestate =? and _uid =? ", new String[] { "0", uid });
			ArrayList<BleThmBean> mBleThmBean = Constants.Config.db
					.query(thmQB);
			if (!StringUtils.isEmpty(mBleThmBean)) {
				final BleThmBean databean = mBleThmBean.get(0);
				final String date = databean.getTime();
				final String thm = databean.getValue();
				final String autotype = databean.getAutoType();
				String url = AppConfig.UPLOAD_MEASURE_DATA;
				url = url + "uid=" + uid + "&type=3" + "&sex="
						+ appUser.getSex() + "&height=" + appUser.getHeight()
						+ "&token=" + appUser.getToken() + "&autoType="
						+ autotype;
				url = url + "&datetime=" + date.replace(" ", "%20");
				Map<String, String> hp = new HashMap<String, String>();
				hp.put("value0", thm);
				LogUtils.e("偷偷上传数据 额温：", thm);
				mBleThmBean.clear();
				YHOkHttp.post("host_cherish", url, hp, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						String ret = ParserUtils.getGeneralResult(t);
						LogUtils.e("偷偷上传数据 额温：", ret);
						if ("0".equalsIgnoreCase(ret)) {// 成功
							Constants.Config.db.delete(databean);
						} else if ("3".equals(ret)) {// 出错
							Constants.Config.db.delete(databean);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
					}
				}, TAG);
			}
			QueryBuilder<BleBodyBean> bodyQB = new QueryBuilder<BleBodyBean>(
					BleBodyBean.class).where(
					"_updatestate =? and _uid =? ", new String[] { "0", uid });
			ArrayList<BleBodyBean> mBleBodyBean = Constants.Config.db
					.query(bodyQB);
			if (!StringUtils.isEmpty(mBleBodyBean)) {
				final BleBodyBean databean = mBleBodyBean.get(0);
				final String returntime = databean.getTime();
				final String autotype = databean.getAutoType();
				// Stored body values are divided by 10 before sending, e.g. a weight of "652"
				// becomes 65.2; a non-numeric value makes Double.valueOf throw.
				Double value = Double.valueOf(databean.getWeight()) / 10;
				Double moisture = Double.valueOf(databean.getMoisture()) / 10;
				Double fat = Double.valueOf(databean.getFat()) / 10;
				Double muscle = Double.valueOf(databean.getMuscle()) / 10;
				Double bones = Double.valueOf(databean.getBone()) / 10;
				String url = AppConfig.UPLOAD_MEASURE_DATA;
				url = url + "uid=" + uid + "&type=9&" + "sex="
						+ appUser.getSex() + "&height=" + appUser.getHeight()
						+ "&token=" + appUser.getToken() + "&autoType="
						+ autotype;
				url = url + "&datetime=" + returntime.replace(" ", "%20");
				Map<String, String> hp = new HashMap<String, String>();
				// value0 to value4 go in the order weight, bone, fat, muscle, moisture.
				hp.put("value0", value + "");
				hp.put("value1", bones + "");
				hp.put("value2", fat + "");
				hp.put("value3", muscle + "");
				hp.put("value4", moisture + "");
				mBleBodyBean.clear();
				YHOkHttp.post("host_cherish", url, hp, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						LogUtils.e("偷偷上传数据 体重:", t);
						String ret = ParserUtils.getGeneralResult(t);
						if ("0".equalsIgnoreCase(ret)) {// 成功
							Constants.Config.db.delete(databean);
						} else if ("3".equals(ret)) {// 出错
							Constants.Config.db.delete(databean);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
					}
				}, TAG);
			}
		}
	}

	// 获取手表运动实时数据
	private void getSpost() {
		// Fetches today's sport figures, counts update prompts and stores the figures in the first
		// StrategyBean; skipped until a user is loaded.
		if (!StringUtils.isEmpty(appUser)) {
			String uid = appUser.getUid();
			String bleURL = AppConfig.GET_SPOST + "uid=" + uid
					+ "&version_code="
					+ SystemUtils.getVerCode(getApplicationContext())
					+ "&client=0";
			LogUtils.e("获取当前运动数据URL：", bleURL);
			YHOkHttp.get("host_cherish", bleURL, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					LogUtils.e("获取当前运动数据：", t + " " + updateNumber + " "
							+ isSendUpdate);
					try {
						JSONObject json = new JSONObject(t);
						if ("0".equals(json.getString(AppConfig.RESULT))) {
							String needUpdate = json.getString("need_update");
							// Counts only while prompts are enabled; e.g. after the 12th response
							// with need_update "1" the HAVAE_UPDATE event is posted and counting
							// starts again from 0.
							if ("1".equals(needUpdate) && isSendUpdate) {
								updateNumber += 1;
								if (updateNumber >= 12) {
									Intent updateAciton = new Intent(
											"cherish.fitcome.net.HAVAE_UPDATE");
									EventBus.getDefault().post(new EventBusBean(updateAciton));
									updateNumber = 0;
								}
							}
							// Updates the sport part of the first cached strategy or creates a new
							// strategy when none exists; a missing key throws JSONException and
							// skips the rest, including SPORT_UPDATE.
							QueryBuilder<StrategyBean> qb = new QueryBuilder<StrategyBean>(
									StrategyBean.class);
							ArrayList<StrategyBean> strategyBean = Constants.Config.db
									.query(qb);
							if (!StringUtils.isEmpty(strategyBean)) {
								IndexMeals sport = strategyBean.get(0)
										.getSportmeals();
								sport.setCalorie(json.getString("calorie"));
								sport.setMile(json.getString("mile"));
								sport.setStep(json.getString("step"));
								sport.setTarger(json.getString("target"));
								strategyBean.get(0).setSportmeals(sport);
								Constants.Config.db.save(strategyBean);
							} else {
								StrategyBean x = new StrategyBean();
								IndexMeals sport = new IndexMeals();
								sport.setCalorie(json.getString("calorie"));
								sport.setMile(json.getString("mile"));
								sport.setStep(json.getString("step"));
								sport.setTarger(json.getString("target"));
								x.setSportmeals(sport);
								Constants.Config.db.save(x);
							}
							sendBroadcast(new Intent(
									"cherish.fitcome.net.SPORT_UPDATE"));
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					LogUtils.e("获取当前运动数据失败：", strMsg);
				}
			}, TAG);
		}
	}

	/**
	 * Uses the cached location, or a fixed default when none is cached, for weather, clears food
	 * choices saved on an earlier day and requests a new strategy when the last one is not from
	 * today.
	 */
	private void getPolicy() {
		if (!StringUtils.isEmpty(Constants.Config.db)) {
			ArrayList<LonLatItem> lonLatItems = Constants.Config.db
					.query(LonLatItem.class);
			LonLatItem lal;
			if (!StringUtils.isEmpty(lonLatItems)) {
				lal = lonLatItems.get(0);
			} else {
				// Default location used only when no fix has been cached yet.
				lal = new LonLatItem();
				lal.setLat("22.542325");
				lal.setLon("113.940843");
				lal.setAccuracy("25.0");
				lal.setProvider("lbs");
				lal.setTime(System.currentTimeMillis() + "");
				lal.setCode("深圳市");
				lal.setDesc("广东省");
				lal.setProvince("广东省");
				lal.setCity("深圳市");
				lal.setDistrict("南山区");
				lal.setAdcode("440305");
			}
			/************************ 策略部分 start ***************************/
			/****************** 位置更新 ****************/
			currTime = System.currentTimeMillis();
			// Weather is also gated on c_lat and c_lon, so a cached row alone is not enough; a fix
			// must have arrived during this run.
			if ((lastWTime - currTime >= 1000 * 60 * 60 * 2 || lastWTime
					- currTime <= 0) && c_lat != 0 && c_lon != 0) {
				lastWTime = System.currentTimeMillis();
				getWeather(lal);
				LogUtils.e("定位成功", "执行天气方法getWeather");
			}
			/****************** 获取饮食策略 ****************/
			if (!StringUtils.isEmpty(Constants.Config.db)) {
				// Food choices are dropped when the first row's data_time, in milliseconds, is not
				// on the current day; a non-numeric time makes Long.parseLong throw.
				QueryBuilder<ChooseFoods> qb = new QueryBuilder<ChooseFoods>(
						ChooseFoods.class);
				ArrayList<ChooseFoods> chooseFoodss = Constants.Config.db
						.query(qb);
				if (!StringUtils.isEmpty(chooseFoodss)) {
					String time = chooseFoodss.get(0).getData_time();
					if (!StringUtils.isEmpty(time)) {
						long curr_time = System.currentTimeMillis();
						boolean bTimes = TimeUtil.isSameDayOfMillis(curr_time,
								Long.parseLong(time));
						if (!bTimes) {
							Constants.Config.db.deleteAll(ChooseFoods.class);
						}
					}
				}
				/************************ 策略部分 end ***************************/
				String times = "";// 用来策略请求时间判断
				// With no strategy_times, or one not on today's date, a new GuidancePolicyStrategy
				// fetch is started.
				if (!StringUtils.isEmpty(appUser)) {
					times = appUser.getStrategy_times();
				}
				if (!StringUtils.isEmpty(times)) {
					long time = System.currentTimeMillis();
					boolean bTimes = TimeUtil.isSameDayOfMillis(time,
							Long.parseLong(times));
					if (!bTimes) {// 不是同一天
						GuidancePolicyStrategy policy = new GuidancePolicyStrategy(
								getApplicationContext(), TAG);
						policy.getStrategy();
					}
				} else {// 执行更新策略方法
					GuidancePolicyStrategy policy = new GuidancePolicyStrategy(
							getApplicationContext(), TAG);
					policy.getStrategy();
				}
			}
		}
	}

	/**
	 * Re-reads the chat settings from the database so changes made elsewhere take effect, then
	 * plays the beep if sound is on.
	 */
	private void initBeepSound(int voiceId) {
		int isImSpeak = 0;
		int isImShock = 0;
		int isImNotice = 0;
		if (!StringUtils.isEmpty(Constants.Config.db)) {
			QueryBuilder<User> qb = new QueryBuilder<User>(User.class);
			ArrayList<User> users = Constants.Config.db.query(qb);
			if (!StringUtils.isEmpty(users)) {
				appUser = users.get(0);
				/*************************** 聊天设置 *********************************/
				if (StringUtils.isEmpty(appUser.getIsImSpeak())) {
					isImSpeak = 0;
				} else {
					isImSpeak = Integer.parseInt(appUser.getIsImSpeak());
				}
				if (StringUtils.isEmpty(appUser.getIsImShock())) {
					isImShock = 0;
				} else {
					isImShock = Integer.parseInt(appUser.getIsImShock());
				}
				if (StringUtils.isEmpty(appUser.getIsImNotice())) {
					isImNotice = 0;
				} else {
					isImNotice = Integer.parseInt(appUser.getIsImNotice());
				}
				users.clear();
			}
		}

		playBeep = isImSpeak == 0 ? true : false;
		vibrate = isImShock == 0 ? true : false;
		isNotice = isImNotice == 0 ? true : false;
		LogUtils.e("聊天设置状态:", playBeep + " " + vibrate + " " + isNotice);
		if (playBeep) {
			// The player is created only when mediaPlayer is null, so later calls replay the first
			// sound whatever voiceId they pass.
			if (StringUtils.isEmpty(mediaPlayer)) {
				mediaPlayer = MediaPlayer.create(this, voiceId);
				if (mediaPlayer != null)
					mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
			}
			if (mediaPlayer != null)
				mediaPlayer.start();
		}
	}

	/**
	 * initBeepSound runs first because it refreshes vibrate from the database before it is checked
	 * here.
	 */
	private void playBeepSoundAndVibrate(int voiceId) {
		initBeepSound(voiceId);
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}

	}

	/********************************************** UDP const ****************************************/
	private Handler mUdpRxUIHandler;

	/**
	 * 启动网络端口
	 */
	private void startIM() {
		// Receives send results from NetLinkLayer; what 2 carries the result code in arg1 and each
		// code is only logged.
		mUdpRxUIHandler = new Handler() {

			@Override
			public void handleMessage(Message disMsg) {

				switch (disMsg.what) {

				case 2:// 发送结果

					switch (disMsg.arg1) {
					case 0: {
						LogUtils.e("IM通讯", "发送成功！");
					}
						break;
					case 1: {
						LogUtils.e("IM通讯", "非法的目的地址！");
					}
						break;
					case 3: {
						LogUtils.e("IM通讯", "发送失败，检查网络连接！" + AppConfig.UDP_PORT);
					}
						break;
					case 4: {
						LogUtils.e("IM通讯", "发送失败，可能为防火墙阻止！");
					}
						break;
					}
					break;
				}
			}
		};
		// Heartbeat thread: while isRunUdp is true it sends one packet with the user id and
		// d_code, then waits 32 × 500 ms, about 16 s, checking isRunUdp after each sleep so it can
		// stop quickly.
		new Thread() {
			@Override
			public void run() {
				while (isRunUdp) {
					if (!StringUtils.isEmpty(appUser)) {
						String uid = appUser.getUid();
						byte[] byteUDP = NetLinkLayer.IMComX((byte) 0x01, uid,
								d_code, (byte) 0x01);
						LogUtils.e("UDP发包",
								ProtocolDataProcess.toHexbyte(byteUDP) + "   "
										+ uid);
						// The link is created and connected only when missing; a connect failure
						// is logged and the send below still uses the new object.
						if (StringUtils.isEmpty(mNetLink)) {
							mNetLink = new NetLinkLayer(mUdpRxUIHandler,
									AppConfig.UDP_PORT);
							mNetLink.setImData(SystemService.this);
							try {
								mNetLink.NetUdpLink();// 连接网络
							} catch (SocketException e1) {
								LogUtils.e("IM通讯",
										"连接失败！" + e1.getMessage().toString());
							}
						}

						mNetLink.NetUdpSendMsg(AppConfig.HOST_UDP, byteUDP, AppConfig.UDP_PORT);
						// Short sleeps in a loop let a cleared isRunUdp stop the thread within
						// half a second instead of 16 seconds.
						for (int i = 0; i < 32; i++) {
							try {
								Thread.sleep(500);
								if (!isRunUdp) {
									break;
								}
							} catch (InterruptedException e1) {
								// On interrupt the socket is closed and mNetLink nulled so the
								// next pass creates a new one.
								if (!StringUtils.isEmpty(mNetLink)) {
									mNetLink.stopSocket();
									mNetLink = null;
								}
								break;
							}
						}
					}
				}
			}
		}.start();
	}

	// APNS
	/****************************************** APNS **********************************************/
	ApnsNetLinkLayer mApnsLink;

	/**
	 * 启动网络端口 APNS
	 */
	private void startAPNS() {
		// Opens the APNS UDP link once, with no heartbeat; its send results are only logged and
		// replies go to apnsData.
		Handler mApnsUIHandler = new Handler() {
			@Override
			public void handleMessage(Message disMsg) {
				switch (disMsg.what) {
				case 2:// 发送结果
					switch (disMsg.arg1) {
					case 0: {
						LogUtils.e("APNS通讯", "发送成功！");
					}
						break;
					case 1: {
						LogUtils.e("APNS通讯", "非法的目的地址！");
					}
						break;
					case 3: {
						LogUtils.e("APNS通讯", "发送失败，检查网络连接！" + AppConfig.APNS_UDP_PORT);
					}
						break;
					case 4: {
						LogUtils.e("APNS通讯", "发送失败，可能为防火墙阻止！");
					}
						break;
					}
					break;
				}
			}
		};
		// This link is used by the CHAT_HAIR_APNS event and closed in stopService or onDestroy.
		mApnsLink = new ApnsNetLinkLayer(mApnsUIHandler, AppConfig.APNS_UDP_PORT);
		mApnsLink.setImData(this);
		try {
			mApnsLink.NetUdpLink();// 连接网络
		} catch (SocketException e1) {
			LogUtils.e("IM通讯", "连接失败！" + e1.getMessage().toString());
		}
	}

	@Override
	public void apnsData(byte[] data) {
		// APNS replies are only logged.
		LogUtils.e("APNS服务器回复", Arrays.toString(data));
	}

	@Override
	public void imData(byte[] data) {
		// Dispatches server packets by data[3] and data[4]; the length check keeps both indexes in
		// range, and packets are ignored while isRunUdp is false.
		if (isRunUdp && data != null && data.length > 4) {
			LogUtils.e("服务器回复", Arrays.toString(data));
			switch (data[3]) {
			case (byte) 0x01:
				// 强制退出登录
				switch (data[4]) {
				// Subtypes 0x01 and 0x02 both post PLOGIN_OUT and stop the service.
				case (byte) 0x01:
				case (byte) 0x02:
					EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.PLOGIN_OUT")));
					LogUtils.e("服务", "强制退出");
					stopService();
					break;

				default:
					break;
				}
				break;
			case (byte) 0x02:
				switch (data[4]) {
				case (byte) 0x00:// 私聊消息
					getNetworkDate();
					break;
				case (byte) 0x01:// 更新好友数据
					// A packet whose length field from data[2] and data[1] is 12, and that holds
					// at least 12 bytes, names one friend id read from offset 6, and data[5]
					// selects update, delete or group exit.
					if (12 == NetLinkLayer.byteToInt(data[2], data[1])
							&& data.length >= 12) {
						String fid = "" + MathUtil.bytesToInt(data, 6);
						LogUtils.e("UDP回复fid", fid);
						if (data[5] == 0x00) {// 更新好友
							upFriend(fid);
						} else if (data[5] == 0x01) {// 删除好友
							deleteFriend(fid);
						} else if (data[5] == 0x02) {// 退出群
							deleteGroud(fid);
						}
					} else {
						// Any other friend packet falls back to reloading the whole friend list.
						getFriendItem();
					}
					break;
				case (byte) 0x02:// 群消息
					getNetGroupDate();
					break;
				case (byte) 0x03:// 更新群资料
					getGroupsItem();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 私聊信息通道
	 */
	private void getNetworkDate() {
		// Fetches new private messages and, depending on age and settings, beeps, shows a
		// notification, shows an in-app message or speaks it; nothing is sent without a connection
		// or a user.
		if (!NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {

		} else if (!StringUtils.isEmpty(appUser)) {
			final String morning = appUser.getMorning();
			final String siesta = appUser.getSiesta();
			final String sleep = appUser.getSleep();
			final String str = MathUtil.getTime("HH:mm");
			final String uid = appUser.getUid();
			String token = appUser.getToken();
			String receiveURL = AppConfig.GET_NEW_MSG + "token=" + token;
			LogUtils.e("聊天接口", AppConfig.GET_NEW_MSG);
			YhCore.getYHHttp().get("host_im", receiveURL,
					new HttpCallBack() {
						@Override
						@SuppressLint("SimpleDateFormat")
						public void onSuccess(String t) {
							super.onSuccess(t);
							LogUtils.e("聊天数据", t);
							// ParserUtils.getSession stores the messages and returns one item, or
							// an empty value when there is nothing new, in which case only a log
							// line is written.
							XxiNoticeItem xItem = ParserUtils.getSession(t, uid);
							if (!StringUtils.isEmpty(xItem)) {
								sendBroadcast(new Intent(
										"cherish.fitcome.net.CHAT_UPDATE"));
								sendBroadcast(new Intent(
										"cherish.fitcome.net.CHAT_HAIR_WINDOW"));
								EventBus.getDefault().post(
										new EventBusBean(new Intent(
												"cherish.fitcome.net.REDDOTS_UPDATE")));
								// Type "2" items take the age and voice path below; every other
								// type beeps and notifies.
								if (!StringUtils.isEmpty(xItem.getType())) {
									if ("2".equals(xItem.getType())) {
										String time = xItem.getTime();
										String tid = xItem.getFid();
										if (!StringUtils.isEmpty(time)) {
											String r_time = MathUtil
													.getTime("yyyy-MM-dd HH:mm:ss");
											xItem.getTitle();
											xItem.getContent();
											final String speech = xItem.getSpeech();
											// When MathUtil.differData returns 20 or more for the
											// message time and now, the message is treated as old
											// and shown as a notification; below 20 it is shown
											// inside the app.
											if (20 <= MathUtil.differData(
													time, r_time,
													"yyyy-MM-dd HH:mm:ss")) {
												playBeepSoundAndVibrate(R.raw.newmsg);
												showNotify();
											} else {
												// The DYNAMIC_CONTENT broadcast carries the message
												// type, content and sender id for the app's screens.
												Intent msgIntent = new Intent(
														"cherish.fitcome.net.DYNAMIC_CONTENT");
												msgIntent.putExtra("type",
														xItem.getMsgtype());
												msgIntent.putExtra("content",
														xItem.getContent());
												msgIntent.putExtra("fid", tid);
												sendBroadcast(msgIntent);
												playBeepSoundAndVibrate(R.raw.newmsg);
												String xi = appUser
														.getWhetherbroadcast();
												// Speech runs only when whetherbroadcast is "1" or
												// empty, sound is on and differData places the
												// current time between the morning and sleep
												// settings and outside the siesta window, where a
												// siesta result over 40 or below 0 counts as
												// outside.
												if (!StringUtils.isEmpty(xi)
														&& "1".equals(xi)) {// 开启语音广播
													if (MathUtil.differData(
															sleep, str,
															"HH:mm") < 0
															&& MathUtil
																	.differData(
																			morning,
																			str,
																			"HH:mm") > 0
															&& (MathUtil
																	.differData(
																			siesta,
																			str,
																			"HH:mm") > 40 || MathUtil
																	.differData(
																			siesta,
																			str,
																			"HH:mm") < 0)
															&& playBeep) {

														new Thread() {
															public void run() {
																SystemUtils.speakToStr(
																		getApplicationContext(),
																		speech,
																		true);
															}
														}.start();
													}
												}
												// An empty whetherbroadcast is treated the same as
												// "1", so voice is on by default.
												if (StringUtils.isEmpty(xi)) {// 开启语音广播
													if (MathUtil.differData(
															sleep, str,
															"HH:mm") < 0
															&& MathUtil
																	.differData(
																			morning,
																			str,
																			"HH:mm") > 0
															&& (MathUtil
																	.differData(
																			siesta,
																			str,
																			"HH:mm") > 40 || MathUtil
																	.differData(
																			siesta,
																			str,
																			"HH:mm") < 0)
															&& playBeep) {

														new Thread() {
															public void run() {
																SystemUtils.speakToStr(
																		getApplicationContext(),
																		speech,
																		true);
															}
														}.start();
													}
												}
											}
										} else {
											// Items without a time skip the age check and always
											// beep and notify.
											playBeepSoundAndVibrate(R.raw.newmsg);
											showNotify();
										}
									} else {
										playBeepSoundAndVibrate(R.raw.newmsg);
										showNotify();
									}
								}
							} else {
								LogUtils.e("单聊聊数据", "没有数据");
							}
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
						}

					});
		}
	}

	/**
	 * 获取朋友列表
	 */
	private void getFriendItem() {
		// Reloads the friend list; whatever the result, onFinish starts the heartbeat once and
		// then fetches private messages.
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())
				&& !StringUtils.isEmpty(appUser)) {
			String token = appUser.getToken();
			final String uid = appUser.getUid();
			String url = AppConfig.GET_CHAT_LIST + "token=" + token;
			LogUtils.e("好友URL", AppConfig.GET_CHAT_LIST);
			YHOkHttp.get("host_im", url, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					LogUtils.e("好友数据", t);
					int res = ParserUtils.getChatListResult(t, uid);
					// Result 1 refreshes the friend list screens; 2 also refreshes chat and red
					// dots; both tidy sessions and reload the care list. Other results do nothing
					// here.
					if (res == 1) {
						sendBroadcast(new Intent("cherish.fitcome.net.FRIEND_MSG"));
						deleteOverdueChat();// 删除无用聊天
						getMyCare();
					} else if (res == 2) {
						sendBroadcast(new Intent("cherish.fitcome.net.CHAT_UPDATE"));
						sendBroadcast(new Intent("cherish.fitcome.net.CHAT_HAIR_WINDOW"));
						EventBus.getDefault().post(new EventBusBean(new Intent(
								"cherish.fitcome.net.REDDOTS_UPDATE")));
						sendBroadcast(new Intent("cherish.fitcome.net.FRIEND_MSG"));
						deleteOverdueChat();// 删除无用聊天
						getMyCare();
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// isFrist makes the heartbeat start only once per network change, even though
					// friend lists are reloaded often.
					if (isFrist) {
						startIM();// 启动UDP
						isFrist = false;
					}
					getNetworkDate();
				}
			}, TAG);
		}
	}

	/**
	 * 获取我关注的人
	 */
	private void getMyCare() {
		// Reloads the care list and lets ParserUtils.setMyCare store it; its return value is not
		// used.
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())
				&& !StringUtils.isEmpty(appUser)) {
			String token = appUser.getToken();
			String url = AppConfig.GET_MYCARE + "token=" + token;
			LogUtils.e("我看护的人URL", AppConfig.GET_MYCARE);
			YHOkHttp.get("host_im", url, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					if (ParserUtils.setMyCare(t)) {
					}
				}
			}, TAG);
		}
	}

	/**
	 * 删除过期本地消息
	 */
	private void deleteXxiHisMSG() {
		// Deletes chat messages whose _delete time sorts before midnight today; the "yyyy-MM-dd
		// HH:mm:ss" text compares in time order, so a plain string comparison works.
		String deleteTime = MathUtil.getTime("yyyy-MM-dd") + " 00:00:00";
		QueryBuilder<ChatMSGItem> chatDB = new QueryBuilder<ChatMSGItem>(
				ChatMSGItem.class).where(
				"_delete < ? ", new String[] { deleteTime });
		ArrayList<ChatMSGItem> allItem = Constants.Config.db.query(chatDB);
		if (!StringUtils.isEmpty(allItem)) {
			Constants.Config.db.delete(allItem);
			// After a deletion every private session (_group "0") is rebuilt from its newest
			// remaining message and its friend's name, preferring the nickname.
			QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(
					SessionMSGItem.class).where(
					"_group =? ", new String[] { "0" });
			ArrayList<SessionMSGItem> sList = Constants.Config.db.query(qb);
			if (!StringUtils.isEmpty(sList)) {
				for (int i = 0; i < sList.size(); i++) {
					SessionMSGItem item = sList.get(i);
					String fid = item.getMid();
					QueryBuilder<ChatMSGItem> chatDb = new QueryBuilder<ChatMSGItem>(
							ChatMSGItem.class).where(
							"_fid =? or _rid =? ", new String[] { fid, fid });
					ArrayList<ChatMSGItem> chatItem = Constants.Config.db
							.query(chatDb);
					if (!StringUtils.isEmpty(chatItem)) {
						item.setContent(chatItem.get(chatItem.size() - 1)
								.getContent());
						item.setType(chatItem.get(chatItem.size() - 1)
								.getType());
						QueryBuilder<FriendItem> fQb = new QueryBuilder<FriendItem>(
								FriendItem.class).where("_fid =? ",
								new String[] { fid });
						ArrayList<FriendItem> fItem = Constants.Config.db
								.query(fQb);
						if (!StringUtils.isEmpty(fItem)) {
							String name = fItem.get(fItem.size() - 1)
									.getnName();
							if (StringUtils.isEmpty(name)) {
								item.setName(fItem.get(fItem.size() - 1)
										.getName());
							} else {
								item.setName(name);
							}
						}
					} else {
						// A session left with no messages is blanked and marked as read.
						item.setContent("");
						item.setUnread("0");
						item.setType("0");
					}
					Constants.Config.db.save(item);
				}
			}
		} else {
			LogUtils.e("deleteXxiHisMSG()", "未查到历史推送数据");
		}

	}

	private void deleteOverdueChat() {
		// Refreshes private session names from the friend table and removes sessions, with their
		// messages, for ids that are no longer friends.
		QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(
				SessionMSGItem.class).where("_group =? ", new String[] { "0" });
		ArrayList<SessionMSGItem> sList = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(sList)) {
			for (int i = 0; i < sList.size(); i++) {
				SessionMSGItem item = sList.get(i);
				String fid = item.getMid();
				QueryBuilder<FriendItem> fQb = new QueryBuilder<FriendItem>(
						FriendItem.class)
						.where("_fid =? ", new String[] { fid });
				ArrayList<FriendItem> fItem = Constants.Config.db.query(fQb);
				if (!StringUtils.isEmpty(fItem)) {
					String name = fItem.get(fItem.size() - 1).getnName();
					if (StringUtils.isEmpty(name)) {
						item.setName(fItem.get(fItem.size() - 1).getName());
					} else {
						item.setName(name);
					}
					Constants.Config.db.save(item);
				} else {
					// The four system ids in AppConfig keep their sessions even though they have
					// no friend row.
					if (!AppConfig.XxiID.equals(fid) && !AppConfig.Cchannel.equals(fid) && !AppConfig.Edoctor.equals(fid) && !AppConfig.DoctorID.equals(fid)) {
						Constants.Config.db.delete(item);
						QueryBuilder<ChatMSGItem> chatDB = new QueryBuilder<ChatMSGItem>(
								ChatMSGItem.class).where(
								"_fid =? or _rid =? ", new String[] { fid, fid });
						ArrayList<ChatMSGItem> allItem = Constants.Config.db
								.query(chatDB);
						if (!StringUtils.isEmpty(allItem)) {
							Constants.Config.db.delete(allItem);
						}
					}
				}
			}
		}
	}

	/**
	 * 获取群列表
	 */
	private void getGroupsItem() {
		// Reloads the group list and, when ParserUtils.getGroupsItem reports a change, refreshes
		// group screens and fetches group messages.
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())
				&& !StringUtils.isEmpty(appUser)) {
			String token = appUser.getToken();
			String url = AppConfig.MY_GROUPS + "token=" + token;
			LogUtils.e("群URL", AppConfig.MY_GROUPS);
			YHOkHttp.get("host_im", url, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					if (ParserUtils.getGroupsItem(t)) {
						sendBroadcast(new Intent("cherish.fitcome.net.GROUP_MSG"));
						getNetGroupDate();
					}
				}
			}, TAG);
		}
	}

	/**
	 * 聊天群数据
	 */
	private void getNetGroupDate() {
		// Fetches new group messages; ParserUtils.getGroup returns 0 for an update with nothing to
		// announce, a positive count to also beep and notify, and a negative value for no
		// messages.
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())
				&& !StringUtils.isEmpty(appUser)) {
			String token = appUser.getToken();
			final String uid = appUser.getUid();
			String receiveURL = AppConfig.GET_NEW_GROUPS_MSG + "token=" + token;
			LogUtils.e("群聊天接口", AppConfig.GET_NEW_GROUPS_MSG);
			YhCore.getYHHttp().get("host_im", receiveURL,
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							LogUtils.e("群聊数据", t);
							int szie = ParserUtils.getGroup(t, uid);
							if (szie == 0) {
								sendBroadcast(new Intent(
										"cherish.fitcome.net.CHAT_UPDATE"));
								sendBroadcast(new Intent(
										"cherish.fitcome.net.CHAT_HAIR_WINDOW_GROUP"));
								EventBus.getDefault().post(
										new EventBusBean(new Intent(
												"cherish.fitcome.net.REDDOTS_UPDATE")));
							} else if (szie > 0) {
								sendBroadcast(new Intent(
										"cherish.fitcome.net.CHAT_UPDATE"));
								sendBroadcast(new Intent(
										"cherish.fitcome.net.CHAT_HAIR_WINDOW_GROUP"));
								EventBus.getDefault().post(
										new EventBusBean(new Intent(
												"cherish.fitcome.net.REDDOTS_UPDATE")));
								playBeepSoundAndVibrate(R.raw.newmsg);
								showNotify();
							} else {
								LogUtils.e("群聊数据", "没有消息");
							}
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
						}
					});
		}

	}

	/**
	 * 删除好友
	 */
	private void deleteFriend(String fid) {
		// The ACTION_CHAT_CLAER broadcast with type "0" goes out before the friend's rows,
		// messages and private session are deleted.
		Intent in = new Intent("cherish.fitcome.net.ACTION_CHAT_CLAER");
		in.putExtra("type", "0");
		in.putExtra("fid", fid);
		sendBroadcast(in);
		QueryBuilder<FriendItem> qb = new QueryBuilder<FriendItem>(
				FriendItem.class).where("_fid =? ", new String[] { fid });
		ArrayList<FriendItem> sList = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(sList)) {
			Constants.Config.db.delete(sList);
		}
		QueryBuilder<ChatMSGItem> chatDB = new QueryBuilder<ChatMSGItem>(
				ChatMSGItem.class).where(
				"_fid =? or _rid =? ", new String[] { fid, fid });
		ArrayList<ChatMSGItem> allItem = Constants.Config.db.query(chatDB);
		if (!StringUtils.isEmpty(allItem)) {
			Constants.Config.db.delete(allItem);
		}
		QueryBuilder<SessionMSGItem> qbS = new QueryBuilder<SessionMSGItem>(
				SessionMSGItem.class).where(
				"_mid =? and _group =? ", new String[] { fid, "0" });
		ArrayList<SessionMSGItem> lSess = Constants.Config.db.query(qbS);
		if (!StringUtils.isEmpty(lSess)) {
			Constants.Config.db.delete(lSess);
		}
		EventBus.getDefault().post(new EventBusBean(new Intent(
				"cherish.fitcome.net.REDDOTS_UPDATE")));
		sendBroadcast(new Intent("cherish.fitcome.net.FRIEND_MSG"));
		sendBroadcast(new Intent("cherish.fitcome.net.CHAT_UPDATE"));
	}

	/**
	 * 退出群
	 */
	private void deleteGroud(String fid) {
		// Mirrors deleteFriend for a group: type "1", then group rows, group messages and the
		// group session (_group "1") are deleted.
		Intent in = new Intent("cherish.fitcome.net.ACTION_CHAT_CLAER");
		in.putExtra("type", "1");
		in.putExtra("fid", fid);
		sendBroadcast(in);
		QueryBuilder<GroupsMSGItem> qb = new QueryBuilder<GroupsMSGItem>(
				GroupsMSGItem.class).where("_gid =?", new String[] { fid });
		ArrayList<GroupsMSGItem> sList = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(sList)) {
			Constants.Config.db.delete(sList);
		}
		QueryBuilder<GroupChatItem> chatDB = new QueryBuilder<GroupChatItem>(
				GroupChatItem.class).where(
				"_mid =? or _rid =? ", new String[] { fid, fid });
		ArrayList<GroupChatItem> allItem = Constants.Config.db.query(chatDB);
		if (!StringUtils.isEmpty(allItem)) {
			Constants.Config.db.delete(allItem);
		}
		QueryBuilder<SessionMSGItem> qbs = new QueryBuilder<SessionMSGItem>(
				SessionMSGItem.class).where(
				"_mid =? and _group =? ", new String[] { fid, "1" });
		ArrayList<SessionMSGItem> sLists = Constants.Config.db.query(qbs);
		if (!StringUtils.isEmpty(sLists)) {
			Constants.Config.db.delete(sLists);
		}
		EventBus.getDefault().post(new EventBusBean(new Intent(
				"cherish.fitcome.net.REDDOTS_UPDATE")));
		sendBroadcast(new Intent("cherish.fitcome.net.GROUP_MSG"));
		sendBroadcast(new Intent("cherish.fitcome.net.CHAT_UPDATE"));
	}

	/**
	 * Reloads one friend's details and refreshes friend screens only when ParserUtils.upFriendMsg
	 * returns true.
	 */
	private void upFriend(final String fid) {
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())
				&& !StringUtils.isEmpty(appUser)) {
			String token = appUser.getToken();
			String f_url = AppConfig.CHAT_MSG_INFO + "fid=" + fid + "&token="
					+ token;
			YHOkHttp.get("host_im", f_url, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					if (ParserUtils.upFriendMsg(t, fid)) {
						sendBroadcast(new Intent("cherish.fitcome.net.FRIEND_MSG"));
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					LogUtils.e("错误码：" + errorNo, strMsg);
				}

			}, TAG);
		}
	}

	/******************************** 通知显示 ******************************/

	private void initNotify() {
		// Must run before any notification is shown or cleared; until then clearNotify and
		// clearAllNotify do nothing because the manager is null.
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void showNotify() {
		// Re-reads chat settings, then posts one notification for each session that has unread
		// messages, is not muted and is not one of the system sessions; does nothing when notices
		// are off.
		int isImSpeak = 0;
		int isImShock = 0;
		int isImNotice = 0;

		if (!StringUtils.isEmpty(Constants.Config.db)) {
			QueryBuilder<User> qb = new QueryBuilder<User>(User.class);
			ArrayList<User> users = Constants.Config.db.query(qb);
			if (!StringUtils.isEmpty(users)) {
				appUser = users.get(0);
				/*************************** 聊天设置 *********************************/
				if (StringUtils.isEmpty(appUser.getIsImSpeak())) {
					isImSpeak = 0;
				} else {
					isImSpeak = Integer.parseInt(appUser.getIsImSpeak());
				}
				if (StringUtils.isEmpty(appUser.getIsImShock())) {
					isImShock = 0;
				} else {
					isImShock = Integer.parseInt(appUser.getIsImShock());
				}
				if (StringUtils.isEmpty(appUser.getIsImNotice())) {
					isImNotice = 0;
				} else {
					isImNotice = Integer.parseInt(appUser.getIsImNotice());
				}
				users.clear();
			}
		}

		playBeep = isImSpeak == 0 ? true : false;
		vibrate = isImShock == 0 ? true : false;
		isNotice = isImNotice == 0 ? true : false;
		LogUtils.e("聊天设置状态:", playBeep + " " + vibrate + " " + isNotice);
		// A stored isImNotice other than 0 turns all chat notifications off.
		if (!isNotice) {

		} else {
			String name, content, face, mid, grop, time, curr_time;
			String msg = "";
			int type;
			int id;
			QueryBuilder<SessionMSGItem> query = new QueryBuilder<SessionMSGItem>(
					SessionMSGItem.class);
			ArrayList<SessionMSGItem> sessions = Constants.Config.db
					.query(query);
			SessionMSGItem session;
			if (!StringUtils.isEmpty(sessions)) {
				for (int i = 0; i < sessions.size(); i++) {
					session = sessions.get(i);
					// Unread must be present and not "0", and dnd must be empty or other than "1".
					if (!StringUtils.isEmpty(session.getUnread())
							&& !"0".equals(session.getUnread())) {
						if (StringUtils.isEmpty(session.getDnd())
								|| !"1".equals(session.getDnd())) {// 不是拒收消息直接提交显示
							// Group sessions always pass; private sessions pass unless their id is
							// one of the three system ids.
							if (!"0".equals(session.getGroup())
									|| (!AppConfig.XxiID.equals(session.getMid())
											&& !AppConfig.Cchannel.equals(session.getMid()) && !AppConfig.Edoctor
												.equals(session.getMid()))) {// 排除系统会话
								name = session.getName();
								content = session.getContent();
								face = session.getFace();
								mid = session.getMid();
								grop = session.getGroup();
								time = session.getTime();
								curr_time = MathUtil.getTime("yyyy-MM-dd HH:mm:ss");
								// Only sessions for which MathUtil.differData of the session time
								// and now returns 0 or less are shown.
								if (0 >= MathUtil.differData(time, curr_time,
										"yyyy-MM-dd HH:mm:ss")) {
									id = (int) session.getId();
									// msg is declared outside the loop, so a type with no case
									// keeps the text of the previous session, or the empty string
									// for the first one.
									switch (Integer.parseInt(session.getType())) {
									case 0:
										try {
											JSONObject json0 = new JSONObject(content);
											type = StringUtils.isEmpty(json0.getString("type")) ? 0 : Integer
													.parseInt(json0.getString("type"));
											switch (type) {
											case 0:
											case 1:
												msg = json0.getString("content");
												break;
											case 2:
												msg = "[好友通知]";
												break;
											case 3:
												msg = "[自定义提醒通知]";
												break;
											case 4:
												msg = "[问卷调查]";
												break;
											case 5:
												msg = "[测量通知]";
												break;
											case 6:
												msg = "[测量超时通知]";
												break;
											case 7:
												msg = "[测量结果通知]";
												break;
											case 8:
												msg = "[健康指导通知]";
												break;
											case 9:
												msg = "[讯息通知]";
												break;
											case 10:
												msg = "[新闻内容]";
												break;
											case 11:
												msg = "[SOS求助通知]";
												break;
											case 12:
												msg = "[电子围栏通知]";
												break;
											case 13:
												msg = "[手表低电量通知]";
												break;
											case 14:
												msg = "[手表短信通知]";
												break;
											case 15:
												msg = "[天气预报]";
												break;
											case 16:
												msg = "[健康报告]";
												break;
											case 17:
												msg = "[昨日健康总结]";
												break;
											case 18:
												msg = "[手表脉率]";
												break;
											}
										} catch (JSONException e) {
											// Content that is not JSON is shown as it is.
											msg = content;
										}
										break;
									case 1:
										msg = "[图片]";
										break;
									case 2:
										msg = "[语音]";
										break;
									case 3:
										msg = "[视频]";
										break;
									case 4:
										msg = "[链接]";
										break;
									case 5:
										msg = "[位置]";
										break;
									case 6:
										msg = "[好友请求]";
										break;
									case 7:
										msg = "[测量结果]";
										break;
									}

									// Copied into finals for the thread; a thread is used because
									// showNotifity loads the face image synchronously.
									final String msg1 = msg;
									final String name1 = name;
									final String face1 = face;
									final int id1 = id;
									final String grop1 = grop;
									final String mid1 = mid;
									LogUtils.e("消息通知数据:", name + " " + msg + " " + face + " " + id + " " + grop1 + " " + mid1 + "  " + msgId);
									new Thread() {
										public void run() {
											// msgId is read when the thread runs, so a dismiss
											// arriving in between still suppresses this
											// notification.
											if (msgId != id1) {
												showNotifity(name1, msg1, face1, id1, grop1, mid1);
											}
										}
									}.start();
								}
							}
						}
					}
				}
			}

		}
	}

	/**
	 * Builds a custom-layout notification with the face image, title and text, opening
	 * MainActivity with the session's group flag and id; the session id is both the notification
	 * id and the PendingIntent request code, so each session keeps one notification that newer
	 * messages replace.
	 */
	private void showNotifity(String title, String content, String face, int id, String grop, String mid) {
		/*********************************************************/
		RemoteViews view_custom = new RemoteViews(getPackageName(), R.layout.notificationlayout);
		// Private faces ("0") are turned into a full URL at AppConfig.HIGHT_IMG size; group faces
		// are used as given.
		if ("0".equals(grop)) {
			view_custom.setImageViewBitmap(R.id.image, ImageLoader.getInstance().loadImageSync(SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(face), AppConfig.HIGHT_IMG)));
		} else {
			view_custom.setImageViewBitmap(R.id.image, ImageLoader.getInstance().loadImageSync(face));
		}
		view_custom.setTextViewText(R.id.title, title);
		view_custom.setTextViewText(R.id.text, content);
		mBuilder = new NotificationCompat.Builder(this);
		// The default content intent set here is replaced by the MainActivity intent before the
		// notification is posted.
		mBuilder.setContent(view_custom).setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL)).setWhen(System.currentTimeMillis()).setTicker("有新消息").setPriority(Notification.PRIORITY_HIGH)
				.setOngoing(false).setSmallIcon(R.drawable.logo);
		Notification currNotify = mBuilder.build();
		currNotify.contentView = view_custom;
		// 用户点击之后消失的标识
		currNotify.flags = Notification.FLAG_AUTO_CANCEL;

		// The PendingIntent to launch our activity if the user selects this notification
		Intent resultIntent = new Intent(this, MainActivity.class);
		resultIntent.putExtra("type", "notify");
		resultIntent.putExtra("gorp", grop);
		resultIntent.putExtra("mid", mid);
		// FLAG_UPDATE_CURRENT lets a repeat for the same session refresh the extras of the
		// existing PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		currNotify.contentIntent = pendingIntent;

		// Sets an ID for the notification, so it can be updated
		int notifyID = id;
		// The same id is what clearNotify cancels when NOTIFIY_DISMISS carries it.
		mNotificationManager.notify(notifyID, currNotify);
		notifyId = id;
	}

	/**
	 * Records the id of the last notification shown.
	 */
	int notifyId = 100;

	/**
	 * 关闭通知
	 * 
	 * @param notifyId
	 */
	public void clearNotify(int notifyId) {
		// Cancels one notification by its session id.
		if (!StringUtils.isEmpty(mNotificationManager)) {
			mNotificationManager.cancel(notifyId);// 将此通知移除.
		}
	}

	/**
	 * 关闭所有通知
	 */
	public void clearAllNotify() {
		// Removes every notification this app posted; used on shutdown, task removal and a dismiss
		// without an id.
		if (!StringUtils.isEmpty(mNotificationManager)) {
			mNotificationManager.cancelAll();// 将所有通知移除.
		}
	}

	/**
	 * 点击通知跳转
	 */
	public PendingIntent getDefalutIntent(int flags) {
		// Request code 1 with an empty intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(), flags);
		return pendingIntent;
	}

	/**
	 * Requests guidance when the cache is empty or over seven days old by posting UPDATA_GUIDANCE
	 * events, handled on the main thread by receiverService.
	 */
	private void getNewStrategy() {
		QueryBuilder<GuidingHealthCareBean> qb = new QueryBuilder<GuidingHealthCareBean>(
				GuidingHealthCareBean.class);
		ArrayList<GuidingHealthCareBean> guidingHealthCareBeen = Constants.Config.db
				.query(qb);
		QueryBuilder<GuideDietBean> qb1 = new QueryBuilder<GuideDietBean>(
				GuideDietBean.class);
		ArrayList<GuideDietBean> guideDietBeen = Constants.Config.db
				.query(qb1);
		QueryBuilder<GuideYeaBean> qb2 = new QueryBuilder<GuideYeaBean>(
				GuideYeaBean.class);
		ArrayList<GuideYeaBean> guideYeaBeen = Constants.Config.db.query(qb2);
		// Tea and diet are refreshed together as type 2 only when both caches are empty; otherwise
		// the user's time stamp decides.
		if (StringUtils.isEmpty(guideDietBeen) && StringUtils.isEmpty(guideYeaBeen)) {
			sendActionBean(2); // 无数据时去接口获取
		} else {
			String time = appUser.getTime();
			if (!StringUtils.isEmpty(time)) {
				int days = DataChageUtils.timeDifference(time);// 获取当前时间和缓存时间相差的天数
				// Only strictly more than 7 days triggers a refresh, e.g. 8 days refreshes and
				// exactly 7 does not.
				if (days > 7) {
					sendActionBean(2); // 当前时间和策略缓存时间大于一星期去接口获取
				}
			}
		}

		// Health care is checked on its own and posts type 3, so both checks can post separate
		// events in one call.
		if (StringUtils.isEmpty(guidingHealthCareBeen)) {
			sendActionBean(3);
		} else {
			String healthtime = appUser.getHealthtime();
			if (!StringUtils.isEmpty(healthtime)) {
				int days = DataChageUtils.timeDifference(healthtime);// 获取当前时间和缓存时间相差的天数
				if (days > 7) {
					sendActionBean(3); // 当前时间和策略缓存时间大于一星期去接口获取
				}
			}
		}

	}

	/**
	 * 通过EventBus向各个页面传递执行跟新策略方法
	 * 
	 * @param type
	 */
	private void sendActionBean(int type) {
		// Same event that uploadDatas posts after a glucose or pressure upload.
		Intent intent1 = new Intent();
		intent1.putExtra("type", type + "");
		intent1.setAction("cherish.fitcome.net.UPDATA_GUIDANCE");
		EventBus.getDefault().post(new EventBusBean(intent1));
	}

	/**
	 * Fetches the given number of forum topics and lets ParserUtils.getTopice store them; the
	 * worker asks for 6 each pass.
	 */
	public void getLisArticles(int number) {
		String forum_url = "http://forum.example/forum/export/gettopics?number="
				+ number;
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {
			// The host key is empty because the URL is already complete.
			YHOkHttp.get("", forum_url, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					LogUtils.e("获取文章列表：", t);
					ParserUtils.getTopice(t);
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					LogUtils.e("获取文章列表接口请求错误:", strMsg + " " + errorNo);
				}

				@Override
				public void onFinish() {
					super.onFinish();

				}
			}, TAG);
		}
	}

	/**
	 * Requests guidance type 2 and, on result "0", stamps the user's time so getNewStrategy waits
	 * another week; with no user the uid is sent empty.
	 */
	private void guidanceUpdateTea() {
		Log.e("获取茶饮接口", "");
		String uid = "";
		if (!StringUtils.isEmpty(appUser)) {
			uid = appUser.getUid();
		}
		String forum_url = AppConfig.GET_GUIDANCE + "uid=" + uid
				+ "&type=2";
		Log.e("获取茶饮接口", forum_url);
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {
			YHOkHttp.get("host_cherish", forum_url, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.e("茶饮接口", t);
					String care = ParserUtils.getRenewalWatchCare(t);
					if ("0".equals(care)) {
						// The stamp uses three spaces between date and time, the text later read
						// by DataChageUtils.timeDifference in getNewStrategy.
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd   HH:mm:ss");
						Date curDate = new Date(System.currentTimeMillis());
						String str = formatter.format(curDate);
						User mUser = UserBusiness.getUser();
						if (!StringUtils.isEmpty(mUser)) {
							mUser.setTime(str);
							Constants.Config.db.save(mUser);
						}
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					LogUtils.e("获取茶饮接口:", strMsg + " " + errorNo);
				}

				@Override
				public void onFinish() {
					super.onFinish();

				}

			}, TAG);
		}
	}

	/**
	 * Requests guidance type 1 and stamps the same user time field as the tea request on result
	 * "0".
	 */
	private void GuideUpdatingDiet() {
		Log.e("获取饮食接口", "");
		String uid = "";
		if (!StringUtils.isEmpty(appUser)) {
			uid = appUser.getUid();
		}
		String forum_url = AppConfig.GET_GUIDANCE + "uid=" + uid
				+ "&type=1";
		Log.e("获取饮食接口", forum_url);
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {
			YHOkHttp.get("host_cherish", forum_url, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.e("饮食接口", t);
					String care = ParserUtils.getDiet(t);
					if ("0".equals(care)) {
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd   HH:mm:ss");
						Date curDate = new Date(System.currentTimeMillis());
						String str = formatter.format(curDate);
						User mUser = UserBusiness.getUser();
						if (!StringUtils.isEmpty(mUser)) {
							mUser.setTime(str);
							Constants.Config.db.save(mUser);
						}
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					LogUtils.e("获取饮食接口:", strMsg + " " + errorNo);
				}

				@Override
				public void onFinish() {
					super.onFinish();

				}

			}, TAG);
		}
	}

	/**
	 * Requests guidance type 3 and, on result "0", stamps healthtime, the field getNewStrategy
	 * checks for health care.
	 */
	private void guideRenewalHealthCare() {
		Log.e("获取养生接口", "");
		String uid = "";
		if (!StringUtils.isEmpty(appUser)) {
			uid = appUser.getUid();
		}
		String forum_url = AppConfig.GET_GUIDANCE + "uid=" + uid
				+ "&type=3";
		Log.e("获取养生接口", forum_url);
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {
			YHOkHttp.get("host_cherish", forum_url, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.e("养生接口", t);
					String care = ParserUtils.getRenewalHealthCare(t);
					if ("0".equals(care)) {
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd   HH:mm:ss");
						Date curDate = new Date(System.currentTimeMillis());
						String str = formatter.format(curDate);
						User mUser = UserBusiness.getUser();
						if (!StringUtils.isEmpty(mUser)) {
							mUser.setHealthtime(str);
							Constants.Config.db.save(mUser);
						}
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					LogUtils.e("获取养生接口:", strMsg + " " + errorNo);
				}

				@Override
				public void onFinish() {
					super.onFinish();

				}

			}, TAG);
		}
	}

	/**
	 * Fetches the user's reward total with a signed request at start, every worker pass and on the
	 * AGAIN_HEALTHY_RICE event.
	 */
	private void getHealthyRice() {
		String uid = "";
		if (!StringUtils.isEmpty(appUser)) {
			uid = appUser.getUid();
		}
		String url = AppConfig.POST_DIAMACTUL;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("url", url);
		params.put("time", System.currentTimeMillis() + "");
		// The signature covers uid, url and time, so it must be computed before "sig" itself is
		// added to the map.
		String sig = SystemUtils.sign(params);
		params.put("sig", sig);
		String url1 = AppConfig.POST_DIAMACTUL;
		YHOkHttp.post("host_cherish", url1, params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtils.e("结果", t);
						JSONObject jsonObject1;
						try {
							jsonObject1 = new JSONObject(t);
							final String ret = jsonObject1.getString("code");
							// Only code "2000" stores total_actual_num in preferences and posts
							// the TOTAL event; other codes and unparseable replies change nothing.
							if ("2000".equals(ret)) {
								String data = jsonObject1.getString("data");
								JSONObject json1 = new JSONObject(data);
								String total_actual_num = json1
										.getString("total_actual_num");
								PreferenceHelper.write("user", "total",
										total_actual_num);
								Intent intent1 = new Intent();
								intent1.setAction("cherish.fitcome.net.TOTAL");
								EventBus.getDefault().post(
										new EventBusBean(intent1));
							}
						} catch (JSONException e1) {
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				}, TAG);

	}
}

/*
 * Shows a full-screen portrait splash image, waits for a 500 ms animation to end, and then routes
 * to the navigation, main or login screen. The route depends on the stored uid, the "first_open"
 * flag, whether a User record loads, and how the stored version code compares with the installed
 * one. When the installed version code is higher, dbBackup reads every row of the listed entity
 * tables, deletes and recreates the database, and writes the rows back before sending the user to
 * login. Other signed-in paths set the session permissions for two fixed contacts and open
 * MainActivity.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidancePolicyStrategy;
import cherish.fitcome.net.appsdk.UserRecordBusiness;
import cherish.elrebex.net.entity.BleBodyBean;
import cherish.elrebex.net.entity.BleGluBean;
import cherish.elrebex.net.entity.BlePreBean;
import cherish.elrebex.net.entity.BleThmBean;
import cherish.elrebex.net.entity.ChooseFoods;
import cherish.elrebex.net.entity.DeviceBean;
import cherish.elrebex.net.entity.GuideDietBean;
import cherish.elrebex.net.entity.GuideYeaBean;
import cherish.elrebex.net.entity.GuidingHealthCareBean;
import cherish.elrebex.net.entity.LonLatItem;
import cherish.elrebex.net.entity.ScoreValue;
import cherish.elrebex.net.entity.SlgBean;
import cherish.elrebex.net.entity.User;
import cherish.elrebex.net.entity.WeatherItem;
import cherish.elrebex.net.im.ChatMSGItem;
import cherish.elrebex.net.im.FriendItem;
import cherish.elrebex.net.im.GroupChatItem;
import cherish.elrebex.net.im.GroupsMSGItem;
import cherish.elrebex.net.im.SessionMSGItem;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.DialogDownloadUpdates;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.entity.BaseUrl;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants.Config;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

//启动界面
public class AppStart extends Activity {
	/**
	 * Runs from 1.0 to 1.0 alpha, so nothing visibly changes; it serves only as a 500 ms delay
	 * whose end calls jumpTo.
	 */
	AlphaAnimation anim = null;
	private ImageView top;
	/**
	 * Filled from the "user" preferences in initData; jumpTo treats an empty value as no signed-in
	 * user.
	 */
	private String uid = "";
	View view;
	private String userName;
	/**
	 * Used both as the log tag and as the preference file name for "first_open", "code",
	 * "userName" and "isAllow".
	 */
	public static String TAG=AppStart.class.getSimpleName();
	Context aty;
	@SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Android requires window features to be requested before setContentView, so this call and
		// the fullscreen flag come before the layout is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		aty=this;
		view = View.inflate(this, R.layout.start, null);
		setContentView(view);
		LogUtils.e(TAG, "onCreate()");
		// Must run after setContentView, because it looks up R.id.top in the inflated view and
		// starts the delay animation on it.
		initData();
	}
	
	private void initData() {
		uid = PreferenceHelper.readString("user", "uid");
		userName = PreferenceHelper.readString("user", "userName");
		top = (ImageView) findViewById(R.id.top);
		// The image height is 1.2 times the stored screen width, truncated to int; for example, a
		// width of 1080 gives 1296 px.
		LayoutParams paramsCenter = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (MyApplication.width * 1.2));
		paramsCenter.gravity=Gravity.TOP;
		top.setLayoutParams(paramsCenter);
		anim = new AlphaAnimation(1.0f, 1.0f);
		anim.setDuration(500); 
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
				jumpTo();
			}
		});
		// Routing starts only when this animation ends, so the splash stays on screen for at least
		// 500 ms.
		view.startAnimation(anim);
	}
	/**
	 * Builds a dialog listing the app's permissions and offering two buttons. Refuse records
	 * isAllow = false and ends the process. Allow records isAllow = true, starts jumpIntent and
	 * closes this screen.
	 */
	private void jupmpSome(final Intent jumpIntent) {
			DialogDownloadUpdates myDialog = new DialogDownloadUpdates(aty);
			myDialog.setTite("应用权限提醒");
			myDialog.setMessage("本应用需要使用到的权限(用户可以在应用管理界面进行禁用) :\n"
					+"1, 写入 SD 卡。\n"
					+"2, 读取您手机上存储的所有联系人（地址）数据。恶意应用程序可借此将您的数据发送给其他人。\n"
					+"3, 装载和卸载可移动存储器的文件系统。\n"
					+"4, 在系统完成启动后即自行启动。这样会延长手机的启动时间，而且如果应用程序一直运行，会降低手机的整体速度。\n"
					+"5, 配置本地蓝牙手机，以及发现远程设备并与其配对。\n"
					+"6, 查看本地蓝牙手机的配置，以及建立或接受与配对设备的连接。\n"
					+"7, 创建网络套接字。\n"
					+"8, 查看所有网络的状态。\n"
					+"9, 检索有关当前和最近运行的任务的信息。恶意应用程序可借此发现有关其他应用程序的保密信息。\n"
					+"10,查看有关 Wi-Fi 状态的信息。\n"
					+"11,连接到 Wi-Fi 接入点以及与 Wi-Fi 接入点断开连接，并对配置的 Wi-Fi 网络进行更改。\n"
					+"12,访问设备的手机功能。有此权限的应用程序可确定此手机的号码和序列号，是否正在通话，以及对方的号码等。\n"
					+"13,执行添加、删除帐户及删除其密码之类的操作。\n"
					+"14,获取手机已知的帐户列表。\n"
					+"15,更改当前配置，例如语言设置或整体的字体大小。\n"
					+"16,使用相机拍照，这样应用程序可随时收集进入相机镜头的图像。\n"
					+"17,处理外拨电话或更改要拨打的号码。恶意应用程序可能会借此监视、另行转接甚至阻止外拨电话。\n"
					+"18,控制振动器。\n"
					+"19,读取主界面设置和快捷方式。\n"
					+"20,防止手机进入休眠状态。\n"
					+"21,修改系统设置方面的数据。\n"
					+"22,访问粗略的位置源（例如蜂窝网络数据库）以确定手机的大体位置（如果可以）。\n"
					+"23,访问录音路径。\n"
					+"24,访问精准的位置源，例如手机上的全球定位系统（如果有）,可能消耗额外的电池电量。\n"
					+"25,从系统的各日志文件中读取信息。这样应用程序可以发现您的手机使用情况，但这些信息不应包含任何个人信息或保密信息。\n"
					+"26,防止手机进入休眠状态。\n"
					+"27,修改整个系统的音频设置，如音量和路由。");
			myDialog.setNegativeButton(R.string.refuse,new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The choice is saved before the process is killed; nothing after System.exit
					// runs.
					PreferenceHelper.write(TAG, "isAllow", false);
	        		MyApplication.getInstance().onTerminate();
	        		android.os.Process.killProcess(android.os.Process.myPid());
	        		System.exit(1);
				}
			});
			myDialog.setPositiveButton(R.string.allow, new OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferenceHelper.write(TAG, "isAllow", true);
					startActivity(jumpIntent);
					finish();
				}
			});
	}
	/**
	 * Picks the next screen and always starts it, then finishes this activity. The first-open and
	 * later-open branches differ in two ways. With an empty uid, a first open goes to
	 * NavigationPageActivity and later opens go to MainActivity. Only a first open calls whichDb
	 * when Config.db is still empty.
	 */
	private void jumpTo() {
		// Defaults to true when the key has never been written, so a fresh install takes the
		// first-open branch.
		boolean isFirst = PreferenceHelper.readBoolean(TAG, "first_open",
				true);
		Intent jumpIntent = new Intent();
		if (isFirst) {
			if (StringUtils.isEmpty(uid)) {
				jumpIntent.setClass(aty, NavigationPageActivity.class);
			} else {
				// Calls whichDb only while Config.db is empty, so a database that is already
				// selected is left as it is.
				if (!StringUtils.isEmpty(uid) && !StringUtils.isEmpty(userName)&&StringUtils.isEmpty(Config.db)) {
					SystemUtils.whichDb(MyApplication.getInstance().getApplicationContext(), userName);
				}
				// If no User record loads, the stored userName is copied into TAG preferences, the
				// "user" preferences are cleared, and MainActivity opens.
				User user = UserRecordBusiness.getUser();
				if(!StringUtils.isEmpty(user)){
					// The stored version code defaults to "0"; it must hold a decimal integer,
					// because parseInt throws on any other text.
					String code=PreferenceHelper.readString(TAG,"code", "0");
					if (!StringUtils.isEmpty(code)) {
						int codeNumber = Integer.parseInt(code);
						int code_cur = SystemUtils
								.getVerCode(MyApplication.getInstance().getApplicationContext());
						// For example, if the stored code is "0" and the installed version code is
						// 12, then 12 > 0 and dbBackup runs and saves "12". On the next launch 12
						// > 12 is false, so this else branch runs.
						if (code_cur > codeNumber) {
							dbBackup(""+code_cur, jumpIntent);
						} else {

							// Finds the non-group session whose _mid equals AppConfig.XxiID and
							// sets its perm to "4"; the AppConfig.Edoctor session below gets "3".
							// Only the first match is changed, but the whole list is saved.
							QueryBuilder<SessionMSGItem> qbS = new QueryBuilder<SessionMSGItem>(
									SessionMSGItem.class)
									.where("_mid =? and _group =? ",
											new String[] { AppConfig.XxiID, "0" });
							ArrayList<SessionMSGItem> mList = Config.db
									.query(qbS);
							if (!StringUtils.isEmpty(mList)) {
								mList.get(0).setPerm("4");
								Config.db.save(mList);
							}
							QueryBuilder<SessionMSGItem> qbE = new QueryBuilder<SessionMSGItem>(
									SessionMSGItem.class)
									.where("_mid =? and _group =? ",
											new String[] { AppConfig.Edoctor, "0" });
							ArrayList<SessionMSGItem> eList = Config.db
									.query(qbE);
							if (!StringUtils.isEmpty(eList)) {
								eList.get(0).setPerm("3");
								Config.db.save(eList);
							}

							jumpIntent.setClass(aty, MainActivity.class);
						}
					} else {
						jumpIntent.setClass(aty, MainActivity.class);
					}
				}else{
					// The name is kept under TAG preferences because clean("user") removes the
					// copy stored under "user".
					String name = PreferenceHelper.readString("user", "userName", "");
					PreferenceHelper.write(TAG, "userName", name);
					PreferenceHelper.clean("user");
					jumpIntent.setClass(aty, MainActivity.class);
				}
			}
		} else {
			// Later opens without a uid go straight to MainActivity instead of the navigation
			// pages.
			if (StringUtils.isEmpty(uid)) {
				jumpIntent.setClass(aty, MainActivity.class);
			} else {
				User user = UserRecordBusiness.getUser();
				if(!StringUtils.isEmpty(user)){
					String code=PreferenceHelper.readString(TAG,
							"code", "0");
					if (!StringUtils.isEmpty(code)) {
						int codeNumber = Integer.parseInt(code);
						int code_cur = SystemUtils
								.getVerCode(MyApplication.getInstance().getApplicationContext());
						if (code_cur > codeNumber) {
							dbBackup(""+code_cur, jumpIntent);
						} else {

							QueryBuilder<SessionMSGItem> qbS = new QueryBuilder<SessionMSGItem>(
									SessionMSGItem.class)
									.where("_mid =? and _group =? ",
											new String[] { AppConfig.XxiID, "0" });
							ArrayList<SessionMSGItem> mList = Config.db
									.query(qbS);
							if (!StringUtils.isEmpty(mList)) {
								mList.get(0).setPerm("4");
								Config.db.save(mList);
							}
							QueryBuilder<SessionMSGItem> qbE = new QueryBuilder<SessionMSGItem>(
									SessionMSGItem.class)
									.where("_mid =? and _group =? ",
											new String[] { AppConfig.Edoctor, "0" });
							ArrayList<SessionMSGItem> eList = Config.db
									.query(qbE);
							if (!StringUtils.isEmpty(eList)) {
								eList.get(0).setPerm("3");
								Config.db.save(eList);
							}

							jumpIntent.setClass(aty, MainActivity.class);
						}
					} else {
						jumpIntent.setClass(aty, MainActivity.class);
					}
				}else{
					String name = PreferenceHelper.readString("user", "userName", "");
					PreferenceHelper.write(TAG, "userName", name);
					PreferenceHelper.clean("user");
					jumpIntent.setClass(aty, MainActivity.class);
				}
			}
		}
		// Every branch has given jumpIntent a target class by this point; on the upgrade path
		// dbBackup sets LoginActivity.
		startActivity(jumpIntent);
		finish();
	}
	/**
	 * Copies the stored data through a database rebuild, saves the new version code, refreshes
	 * cached strategy and session permissions, and points jumpIntent at LoginActivity. The code
	 * argument is the installed version code as text.
	 */
	private void dbBackup(String code,Intent jumpIntent) {
		// The copy-and-rebuild steps run only when a database is selected. The steps after this
		// block run in either case.
		if (!StringUtils.isEmpty(Config.db)) {
			QueryBuilder<User> qbUser = new QueryBuilder<User>(
					User.class);
			ArrayList<User> users = Config.db.query(qbUser);
			// Each table is read into memory before its rows are deleted; these lists are the only
			// copy kept until they are saved again below.
			Config.db.deleteAll(User.class);

			QueryBuilder<BaseUrl> qbBaseUrl = new QueryBuilder<BaseUrl>(
				BaseUrl.class);
			ArrayList<BaseUrl> qbBaseUrls = Config.db.query(qbBaseUrl);
			Config.db.deleteAll(BaseUrl.class);

			QueryBuilder<LonLatItem> qbLon = new QueryBuilder<LonLatItem>(
					LonLatItem.class);
			ArrayList<LonLatItem> qbLons = Config.db.query(qbLon);
			Config.db.deleteAll(LonLatItem.class);

			QueryBuilder<SlgBean> qbSlg = new QueryBuilder<SlgBean>(
					SlgBean.class);
			ArrayList<SlgBean> qbSlgs = Config.db.query(qbSlg);
			Config.db.deleteAll(SlgBean.class);

			QueryBuilder<WeatherItem> qbWeather = new QueryBuilder<WeatherItem>(
					WeatherItem.class);
			ArrayList<WeatherItem> qbWeathers = Config.db.query(qbWeather);
			Config.db.deleteAll(WeatherItem.class);

			QueryBuilder<DeviceBean> qbDevice = new QueryBuilder<DeviceBean>(
					DeviceBean.class);
			ArrayList<DeviceBean> qbDevices = Config.db.query(qbDevice);
			Config.db.deleteAll(DeviceBean.class);

			QueryBuilder<ChooseFoods> qbChooseFoods = new QueryBuilder<ChooseFoods>(
					ChooseFoods.class);
			ArrayList<ChooseFoods> qbChooseFoodss = Config.db.query(qbChooseFoods);
			Config.db.deleteAll(ChooseFoods.class);

			QueryBuilder<ChatMSGItem> qbMsg = new QueryBuilder<ChatMSGItem>(
					ChatMSGItem.class);
			ArrayList<ChatMSGItem> msgItems = Config.db.query(qbMsg);
			Config.db.deleteAll(ChatMSGItem.class);

			QueryBuilder<FriendItem> qbFriend = new QueryBuilder<FriendItem>(
					FriendItem.class);
			ArrayList<FriendItem> friends = Config.db.query(qbFriend);
			Config.db.deleteAll(FriendItem.class);

			QueryBuilder<GroupChatItem> qbGmsg = new QueryBuilder<GroupChatItem>(
					GroupChatItem.class);
			ArrayList<GroupChatItem> qbGmsgs = Config.db.query(qbGmsg);
			Config.db.deleteAll(GroupChatItem.class);

			QueryBuilder<GroupsMSGItem> qbGrop = new QueryBuilder<GroupsMSGItem>(
					GroupsMSGItem.class);
			ArrayList<GroupsMSGItem> qbGrops = Config.db.query(qbGrop);
			Config.db.deleteAll(GroupsMSGItem.class);

			QueryBuilder<SessionMSGItem> qbSession = new QueryBuilder<SessionMSGItem>(
					SessionMSGItem.class);
			ArrayList<SessionMSGItem> qbSessions = Config.db.query(qbSession);
			Config.db.deleteAll(SessionMSGItem.class);

			QueryBuilder<ScoreValue> qbScore = new QueryBuilder<ScoreValue>(
					ScoreValue.class);
			ArrayList<ScoreValue> qbScores = Config.db.query(qbScore);
			Config.db.deleteAll(ScoreValue.class);

			QueryBuilder<BleBodyBean> qbBodyBean = new QueryBuilder<BleBodyBean>(
					BleBodyBean.class);
			ArrayList<BleBodyBean> qbBodyBeans = Config.db.query(qbBodyBean);
			Config.db.deleteAll(BleBodyBean.class);

			QueryBuilder<BleGluBean> qbGluBean = new QueryBuilder<BleGluBean>(
					BleGluBean.class);
			ArrayList<BleGluBean> qbGluBeans = Config.db.query(qbGluBean);
			Config.db.deleteAll(BleGluBean.class);

			QueryBuilder<BlePreBean> qbPreBean = new QueryBuilder<BlePreBean>(
					BlePreBean.class);
			ArrayList<BlePreBean> qbPreBeans = Config.db.query(qbPreBean);
			Config.db.deleteAll(BlePreBean.class);


			QueryBuilder<BleThmBean> qbThmBean = new QueryBuilder<BleThmBean>(
					BleThmBean.class);
			ArrayList<BleThmBean> qbThmBeans = Config.db.query(qbThmBean);
			Config.db.deleteAll(BleThmBean.class);

			QueryBuilder<GuidingHealthCareBean> qb = new QueryBuilder<GuidingHealthCareBean>(
					GuidingHealthCareBean.class);
			ArrayList<GuidingHealthCareBean> guidingHealthCareBeen = Config.db
					.query(qb);
			Config.db.deleteAll(GuidingHealthCareBean.class);

			QueryBuilder<GuideDietBean> qb1 = new QueryBuilder<GuideDietBean>(
					GuideDietBean.class);
			ArrayList<GuideDietBean> guideDietBeen = Config.db.query(qb1);
			Config.db.deleteAll(GuideDietBean.class);

			QueryBuilder<GuideYeaBean> qb2 = new QueryBuilder<GuideYeaBean>(
					GuideYeaBean.class);
			ArrayList<GuideYeaBean> guideYeaBeen = Config.db.query(qb2);
			Config.db.deleteAll(GuideYeaBean.class);
			//清空所有
			Config.db.deleteDatabase();
			Config.db.openOrCreateDatabase();
			// 还原用户的数据
			if (!StringUtils.isEmpty(users)) {
				Config.db.save(users);
			}
			if (!StringUtils.isEmpty(qbBaseUrls)) {
				Config.db.save(qbBaseUrls);
			}
			if (!StringUtils.isEmpty(qbBodyBeans)) {
				Config.db.save(qbBodyBeans);
			}
			if (!StringUtils.isEmpty(qbDevices)) {
				Config.db.save(qbDevices);
			}
			if (!StringUtils.isEmpty(qbChooseFoodss)) {
				Config.db.save(qbChooseFoodss);
			}
			if (!StringUtils.isEmpty(qbGluBeans)) {
				Config.db.save(qbGluBeans);
			}
			if (!StringUtils.isEmpty(qbGmsgs)) {
				Config.db.save(qbGmsgs);
			}
			if (!StringUtils.isEmpty(qbGrops)) {
				Config.db.save(qbGrops);
			}
			if (!StringUtils.isEmpty(qbLons)) {
				Config.db.save(qbLons);
			}
			if (!StringUtils.isEmpty(qbPreBeans)) {
				Config.db.save(qbPreBeans);
			}
			if (!StringUtils.isEmpty(qbScores)) {
				Config.db.save(qbScores);
			}
			if (!StringUtils.isEmpty(qbSessions)) {
				Config.db.save(qbSessions);
			}
			if (!StringUtils.isEmpty(qbSlgs)) {
				Config.db.save(qbSlgs);
			}
			if (!StringUtils.isEmpty(qbThmBeans)) {
				Config.db.save(qbThmBeans);
			}
			if (!StringUtils.isEmpty(qbWeathers)) {
				Config.db.save(qbWeathers);
			}
			if (!StringUtils.isEmpty(msgItems)) {
				Config.db.save(msgItems);
			}
			if (!StringUtils.isEmpty(friends)) {
				Config.db.save(friends);
			}
			if (!StringUtils.isEmpty(guidingHealthCareBeen)) {
				Config.db.save(guidingHealthCareBeen);
			}
			if (!StringUtils.isEmpty(guideDietBeen)) {
				Config.db.save(guideDietBeen);
			}
			if (!StringUtils.isEmpty(guideYeaBeen)) {
				Config.db.save(guideYeaBeen);
			}
		}
		// Saving the new code means the next launch compares equal and does not repeat the
		// rebuild.
		PreferenceHelper.write(TAG, "code", code);
		// 缓存指导方案的策略
		new GuidancePolicyStrategy(getApplicationContext(), TAG).getStrategy();
		// Repeats the permission updates from jumpTo, now against the restored SessionMSGItem
		// rows.
		QueryBuilder<SessionMSGItem> qbS = new QueryBuilder<SessionMSGItem>(
				SessionMSGItem.class).where("_mid =? and _group =? ",
				new String[] { AppConfig.XxiID, "0" });
		ArrayList<SessionMSGItem> mList = Config.db.query(qbS);
		if (!StringUtils.isEmpty(mList)) {
			mList.get(0).setPerm("4");
			Config.db.save(mList);
		}
		QueryBuilder<SessionMSGItem> qbE = new QueryBuilder<SessionMSGItem>(
				SessionMSGItem.class).where("_mid =? and _group =? ",
				new String[] { AppConfig.Edoctor, "0" });
		ArrayList<SessionMSGItem> eList = Config.db.query(qbE);
		if (!StringUtils.isEmpty(eList)) {
			eList.get(0).setPerm("3");
			Config.db.save(eList);
		}
		// As in jumpTo, the user name is moved to TAG preferences before the "user" file is
		// cleared; after that, uid is empty on the next start.
		String name = PreferenceHelper.readString("user", "userName", "");
		PreferenceHelper.write(TAG, "userName", name);
		PreferenceHelper.clean("user");
		// After an upgrade the user is sent to login rather than MainActivity; jumpTo starts this
		// intent once this method returns.
		jumpIntent.setClass(aty, LoginActivity.class);
	}

}

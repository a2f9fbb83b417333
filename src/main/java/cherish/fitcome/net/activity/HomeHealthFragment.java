package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.fitcome.net.appsdk.GuidanceFoodsBusiness;
import cherish.fitcome.net.appsdk.GuidanceMeasureBusiness;
import cherish.fitcome.net.appsdk.GuidanceRegimenBusiness;
import cherish.fitcome.net.appsdk.HealthGainBusiness;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.Msg;
import cherish.elrebex.net.entity.ScoreValue;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseFragment;
import cherish.fitcome.net.im.ChatWindowActivity;
import cherish.fitcome.net.im.ChatWindowXxiActivity;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.NurseActionView;

import com.baidu.tts.client.SpeechError;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.I_TTSPlayerListener;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */
public class HomeHealthFragment extends BaseFragment implements ViewTreeObserver.OnWindowFocusChangeListener,
		I_TTSPlayerListener {
	private View view = null;
	@BindView(id = R.id.img_nurseactio)
	NurseActionView img_nurseactio;// 小夕形象

	@BindView(id = R.id.tv_content)
	TextView tv_content;// 内容

	@BindView(id = R.id.tv_content2)
	TextView tv_content2;// 内容

	@BindView(id = R.id.rl_content, click = true)
	RelativeLayout rl_content;// 内容布局

	/**
	 * Countdown that paces the first-launch scripted speech; it is created only on the
	 * first-launch path of initWidget.
	 */
	private MyCount mycount;// 播放
	/**
	 * 60-second countdown that keeps a pushed message on screen; it is created lazily and reused
	 * on later pushes.
	 */
	private MyCountCont mycountcont;// 推送来的消息

	@BindView(id = R.id.bt_Index, click = true)
	Button bt_Index; // 健康评估
	@BindView(id = R.id.bt_guide, click = true)
	Button bt_guide;// 指导
	@BindView(id = R.id.bt_measure, click = true)
	Button bt_measure;// 随时测量
	@BindView(id = R.id.bt_serve, click = true)
	Button bt_serve;// 中心服务
	@BindView(id = R.id.bt_nurse, click = true)
	Button bt_nurse;// 关怀专属
	@BindView(id = R.id.bt_cut, click = true)
	Button bt_cut;// 切换
	private String type;// 类型
	private String dyn_content;// 类型内容
	private String fid;// 专家或营养

	/**
	 * 1 while a pushed message is active, which makes a tap on rl_content open a chat instead of
	 * advancing the rotation; MyCountCont.onFinish resets it to 0, and onStart skips refreshing
	 * while it is 1.
	 */
	private int Push = 0;// 判断消息是否推送过来
	/**
	 * Set to 1 when tv_content2 shows a push, and reset by MyCountCont.onFinish; updataHealthUi
	 * sets the same visibility on both of its branches.
	 */
	private int isShow = 0;// 判断是否显示推送消息

	private GuidanceMeasureBusiness measureBusiness;
	private User user;// 用户

	private HealthGainBusiness healthbusiness;
	private GuidanceRegimenBusiness RegimenBusiness;
	private GuidanceFoodsBusiness foodsbusiness;
	/**
	 * Pushes that arrive before the user's broadcast flag is set are queued here; setText and the
	 * chat tap read only the last entry.
	 */
	ArrayList<Msg> listmsg = new ArrayList<Msg>();// 消息内容

	private ArrayList<StrategyBean> strategyBean;
	private ArrayList<IndexMeals> eatMeals;// 用餐
	private ArrayList<IndexMeals> care_actions;// 获取护理项
	private int todo = 0;
	private int completed = 0;// 已完成
	private int score1 = 0;
	private int score2 = 0;
	private List<IndexMeals> measure_actions;
	/**
	 * Greeting prefix chosen from the current hour; from 23:00 to 5:59 no branch assigns it, so it
	 * keeps its previous value.
	 */
	String timesconclusion = "";// 分时段问候

	/**
	 * Drives the 8-second rotation; timeJudge cancels any previous instance before creating a new
	 * one, so only one runs at a time.
	 */
	private Timer timer;// 定时器

	private String strcontent;// 内容字符串
	private ScoreValue scvlaue;// 分数
	private String conText;// 内容

	/**
	 * ----------------------百度TTS播放器相关的变量-------------------------
	 */
	private String[] speakVal = { "点我或圆圈可查看您的身体指标，我的下方为当天要做的健康任务项", "有任何事情我都会及时跟您讲，不要烦我唠叨",
			"健康无难事，只要有心人，让我们一起共享健康生活" };// 播放文字内容
	/**
	 * Set to 1 once the scripted intro has handed over to the rotation, so onStart does not start
	 * timeJudge a second time.
	 */
	private int isStart = 0;
	/**
	 * Index into speakVal for the next scripted line; it climbs 0, 1, 2 and stays at 2 until
	 * onSpeechFinish resets it.
	 */
	private int speakIndex = 0;// 判断播放到哪一步

	/**
	 * 0 during the first-launch intro, so updataHealthUi does not overwrite the scripted text; 1
	 * once normal display is allowed.
	 */
	int gud = 0;
	/**
	 * Index of the entry in content currently shown in tv_content; it is written by the click
	 * handler, the timer thread and mHandler.
	 */
	private int position = 0;

	/**
	 * Rotation list. Entry 0 is the task summary, followed by pairs of a manual item and the
	 * summary again.
	 */
	ArrayList<String> content = new ArrayList<String>();

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached; on a later call it is detached from its old parent first,
		// because Android refuses to add a view that already has a parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_index_health, null);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	@Override
	protected void initData() {
		super.initData();
		measureBusiness = new GuidanceMeasureBusiness(aty, TAG);
		// Registers for strategy, push and foods broadcasts for the activity's lifetime;
		// onDestroyView unregisters the receiver.
		registerBoradcastReceiver();

		healthbusiness = new HealthGainBusiness(aty, TAG);
		healthbusiness.setShowMsg(false);

		RegimenBusiness = new GuidanceRegimenBusiness(aty, TAG);
		foodsbusiness = new GuidanceFoodsBusiness(aty, TAG);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// Looks up the current user row by the uid stored in preferences; if no row matches,
		// nothing is initialised and no rotation starts.
		String mUid = PreferenceHelper.readString("user", "uid");
		QueryBuilder<User> qb1 = new QueryBuilder<User>(User.class).where("_uid =?",
				new String[] { mUid });
		ArrayList<User> users = Constants.Config.db.query(qb1);
		if (!StringUtils.isEmpty(users)) {
			user = users.get(0);
			String guide = users.get(0).getGuidepage();
			// An empty guidepage marks the first entry. It is written as "1" and saved right away,
			// so the intro runs only once per user.
			if (StringUtils.isEmpty(guide)) {// 判断是否第一次进应用
				// 首次
				gud = 0;
				rl_content.setClickable(false);
				// 初始化播放引擎监听器
				MyApplication.offline.setI_TTSPlayerListener(this);
				tv_content.setClickable(false);
				// 初始化首次语音播放
				MyApplication.offline.stop();
				SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(),
						"您好,欢迎使用见康云.珍夕系统,小夕我将陪伴您度过健康每一天.", true);
				tv_content.setText("您好，欢迎使用见康云.珍夕系统，小夕我将陪伴您度过健康...");
				speakIndex = 0;
				// Creates a 9-second countdown with 1-second ticks; each time it finishes, the
				// next scripted line in speakVal is shown and spoken.
				mycount = new MyCount(9000, 1000);
				mycount.start();
				users.get(0).setGuidepage("1");
				Constants.Config.db.save(users);
			} else {
				// Returning users always get the broadcast flag set, so later pushes are shown at
				// once instead of being queued.
				if (!StringUtils.isEmpty(user)) {
					if (StringUtils.isEmpty(user.getWhetherbroadcast())) {
						user.setWhetherbroadcast("1");
						Constants.Config.db.save(user);
					}
				}
				updataHealthUi();
				gud = 1;
				timeJudge();
			}
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.rl_content:
			// Without an active push, a tap advances the rotation. For example, with 5 entries and
			// position 4 it wraps to index 0; with position 1 it asks mHandler to show index 2.
			if (Push == 0) {
				Message message = new Message();
				message.what = 1;
				if (position == content.size() - 1) {
					position = 0;
					message.arg1 = 0;
				} else {
					message.arg1 = position + 1;
				}
				mHandler.sendMessage(message);
			} else {
				// Takes the target id from the newest queued message and empties the queue, so a
				// second tap uses the fid that remains.
				if (!StringUtils.isEmpty(listmsg)) {
					Msg list = listmsg.get(listmsg.size() - 1);
					fid = list.getId();
					listmsg.clear();
				}
				// With no id, the chat opens with fid "1000"; the three AppConfig ids also open
				// ChatWindowXxiActivity, and any other id opens ChatWindowActivity.
				if (StringUtils.isEmpty(fid)) {
					Intent chatW = new Intent(aty, ChatWindowXxiActivity.class);
					chatW.putExtra("fid", 1000 + "");
					startActivity(chatW);
				} else {
					if (AppConfig.XxiID.equals(fid)) {
						Intent chatW = new Intent(aty, ChatWindowXxiActivity.class);
						chatW.putExtra("fid", fid);
						startActivity(chatW);
					} else if (AppConfig.Cchannel.equals(fid)) {
						Intent chatW = new Intent(aty, ChatWindowXxiActivity.class);
						chatW.putExtra("fid", fid);
						startActivity(chatW);
					} else if (AppConfig.Edoctor.equals(fid)) {
						Intent chatW = new Intent(aty, ChatWindowXxiActivity.class);
						chatW.putExtra("fid", fid);
						startActivity(chatW);
					} else {
						Intent chatW = new Intent(aty, ChatWindowActivity.class);
						chatW.putExtra("fid", fid);
						startActivity(chatW);
					}
				}
			}
			break;
		// Same chat routing as the rl_content branch, but it uses the fid from the last broadcast
		// without reading the queue.
		case R.id.tv_content2:
			if (StringUtils.isEmpty(fid)) {
				Intent chatW = new Intent(aty, ChatWindowXxiActivity.class);
				chatW.putExtra("fid", 1000 + "");
				startActivity(chatW);
			} else {
				if (AppConfig.XxiID.equals(fid)) {
					Intent chatW = new Intent(aty, ChatWindowXxiActivity.class);
					chatW.putExtra("fid", fid);
					startActivity(chatW);
				} else if (AppConfig.Cchannel.equals(fid)) {
					Intent chatW = new Intent(aty, ChatWindowXxiActivity.class);
					chatW.putExtra("fid", fid);
					startActivity(chatW);
				} else if (AppConfig.Edoctor.equals(fid)) {
					Intent chatW = new Intent(aty, ChatWindowXxiActivity.class);
					chatW.putExtra("fid", fid);
					startActivity(chatW);
				} else {
					Intent chatW = new Intent(aty, ChatWindowActivity.class);
					chatW.putExtra("fid", fid);
					startActivity(chatW);
				}
			}
			break;
		case R.id.bt_cut:
			Message message = new Message();
			message.what = 1;
			if (position == content.size() - 1) {
				position = 0;
				message.arg1 = 0;
			} else {
				message.arg1 = position + 1;
			}
			mHandler.sendMessage(message);
			break;
		case R.id.bt_Index:// 健康评估
			// The assessment, measurement and guide screens open only when the first strategy bean
			// has a non-empty randomeat list; otherwise a wait tip is shown and CL_UPDATE is
			// posted over EventBus to request a data refresh.
			if (StringUtils.isEmpty(strategyBean)) {
				showTips("正在加载数据,请稍后再试");
				EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));
			} else {
				ArrayList<IndexMeals> eatArray = strategyBean.get(0).getRandomeat();
				if (!StringUtils.isEmpty(eatArray)) {
					showActivity(aty, HealthEvaluationActivity.class);
				} else {
					showTips("正在加载数据,请稍后再试");
					EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));
				}
			}
			break;
		case R.id.bt_measure:// 测量干预
			if (StringUtils.isEmpty(strategyBean)) {
				showTips("正在加载数据,请稍后再试");
				EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));
			} else {
				ArrayList<IndexMeals> eatArray = strategyBean.get(0).getRandomeat();
				if (!StringUtils.isEmpty(eatArray)) {
					showActivity(aty, IntoMeasureActivity.class);
				} else {
					showTips("正在加载数据,请稍后再试");
					EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));
				}
			}
			break;
		case R.id.bt_guide:// 指导
			if (!StringUtils.isEmpty(strategyBean)) {
				LogUtils.e("指导111", strategyBean.toString());
				ArrayList<IndexMeals> eatArray = strategyBean.get(0).getRandomeat();
				if (!StringUtils.isEmpty(eatArray)) {
					showActivity(aty, GuideActivity.class);
				} else {
					showTips("正在加载数据,请稍后再试");
					EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));
				}
			} else {
				showTips("正在加载数据,请稍后再试");
				EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));
			}
			break;
		case R.id.bt_serve:// 中心服务
			showActivity(aty, CenterServiceActivity.class);
			break;
		case R.id.bt_nurse:// 关怀专属
			showActivity(aty, CareSActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			int nursehight = img_nurseactio.getHeight();
			// Derives a width from the figure's measured height and offsets the bubble by a third
			// of it. For example, a height of 677 gives a width of 305, so both the left margin
			// and the padding become 101 after integer division.
			int nursewight = nursehight * 305 / 677;
			ViewGroup.MarginLayoutParams lp_ct = (ViewGroup.MarginLayoutParams) rl_content.getLayoutParams();
			lp_ct.leftMargin = nursewight / 3;
			rl_content.setLayoutParams(lp_ct);
			rl_content.setPadding(nursewight / 3, 0, 0, 0); // 需要这个属性
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onStart() {
		super.onStart();
		img_nurseactio.setStart();
		// If the last scripted line is still on screen and the intro has not yet handed over, the
		// rotation starts here.
		if (tv_content.getText().toString().equals("健康无难事，只要有心人，让我们一起共享健康生活")) {
			if (isStart == 0) {
				isStart = 1;
				timeJudge();
			}
		}
		// Skips the refresh while a push is active, so the pushed bubble is not replaced.
		if (Push == 0) {
			updataHealthUi();
		}
	}

	public void setText() {
		isShow = 1;
		tv_content.setVisibility(View.INVISIBLE);
		tv_content2.setVisibility(View.VISIBLE);
		if (!StringUtils.isEmpty(listmsg)) {
			Msg list = listmsg.get(listmsg.size() - 1);
			dyn_content = list.getContext();
			// The push type was stored in the Msg datetime field by the receiver and is read back
			// from there.
			type = list.getDatetime();
			// 语音播放
			SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(), dyn_content, true);
			// Same truncation rule as the rotation: 32 or more characters are cut to 32 plus
			// "...", 14 to 31 are left-aligned, and shorter text is centred.
			if (dyn_content.length() >= 32) {
				String com = dyn_content.substring(0, 32) + "...";
				tv_content2.setGravity(Gravity.START);
				tv_content2.setText(com);
			} else {
				if (dyn_content.length() >= 14) {
					tv_content2.setGravity(Gravity.START);
				} else {
					tv_content2.setGravity(Gravity.CENTER);
				}
				tv_content2.setText(dyn_content);
			}
		}
		// Reuses the existing countdown when there is one instead of allocating a new timer per
		// push.
		if (StringUtils.isEmpty(mycountcont)) {
			mycountcont = new MyCountCont(60 * 1000, 1000);
			mycountcont.start();
		} else {
			mycountcont.start();
		}

	}

	/**
	 * ----------------------百度TTS播放器回调-------------------------
	 */

	@Override
	public void onError(String utteranceId, SpeechError error) {

	}

	@Override
	public void onSpeechFinish(String utteranceId) {

		// The conText check is needed because speakIndex already reaches 2 while the second
		// scripted line is playing. Only the end of the third line passes both tests; it enables
		// taps and then either replays a queued push through message 3 or starts the rotation.
		if (speakIndex == 2) {
			if ("健康无难事，只要有心人，让我们一起共享健康生活".equals(conText)) {
				isStart = 1;
				rl_content.setClickable(true);
				speakIndex = 0;
				if (!StringUtils.isEmpty(listmsg)) {
					Message message = new Message();
					message.what = 3;
					mHandler.sendMessage(message);
				} else {
					timeJudge();
				}
			}
		}
	}

	@Override
	public void onSpeechProgressChanged(String utteranceId, int progress) {

	}

	@Override
	public void onSpeechStart(String utteranceId) {

	}

	@Override
	public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {

	}

	@Override
	public void onSynthesizeFinish(String utteranceId) {

	}

	@Override
	public void onSynthesizeStart(String utteranceId) {

	}

	/****************************************************************************/

	@SuppressLint("SimpleDateFormat")
	private void timeJudge() {
		// Switches the bubble back to rotation mode and restarts the timer. The first tick comes
		// after 8 seconds and then every 8 seconds after that.
		rl_content.setClickable(true);
		tv_content.setVisibility(View.VISIBLE);
		tv_content2.setVisibility(View.INVISIBLE);

		if (gud == 0) {
			gud = 1;
		}

		if (!StringUtils.isEmpty(timer)) {
			timer.cancel();
		}
		timer = new Timer();
		// Runs on the Timer thread, so it only computes the next index and posts a Message; the UI
		// change happens in mHandler on the main thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 每8秒切换一次显示的信息
				Message message = new Message();
				if (!StringUtils.isEmpty(content)) {
					message.what = 1;
					if (position == content.size() - 1) {
						position = 0;
						message.arg1 = 0;
					} else {
						message.arg1 = position + 1;
					}
				} else {
					// An empty content list, as after 23:00, posts message 2, which mHandler has
					// no case for, so the night text stays on screen.
					message.what = 2;
				}
				mHandler.sendMessage(message);
			}
		}, 8000, 8000);

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Message 1 shows content[arg1] with the 32/14-character layout rule and records
			// position; message 3 shows the newest queued push.
			tv_content.setClickable(false);
			switch (msg.what) {
			case 1:// 切换显示的信息
				if (!StringUtils.isEmpty(content)) {
					if (msg.arg1 == 0) {
						position = 0;
						String str = content.get(0);
						if (str.length() >= 32) {
							str = str.substring(0, 32) + "...";
							tv_content.setGravity(Gravity.START);
						} else {
							if (str.length() >= 14) {
								tv_content.setGravity(Gravity.START);
							} else {
								tv_content.setGravity(Gravity.CENTER);
							}
						}
						tv_content.setText(str);
					} else {
						position = msg.arg1;
						String str = content.get(msg.arg1);
						if (str.length() >= 32) {
							str = str.substring(0, 32) + "...";
							tv_content.setGravity(Gravity.START);
						} else {
							if (str.length() >= 14) {
								tv_content.setGravity(Gravity.START);
							} else {
								tv_content.setGravity(Gravity.CENTER);
							}
						}
						tv_content.setText(str);
					}
				}
				break;
			case 3:// 重新播放推送消息
				setText();
				break;
			default:
				break;
			}
		}
	};

	/*****************************************************************************/

	@SuppressLint("SimpleDateFormat")
	private void updataHealthUi() {
		/** 健康干预 **/
		completed = 0;
		// Recounts the task states from zero on every refresh, so repeated broadcasts do not add
		// to earlier totals.
		todo = 0;
		score1 = 0;
		score2 = 0;
		strategyBean = GuidanceBusiness.getStrategyBean();
		SimpleDateFormat formatter = new SimpleDateFormat("HH");
		Date curDate = new Date(System.currentTimeMillis());
		String timesshow = formatter.format(curDate);
		// The hour comes from the device clock in 24-hour "HH" form, for example "09" becomes 9.
		int hour = Integer.valueOf(timesshow);

		if (hour >= 6 && hour < 11) {
			timesconclusion = "上午";// 11点以前
		} else if (hour >= 11 && hour < 15) {
			timesconclusion = "中午";// 15点以前
		} else if (hour >= 15 && hour < 18) {
			timesconclusion = "下午";// 18点以前
		} else if (hour >= 18 && hour < 23) {
			timesconclusion = "晚上";// 23点以前
		}

		// The whole refresh is skipped while no strategy data is loaded, which leaves the previous
		// text and content in place.
		if (!StringUtils.isEmpty(strategyBean)) {
			if (isShow == 0) {
				tv_content.setVisibility(View.VISIBLE);
				rl_content.setClickable(true);
				tv_content2.setVisibility(View.INVISIBLE);
			} else {
				rl_content.setClickable(true);
				tv_content.setVisibility(View.VISIBLE);
				tv_content2.setVisibility(View.INVISIBLE);
			}
			if (!StringUtils.isEmpty(content)) {
				content.clear();
			}
			eatMeals = strategyBean.get(0).getRandomeat();// 用餐
			care_actions = strategyBean.get(0).getCareactions();
			// 展示用餐的数据并统计
			if (!StringUtils.isEmpty(eatMeals)) {
				// 重置超时
				foodsbusiness.disposeGuidanceRegimen(eatMeals, user);
				int eat = 0;
				for (int i = 0; i < eatMeals.size(); i++) {
					String finish = eatMeals.get(i).getFinish();
					// Meal and care items count as overdue on "-1", done on "1" and pending on
					// anything else. getFinish must be non-null because equals is called on its
					// result.
					if (finish.equals("-1")) {
						eat++;
					} else if ("1".equals(finish)) {
						completed++;
					} else {
						todo++;
					}
				}
				score1 += eat;
			}

			if (!StringUtils.isEmpty(care_actions)) {
				RegimenBusiness.markOverdue(care_actions);
				int care = 0;
				for (int i = 0; i < care_actions.size(); i++) {
					String finish = care_actions.get(i).getFinish();
					if (finish.equals("-1")) {
						care++;
					} else if ("1".equals(finish)) {
						completed++;
					} else {
						todo++;
					}
				}
				score1 += care;
			}

			// 展示测量数据并统计
			measure_actions = GuidanceMeasureBusiness.getMeasureGuidance(strategyBean);
			if (!StringUtils.isEmpty(measure_actions)) {// 测量
				// 重置超时
				measureBusiness.markOverdue(measure_actions);
				for (int i = 0; i < measure_actions.size(); i++) {
					String finish = measure_actions.get(i).getFinish();
					// Measurement items differ from meals and care: "0" is pending, "-1" is
					// overdue and every other value counts as done.
					if (finish.equals("0")) {
						todo++;
					} else if (finish.equals("-1")) {
						score2++;
					} else {
						completed++;
					}
				}
			}

			// Summary example: 2 done, 1 overdue and 3 pending gives the greeting followed by done
			// 2, 1 overdue unconfirmed, 3 pending. With no overdue items, only the pending count
			// is shown.
			if ((score1 + score2) == 0 & todo == 0) {
				strcontent = "晚上好，您的健康任务都完成了，太棒了!";
			} else {
				if ((score1 + score2) == 0) {
					strcontent = timesconclusion + "好，健康任务您已完成，" + todo + "项待做";
				} else {
					strcontent = timesconclusion + "好，健康任务您已完成" + completed + "项，" + (score1 + score2) + "项超时未确认，" + todo
							+ "项待做";
				}
			}

			if (StringUtils.isEmpty(content)) {
				content.add(strcontent);
			} else {
				content.set(0, strcontent);
			}

			// 展示手册并统计
			if (!StringUtils.isEmpty(strategyBean)) {
				ArrayList<IndexMeals> manual = strategyBean.get(0).getValuemanual();
				if (!StringUtils.isEmpty(manual)) {
					// Each manual item is followed by the summary again. For example, two items
					// give [S, M1, S, M2, S], so the summary comes back every other rotation step.
					for (int i = 0; i < manual.size(); i++) {
						content.add(manual.get(i).getItems());
						content.add(strcontent);
					}
				}
			}

			// From 23:00 to 5:59 the rotation list is emptied and a rest or early-morning message
			// is shown instead; 6:00 to 22:59 shows the summary.
			if (hour >= 23) {
				if (!StringUtils.isEmpty(content)) {
					content.clear();
				}
				if (gud == 1) {
					tv_content.setText("这么晚请注意休息，良好的生活作息让身体更加健康.");
					tv_content.setClickable(false);
				}
			} else if (hour < 5) {
				if (!StringUtils.isEmpty(content)) {
					content.clear();
				}
				if (gud == 1) {
					tv_content.setText("这么晚请注意休息，良好的生活作息让身体更加健康.");
					tv_content.setClickable(false);
				}
			} else if (hour >= 5 && hour < 6) {
				if (!StringUtils.isEmpty(content)) {
					content.clear();
				}
				if (gud == 1) {
					tv_content.setClickable(false);
					tv_content.setText("早上好，我很好奇您是起床得早还是睡不着觉呢?");
				}
			} else {
				if (gud == 1) {
					tv_content.setClickable(false);
					tv_content.setText(strcontent);
				}
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		img_nurseactio.setStop();
	}

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("cherish.fitcome.net.STRATEGY_UPDATE");
		myIntentFilter.addAction("cherish.fitcome.net.DYNAMIC_CONTENT");
		myIntentFilter.addAction("cherish.fitcome.net.FOODS");
		aty.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A strategy update refreshes the screen and forwards an ACTION_UPDATE_DEVICE intent
			// with type "1" over EventBus.
			if (action.equals("cherish.fitcome.net.STRATEGY_UPDATE")) {
				updataHealthUi();
				// 指导更新同时更新设备
				Intent sport = new Intent("cherish.fitcome.net.ACTION_UPDATE_DEVICE");
				sport.putExtra("type", "1");
				EventBus.getDefault().post(new EventBusBean(sport));
			} else if ("cherish.fitcome.net.DYNAMIC_CONTENT".equals(action)) {
				LogUtils.e("收到的消息", intent.getStringExtra("type") + "   " + intent.getStringExtra("content") + "  "
						+ intent.getStringExtra("fid"));
				type = intent.getStringExtra("type");
				dyn_content = intent.getStringExtra("content");
				fid = intent.getStringExtra("fid");
				// A push needs both content and type; line breaks are removed so the text fits the
				// single bubble.
				if (!StringUtils.isEmpty(dyn_content) && !StringUtils.isEmpty(type)) {
					Push = 1;
					dyn_content = dyn_content.replace("\n", "").replace("\r", "");
					if (!StringUtils.isEmpty(user)) {
						String bro = user.getWhetherbroadcast();
						// Until the intro sets the broadcast flag, pushes are queued;
						// onSpeechFinish later shows them through message 3 and setText.
						if (StringUtils.isEmpty(bro)) {
							Msg msg = new Msg();
							msg.setContext(dyn_content);
							msg.setDatetime(type);
							listmsg.add(msg);
						} else {
							// With the flag set, a push that has an fid is shown at once in
							// tv_content2 for 60 seconds; a push without an fid only returns to
							// the rotation view.
							isShow = 1;
							if (!StringUtils.isEmpty(fid)) {
								tv_content.setVisibility(View.INVISIBLE);
								tv_content2.setVisibility(View.VISIBLE);
								String com;
								if (dyn_content.length() >= 32) {
									com = dyn_content.substring(0, 32) + "...";
									tv_content2.setText(com);
									tv_content2.setGravity(Gravity.START);
								} else {
									if (dyn_content.length() >= 14) {
										tv_content2.setGravity(Gravity.START);
									} else {
										tv_content2.setGravity(Gravity.CENTER);
									}
									tv_content2.setText(dyn_content);
								}
								if (StringUtils.isEmpty(mycountcont)) {
									mycountcont = new MyCountCont(60 * 1000, 1000);
									mycountcont.start();
								} else {
									mycountcont.start();
								}
							} else {
								rl_content.setClickable(true);
								tv_content.setVisibility(View.VISIBLE);
								tv_content2.setVisibility(View.INVISIBLE);
							}
						}
					}
				} else {
					rl_content.setClickable(true);
					tv_content.setVisibility(View.VISIBLE);
					tv_content2.setVisibility(View.INVISIBLE);
				}

			}
		}
	};

	/**
	 * 广播被销毁
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		super.onDestroy();
		MyApplication.offline.stop();
		if (!StringUtils.isEmpty(mBroadcastReceiver)) {
			aty.unregisterReceiver(mBroadcastReceiver);
			// The receiver and the timers are set to null after being released, so a repeated call
			// skips them.
			mBroadcastReceiver = null;
		}
		if (!StringUtils.isEmpty(mycount)) {
			mycount.cancel();
			mycount = null;
		}
		if (!StringUtils.isEmpty(mycountcont)) {
			mycountcont.cancel();
			mycountcont = null;
		}
		if (!StringUtils.isEmpty(timer)) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Keeps a pushed message visible: each 1-second tick forces tv_content2 on top, and the finish
	 * step restores the rotation and clears the push flags.
	 */
	class MyCountCont extends CountDownTimer {

		public MyCountCont(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The rotation is restarted only if messages were queued; in either case the push
			// flags are reset so taps advance the rotation again.
			if (!StringUtils.isEmpty(listmsg)) {
				listmsg.clear();
				listmsg = null;
				timeJudge();
			}
			tv_content.setVisibility(View.VISIBLE);
			tv_content2.setVisibility(View.INVISIBLE);
			isShow = 0;
			Push = 0;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程中显示
			rl_content.setClickable(true);
			tv_content.setClickable(false);
			tv_content2.setVisibility(View.VISIBLE);
			tv_content.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Plays the scripted lines in order. Each finish restarts the 9-second countdown and shows and
	 * speaks speakVal[speakIndex]; the pass that starts with speakIndex already at 2 saves the
	 * broadcast flag and cancels further runs.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The timer is restarted first so the cycle repeats; the cancel below stops it once
			// the last line is reached.
			mycount.start();
			MyApplication.offline.stop();
			if (speakIndex == 2) {
				if (!StringUtils.isEmpty(user)) {
					if (!StringUtils.isEmpty(Constants.Config.db)) {
						user.setWhetherbroadcast("1");// 首次进入播放语音
						Constants.Config.db.save(user);
					}
				}
				if (!StringUtils.isEmpty(mycount)) {
					mycount.cancel();
				}

			}
			conText = speakVal[speakIndex];
			if (conText.length() >= 32) {
				str = conText.substring(0, 32) + "...";
				tv_content.setGravity(Gravity.START);
			} else {
				str = conText;
				if (conText.length() >= 14) {
					tv_content.setGravity(Gravity.START);
				} else {
					tv_content.setGravity(Gravity.CENTER);
				}
			}
			if (speakIndex != 2) {
				speakIndex++;
			}
			// 语音播放
			SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(), conText, true);
			tv_content.setText(str);
			tv_content.setClickable(false);
			rl_content.setClickable(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程中显示
			rl_content.setClickable(false);
		}

	}

	/**
	 * Display copy of conText after truncation, written by MyCount.onFinish just before it is
	 * shown.
	 */
	private String str;

}

/*
 * Fragment that shows today's steps against a target in a list header, above a list of guided
 * sport actions, with links to history, ranking, a video and sharing. initDataFromThread prepares
 * the uid, the user, the business object and an empty action list. initWidget builds the header
 * views and the adapter. threadDataInited registers a receiver for the SPORT_UPDATE broadcast and
 * runs updataUiData once. Each such broadcast runs updataUiData again, which re-reads the strategy
 * data and refreshes the header texts, the progress ring and the adapter. The receiver stays
 * registered until onDestroyView.
 */
package cherish.fitcome.net.activity;

import cherish.elrebex.net.activity.PrincipleVideoActivity;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.NewSportIndexAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidanceSportBusiness;
import cherish.elrebex.net.appsdk.UserBusiness;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseFragment;
import cherish.fitcome.net.i.I_ShareSdkCall;
import cherish.elrebex.net.util.MathUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.CircleProgress;
import cherish.fitcome.net.view.ScrollTextViewLayout;

import cn.sharesdk.framework.Platform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.StringUtils;

public class GuidanceSportActivity1 extends BaseFragment {

	public IndexMeals sportmotion;

	public NewSportIndexAdapter adapter;
	public List<IndexMeals> listsportactions;

	public GuidanceSportBusiness sportbusiness;
	public User muser;

	@BindView(id = R.id.mutil_text_layout)
	public ScrollTextViewLayout tv_shuffling;

	@BindView(id = R.id.lv_sport)
	public ListView lv_sport;

	@BindView(click = true, id = R.id.img_video)
	private ImageView img_video;
	public View headview;

	public LinearLayout ll_show1;

	private String uid;

	@BindView(click = true, id = R.id.lt1)
	LinearLayout lt1;

	private TextView txt_sport_step1;

	public TextView txt_target_sport1;
	TextView tv_todaynumber;
	TextView tv_recommendedsteps;
	public android.widget.LinearLayout ll_share, ll_history;
	LinearLayout ll_ranking;
	CircleProgress circle_progress;

	private ArrayList<IndexMeals> valueManual;
	/**
	 * Root view kept across view recreations, so inflaterView returns the same instance instead of
	 * inflating the layout again.
	 */
	private View view = null;

	/**
	 * Today's step count as text, "0" until updataUiData replaces it; the share texts read this
	 * field when the share callback runs, so they use the latest value.
	 */
	String step = "0";
	private boolean isFristShow = true;
	private boolean isFristInit = false;
	private BroadcastReceiver mBroadcastReceiver;
	NewSportIndexAdapter adapterNew;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		if (view == null) {
			view = inflater.inflate(
					R.layout.activity_main_sport1,
					null);
		} else {
			// A cached view may still be attached to the container from an earlier view creation;
			// it must be detached first, because a view can have only one parent and adding it
			// again throws IllegalStateException.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		lt1.setVisibility(View.VISIBLE);
		String userUid = PreferenceHelper.readString("user", "uid");

		// lt1 is hidden only when SystemUtils.isHaveDefultDevice matches this uid against one of
		// these prefixes; otherwise it stays visible.
		if (SystemUtils.isHaveDefultDevice(userUid, new String[] { "FitBld_",
				"FitGlu_", "FitPre_" })) {
			lt1.setVisibility(View.GONE);
		}
	}

	@Override
	public void initWidget(View v) {
		super.initWidget(v);
		headview = LayoutInflater.from(aty).inflate(
				R.layout.item_sport_top, null);
		tv_todaynumber=(TextView) headview.findViewById(R.id.tv_todaynumber);
		tv_recommendedsteps=(TextView) headview.findViewById(R.id.tv_recommendedsteps);
		
		circle_progress=(CircleProgress) headview.findViewById(R.id.circle_progress);
		ll_show1 = (LinearLayout) headview.findViewById(R.id.ll_show1);
		txt_sport_step1 = (TextView) headview.findViewById(R.id.txt_sport_step1);
		txt_target_sport1 = (TextView) headview.findViewById(R.id.txt_target_sport1);
		ll_history = (LinearLayout) headview.findViewById(R.id.ll_history);
		ll_history.setOnClickListener(this);
		ll_ranking = (LinearLayout) headview.findViewById(R.id.ll_ranking);
		ll_ranking.setOnClickListener(this);
		ll_share = (LinearLayout) headview.findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);
		
		// The header is added before setAdapter, because older Android versions throw if
		// addHeaderView comes after it; the header then scrolls with the rows.
		lv_sport.addHeaderView(headview);
		adapter = new NewSportIndexAdapter(lv_sport, listsportactions, R.layout.item_sport_new, aty);
		lv_sport.setAdapter(adapter);
	}

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();

		this.uid = PreferenceHelper.readString("user", "uid");
		muser = UserBusiness.getUser();
		sportbusiness = new GuidanceSportBusiness(aty, this.TAG);
		listsportactions = new ArrayList<IndexMeals>();
		isFristInit = true;

	}

	@Override
	protected void threadDataInited() {
		super.threadDataInited();
		// Paired with the unregister in onDestroyView, which runs once per view lifetime.
		registerBoradcastReceiver();
		updataUiData();
	}

	private void registerBoradcastReceiver() {

		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				if (intent.getAction().equals("cherish.fitcome.net.SPORT_UPDATE")) {
					updataUiData();
				}
			}
		};
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("cherish.fitcome.net.SPORT_UPDATE");
		aty.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.lt_sel1:
			if (!SystemUtils.isFastDoubleClick()) {

				// Until valueManual has entries, a tap only shows a "loading, try again later"
				// tip; otherwise its first entry's video path is sent to the video screen.
				if (StringUtils.isEmpty(valueManual)) {

					showTips("正在加载数据,请稍后再试");
					return;
				}
				Intent intent = new Intent(aty, PrincipleVideoActivity.class);
				intent.putExtra("path", valueManual.get(0).getVideo_path());
				intent.putExtra("imgpath",
						"http://files.vendor.example/storage/video/cover/sport.png");
				intent.putExtra("type", PrincipleVideoActivity.see_sport);
				startActivity(intent);
			}
			break;
		case R.id.lt_sel2:
			if (!SystemUtils.isFastDoubleClick())
				showActivity(aty, GuidanceSportRankActivity.class);
			break;
		case R.id.title_tis:
			if (!SystemUtils.isFastDoubleClick())
				showActivity(aty, SportHistoryActivity1.class);
			break;
		case R.id.ll_history:
			// While ll_show1 is fully transparent (alpha 0), taps on history and share are
			// ignored.
			if (ll_show1.getAlpha() == 0) {
				break;
			}
			if (!SystemUtils.isFastDoubleClick()) {
				showActivity(aty, SportHistoryActivity1.class);
			}
			break;
		case R.id.ll_ranking:
			if (!SystemUtils.isFastDoubleClick()) {
				showActivity(aty, GuidanceSportRankActivity.class);
			}
			break;
		case R.id.ll_share:
			if (ll_show1.getAlpha() == 0) {
				break;
			}
			// showShare runs on a new background thread. onShare fills the parameters by platform
			// name: ShortMessage gets plain text and no image; WechatMoments and QZone get a web
			// page share with an image, a title and a link carrying uid and today's date; any
			// other platform gets a generic title and sets both the url and titleUrl link fields.
			new Thread(new Runnable() {
				public void run() {

					SystemUtils.showShare(new I_ShareSdkCall() {
						@Override
						public void onElrebexMoments(View v) {

						}

						@Override
						public void onElrebex(View v) {

						}

						@Override
						public void onShare(Platform platform,
								Platform.ShareParams paramsToShare) {
							if ("ShortMessage".equals(platform.getName())) {

								paramsToShare.setImageUrl(null);
								paramsToShare.setText("我今天运动了"
										+ step
										+ "步，为我的健康加分了，你也来试试，一起参与，一起健康，一起来快乐.(乐跑助手)，下载地址：http://t.cn/RttniAR");
							} else if ("WechatMoments".equals(platform
									.getName())) {

								paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
								paramsToShare
										.setImageUrl("http://files.vendor.example/share/icon_sport.png");
								paramsToShare.setTitle("我今天运动了"
										+ step
										+ "步，为我的健康加分了，你也来试试，一起参与，一起健康，一起来快乐.(乐跑助手)");
								// The link's query ends with uid and datetime, where datetime is
								// today's date in yyyy-MM-dd form from getTime.
								paramsToShare
										.setUrl("http://share.vendor.example" + AppConfig.RUN_SHARE
												+ "uid="
												+ uid
												+ "&datetime=" + getTime());
								paramsToShare.setText("我今天运动了"
										+ step
										+ "步，为我的健康加分了，你也来试试，一起参与，一起健康，一起来快乐.(乐跑助手)");
								
							} else if ("QZone".equals(platform.getName())) {

								paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
								paramsToShare
										.setImageUrl("http://files.vendor.example/share/icon_sport.png");
								paramsToShare.setTitle("我今天运动了"
										+ step
										+ "步，为我的健康加分了，你也来试试，一起参与，一起健康，一起来快乐.(乐跑助手)");
								paramsToShare
										.setTitleUrl("http://share.vendor.example" + AppConfig.RUN_SHARE
												+ "uid="
												+ uid
												+ "&datetime=" + getTime());
							} else {

								paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
								paramsToShare
										.setImageUrl("http://files.vendor.example/share/icon_sport.png");
								paramsToShare.setTitle("晒一晒我的运动啦！");
								paramsToShare
										.setUrl("http://share.vendor.example" + AppConfig.RUN_SHARE
												+ "uid="
												+ uid
												+ "&datetime=" + getTime());
								paramsToShare
										.setTitleUrl("http://share.vendor.example" + AppConfig.RUN_SHARE
												+ "uid="
												+ uid
												+ "&datetime=" + getTime());
								paramsToShare.setText("我今天运动了"
										+ step
										+ "步，为我的健康加分了，你也来试试，一起参与，一起健康，一起来快乐.(乐跑助手)");
							}
						}
					});

				}
			}).start();
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isFristInit) {
		}
	}

	public void updataUiData() {

		// Returns without touching the UI when there is no strategy data. An empty action list
		// also leaves the header and the list unchanged.
		strategyBean = GuidanceSportBusiness.getStrategyBean();

		if (StringUtils.isEmpty(strategyBean)) {
			return;
		}
		listsportactions = GuidanceSportBusiness.getSportGuidance(strategyBean);

		if (!StringUtils.isEmpty(listsportactions)) {

			sportmotion = GuidanceSportBusiness.getSportIDaya(strategyBean);
			// These three business calls run before the header values are read from sportmotion
			// and before the adapter refresh.
			sportbusiness.sportComplete(sportmotion, listsportactions, muser);
			sportbusiness.completeTask(strategyBean);

			sportbusiness.markOverdue(listsportactions);

			String Targer = sportmotion.getTarger();

			step = sportmotion.getStep();

			// Distance and calorie are each divided by 1000 and passed through MathUtil.decimalTo2
			// with one decimal place.
			double Mile = ((double) (Double.valueOf(sportmotion.getMile()) / 1000));
			Mile = MathUtil.decimalTo2(Mile, 1, true);
			String gg = (Mile == 0.0) ? "" + (int)Mile : "" + Mile;
			
					
			double calorie = ((double) (Double.valueOf(sportmotion.getCalorie()) / 1000));
			calorie = MathUtil.decimalTo2(calorie, 1, true);
			gg = (calorie == 0.0) ? "" + (int)calorie : "" + calorie;

			// 热量转换为米饭碗数
			int mircle = (int) MathUtil.decimalTo2(calorie / 850, 0, true);
			if (mircle != 0 || !(calorie > 0)) {
				gg = "" + mircle;
			}
			
			int percent = 0;
			
			// Percent is step / target * 100, truncated to an int and capped at 100; a target of 0
			// counts as 100. For example, step "4500" with target "6000" gives 75, and step "9000"
			// gives 150, capped to 100. Both strings must parse as integers, or Integer.valueOf
			// throws NumberFormatException.
			if(Integer.valueOf(Targer) !=0){
				percent = (int) (((float)Integer.valueOf(step))/Integer.valueOf(Targer)*100);
				if (percent > 100) {
					percent = 100;
				}
			}else{
				percent = 100;
			}
			
			tv_todaynumber.setText(step);
			tv_recommendedsteps.setText("建议"+Targer+"步");
			txt_target_sport1.setText(Targer+"步");
			txt_sport_step1.setText(step+"步");
			
			// The ring's maximum is 100, so the percent maps straight onto it.
			circle_progress.setMax(100);
			
			circle_progress.setProgressWithAnimation(percent);

			adapter.refresh(listsportactions);

		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * Strategy data from the last updataUiData run; when it is null or empty, that run stops
	 * early.
	 */
	public ArrayList<StrategyBean> strategyBean;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MyApplication.offline.stop();
		// Unregistering and then nulling the receiver keeps a later onDestroyView from
		// unregistering it a second time, which Android rejects with IllegalArgumentException.
		if (!StringUtils.isEmpty(mBroadcastReceiver)) {

			aty.unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}
}

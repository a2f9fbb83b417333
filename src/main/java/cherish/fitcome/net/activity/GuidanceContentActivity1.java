/*
 * Shows the detail page for either a sport guidance item (type 1) or a regimen item (type 2),
 * chosen by list position from the launching Intent, with a video player, three attribute rows, a
 * description and a grid of other participants. initData reads the extras, creates only the
 * matching business object and picks the IndexMeals item, then sets the start prompt and starts
 * the detail request; its parsed result fills the page through updataUiData. GuidePlayController
 * wraps the video view, reports screen-mode changes (10 full screen, 11 small) back through
 * i_smallvideo, and receives the activity's pause, stop and destroy calls. Completing a task posts
 * to the server, marks the item finished, bumps the first strategy's counter, saves it and
 * broadcasts an update.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.adapter.UserOtherAdapter1;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.fitcome.net.appsdk.GuidanceRegimenBusiness;
import cherish.fitcome.net.appsdk.GuidanceSportBusiness;
import cherish.fitcome.net.appsdk.UserRecordBusiness;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.RegimenBean;
import cherish.elrebex.net.entity.SportLatelyBean;
import cherish.elrebex.net.entity.SportListsItem;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.i.I_ShareSdkCall;
import cherish.fitcome.net.i.I_SmallVideo;
import cherish.fitcome.net.im.ChatDetailsActivity;
import cherish.elrebex.net.util.MathUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.GuidePlayButton;
import cherish.fitcome.net.view.GuidePlayController;
import cherish.fitcome.net.view.MyVideoView;

import cn.sharesdk.framework.Platform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 运动/养生内容详情 */

public class GuidanceContentActivity1 extends BaseActivity {
	/** 适配器 */
	public UserOtherAdapter1 adapter;
	public static final int request_complete = 100;
	@BindView(id = R.id.top)
	private RelativeLayout top;// 除去播放器布局

	/** 视频标题 视频时长 视频用户 */
	@BindView(id = R.id.location_name)
	private TextView location_name;
	@BindView(id = R.id.txt_content_difficulty)
	private TextView txt_content_difficulty;
	@BindView(id = R.id.txt_content_difficulty_data)
	private TextView txt_content_difficulty_data;
	@BindView(id = R.id.txt_content_age)
	private TextView txt_content_age;
	@BindView(id = R.id.txt_content_age_data)
	private TextView txt_content_age_data;
	@BindView(id = R.id.txt_content_tybe)
	private TextView txt_content_tybe;
	@BindView(id = R.id.txt_content_tybe_data)
	private TextView txt_content_tybe_data;
	@BindView(id = R.id.txt_content_particulars)
	private TextView txt_content_particulars;// 详情
	/** 播放区域 */
	@BindView(id = R.id.img_play)
	public ImageView img_play;
	@BindView(id = R.id.img_video)
	public ImageView img_video;
	@BindView(id = R.id.bar_play)
	public ProgressBar bar_play;
	@BindView(id = R.id.player_view)
	public MyVideoView player_view;
	@BindView(id = R.id.layout_video)
	public RelativeLayout layout_video;
	@BindView(id = R.id.text_view_play)
	public TextView text_view_play;
	@BindView(id = R.id.layout_content)
	public LinearLayout layout_content;
	@BindView(id = R.id.txt_other_number)
	private TextView txt_other_number;// 活动人员数

	// 视频页面控制
	@BindView(id = R.id.img_amplification)
	private ImageView img_amplification;
	@BindView(id = R.id.layout_controller)
	public FrameLayout layout_controller;

	@BindView(click = true, id = R.id.but_start)
	public GuidePlayButton but_start;
	@BindView(id = R.id.lt_start)
	public LinearLayout lt_start;
	@BindView(id = R.id.txt_start_hiti)
	public TextView txt_start_hiti;
	@BindView(id = R.id.txt_hiti)
	public TextView txt_hiti;

	// 其他用户

	@BindView(id = R.id.grid_other_user)
	public GridView grid_other_user;
	@BindView(id = R.id.layout_all)
	public LinearLayout layout_all;
	@BindView(id = R.id.layout_download)
	public LinearLayout layout_download;
	@BindView(click = true, id = R.id.but_complete)
	private Button but_complete;
	@BindView(id = R.id.layout_warn)
	public LinearLayout layout_warn;
	@BindView(id = R.id.layout_other_user)
	public LinearLayout layout_other_user;
	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;
	@BindView(click = true, id = R.id.title_share)
	private TextView title_tis;
	public User user;
	// 视频控制器
	public GuidePlayController controller;
	public int position;
	/**
	 * Selects the branch in every switch below; only the business object matching this value is
	 * created, so a value other than 1 or 2 leaves both business fields and item null.
	 */
	public int Content_type = 1;// 1:运动内容详情 2:养生内容详情
	public String videoid;
	public SportListsItem dataitem;
	public RegimenBean regimenitem;
	public IndexMeals item;
	public List<SportLatelyBean> latelist;
	/**
	 * Becomes true only when disposeGuideHiti finds the item inside its suitable time window and
	 * not yet finished (and, for sport, with a non-zero action type); player_listener then shows
	 * the completion popup instead of refreshing the prompt.
	 */
	public boolean IsComplete = false;
	/**
	 * Holds the completion popup from ProducePopupWindowUtil; Taskcomplete dismisses it once the
	 * server confirms completion.
	 */
	public PopupWindow pw;
	private String imgPath = "";
	public GuidanceSportBusiness sportbusiness;
	public GuidanceRegimenBusiness regimenbusiness;
	public Spanned start_time;
	@BindView(id = R.id.txt_guide_hiti)
	public TextView txt_guide_hiti;
	/**
	 * Strategy list loaded in initData; it feeds both guidance-list lookups, and its first entry's
	 * complete counter is incremented and saved in Taskcomplete.
	 */
	public ArrayList<StrategyBean> strategyBean;

	// 小屏控制监听接口
	I_SmallVideo i_smallvideo = new I_SmallVideo() {

		@Override
		public void onWindowsChage(int mode) {

			// Mode 10 makes the title bar transparent and hides the top area and the content
			// column so the video fills the screen; mode 11 restores the black title and both
			// layouts.
			switch (mode) {
			case 10:// 全屏
				setTitleBgColorId(R.color.lucency);
				top.setVisibility(View.GONE);
				layout_content.setVisibility(View.GONE);
				break;
			case 11:// 小屏
				setTitleBgColorId(R.color.black);
				top.setVisibility(View.VISIBLE);
				layout_content.setVisibility(View.VISIBLE);
				break;
			}

		}

		@Override
		public void onVideoStata(int stata) {

			// Starting a session while in small mode (11) switches the player to full screen; a
			// guide click re-evaluates the start prompt and IsComplete.
			switch (stata) {
			case GuidePlayController.chreat_start:
				if (controller.mode_screen == 11)
					controller.onWindowsChage();
				break;
			case GuidePlayController.guide_click_stata:
				disposeGuideHiti();
				break;
			default:
				break;
			}

		}
	};
	/** 视频播放结束监听 */
	MediaPlayer.OnCompletionListener player_listener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			// The player is stopped and, if still in full screen, returned to small mode before
			// the popup or the prompt refresh runs.
			controller.onstop();
			if (controller.mode_screen == 10) {
				controller.onWindowsChage();
			}
			// A completion popup titled with the item name appears only when the session counted
			// (IsComplete); otherwise the prompt is rebuilt so the best-time or reward text stays
			// current.
			if (IsComplete) {
				pw = ProducePopupWindowUtil.showCompleteView(
						GuidanceContentActivity1.this,
						"顺利完成" + item.getName());
			} else {
				disposeGuideHiti();
			}
			/** 视频控制器边框自动隐藏更新 */
			controller.allow_show = false;
		}

	};

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_sport_content);

	}

	@Override
	public void initData() {
		super.initData();
		Intent in = getIntent();
		// The position extra indexes the guidance list built from strategyBean in the switch
		// below; type defaults to 1, the sport branch.
		position = in.getIntExtra("position", -1);
		Content_type = in.getIntExtra("type", 1);
		videoid = in.getStringExtra("id");
		imgPath = in.getStringExtra("imgpath");
		LogUtils.e("运动图片地址", "" + imgPath);
		// Both detail beans start empty and are filled in place by ParserUtils inside the
		// scheduleNet callbacks, so later readers see server data only after a successful
		// response.
		dataitem = new SportListsItem();
		regimenitem = new RegimenBean();
		user = UserRecordBusiness.getUser();
		strategyBean = GuidanceSportBusiness.getStrategyBean();
		switch (Content_type) {
		case 1:
			sportbusiness = new GuidanceSportBusiness(aty, TAG);
			item = GuidanceSportBusiness.getSportGuidance(strategyBean).get(
					position);
			break;
		case 2:
			regimenbusiness = new GuidanceRegimenBusiness(aty, TAG);
			item = GuidanceRegimenBusiness.getCareGuidance(strategyBean).get(
					position);
			break;

		default:
			break;
		}
		// disposeGuideHiti reads item and the business object assigned just above, so it has to
		// run after the switch.
		disposeGuideHiti();

		scheduleNet();

	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setVisibility(View.VISIBLE);
		switch (Content_type) {
		case 1:
			location_name.setText("运动详情");
			txt_content_difficulty.setText("运动强度");
			txt_content_age.setText("能量消耗");
			txt_content_tybe.setText("运动场所");
			// This member list comes from the still-empty bean; updataUiData replaces latelist and
			// refreshes the adapter after the request succeeds.
			latelist = dataitem.getSport_member();
			break;
		case 2:
			title_tis.setVisibility(View.VISIBLE);
			location_name.setText("养生详情");
			txt_content_difficulty.setText("季节");
			txt_content_age.setText("类型");
			txt_content_tybe.setText("时间");
			latelist = regimenitem.getSport_member();
			break;

		default:
			break;
		}
		layout_other_user.setVisibility(View.VISIBLE);
		layout_warn.setVisibility(View.GONE);
		adapter = new UserOtherAdapter1(grid_other_user,
				regimenitem.getSport_member(), R.layout.item_grid_sport1, aty);
		grid_other_user.setAdapter(adapter);
		grid_other_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the latelist field at click time, so the grid position maps to the most
				// recently loaded member list; the chat screen gets the member id as fid, type 0,
				// name and face.
				SportLatelyBean item = latelist.get(position);
				Intent in = new Intent(aty, ChatDetailsActivity.class);
				in.putExtra("fid", item.getId());
				in.putExtra("type", 0);
				in.putExtra("name", item.getName());
				in.putExtra("face", item.getFace());
				showActivity(aty, in);
			}
		});
		/** 离线播放按钮隐藏 */
		layout_download.setVisibility(View.GONE);

		// Every view and the small-screen listener are handed to the controller before onCreate(1,
		// aty), which runs after all setters.
		controller = new GuidePlayController(player_view);
		controller.setAty(aty);
		controller.setLayout_video(layout_video);
		controller.setLayout_controller(layout_controller);
		controller.setImg_amplification(img_amplification);
		controller.setImg_play(img_play);
		controller.setImg_video(img_video);
		controller.setTxt_hiti(txt_hiti);
		controller.setI_smallvideo(i_smallvideo);
		controller.setLt_start(lt_start);
		controller.setBut_start(but_start);
		controller.setTxt_start_hiti(txt_start_hiti);
		controller.setTxt_guide_hiti(txt_guide_hiti);
		controller.onCreate(1, aty);

		// Playback end goes through player_listener, which decides between the completion popup
		// and a prompt refresh.
		player_view.setOnCompletionListener(player_listener);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.but_complete:
			// The popup is titled with the sport bean's title as loaded by the detail request.
			pw = ProducePopupWindowUtil.showCompleteView(this,
					dataitem.getTitle());
			break;
		case R.id.title_share:
			// Rapid repeat taps are dropped before any share work starts.
			if (SystemUtils.isFastDoubleClick())
				return;
			// The uid is read once on the UI thread and captured as final so the worker thread
			// below can build share links with it.
			final String uid = PreferenceHelper.readString("user", "uid");
			new Thread(new Runnable() {

				@Override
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
							// Each share target gets its own fields: short messages carry text
							// only with the image cleared, WechatMoments and the default case use
							// a web page with a link, and QZone sets a title link; every link
							// carries uid, today's date from getTime and videoid.
							if ("ShortMessage".equals(platform.getName())) {
								paramsToShare.setImageUrl(null);
								paramsToShare.setText("我今天做了一个简单易学养生保健内容，为我的健康加分了，你也来试试，一起迈入健康快乐生活新时代.(见康云. 珍夕)，下载地址：http://link.share.example/app");
							} else if ("WechatMoments".equals(platform
									.getName())) {
								paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
								paramsToShare.setImageUrl("http://files.share.example/share/icon_regimen.png");
								paramsToShare.setTitle("我今天做了一个简单易学养生保健内容，为我的健康加分了，你也来试试，一起走向健康快乐的生活.(见康云. 珍夕)");
								paramsToShare.setUrl("http://data.share.example/web/share/regimen?uid="
										+ uid
										+ "&datetime="
										+ getTime()
										+ "&data_id=" + videoid);
								paramsToShare.setText("我今天做了一个简单易学养生保健内容，为我的健康加分了，你也来试试，一起走向健康快乐的生活.(见康云. 珍夕)");
							} else if ("QZone".equals(platform.getName())) {
								paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
								paramsToShare.setImageUrl("http://files.share.example/share/icon_regimen.png");
								paramsToShare.setTitle("我今天做了一个简单易学养生保健内容，为我的健康加分了，你也来试试，一起走向健康快乐的生活.(见康云. 珍夕)");
								paramsToShare.setTitleUrl("http://data.share.example/web/share/regimen?uid="
										+ uid
										+ "&datetime="
										+ getTime()
										+ "&data_id="
										+ videoid);
							} else {
								paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
								paramsToShare.setImageUrl("http://files.share.example/share/icon_regimen.png");
								paramsToShare.setTitle("隆重推荐一个养生保健内容！");
								paramsToShare.setUrl("http://data.share.example/web/share/regimen?uid="
										+ uid
										+ "&datetime="
										+ getTime()
										+ "&data_id=" + videoid);
								paramsToShare.setTitleUrl("http://data.share.example/web/share/regimen?uid="
										+ uid
										+ "&datetime="
										+ getTime()
										+ "&data_id="
										+ videoid);
								paramsToShare.setText("我今天做了一个简单易学养生保健内容，为我的健康加分了，你也来试试，一起走向健康快乐的生活.(见康云. 珍夕)");
							}
						}

					});
				}
			}).start();

			break;
		// Triggers the server-side completion request; on a "0" result Taskcomplete updates local
		// state.
		case R.id.but_p_complete:
			scheduleCompleteNet();
			break;
		default:
			break;
		}

	}

	// 处理开始健身部分
	public void disposeGuideHiti() {

		// The start button and its label are reset on every call, and the prompt text below is
		// rebuilt from the item's current finish flag and time window.
		but_start.setVisibility(View.VISIBLE);
		lt_start.setVisibility(View.VISIBLE);
		txt_start_hiti.setText("开始");
		String time, statrt;
		switch (Content_type) {
		case 1:
			// Outside the suitable window the prompt names the item and shows its best time,
			// formatted from minutes_rub by MathUtil.stampToDate; inside it the reward text is
			// shown and IsComplete is set.
			if (!sportbusiness.isGuideFitTime(item)) {
				time = MathUtil.stampToDate(Integer.valueOf(item
						.getMinutes_rub()).intValue());
				statrt = item.getName() + "的最佳时间是";
				start_time = Html.fromHtml("<span>" + "  <font color=\"#999999\">"
						+ statrt + "</font> " + "<font color=\"#ffb30d\">"
						+ time + "</font>" + "</span>");
				txt_guide_hiti.setText(start_time);
				IsComplete = false;
			} else {
				txt_guide_hiti.setText(Html.fromHtml("<span>"
						+ "<font color=\"#999999\">跟着视频做，完成后奖励</font>"
						+ "<font color=\"#ffb30d\">5积分</font></span>"));
				IsComplete = true;
			}
			// Integer.valueOf throws NumberFormatException for non-numeric text; action type 0 or
			// a finish flag of "1" hides the prompt and clears IsComplete, so a finished item
			// cannot award again.
			if (Integer.valueOf(item.getAction_type()) != 0) {
				if (item.getFinish().equals("1")) {
					txt_guide_hiti.setVisibility(View.GONE);
					IsComplete = false;
				} else
					txt_guide_hiti.setVisibility(View.VISIBLE);
			} else {
				txt_guide_hiti.setVisibility(View.GONE);
				IsComplete = false;
			}
			break;
		case 2:
			if (!regimenbusiness.isGuideFitTime(item)) {
				time = MathUtil.stampToDate(Integer.valueOf(item
						.getMinutes_rub()).intValue());
				statrt = item.getName() + "的最佳时间是";
				start_time = Html.fromHtml("<span>" + "  <font color=\"#999999\">"
						+ statrt + "</font> " + "<font color=\"#ffb30d\">"
						+ time + "</font>" + "</span>");
				txt_guide_hiti.setText(start_time);
				IsComplete = false;
			} else {
				txt_guide_hiti.setText(Html.fromHtml("<span>"
						+ "<font color=\"#999999\">跟着视频做，完成后奖励</font>"
						+ "<font color=\"#ffb30d\">5积分</font></span>"));
				IsComplete = true;
			}

			// The regimen branch checks only the finish flag, with no action-type condition.
			if (item.getFinish().equals("1")) {
				txt_guide_hiti.setVisibility(View.GONE);
				IsComplete = false;
			} else
				txt_guide_hiti.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiverXixi(EventBusBean intent) {

		// Events without a bean or without an Intent are ignored before the action is read.
		if (StringUtils.isEmpty(intent))
			return;
		if (StringUtils.isEmpty(intent.getIntent()))
			return;
		// The widget-update broadcast only matters in full screen (10), where it toggles the
		// player back to small mode.
		if (intent.getIntent().getAction()
				.equals("cherish.fitcome.net.APPWIDGET_UPDATE")
				&& controller.mode_screen == 10) {
			controller.onWindowsChage();

		}

	}

	// 获取日期
	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		// Produces the current date as year-month-day joined by hyphens in the device's default
		// time zone, used as the datetime parameter of share links.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	// 请求网络连接
	public void scheduleNet() {
		// The loading dialog is paired with dismissDialog in each callback's onFinish, which runs
		// after success or failure.
		showDialog();
		switch (Content_type) {
		case 1:
			sportbusiness.getDetailsSport(videoid, dataitem,
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);

							// The parser fills dataitem and returns a status string; "0" means
							// success and fills the page, any other code shows a failure tip.
							if (ParserUtils
									.getSportDetails(t, dataitem)
									.equals("0")) {
								updataUiData();

							} else
								showTips("请求失败");

						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							showTips(R.string.network_errors);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							dismissDialog();
						}
					});
			break;
		case 2:
			regimenbusiness.getDetailsRegimen(videoid, regimenitem,
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);

							// Same flow as the sport branch, filling regimenitem instead.
							if (ParserUtils
									.getRegimenDetails(t, regimenitem)
									.equals("0")) {
								updataUiData();
							} else
								showTips("请求失败");

						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							showTips(R.string.network_errors);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							dismissDialog();
						}
					});
			break;
		default:
			break;
		}

	}

	// 请求网络连接
	public void scheduleCompleteNet() {
		// Both business classes are used through the shared GuidanceBusiness type, so one
		// completeTask call covers sport and regimen.
		GuidanceBusiness business = null;
		switch (Content_type) {
		case 1:
			business = sportbusiness;
			break;
		case 2:
			business = regimenbusiness;
			break;

		default:
			break;
		}
		showDialog();
		business.completeTask(item, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				if (ParserUtils.getGeneralResult(t).equals("0")) {
					Taskcomplete();
				} else
					showTips("请求失败");

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips(R.string.network_errors);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		});
		// Fired right after the completion request is queued, without waiting for its result,
		// using the current user's uid and name.
		GuidanceBusiness.seeGuideNet(aty, videoid, user.getUid(),
				user.getName(), TAG);

	}

	/** 任务完成 1.更新数据库 2.更新任务area控件 3.启动语音 4.移除窗口 */
	public void Taskcomplete() {
		// Setting finish to "1" makes the disposeGuideHiti call at the end hide the prompt and
		// clear IsComplete; the counter goes from, say, 2 to 3 before the whole list is saved.
		item.setFinish("1");
		int complete = strategyBean.get(0).getComplete() + 1;
		strategyBean.get(0).setComplete(complete);
		Constants.Config.db.save(strategyBean);
		but_complete.setVisibility(View.GONE);
		// Broadcast so other screens holding strategy data can reload after the count changes.
		aty.sendBroadcast(new Intent("cherish.fitcome.net.STRATEGY_UPDATE"));

		// The offline player is stopped and the spoken message produced on a separate thread, off
		// the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				MyApplication.offline.stop();
				SystemUtils.speakToStr(MyApplication.getInstance()
						.getApplicationContext(), "任务完成，继续加油，太棒了！", false);
			}
		}).start();
		disposeGuideHiti();
		pw.dismiss();
	}

	/** 赋值界面数据 */
	public void updataUiData() {
		/** 视频标题 */
		String title = "";
		int tybe_int;
		String tybe;
		/** 视频强度 运动消耗 运动地点 */
		String content_difficulty_data = "";
		String content_age_data = "";
		String content_tybe_data = "";
		/** 视频详情 */
		String content_particulars = "";
		/** 视频资源 */
		String vodepath = null;
		String vodeimg = null;
		String other_number = "";

		switch (Content_type) {
		case 1:
			title = dataitem.getTitle();
			// Float.valueOf throws on non-numeric met; the level is "1" below 3, "2" up to 6, "3"
			// up to 9 and "4" above, so met 6.5 gives "3".
			float met = Float.valueOf(dataitem.getMet());
			if (met < 3)
				tybe = "1";
			else if (met <= 6) {
				tybe = "2";
			} else if (met <= 9) {
				tybe = "3";
			} else {
				tybe = "4";
			}
			content_difficulty_data = tybe;
			// 运动消耗
			tybe = dataitem.getMet() + "千卡";
			// The energy row reuses the raw met string with the kilocalorie unit appended, so
			// "6.5" is shown with that suffix.
			content_age_data = tybe;

			// 运动场所 0:室内 1:室外
			tybe_int = Integer.valueOf(dataitem.getPlace()).intValue();
			// Any place code other than 0 or 1 is shown as unrestricted.
			if (tybe_int == 1)
				tybe = "室外";
			else if (tybe_int == 0)
				tybe = "室内";
			else
				tybe = "不限";
			content_tybe_data = tybe;

			content_particulars = dataitem.getDesc();
			vodepath = dataitem.getVideo();
			vodeimg = dataitem.getPic();
			other_number = dataitem.getMember_counts();
			latelist = dataitem.getSport_member();

			break;
		case 2:
			title = regimenitem.getTitle();

			// 季节
			tybe_int = Integer.valueOf(regimenitem.getSeason()).intValue();
			// Season codes 0 to 3 map to spring, summer, autumn and winter; other codes show as
			// unrestricted.
			if (tybe_int == 1)
				tybe = "夏";
			else if (tybe_int == 0)
				tybe = "春";
			else if (tybe_int == 2)
				tybe = "秋";
			else if (tybe_int == 3)
				tybe = "冬";
			else
				tybe = "不限";
			content_difficulty_data = tybe;
			// 分类 0饮食 1经络 其他情志
			tybe_int = Integer.valueOf(regimenitem.getClassify()).intValue();
			// Any classify code other than 0 or 1 falls into the emotional category.
			if (tybe_int == 0)
				tybe = "饮食";
			else if (tybe_int == 1)
				tybe = "经络";
			else
				tybe = "情志";
			content_age_data = tybe;

			// 时间点
			tybe_int = Integer.valueOf(regimenitem.getTime_point()).intValue();
			// Codes 0 to 4 map to morning, afternoon, evening, after meals and before bed; any
			// other code shows as unrestricted.
			if (tybe_int == 0)
				tybe = "上午";
			else if (tybe_int == 1)
				tybe = "下午";
			else if (tybe_int == 2)
				tybe = "晚场";
			else if (tybe_int == 3)
				tybe = "饭后";
			else if (tybe_int == 4)
				tybe = "晚睡前";
			else
				tybe = "不限";

			content_tybe_data = tybe;

			content_particulars = regimenitem.getDesc();
			vodepath = regimenitem.getVideo();
			vodeimg = regimenitem.getPic();
			other_number = regimenitem.getMember_counts();
			latelist = regimenitem.getSport_member();

			break;

		default:
			break;
		}
		if (!StringUtils.isEmpty(imgPath))
			controller.preparePlay(vodepath, vodeimg);
		else
			controller.preparePlay(vodepath, vodeimg);
		location_name.setText(title);
		txt_content_difficulty_data.setText(content_difficulty_data);
		txt_content_age_data.setText(content_age_data);
		txt_content_tybe_data.setText(content_tybe_data);

		// The two-character label before the colon (span 0 to 2) is enlarged 1.2 times and colored
		// dialog_black, leaving the colon and description in the default style.
		SpannableString st = new SpannableString("说明:" + content_particulars);
		st.setSpan(new RelativeSizeSpan(1.2f), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		st.setSpan(new ForegroundColorSpan(aty.getResources().getColor(
				R.color.dialog_black)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txt_content_particulars.setText(st);
		txt_other_number.setText(other_number);
		// The adapter gets the newly loaded member list, and the participant section is hidden
		// when that list is empty.
		adapter.refresh(latelist);

		if (StringUtils.isEmpty(latelist))
			layout_other_user.setVisibility(View.GONE);
		else
			layout_other_user.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The controller is told about pause, stop and destroy so playback follows the activity
		// lifecycle.
		controller.callpuse();
	}

	@Override
	protected void onStop() {
		super.onStop();
		controller.callStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controller.callDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In full screen (10) the back press only returns to small mode and is consumed; otherwise
		// the activity finishes and false is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 全屏时返回先退出全屏
			if (controller.mode_screen == 10) {
				controller.onWindowsChage();
				return true;
			} else
				this.finish();
		}
		return false;
	}

}

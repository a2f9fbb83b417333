/*
 * Shows one meal's food plan from the locally stored strategy record, picked by the position
 * passed in the intent, with its name, energy need and a button state set by its time and finish
 * flag. getEat parses the meal's form JSON into the paired arrays fro and many, groups stored
 * foods into per-row lists, and hands them to FoodsAdaptet. A DATS broadcast rebuilds the rows in
 * place. Clicks handle going back, sharing the current rows as Base64 JSON in a link, and
 * completing the meal through GuidanceBusiness. getEat must run first, because the receiver and
 * the share path read fro, many, position and list.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.FoodsAdaptet;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.fitcome.net.appsdk.UserRecordBusiness;
import cherish.elrebex.net.entity.FoodsDatas;
import cherish.elrebex.net.entity.FoodsItem;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.i.I_ShareSdkCall;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.SystemUtils;

import cn.sharesdk.framework.Platform;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 饮食清单类
 */
public class FoodsActivity extends BaseActivity {

	/**
	 * Action string the receiver listens for; a broadcast with it makes this screen reload its
	 * rows from the database.
	 */
	public static String DATS = "net.elrebex.DATA_FOODS"; // 食物数据更新的广播

	@BindView(id = R.id.location_name)
	TextView location_name;

	@BindView(id = R.id.listView1)
	ListView listView1;

	private ArrayList<ArrayList<FoodsItem>> foodsAll;

	@BindView(id = R.id.tv_card)
	TextView txt_content;

	private ArrayList<IndexMeals> meals;

	private ArrayList<FoodsItem> allFoods;

	private ArrayList<FoodsItem> foodsitem;

	private ArrayList<ArrayList<FoodsItem>> listFoods;

	private ArrayList<FoodsItem> list;

	private ArrayList<FoodsItem> ranDom;

	private ArrayList<StrategyBean> strategyBean;

	private FoodsAdaptet adatper;

	private IndexMeals item;

	public PopupWindow pw;

	@BindView(id = R.id.bt_complete, click = true)
	Button bt_complete; // 完成任务

	@BindView(id = R.id.bt_unfinished, click = true)
	Button bt_unfinished; // 没到完成时间

	private String from;

	@BindView(id = R.id.title_back, click = true)
	LinearLayout title_back;

	private String uid;

	private int position;

	private int eat_type;

	/**
	 * getEat sets this to 1 when the meal is already finished, which suppresses the spoken hint in
	 * initWidget.
	 */
	private int isSpeak = 0; // 文本播报的控制条件(0:没播报 1:播报过一次)

	private Handler mHandler;

	private GuidanceBusiness business;

	// 食物类别及对应能量
	private int[] fro;

	/**
	 * many[i] is the energy value paired with category fro[i], both taken from the meal's form
	 * JSON; the share path divides it by 1000, as getEat does with the meal calorie.
	 */
	private int[] many;

	@BindView(id = R.id.rl_share, click = true)
	RelativeLayout health_share;// 分享

	private int meal;

	private int type;

	private String hour;

	User user = null;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_foods);
	}

	@Override
	public void initData() {
		super.initData();
		user = UserRecordBusiness.getUser();
		business = new GuidanceBusiness(aty, TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any speech in progress, so a prompt does not keep playing after the screen leaves
		// the foreground.
		MyApplication.offline.stop();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mHandler = new Handler();
		health_share.setVisibility(View.VISIBLE); // 显示分享
		// The launching intent must carry the meal, position and type extras; position indexes the
		// stored meal list.
		meal = getIntent().getExtras().getInt("meal"); // 餐标识
		position = getIntent().getExtras().getInt("position"); // 获取点击的item位置
		type = getIntent().getExtras().getInt("type"); // 获取标识 1(主界面 0策略界面
		position = getIntent().getExtras().getInt("position");
		type = getIntent().getExtras().getInt("type");
		// getEat runs before the isSpeak check so that a finished meal can set isSpeak to 1 and
		// skip the hint.
		getEat(position);
		if (isSpeak == 0) { // 显示
			// 启动播报操作
			new Thread(new Runnable() {
				public void run() {
					MyApplication.offline.stop();
					SystemUtils.speakToStr(MyApplication.getInstance()
							.getApplicationContext(), "点下方每一项均可换选其他食物种类",
							false);
				}
			}).start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is a field created with the activity, so this check passes whenever the
		// activity exists, and the receiver is unregistered here.
		if (!StringUtils.isEmpty(mBroadcastReceiver)) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void getEat(int position) {
		QueryBuilder<StrategyBean> qb = new QueryBuilder<StrategyBean>(
				StrategyBean.class);
		strategyBean = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(strategyBean)) {
			location_name.setVisibility(View.VISIBLE);
			meals = strategyBean.get(0).getRandomeat();
			item = meals.get(position);
			String name = meals.get(position).getName();
			from = meals.get(position).getForm();
			// The stored calorie is a string that is divided by 1000 for display, with integer
			// division: "1850000" shows 1850, "999" shows 0.
			int calorie = Integer.valueOf(
					meals.get(position).getCalorie()).intValue() / 1000;
			txt_content.setText("您本餐能量需求为" + calorie + "千卡");
			location_name.setText(name);
			eat_type = meals.get(position).getType();
			String finish = meals.get(position).getFinish();
			// Both times are parsed with the same HH:mm formatter, so they fall on the same day
			// and before() compares only the time of day. For a meal at 12:00, at 12:30 the result
			// is true and the complete button shows.
			String time = GuidanceBusiness.setTimeShowFood(
					meals.get(position), "", user);
			try {
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
				Date curDate = new Date(System.currentTimeMillis());
				String str = formatter.format(curDate);
				Date date_01 = formatter.parse(time);
				Date date_02 = formatter.parse(str);
				boolean times = date_01.before(date_02); // 如果date_01时间比date_02小就返回true,否则就是false;
				// A finished meal hides both buttons whatever the time; otherwise a past meal time
				// shows complete and a future one shows unfinished.
				if (finish.equals("1")) {
					isSpeak = 1;
					bt_complete.setVisibility(View.GONE);
					bt_unfinished.setVisibility(View.GONE);
				} else if (times) {
					bt_complete.setVisibility(View.VISIBLE);
					bt_unfinished.setVisibility(View.GONE);
				} else {
					bt_complete.setVisibility(View.GONE);
					bt_unfinished.setVisibility(View.VISIBLE);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		try {
			// The form is read as an array of two-integer pairs: [[3,500000],[5,200000]] gives fro
			// {3,5} and many {500000,200000}.
			JSONArray array = new JSONArray(from);
			fro = new int[array.length()];
			many = new int[array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONArray arr = array.getJSONArray(i);
				int froValue = (Integer) arr.get(0);
				int manyValue = (Integer) arr.get(1);
				fro[i] = froValue;
				many[i] = manyValue;
			}
			listFoods = new ArrayList<ArrayList<FoodsItem>>();
			foodsAll = new ArrayList<ArrayList<FoodsItem>>();
			foodsitem = strategyBean.get(0).getRandom();
			QueryBuilder<FoodsDatas> qb1 = new QueryBuilder<FoodsDatas>(
					FoodsDatas.class);
			ArrayList<FoodsDatas> foodsDatas = Constants.Config.db.query(qb1);
			if (StringUtils.isEmpty(foodsDatas)) {
				return;
			}
			if (StringUtils.isEmpty(foodsitem)) {
				return;
			}
			allFoods = foodsDatas.get(0).getFoodsdatas();
			if (!StringUtils.isEmpty(strategyBean)) {
				// Builds one row per category, each holding every random food whose type equals
				// the meal's eat_type. The last row built stays in the list field, which the share
				// path reads.
				for (int i = 0; i < fro.length; i++) {
					list = new ArrayList<FoodsItem>();
					for (int j = 0; j < foodsitem.size(); j++) {
						int st = foodsitem.get(j).getType();
						if (!StringUtils.isEmpty(st)) {
							if (st == eat_type) {
								FoodsItem f = foodsitem.get(j);
								list.add(f);
							}
						}
					}
					listFoods.add(list);
				}

				// Writes the queried strategy record back to the database.
				Constants.Config.db.save(strategyBean);
				// Row i of foodsAll collects every stored food whose ft string equals fro[i],
				// giving the adapter its candidates for row i.
				for (int i = 0; i < fro.length; i++) {
					ArrayList<FoodsItem> list = new ArrayList<FoodsItem>();
					for (int j = 0; j < allFoods.size(); j++) {
						String ft = allFoods.get(j).getFt();
						if (ft.equals(String.valueOf(fro[i]))) {
							FoodsItem f = allFoods.get(j);
							list.add(f);
						}
					}
					foodsAll.add(list);
				}
				/**
				 * 三个参数: 第1个表示ft值 第2个表示是多少mgkcal值 1表示是主界面进来的 0表示战略界面进来的 this第二个页面的this
				 */
				adatper = new FoodsAdaptet(aty, listFoods, many, 1, this,
						foodsAll, type, position, meal);
				// The adapter gets the rows, the energy values, the candidate lists and the meal
				// context together, so all four must line up by row index.
				listView1.setAdapter(adatper);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 开启广播
	 */
	public static IntentFilter registerBoradcastReceiver() {
		// The filter matches only DATS, so the receiver reacts to nothing else.
		IntentFilter myIntent = new IntentFilter();
		myIntent.addAction(DATS);
		return myIntent;
	}

	@Override
	public void registerBroadcast() {
		super.registerBroadcast();
		// Registered here and unregistered in onDestroy.
		registerReceiver(mBroadcastReceiver, registerBoradcastReceiver());
	}

	/*
	 * 更新适配器
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!StringUtils.isEmpty(intent)) {
				String action = intent.getAction();
				if (action.equals(DATS)) {
					QueryBuilder<StrategyBean> qb = new QueryBuilder<StrategyBean>(
							StrategyBean.class);
					strategyBean = Constants.Config.db.query(qb);
					if (!StringUtils.isEmpty(strategyBean)) {
						meals = strategyBean.get(0).getRandomeat();
						item = meals.get(position);
						listFoods.clear();
						ArrayList<FoodsItem> foodsitem = strategyBean.get(0)
								.getRandom();
						for (int i = 0; i < fro.length; i++) {
							list = new ArrayList<FoodsItem>();
							for (int j = 0; j < foodsitem.size(); j++) {
								int st = foodsitem.get(j).getType();
								if (st == eat_type) {
									FoodsItem f = foodsitem.get(j);
									list.add(f);
								}
							}
							listFoods.add(list);
						}
						adatper.setDataValue(listFoods);
					}
				}
			}
		}
	};

	@Override
	@SuppressLint("SimpleDateFormat")
	public void widgetClick(View v) {
		super.widgetClick(v);
		String datetime;
		JSONArray phone;
		switch (v.getId()) {
		case R.id.title_back: // 回退
			Intent mIntent = new Intent();
			mIntent.putExtra("change", "0");
			// Returns result code 100 with change set to "0" to the caller.
			setResult(100, mIntent);
			finish();
			break;
		case R.id.bt_complete: // 完成任务
			// The popup is kept in pw so scheduleCompleteNet can dismiss it after a successful
			// submit.
			pw = ProducePopupWindowUtil.showCompleteView(this, "饮食指导完成");
			break;
		case R.id.bt_unfinished: // 未完成任务
			showTips("未到任务完成时间");
			break;
		case R.id.rl_share: // 分享
			// Shares the list field, meaning the last row built by getEat or the receiver, and
			// pairs entry i with many[i].
			if (!StringUtils.isEmpty(list)) {
				phone = new JSONArray();
				for (int i = 0; i < list.size(); i++) {
					JSONObject person = new JSONObject();
					FoodsItem item = list.get(i);
					float mangy = many[i];
					float calorieValue = Integer.valueOf(item.getCalorie())
							.intValue();
					// Converts an energy target to grams: many 500000 and calorie 250 give (500 /
					// 250) * 100 = 200, and the int cast truncates any fraction.
					float tgrams = ((mangy / 1000) / calorieValue) * 100;
					int grams = (int) tgrams;
					String ft = item.getFt();
					String fid = item.getFid();
					int mealTimes = item.getType();
					try {
						// The key names form the JSON the share link carries and must stay as
						// written.
						person.put("weigth", new StringBuilder(String
								.valueOf(grams)).toString()); // 数值
						person.put("ft", new StringBuilder(String.valueOf(ft))
								.toString()); // 食物类别
						person.put("id", new StringBuilder(String.valueOf(fid))
								.toString());// 食物id
						person.put("classify", new StringBuilder(String
								.valueOf(mealTimes)).toString());// 餐类型
						phone.put(person);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				LogUtils.e("分享的数据", phone.toString());
				// Base64.DEFAULT breaks long output into lines, so the line breaks are stripped.
				// The result is then URL-encoded because Base64 can contain +, / and =.
				String enToStr = Base64.encodeToString(phone.toString()
						.getBytes(), Base64.DEFAULT);
				enToStr = enToStr.replace("\r", "").replace("\n", "");
				LogUtils.e("加密的数据", enToStr);
				try {
					enToStr = URLEncoder.encode(enToStr, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				uid = PreferenceHelper.readString("user", "uid");
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());
				datetime = formatter.format(curDate);
				// Copied into final locals so the anonymous share callback can read them.
				final String str = enToStr;
				final String times = datetime;
				new Thread(new Runnable() {
					public void run() {
						SystemUtils.showShare(new I_ShareSdkCall() {
							@Override
							public void onShare(Platform platform,
									Platform.ShareParams paramsToShare) {
								// The ShortMessage platform gets plain text with no image.
								// WechatMoments and every other platform get a web page link whose
								// query carries the encoded data, the uid and today's date,
								// differing only in title.
								if ("ShortMessage".equals(platform.getName())) {
									paramsToShare.setImageUrl(null);
									paramsToShare
											.setText("我今天严格的按照科学的方式安排了饮食，为我的健康加分，你也来试试，一起走向健康快乐的生活.(见康云. 珍夕)，下载地址：http://app.example/download");
								} else {
									if ("WechatMoments".equals(platform
											.getName())) {
										paramsToShare
												.setShareType(Platform.SHARE_WEBPAGE);
										paramsToShare
												.setImageUrl("http://files.appmaker.example/share/icon_food.png");
										paramsToShare
												.setTitle(getString(R.string.health_happy));
										paramsToShare
												.setUrl("http://data.appmaker.example/web/share/foods?data="
														+ str.trim()
														+ "&uid="
														+ uid
														+ "&datetime="
														+ times);
										paramsToShare
												.setText(getString(R.string.health_happy));
									} else {
										paramsToShare
												.setShareType(Platform.SHARE_WEBPAGE);
										paramsToShare
												.setImageUrl("http://files.appmaker.example/share/icon_food.png");
										paramsToShare
												.setTitle(getString(R.string.healthy_diet));
										paramsToShare
												.setUrl("http://data.appmaker.example/web/share/foods?data="
														+ str.trim()
														+ "&uid="
														+ uid
														+ "&datetime="
														+ times);
										paramsToShare
												.setText(getString(R.string.health_happy));
									}
								}
							}

							@Override
							public void onElrebexMoments(View v) {
								// 内部微信分享

							}

							@Override
							public void onElrebex(View v) {
								// 内部信息分享
							}
						});
					}
				}).start();
			}
			break;
		case R.id.but_p_complete: // 完成提交
			scheduleCompleteNet();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog, which onFinish dismisses on both success and failure. A general
	 * result of "0" marks the meal finished, updates the adapter and the button, raises the stored
	 * complete count, saves it and broadcasts a strategy update. Needs item, strategyBean and pw
	 * to be set beforehand.
	 */
	public void scheduleCompleteNet() {
		showDialog();
		business.completeTask(item, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (ParserUtils.getGeneralResult(t).equals("0")) {
					item.setFinish("1");
					if (!StringUtils.isEmpty(adatper)) {
						// Passes 0 to the adapter's setMeal after the item's finish flag changes
						// to "1".
						adatper.setMeal(0); // 修改了isFinsh状态
					}
					bt_complete.setVisibility(View.GONE);
					DietaryguidelinesActivity1.type = "1";
					// Raises the record's complete counter by one and saves it with the record, so
					// other screens see the new count after the update broadcast.
					int complete = strategyBean.get(0).getComplete() + 1;
					strategyBean.get(0).setComplete(complete);
					Constants.Config.db.save(strategyBean);
					aty.sendBroadcast(new Intent(
							"cherish.fitcome.net.STRATEGY_UPDATE"));
					new Thread(new Runnable() {
						public void run() {
							MyApplication.offline.stop();
							SystemUtils.speakToStr(MyApplication.getInstance()
									.getApplicationContext(), "任务完成，继续加油，太棒了！",
									false);
						}
					}).start();
					pw.dismiss();
				} else {
					// Any non-"0" server result leaves the meal unfinished and the popup open.
					showTips("请求失败");
				}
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
	}
}

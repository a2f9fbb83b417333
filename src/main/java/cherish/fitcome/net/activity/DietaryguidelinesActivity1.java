/*
 * Shows the day's diet guidance screen from a strategy record read from the local database. The
 * record's meal items are split into completed, pending and water groups, and each group fills its
 * own list view. getValue rebuilds all three and saves the indexed items back; it runs at
 * initWidget, at onRestart and after a child returns result code 100 with change "1". Helpers
 * compare scheduled times with the clock to mark overdue items and count unconfirmed ones. While
 * the static type is empty, a spoken reminder runs on a background thread. Clicks toggle the
 * completed and water sections, or open food, water, video, basket or web pages and set type to
 * "1".
 */
package cherish.fitcome.net.activity;

import cherish.elrebex.net.activity.PrincipleVideoActivity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.CompleteItemAdapter;
import cherish.elrebex.net.adapter.DietaryAdapter;
import cherish.elrebex.net.adapter.WaterItemAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.fitcome.net.appsdk.HealthGainBusiness;
import cherish.fitcome.net.appsdk.UserRecordBusiness;
import cherish.elrebex.net.entity.FoodsDatas;
import cherish.elrebex.net.entity.FoodsItem;
import cherish.elrebex.net.entity.IndexHealthy;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.ScoreValue;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.MyScrollView;
import cherish.fitcome.net.view.ScrollTextViewLayout;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 饮食指导
 */
public class DietaryguidelinesActivity1 extends BaseActivity {
	@BindView(click = true, id = R.id.title_back)
	LinearLayout title_back;
	@BindView(id = R.id.tv_energy)
	TextView tv_energy;
	@BindView(id = R.id.tv_rice)
	TextView tv_rice;
	@BindView(id = R.id.tv_quantity)
	TextView tv_quantity;
	@BindView(id = R.id.listView1)
	ListView listView1;
	@BindView(id = R.id.listView2)
	ListView listView2;
	@BindView(id = R.id.mutil_text_layout)
	ScrollTextViewLayout tv_shuffling;
	@BindView(id = R.id.tv_completeitem)
	TextView tv_completeitem;
	@BindView(click = true, id = R.id.img_up_down)
	ImageView img_up_down;
	@BindView(id = R.id.view1)
	View view1;
	@BindView(id = R.id.view2)
	View view2;
	@BindView(id = R.id.view12)
	View view12;
	@BindView(id = R.id.view3)
	View view3;
	@BindView(id = R.id.view9)
	View view9;
	private CompleteItemAdapter adapter1;
	private DietaryAdapter adapter;
	@BindView(id = R.id.listView3)
	ListView listView3;
	@BindView(click = true, id = R.id.layout_home)
	RelativeLayout layout_home;
	@BindView(id = R.id.txt_point)
	ImageView txt_point;
	/**
	 * Expand state of the water section, 0 collapsed and 1 expanded; widgetClick flips it and
	 * getValue reads it to restore listView3.
	 */
	private int potOpen = 0;
	@BindView(id = R.id.tv_confirm1)
	TextView tv_confirm1;

	private WaterItemAdapter adapter3;

	@BindView(id = R.id.img_b1)
	ImageView img_b1;
	@BindView(id = R.id.img_b2)
	ImageView img_b2;
	@BindView(id = R.id.img_b3)
	ImageView img_b3;
	@BindView(id = R.id.scrollView)
	MyScrollView myScrollView;
	@BindView(click = true, id = R.id.img_video)
	ImageView img_video;
	@BindView(click = true, id = R.id.lt_sel1)
	LinearLayout lt_sel1;
	@BindView(click = true, id = R.id.lt_sel2)
	LinearLayout lt_sel2;
	@BindView(click = true, id = R.id.lt_sel3)
	LinearLayout lt_sel3;
	@BindView(id = R.id.txt_t1)
	TextView txt_t1;
	@BindView(id = R.id.txt_t2)
	TextView txt_t2;
	private ScoreValue scvlaue;
	@BindView(click = true, id = R.id.health_share)
	ImageView health_share;
	@BindView(click = true, id = R.id.rl_content)
	RelativeLayout rl_contentl;
	@BindView(id = R.id.location_name)
	TextView location_name;
	private ArrayList<FoodsDatas> foodsDatas;
	/**
	 * Manual entries from the strategy record; setSpeak picks a random one to speak, and lt_sel1
	 * plays the video of the first one.
	 */
	private ArrayList<IndexMeals> valueManual;
	/**
	 * The strategy's full item list; the index of each item here is stored through setPostin and
	 * later sent as the "position" extra.
	 */
	private ArrayList<IndexMeals> eatArray;
	private ArrayList<IndexMeals> notCompletedArray = new ArrayList<IndexMeals>();
	private ArrayList<IndexMeals> completeArray = new ArrayList<IndexMeals>();
	private ArrayList<IndexMeals> waterArray = new ArrayList<IndexMeals>();
	/**
	 * Query result of StrategyBean rows; only element 0 is ever read, and onDestroy clears it and
	 * sets it to null.
	 */
	private ArrayList<StrategyBean> StrategyBean;
	private ArrayList<FoodsItem> ranDom;
	/**
	 * Static, so it outlives this instance: empty means the spoken reminders may run, and "1" is
	 * set before opening a child screen so a refresh on return stays silent.
	 */
	public static String type = "";
	/**
	 * Expand state of the completed section, 0 collapsed and 1 expanded, shared by the rl_content
	 * and img_up_down clicks.
	 */
	private int open = 0;
	private String url;
	/** 用户对象 */
	private User user;
	private String uid;
	/**
	 * Count of water items whose time has already passed, written by setUnconfirmed and read by
	 * tedArray and setdTe to build the spoken text.
	 */
	private int size = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_dietary_guidelines1);
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onStart() {
		super.onStart();
	}

	/**
	 * Central refresh: loads the first strategy row, sorts its items into the three lists, saves
	 * the indexes, then sets the visibility and adapters of each section.
	 */
	private void getValue() {
		QueryBuilder<StrategyBean> qb = new QueryBuilder<StrategyBean>(
				StrategyBean.class);
		StrategyBean = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(StrategyBean)) {
			eatArray = StrategyBean.get(0).getRandomeat();
			// Integer division truncates, so a stored calorie string of 1850000 displays as 1850;
			// a non-numeric string throws NumberFormatException.
			int calorie = (Integer.valueOf(StrategyBean.get(0).getCalorie()) / 1000);
			tv_energy.setText(calorie + "");
			tv_rice.setText("一个苹果约100千卡");
			tv_quantity.setText(StrategyBean.get(0).getIntake()+"");
			int finish = 0;
			int fin = 0;
			completeArray.clear();
			waterArray.clear();
			notCompletedArray.clear();
			if (!StringUtils.isEmpty(eatArray)) {
				for (int i = 0; i < eatArray.size(); i++) {
					// Any finish value other than "0" counts as completed, including the "-1" that
					// disposeGuidanceRegimen writes for overdue items.
					if (!eatArray.get(i).getFinish().equals("0")) {
						finish++;
						completeArray.add(eatArray.get(i));
						// setPostin records the item's index in eatArray, so a click on any of the
						// three lists can point a child screen back at the same item.
						eatArray.get(i).setPostin(i);
					} else {
						String action_type = eatArray.get(i).getAction_type();
						if (StringUtils.isEmpty(action_type)) {
							notCompletedArray.add(eatArray.get(i));
							eatArray.get(i).setPostin(i);
						} else if (action_type.equals("9")) {
							waterArray.add(eatArray.get(i));
							eatArray.get(i).setPostin(i);
						} else {
							notCompletedArray.add(eatArray.get(i));
							eatArray.get(i).setPostin(i);
						}
						fin++;
					}
				}
				// The indexes are saved before disposeGuidanceRegimen runs below, so the "-1"
				// marks it sets are not part of this save.
				StrategyBean.get(0).setRandomeat(eatArray);
				Constants.Config.db.save(StrategyBean);
			}

			User user = UserRecordBusiness.getUser();
			if (StringUtils.isEmpty(waterArray)) {
				layout_home.setVisibility(View.GONE);
				listView3.setVisibility(View.GONE);
				view3.setVisibility(View.GONE);
				view12.setVisibility(View.GONE);
			} else {
				view12.setVisibility(View.VISIBLE);
				// Keeps the expand state the user chose across refreshes instead of collapsing the
				// water list each time.
				if (potOpen == 1) {
					listView3.setVisibility(View.VISIBLE);
				} else {
					listView3.setVisibility(View.GONE);
				}
				view3.setVisibility(View.VISIBLE);
				layout_home.setVisibility(View.VISIBLE);
				disposeGuidanceRegimen(waterArray);
				// Each adapter is created once and later fed new data through setData, so the list
				// keeps its adapter across refreshes.
				if (StringUtils.isEmpty(adapter3)) {
					adapter3 = new WaterItemAdapter(aty, waterArray, user);
					listView3.setAdapter(adapter3);
				} else {
					adapter3.setData(waterArray);
				}
			}
			// Must run before tedArray and setdTe below, because they read the size it computes
			// for the water count in the spoken text.
			setUnconfirmed();
			valueManual = StrategyBean.get(0).getEatmanual();
			if (StringUtils.isEmpty(notCompletedArray)) {
				listView2.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				tedArray();
			} else if (fin == 0) {
				listView2.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				tedArray();
			} else {
				view3.setVisibility(View.VISIBLE);
				listView2.setVisibility(View.VISIBLE);
				disposeGuidanceRegimen(notCompletedArray);
				if (StringUtils.isEmpty(adapter)) {
					adapter = new DietaryAdapter(aty, notCompletedArray, user);
					listView2.setAdapter(adapter);
				} else {
					adapter.setData(notCompletedArray);
				}
				// Speaks only when no child screen has been opened; with type "1" the refresh
				// stays silent.
				if (StringUtils.isEmpty(type)) {
					setdTe();
				}
			}
			if (StringUtils.isEmpty(completeArray)) {
				rl_contentl.setVisibility(View.GONE);
				listView1.setVisibility(View.GONE);
				view9.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
			} else if (finish == 0) {
				rl_contentl.setVisibility(View.GONE);
				listView1.setVisibility(View.GONE);
				view9.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
			} else {
				// The non-short-circuit & evaluates both checks; when only completed items exist,
				// the list is shown expanded and its header row is not made visible.
				if (StringUtils.isEmpty(waterArray) & StringUtils.isEmpty(notCompletedArray)) {
					listView1.setVisibility(View.VISIBLE);
					view9.setVisibility(View.GONE);
					img_up_down.setBackgroundResource(R.drawable.direction_shang);
					open = 1;
					if (StringUtils.isEmpty(adapter1)) {
						adapter1 = new CompleteItemAdapter(aty, completeArray,user);
						listView1.setAdapter(adapter1);
					} else {
						adapter1.setData(completeArray);
					}
				} else {
					view1.setVisibility(View.VISIBLE);
					rl_contentl.setVisibility(View.VISIBLE);
					if (open == 1) {
						listView1.setVisibility(View.VISIBLE);
					} else {
						listView1.setVisibility(View.GONE);
					}
					disposeGuidanceRegimen(completeArray);
					view9.setVisibility(View.GONE);
					if (StringUtils.isEmpty(adapter1)) {
						adapter1 = new CompleteItemAdapter(aty, completeArray,user);
						listView1.setAdapter(adapter1);
					} else {
						adapter1.setData(completeArray);
					}
				}
				// The header shows the completed count, for example finish 3 gives "已完成3项".
				tv_completeitem.setText("已完成" + finish + "项");
			}

		}
	}

	/**
	 * Reminder used when no meal is pending: with no overdue water it speaks a random manual
	 * entry, otherwise it announces the water count.
	 */
	private void tedArray() {
		// 语音
		if (StringUtils.isEmpty(type)) {
			if (size == 0) {
				setSpeak();
			} else {
				String st = "饮水" + size + "项未确认,赶紧确认吧,为你的健康加分";
				// Speech runs off the UI thread; the offline speaker is stopped first so the new
				// text replaces any speech still running.
				new Thread(new Runnable() {
					public void run() {
						MyApplication.offline.stop();
						SystemUtils.speakToStr(MyApplication.getInstance()
								.getApplicationContext(), st, false);
					}
				}).start();
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void setdTe() {
		int canci = 0;
		String together = "";
		if (!StringUtils.isEmpty(notCompletedArray)) {
			for (int i = 0; i < notCompletedArray.size(); i++) {
				int nottype = notCompletedArray.get(i).getType();
				String time = GuidanceBusiness.setTimeShowFood(
						notCompletedArray.get(i), "", user);
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
				Date curDate = new Date(System.currentTimeMillis());
				String str = formatter.format(curDate);
				try {
					// Both times are parsed with the same HH:mm pattern, so only the time of day
					// is compared; a time that fails to parse is skipped after the stack trace.
					Date date_01 = formatter.parse(time);
					Date date_02 = formatter.parse(str);
					boolean times = date_01.before(date_02);
					if (times) {
						canci++;
						// Type codes 1 to 5 add the breakfast, lunch, lunch snack, dinner and
						// dinner snack names; any other code is still counted in canci but adds no
						// name.
						switch (nottype) {
						case 1:
							together += "早餐,";
							break;
						case 2:
							together += "午餐,";
							break;
						case 3:
							together += "午餐加餐,";
							break;
						case 4:
							together += "晚餐,";
							break;
						case 5:
							together += "晚餐加餐,";
							break;
						}
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
			// With no overdue meal and no overdue water there is nothing to confirm, so a random
			// manual entry is spoken instead.
			if (canci == 0 && size == 0) {
				// 语音
				setSpeak();
			} else {
				// For example, 2 overdue water items plus overdue breakfast and lunch give
				// "饮水2项未确认,早餐,午餐,未确认,…"; the trailing comma of together is kept.
				if (canci > 1) {
					if (size > 0) {
						str = "饮水" + size + "项未确认," + together
								+ "未确认,赶紧确认吧,为你的健康加分";
					} else {
						str = together + "未确认,赶紧确认吧,为你的健康加分";
					}
				} else if (canci == 1) {
					if (size > 0) {
						str = "饮水" + size + "项未确认," + together
								+ "未确认,赶紧确认吧,为你的健康加分";
					} else {
						str = together + "未确认,赶紧确认吧,为你的健康加分";
					}
				} else {
					str = "饮水" + size + "项未确认,赶紧确认吧,为你的健康加分";
				}
				// The text is passed through the str field, which is assigned just above before
				// the thread starts.
				new Thread(new Runnable() {
					public void run() {
						MyApplication.offline.stop();
						SystemUtils.speakToStr(MyApplication.getInstance()
								.getApplicationContext(), str, false);
					}
				}).start();
			}
		}
	}

	private String str = "";

	/**
	 * Picks one manual entry at random and speaks its items text on a background thread; an empty
	 * or missing list skips speech.
	 */
	private void setSpeak() {
		if (!StringUtils.isEmpty(valueManual)) {
			int size = valueManual.size() - 1;
			int max = size;
			int min = 0;
			Random random = new Random();
			// With min 0, nextInt(max + 1) already lies in 0..max, so the modulo leaves it
			// unchanged; for 4 entries the index is 0 to 3.
			int s = random.nextInt(max + 1) % (max - min + 1) + min;
			IndexMeals meals = valueManual.get(s);
			final String st = meals.getItems();

			new Thread(new Runnable() {
				public void run() {
					MyApplication.offline.stop();
					SystemUtils.speakToStr(MyApplication.getInstance()
							.getApplicationContext(), st, false);
				}
			}).start();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void setUnconfirmed() {
		int wat = 0;
		if (!StringUtils.isEmpty(waterArray)) {
			for (int i = 0; i < waterArray.size(); i++) {
				String time = GuidanceBusiness.setTimeShowFood(waterArray.get(i), "", user);
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
				Date curDate = new Date(System.currentTimeMillis());
				String str = formatter.format(curDate);
				try {
					Date date_01 = formatter.parse(time);
					Date date_02 = formatter.parse(str);
					boolean times = date_01.before(date_02);
					// The point icon is made visible once any water time parses, whether or not
					// that time has passed.
					txt_point.setVisibility(View.VISIBLE);
					if (times) {
						wat++;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			size = wat;
			if (wat == 0) {
				tv_confirm1.setVisibility(View.GONE);
			} else {
				tv_confirm1.setVisibility(View.VISIBLE);
				// For example, water times 08:00, 10:00 and 15:00 at 11:30 give wat 2 and the
				// label "2项未确认" with the 2 in red.
				tv_confirm1.setText(Html
						.fromHtml("<span> <font color=\"#f6615a\">" + wat
								+ "</font>项未确认</span>"));
			}
		}
	}

	/**
	 * Returning to this screen rebuilds all sections from the database, because a child screen may
	 * have changed the stored items.
	 */
	protected void onRestart() {
		super.onRestart();
		getValue();
	}

	/**
	 * Only result code 100 is handled; the extras are read without a null check, so such a result
	 * must carry a "change" value.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (100 == resultCode) {
			type = data.getExtras().getString("change");
			if (type.equals("1")) {
				getValue();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The user must be loaded before getValue, because disposeGuidanceRegimen and the time helpers
	 * read the user field.
	 */
	public void initWidget() {
		super.initWidget();
		txt_t1.setText("说明");
		txt_t2.setText("不宜");

		img_b3.setBackgroundResource(R.drawable.food_basket_img);
		img_b1.setBackgroundResource(R.drawable.instructions_img);
		img_b2.setBackgroundResource(R.drawable.attention_img);
		health_share.setVisibility(View.GONE);
		// Both sections start collapsed; getValue may still force the completed list open when it
		// is the only non-empty group.
		open = 0;
		potOpen = 0;
		user = UserRecordBusiness.getUser();
		getValue();
		location_name.setVisibility(View.VISIBLE);
		location_name.setText("今日饮食指导");
		// 饮食
		QueryBuilder<FoodsDatas> qb1 = new QueryBuilder<FoodsDatas>(
				FoodsDatas.class);
		// The food data is loaded here only to check, on a pending item click, whether food data
		// is ready.
		foodsDatas = Constants.Config.db.query(qb1);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Pending items open only when both the food data and the strategy's random food
				// list are present; otherwise a wait tip shows and the FOODS broadcast is sent.
				ArrayList<FoodsItem> foodsitem = StrategyBean.get(0).getRandom();
				if (!StringUtils.isEmpty(foodsDatas)&& !StringUtils.isEmpty(foodsitem)) {
					String fom = notCompletedArray.get(position).getForm();
					type = "1";
					// Items with a form value open the food page and the others open the water
					// page; both get the item's eatArray index as "position".
					if (!StringUtils.isEmpty(fom)) {
						Intent intent = new Intent(aty, FoodsActivity.class);
						intent.putExtra("position",notCompletedArray.get(position).getPostin());
						intent.putExtra("type", 1);
						// The meal extra is 1 for pending and water items and 0 for completed
						// ones.
						intent.putExtra("meal", 1);
						startActivity(intent);
					} else {
						Intent intent = new Intent(aty, WaterActivity.class);
						intent.putExtra("position",notCompletedArray.get(position).getPostin());
						startActivity(intent);
					}
				} else {
					showTips("正在加载数据,请稍后再试");
					MyApplication.getInstance().getApplicationContext()
					.sendBroadcast(new Intent("cherish.fitcome.net.FOODS"));
				}
			}
		});
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String fom = completeArray.get(position).getForm();
				type = "1";
				if (!StringUtils.isEmpty(fom)) {
					Intent intent = new Intent(aty, FoodsActivity.class);
					intent.putExtra("position", completeArray.get(position).getPostin());
					intent.putExtra("type", 1);
					intent.putExtra("meal", 0);
					startActivity(intent);
				} else {
					Intent intent = new Intent(aty, WaterActivity.class);
					intent.putExtra("position", completeArray.get(position).getPostin());
					startActivity(intent);
				}
			}
		});
		listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String fom = waterArray.get(position).getForm();
				type = "1";
				if (!StringUtils.isEmpty(fom)) {
					Intent intent = new Intent(aty, FoodsActivity.class);
					intent.putExtra("position", waterArray.get(position).getPostin());
					intent.putExtra("meal", 1);
					intent.putExtra("type", 1);
					startActivity(intent);
				} else {
					Intent intent = new Intent(aty, WaterActivity.class);
					intent.putExtra("position", waterArray.get(position).getPostin());
					startActivity(intent);
				}
			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back: {
			finish();
			break;
		}
		// Flips the water section; the separator view3 stays visible in both states and only the
		// list and arrow change.
		case R.id.layout_home:// 隐藏
			switch (potOpen) {
			case 0:
				listView3.setVisibility(View.VISIBLE);
				txt_point.setBackgroundResource(R.drawable.direction_shang);
				potOpen = 1;
				view3.setVisibility(View.VISIBLE);
				break;
			case 1:
				listView3.setVisibility(View.GONE);
				txt_point.setBackgroundResource(R.drawable.direction_xia);
				potOpen = 0;
				view3.setVisibility(View.VISIBLE);
				break;
			}
			break;
		// The header row and the arrow icon run the same toggle, so either one expands or
		// collapses the completed list.
		case R.id.rl_content:
			switch (open) {
			case 0:
				listView1.setVisibility(View.VISIBLE);
				view9.setVisibility(View.GONE);
				img_up_down.setBackgroundResource(R.drawable.direction_shang);
				open = 1;
				break;
			case 1:
				view9.setVisibility(View.GONE);
				listView1.setVisibility(View.GONE);
				img_up_down.setBackgroundResource(R.drawable.direction_xia);
				open = 0;
				break;
			}
			break;
		case R.id.img_up_down:
			switch (open) {
			case 0:
				listView1.setVisibility(View.VISIBLE);
				view9.setVisibility(View.GONE);
				img_up_down
						.setBackgroundResource(R.drawable.direction_shang);
				open = 1;
				break;
			case 1:
				listView1.setVisibility(View.GONE);
				view9.setVisibility(View.GONE);
				img_up_down
						.setBackgroundResource(R.drawable.direction_xia);
				open = 0;
				break;
			}
			break;
		case R.id.lt_sel1:// 说明
			if (StringUtils.isEmpty(valueManual)) {
				showTips("正在加载数据,请稍后再试");
			} else {
				type = "1";
				Intent intent = new Intent(aty, PrincipleVideoActivity.class);
				// The first manual entry's video path is sent with a fixed cover image.
				intent.putExtra("path", valueManual.get(0).getVideo_path());
				intent.putExtra("type", PrincipleVideoActivity.see_Dietary);
				intent.putExtra("imgpath",
						"http://files.healthapp.example/storage/video/cover/food.png");
				startActivity(intent);
			}
			break;
		case R.id.lt_sel2:// 不宜
			// Reads the latest health scores from the database and turns the glucose, pressure,
			// lipid and uric acid flags into a query value for the web page.
			HealthGainBusiness healthgainbusiness = new HealthGainBusiness(aty, TAG);
			scvlaue = healthgainbusiness.getDbDatas();
			if (!StringUtils.isEmpty(scvlaue)) {
				type = "1";
				JSONObject person = new JSONObject();
				IndexHealthy item1 = scvlaue.getGlucose();
				IndexHealthy item2 = scvlaue.getPressure();
				IndexHealthy item3 = scvlaue.getLipid();
				IndexHealthy item4 = scvlaue.getUric_acid();				
				String glucose = item1.getFlag();
				String pressure = item2.getFlag();
				String lipid = item3.getFlag();
				String uric_acid = item4.getFlag();
				String glu = "";
				String pre = "";
				String lip = "";
				String uric = "";
				// Each flag is reduced the same way: "0" or "1" becomes "1", "3" or "4" becomes
				// "3", and "2", "5" or any other value leaves the field out.
				if ("5".equals(glucose) || "2".equals(glucose)) {
				}else if ("0".equals(glucose)) {
					glu = "1";
				} else if ("1".equals(glucose)) {
					glu = "1";
				} else if ("3".equals(glucose)) {
					glu = "3";
				} else if ("4".equals(glucose)) {
					glu = "3";
				}
				if ("5".equals(pressure) || "2".equals(pressure)) {
				}else  if ("0".equals(pressure)) {
					pre = "1";
				} else if ("1".equals(pressure)) {
					pre = "1";
				} else if ("3".equals(pressure)) {
					pre = "3";
				} else if ("4".equals(pressure)) {
					pre = "3";
				}
				if ("5".equals(lipid) || "2".equals(lipid)) {
				}else if ("0".equals(lipid)) {
					lip = "1";
				} else if ("1".equals(lipid)) {
					lip = "1";
				} else if ("3".equals(lipid)) {
					lip = "3";
				} else if ("4".equals(lipid)) {
					lip = "3";
				}
				if ("5".equals(uric_acid) || "2".equals(uric_acid)) {				
				}else if ("0".equals(uric_acid)) {
					uric = "1";
				} else if ("1".equals(uric_acid)) {
					uric = "1";
				} else if ("3".equals(uric_acid)) {
					uric = "3";
				} else if ("4".equals(uric_acid)) {
					uric = "3";
				}
				try {
					if (!StringUtils.isEmpty(glu)) {
						person.put("glucose", glu + "");
					}
					if (!StringUtils.isEmpty(lip)) {
						person.put("lipid", lip + "");
					}
					if (!StringUtils.isEmpty(uric)) {
						person.put("uric_acid", uric + "");
					}
					if (!StringUtils.isEmpty(pre)) {
						person.put("pressure", pre + "");
					}					
					// For example, glucose flag "4" with all other flags "2" gives
					// {"glucose":"3"}, which is Base64 encoded and passed on.
					if (person.length() != 0) {
						LogUtils.e("加密的数据", person);
						// Flag 0 is Base64.DEFAULT, which inserts line breaks; removing the CR and
						// LF keeps the value on one line for the query string.
						String enToStr = Base64.encodeToString(
										person.toString().getBytes(), 0)
										.replace("\r", "").replace("\n", "");
						LogUtils.e("加密的数据", enToStr);
						alarm_delete(enToStr);
					}else{
						alarm_delete("");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			break;
		case R.id.lt_sel3:// 菜篮
			// The basket opens only when the strategy record and its random food list exist; a
			// missing food list also sends the FOODS broadcast.
			if (!StringUtils.isEmpty(StrategyBean)) {
				ArrayList<FoodsItem> foodsitem = StrategyBean.get(0)
						.getRandom();
				if (!StringUtils.isEmpty(foodsitem)) {
					type = "1";
					showActivity(aty, VegetableBasketActivity.class);
				} else {
					showTips("正在加载数据,请稍后再试");
					MyApplication
							.getInstance()
							.getApplicationContext()
							.sendBroadcast(
									new Intent("cherish.fitcome.net.FOODS"));
				}
			}else {
				showTips("正在加载数据,请稍后再试");
			}
			break;
		}
	}

	/**
	 * Clears the cached lists, resets the static type so the next instance speaks again, and stops
	 * any speech still playing.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (!StringUtils.isEmpty(StrategyBean)) {
			StrategyBean.clear();
			StrategyBean = null;
		}
		type = "";
		if (!StringUtils.isEmpty(eatArray)) {
			eatArray.clear();
			eatArray = null;
		}
		MyApplication.offline.stop();
	}

	/**
	 * Builds the web page address from the stored uid and, when aid is not empty, adds it as the
	 * hi parameter, then opens it in NewsActivity.
	 */
	protected void alarm_delete(String aid) {
		uid = PreferenceHelper.readString("user", "uid");
		if (StringUtils.isEmpty(aid) && "".equals(aid)) {
			url = "http://data.healthapp.example/" + AppConfig.GET_FOODS_DIS + "uid="
					+ uid;
		} else {
			url = "http://data.healthapp.example/" + AppConfig.GET_FOODS_DIS + "uid="
					+ uid + "&hi=" + aid;
		}
		// The page opens with "stata" 0 and the full address is logged.
		Intent in = new Intent(aty, NewsActivity.class);
		in.putExtra("url", url);
		in.putExtra("stata", 0);
		startActivity(in);
		LogUtils.e("测试测试url：", url);
	}

	/** 根据时间判断是否过期 */
	public void disposeGuidanceRegimen(List<IndexMeals> list) {
		// Marks each pending item in the list whose scheduled time of day has passed by setting
		// finish to "-1"; other items stay unchanged.
		if (!StringUtils.isEmpty(list) && !StringUtils.isEmpty(StrategyBean)) {
			/** 当前系统时间 */
			Date now = new Date();
			int hour = now.getHours();
			int minute = now.getMinutes();

			// The current time as minutes since midnight, for example 09:15 gives 555.
			int minute2 = hour * 60 + minute;
			/** 晨练时间 */
			String morning = user.getMorning();
			/** 睡觉时间 */
			String sleep = user.getSleep();
			// The user's times must be "H:mm" strings; a missing colon or non-numeric part throws.
			String[] mt = morning.split(":");
			String[] st = sleep.split(":");
			/** 晨练时间 转分钟 */
			int mm = Integer.valueOf(mt[1])
					+ (Integer.valueOf(mt[0]) * 60);
			/** 睡觉时间 转分钟 */
			int sm = Integer.valueOf(st[1])
					+ (Integer.valueOf(st[0]) * 60);
			String breakfast = user.getBreakfast();
			String lunch = user.getLunch();
			String supper = user.getSupper();
			String[] bt = breakfast.split(":");
			String[] lct = lunch.split(":");
			String[] spt = supper.split(":");
			/** 早餐时间 分钟数 */
			int bm = Integer.valueOf(bt[0]) * 60 + Integer.valueOf(bt[1]);
			/** 午餐时间 分钟数 */
			int lcm = Integer.valueOf(lct[0]) * 60 + Integer.valueOf(lct[1]);
			/** 晚餐时间 分钟数 */
			int spm = Integer.valueOf(spt[0]) * 60 + Integer.valueOf(spt[1]);
			for (int j = 0; j < list.size(); j++) {
				IndexMeals item = list.get(j);
				// Only items still at "0" are checked, so items already completed or marked "-1"
				// are left alone.
				if (item.getFinish().equals("0")) {// 完成状态
					/** 获取时间分段 */
					int type = Integer.valueOf(item.getTime_type());
					int sport_minute = Integer.valueOf(item.getTime_minute())
							+ (Integer.valueOf(item.getTime_hour()) * 60);
					// The offset is added after the morning, breakfast, lunch or supper time; for
					// example breakfast 07:30 is 450, and an offset of 1:00 gives 510.
					if (type == 1) {
						sport_minute = sport_minute + mm;
					} else if (type == 2) {
						// Type 2 counts back from the sleep time, so sleep 22:00 (1320) with a
						// 0:30 offset gives 1290.
						sport_minute = sm - sport_minute;
					} else if (type == 3) {
						sport_minute = sport_minute + bm;
					} else if (type == 4) {
						sport_minute = sport_minute + lcm;
					} else if (type == 5) {
						sport_minute = sport_minute + spm;
					}
					// The item expires only when now is strictly later, so at exactly its minute
					// it is still pending; for example 555 against 510 sets "-1".
					if (minute2 > sport_minute) {
						item.setFinish("-1");
					}
				}
			}
		}
	}
}

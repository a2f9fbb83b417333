/*
 * Shows one drinking-water task, chosen by the "position" extra from the task list of the first
 * stored StrategyBean. It displays the task's content, its intake in millilitres and its name.
 * initWidget compares the task's scheduled HH:mm time with the current time to decide between a
 * complete button and a not-yet button. The complete button opens a popup, and the popup's confirm
 * id triggers scheduleCompleteNet. A successful request marks the task finished, increments and
 * saves the complete counter, sends an update broadcast and speaks a message.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.fitcome.net.appsdk.UserRecordBusiness;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.SystemUtils;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 
 * @Description: 喝水详情
 */

public class WaterActivity extends BaseActivity {
	@BindView(id = R.id.tv_card)
	TextView txt_content;
	@BindView(id = R.id.tv_foodvalue)
	TextView tv_foodvalue;
	@BindView(id = R.id.location_name)
	TextView location_name;
	@BindView(click = true, id = R.id.title_back)
	LinearLayout title_back;
	// 完成任务
	@BindView(click = true, id = R.id.bt_complete)
	Button bt_completel;
	@BindView(click = true, id = R.id.bt_unfinished)
	Button bt_unfinished;
	private GuidanceBusiness business;
	public PopupWindow pw;
	private int position;
	private ArrayList<IndexMeals> eatActions;
	private String hour;
	private ArrayList<StrategyBean> strategyBean;
	private IndexMeals item;
	User user = null;
	@BindView(id = R.id.img_food)
	ImageView img_food;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_water);
	}

	@Override
	public void initData() {
		super.initData();
		business = new GuidanceBusiness(aty, TAG);
		user = UserRecordBusiness.getUser();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setVisibility(View.VISIBLE);
		// The "position" extra must be present and must be a valid index into the stored task
		// list.
		position = this.getIntent().getExtras().getInt("position");
		QueryBuilder<StrategyBean> qb = new QueryBuilder<StrategyBean>(
				StrategyBean.class);
		strategyBean = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(strategyBean)) {
			eatActions = strategyBean.get(0).getRandomeat();
			item = eatActions.get(position);
			String content = eatActions.get(position).getContent();
			txt_content.setText(content);
			String intake = eatActions.get(position).getT_intake();
			tv_foodvalue.setText(intake + "毫升");
			String name = eatActions.get(position).getName();
			location_name.setText(name);
		} else {
			// With no stored strategy the screen closes and returns at once, so the code below
			// never reads eatActions while it is null.
			finish();
			return;
		}
		String finish = eatActions.get(position).getFinish();
		String time = GuidanceBusiness.setTimeShowFood(
				eatActions.get(position), "", user);
		SimpleDateFormat formatter;
		try {
			// Both times are parsed with the same HH:mm pattern, so they share one calendar day
			// and only the time of day is compared. For example, a task at 08:30 checked at 09:15
			// gives before() true. At exactly the same minute before() is false, so the not-yet
			// button is shown.
			formatter = new SimpleDateFormat("HH:mm");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String nowTime = formatter.format(curDate);
			Date date_01 = formatter.parse(time);// 任务运行时间
			Date date_02 = formatter.parse(nowTime);// 当前时间
			boolean times = date_01.before(date_02);
			if (finish.equals("0")) {
				if (times) {
					bt_completel.setVisibility(View.VISIBLE);
					bt_unfinished.setVisibility(View.GONE);
				} else {
					bt_completel.setVisibility(View.GONE);
					bt_unfinished.setVisibility(View.VISIBLE);
				}
			} else {
				bt_completel.setVisibility(View.GONE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			// Leaving by the back control returns result code 100 with change set to "0".
			Intent mIntent = new Intent();
			mIntent.putExtra("change", "0");
			setResult(100, mIntent);
			finish();
			break;
		case R.id.bt_complete:
			pw = ProducePopupWindowUtil.showCompleteView(this, "饮食指导完成");
			break;
		case R.id.bt_unfinished:
			showTips("未到任务完成时间");
			break;
		// A click with the completion popup's confirm id sends the completion request.
		case R.id.but_p_complete:
			scheduleCompleteNet();
			break;
		}
	}

	public void scheduleCompleteNet() {
		// The dialog opened here is closed in onFinish, so it is dismissed after both success and
		// failure.
		showDialog();
		business.completeTask(item, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String gernal = ParserUtils.getGeneralResult(t);
				// Only a general result of "0" counts as success; anything else shows a
				// request-failed tip and leaves the task unchanged.
				if (gernal.equals("0")) {
					bt_completel.setVisibility(View.GONE);
					item.setFinish("1");
					DietaryguidelinesActivity1.type = "1";
					// The counter is raised in memory on the first StrategyBean, and the whole
					// list is then written back to the database.
					int complete = strategyBean.get(0).getComplete();
					complete = complete + 1;
					strategyBean.get(0).setComplete(complete);
					Constants.Config.db.save(strategyBean);
					aty.sendBroadcast(new Intent("cherish.fitcome.net.STRATEGY_UPDATE"));
                    // Stops MyApplication.offline and then speaks the encouragement on a separate
                    // thread.
                    new Thread(new Runnable() {

						@Override
						public void run() {
							MyApplication.offline.stop();
							SystemUtils
									.speakToStr(
											MyApplication.getInstance().getApplicationContext(),
											"任务完成，继续加油，太棒了！", false);
						}
					}).start();		
					// The popup is closed only on a successful result.
					pw.dismiss();

				} else {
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Releases the image's background when the screen is destroyed and then asks the runtime
		 // for a garbage collection.
		 img_food.setBackground(null);
		 System.gc();
	}
	

}

/*
 * Fills a list with the food items of the first StrategyBean row read from the local database,
 * under a fixed title, and closes the screen when the back control is tapped.
 */
package cherish.fitcome.net.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.FoodAdapter;
import cherish.elrebex.net.entity.FoodsItem;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.fitcome.net.frame.BaseActivity;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 
 * @Description: 菜篮子
 */
public class VegetableBasketActivity extends BaseActivity {

	@BindView(id = R.id.listView1)
	ListView listView1;
	@BindView(id = R.id.location_name)
	TextView location_name;
	@BindView(click = true, id = R.id.title_back)
	LinearLayout title_back;
	private FoodAdapter foodadapter;
	private ArrayList<FoodsItem> ranDom;
	/**
	 * Static, so it is shared by every instance of this activity; onDestroy clears it and sets it
	 * to null.
	 */
	private static ArrayList<StrategyBean> strategyBean;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_food_list);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		QueryBuilder<StrategyBean> qb = new QueryBuilder<StrategyBean>(
				StrategyBean.class);
		strategyBean = Constants.Config.db.query(qb);
		// If no row is stored, or the first row has no food items, no adapter is set and the list
		// stays empty; the title is still shown.
		if (!StringUtils.isEmpty(strategyBean)) {
			ranDom = strategyBean.get(0).getRandom();
			if (!StringUtils.isEmpty(ranDom)) {
				foodadapter = new FoodAdapter(aty, ranDom, 2);
				listView1.setAdapter(foodadapter);
			}
		}
		location_name.setVisibility(View.VISIBLE);
		location_name.setText("菜篮子");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list is cleared before the reference is dropped, so anything else still holding the
		// same list also sees it empty.
		if (!StringUtils.isEmpty(strategyBean)) {
			strategyBean.clear();
			strategyBean = null;
		}
	}

}

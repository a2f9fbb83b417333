/*
 * Shows a breakfast list screen. initWidget makes the location title visible with its text, fills
 * a list with three identical User entries, and sets the foodadapter field as the list view's
 * adapter. The back button finishes the activity.
 */
package cherish.fitcome.net.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.FoodAdapter;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;

public class FoodListActivity1 extends BaseActivity {

	@BindView(id = R.id.listView1)
	ListView listView1;
	@BindView(click = true, id = R.id.title_back)
	LinearLayout title_back;
	@BindView(id = R.id.location_name)
	TextView location_name;
	/**
	 * Filled in initWidget; the shown code never hands it to the adapter.
	 */
	private ArrayList<User> list;
	private FoodAdapter foodadapter;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_food_list);
	}
	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setVisibility(View.VISIBLE);
		location_name.setText("早餐列表");
		list = new ArrayList<User>();
		// All three entries get the same fixed values.
		for(int i = 0 ; i<3 ; i++){
			User user = new User();
			user.setSex("早餐");
			user.setAge("433");
			user.setBirth("");
			user.setWeight("0");
			list.add(user);
		}
		listView1.setAdapter(foodadapter);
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

}

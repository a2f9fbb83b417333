/*
 * Base activity for measurement screens that holds the logged-in uid, token and User row, plus a
 * page counter and measurement type codes for subclasses. initData reads uid and token from
 * preferences and loads the User with a matching _uid; mUser stays null when no row matches.
 * setRootView sets no layout here, and ValueTouchListener is a chart touch listener whose
 * callbacks do nothing.
 */
package cherish.fitcome.net.activity;

import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.PreferenceHelper;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

public class SevBaseActivity extends BaseActivity{

	
	public String uid;
	
	public String token;
	
	public String url;
	
	/**
	 * Page counter that starts at 1.
	 */
	public int page = 1;
	
	/**
	 * Holds one of the measure_type_* codes, 0 to 9.
	 */
	public int measure_type;
	
	public static final int measure_type_glu = 0;//血糖
	
	public static final int measure_type_pre = 1;//血压
	
	public static final int measure_type_plu = 2;//脉率
	
	public static final int measure_type_thm = 3;//体温
	
	public static final int measure_type_sle = 4;//睡眠
	
	public static final int measure_type_run = 5;
	
	public static final int measure_type_spo = 6;//血氧
	
	public static final int measure_type_fat = 7;//脂肪

	public static final int measure_type_ua = 8;
	
	public static final int measure_type_wig = 9;
	
	
	protected static final int up_data = 0x00;
	
	/**
	 * First User row matching uid, or null when none exists, so subclasses must check it before
	 * use.
	 */
	public User mUser;

	@Override
	public void setRootView() {

		}

	@Override
	public void initData() {
		super.initData();
		uid = PreferenceHelper.readString("user", "uid");
		token = PreferenceHelper.readString("user", "token");
		
		QueryBuilder<User> qb = new QueryBuilder<User>(User.class).where("_uid =?",new String[] { uid });
		ArrayList<User> users = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(users)) {
			mUser = users.get(0);
		}

	}

	@Override
	public void initWidget() {
		super.initWidget();

	}
	
	/**
	 * Inner chart listener with empty callbacks; subclasses can extend it and override only what
	 * they need.
	 */
	public class ValueTouchListener implements LineChartView.LineChartOnValueTouchListener{
		 
		 @Override  
	     public void onNothingTouched() {  
			 
		 }     
		 
		 @Override  
	     public void onValueTouched(int lineIndex, int pointIndex,PointValue value) {  

		 }

	}

}

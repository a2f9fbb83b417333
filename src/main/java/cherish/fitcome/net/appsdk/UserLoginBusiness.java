/*
 * Builds the account requests for login and logout. Each method reads stored values from the
 * "user" preferences, appends query text to a path and hands a GET or POST to YHOkHttp with the
 * caller's callback and this object's TAG. Most methods return at once and leave the reply to that
 * callback; only signOut parses its own reply. The numbered login steps read values such as token,
 * extra_uid and sex that earlier steps must already have saved, so they depend on running in
 * order. signOut changes shared state: Constants.Config.db, the preferences and the listeners
 * reached through EventBus.
 */
package cherish.fitcome.net.appsdk;

import cherish.elrebex.net.appsdk.UserBusiness;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cherish.fitcome.net.R;
import cherish.fitcome.net.activity.AppStart;
import cherish.fitcome.net.activity.MainActivity;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.MyAlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginBusiness extends UserBusiness {

	/**
	 * Key for a user name carried in a broadcast Intent.
	 */
	public static final String intent_userName="username"; //广播传值的key

	public UserLoginBusiness(Context aty, String TAG) {
		super(aty, TAG);
	}

	/**
	 * When SystemUtils.dbExists finds a local database for this name, the name goes to
	 * SystemUtils.whichDb. Otherwise the shared Constants.Config.db is closed and nulled, so the
	 * previous user's database is no longer reached through it. Run this before any query on
	 * Constants.Config.db for the new user.
	 */
	public void userDbSwitch(String username){

		//切换到本地用户
		if (SystemUtils.dbExists(MyApplication.getInstance().getApplicationContext(), username)){
			SystemUtils.whichDb(MyApplication.getInstance().getApplicationContext(), username);

		}else if (!StringUtils.isEmpty(Constants.Config.db) ){//切换到新用户，关闭之前创建的数据库
			Constants.Config.db.close();
			Constants.Config.db=null;
		}

	}
	/**
	 * 登录第一步：扫描登录
	 *
	 */
	public void loginByUser(String username, String MD5pwd,  int typeYANM,HttpCallBack callbake) {


		String mLoginURL = "";
		// typeYANM 1 targets /account/login and sends MD5pwd as password. Any other value targets
		// /api/newaccount/login and sends the same argument as captcha. Every value travels in the
		// query string of a GET.
		if(typeYANM==1){
			mLoginURL = "/account/login?os=ad&&account=" + username
					+ "&password=" + MD5pwd
					+"&app_id=0";
			// Only the text before "&password=" is logged, so the secret and app_id never reach
			// the log.
			LogUtils.e("登录第一步：","扫描登录URL："+ mLoginURL.split("&password=")[0]);

		}else{
			mLoginURL= "/api/newaccount/login?os=ad&&account=" + username
					+ "&captcha=" + MD5pwd
					+"&app_id=0";
			// The URL is split on the captcha marker for the same reason.
			LogUtils.e("登录第一步：","扫描登录URL："+ mLoginURL.split("&captcha=")[0]);
		}


		YHOkHttp.get("http://app.vendor.example/user", mLoginURL,callbake , TAG);

	}

	/**
	 * Same as loginByUser, except that typeYANM 1 also sends MD5pwd as captcha. The two branches
	 * therefore differ only in path.
	 */
	public void loginByUser1(String username, String MD5pwd,  int typeYANM,HttpCallBack callbake) {



		String mLoginURL = "";
		if(typeYANM==1){
			mLoginURL = "/account/login?os=ad&&account=" + username
					+ "&captcha=" + MD5pwd
					+"&app_id=0";
			LogUtils.e("登录第一步：","扫描登录URL："+ mLoginURL.split("&captcha=")[0]);

		}else{
			mLoginURL= "/api/newaccount/login?os=ad&&account=" + username
					+ "&captcha=" + MD5pwd
					+"&app_id=0";
			LogUtils.e("登录第一步：","扫描登录URL："+ mLoginURL.split("&captcha=")[0]);
		}


		YHOkHttp.get("http://app.vendor.example/user", mLoginURL,callbake , TAG);

	}

	/**
	 * The stored token is appended to AppConfig.IOS_APNS. The log drops everything from "token="
	 * on.
	 */
	public void loginByUserApns(HttpCallBack callbake){
		String token = PreferenceHelper.readString("user", "token");
		String device_url = AppConfig.IOS_APNS + "token=" + token;
		LogUtils.d("device_url", device_url.split("token=")[0]);
		YHOkHttp.get("host_apns",device_url, callbake ,TAG);

	}

	/**
	 * 登录第三步：菜单信息
	 */
	public void loginByCherish(HttpCallBack callbake) {


		// Step three needs extra_uid to have been saved under "user" by an earlier step. It is
		// appended to AppConfig.CHERISH_LOGIN as is, without encoding.
		String uid = PreferenceHelper.readString("user", "extra_uid");
		String mRestURL =AppConfig.CHERISH_LOGIN + uid;

		// 请求数据
		YHOkHttp.get("host_cherish",mRestURL, callbake , TAG);
	}

	/**
	 * 登录第四步：配置信息
	 */
	public void loginByConfiguration(HttpCallBack callbake) {

		// Step four appends the stored sex directly to AppConfig.CONFIGURATION_LOGIN, so that
		// value must already be saved.
		String sex = PreferenceHelper.readString("user", "sex");
		String extra_uid = PreferenceHelper.readString("user", "extra_uid");
		String mRestURL = AppConfig.CONFIGURATION_LOGIN + sex;
		LogUtils.e("配置信息", mRestURL);
		// 请求数据
		YHOkHttp.get("host_cherish",mRestURL,callbake , TAG);

	}

	//退出操作
	public void Exit_login() {
		// The dialog is final so both listeners can dismiss it. OK checks connectivity before
		// calling signOut, so with no network only a tip appears and nothing is cleared. Cancel
		// only dismisses.
		final MyAlertDialog dialog = new MyAlertDialog(aty);
		dialog.setTitle(R.string.tips,0.0f);
		dialog.setMessage(R.string.are_you_exit);
		dialog.setPositiveButton(R.string.ok, new View.OnClickListener(){
			public void onClick(View v){
				dialog.dismiss();
				if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())){
					UserLoginBusiness.this.signOut();
				}else {
					showTips(R.string.network_no_connection);
				}
			}
		});
		dialog.setNegativeButton(R.string.cancel,new View.OnClickListener(){
			public void onClick(View v){
				dialog.dismiss();
			}
		});
	}
	/**
	 * 第三方登录
	 *
	 * @param type
	 * @param openId
	 * @param accessToken
	 */
	public void other_login(String type, String openId, String accessToken,HttpCallBack callbake) {


		// type, openId and accessToken are joined unencoded after app_id=0. The log keeps only the
		// part before the access token.
		String mRestURL = AppConfig.OTHER_NEWLOGIN;
		mRestURL = mRestURL + "&app_id=0&opentype=" + type + "&openid="
				+ openId +"&access_token="+accessToken;
		LogUtils.e("配置信息", mRestURL.split("&access_token=")[0]);

		YHOkHttp.get("http://app.vendor.example/user", mRestURL,callbake, TAG);

	}

	/**
	 * 注册极光推送
	 */
	public void requestRegisterId(HttpCallBack callbake) {
		// extra_uid is copied into the "uid" preference before posting. update_my_face and
		// updata_User_Record in UserRecordBusiness later read that key. The uid and the id stored
		// under "regId" go in the POST body.
		String mRestURL = AppConfig.ADDJGREGID;
		String uid= PreferenceHelper.readString("user", "extra_uid");
		String regdriId=PreferenceHelper.readString("regId", "regId");

		LogUtils.e("存储极光推送注册id", "=========="+uid+"================="+regdriId);
		PreferenceHelper.write("user", "uid",uid);

		Map<String,String> params=new HashMap<String,String>();
		params.put("uid",uid);
		params.put("jgRegId",regdriId);
		LogUtils.e("存储极光推送注册id", mRestURL);
		YHOkHttp.post("http://app.vendor.example/user",mRestURL,params,callbake,TAG);
	}

	/**
	 * 退出登录
	 */
	public void signOut() {

		// Posts the stored token in the body. The reply is parsed here rather than by a caller.
		final String mLoginURL = AppConfig.SINGOUT;


		final String token = PreferenceHelper.readString("user", "token");
		Map<String,String> params=new HashMap<String,String>();
		params.put("token",token);

		YHOkHttp.post("",mLoginURL,params,new HttpCallBack(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.e("退出登录",t);
				try {
					JSONObject js = new JSONObject(t);
					String result=js.getString(AppConfig.RESULT);

					// Any result other than "0" leaves the database, preferences and screens
					// untouched.
					if(result.equals("0")){
						// Every stored User gets chage_type and strategy_times reset to "0" and is
						// saved back. Then all StrategyBean rows are deleted.
						QueryBuilder<User> qb_user = new QueryBuilder<User>(User.class);
						ArrayList<User> list = null;
						list = Constants.Config.db.query(qb_user);

						for (int i = 0; i < list.size(); i++) {
							list.get(i).setChage_type("0");
							list.get(i).setStrategy_times("0");
						}
						Constants.Config.db.save(list);

						Constants.Config.db.delete(StrategyBean.class);

						/**保存用户名**/
						String username= PreferenceHelper.readString("user", "userName", "");
						// userName is copied under AppStart.TAG before clean("user") wipes the
						// "user" file, so the name survives logout.
						PreferenceHelper.write(AppStart.TAG, "userName", username);
						PreferenceHelper.clean("user");
						// EventBus events ask the system service to end and all activities to
						// close. Then the offline component is stopped and MainActivity is opened.
						EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.service.SystemService_END")));
						EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.netALLACTICITY_DESTORY")));

						MyApplication.offline.stop();
						LogUtils.e("广播","退出");
						skipActivity(aty,MainActivity.class);
					}



				} catch (JSONException e) {
					// A malformed reply is only printed: no tip is shown and no state changes.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Dismisses the progress dialog once the request has finished.
				dismissDialog();
			}
		},TAG);
	}

}

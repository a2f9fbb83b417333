/*
 * Sends profile and daily schedule updates for the signed-in user and reads the profile back. The
 * token or uid always comes from the "user" preferences, and the reply goes to the caller's
 * HttpCallBack. The one static method works differently: it reads the local User row for the
 * stored uid and loads its face image into a view.
 */
package cherish.fitcome.net.appsdk;

import cherish.elrebex.net.appsdk.UserBusiness;
import android.content.Context;
import android.widget.ImageView;

import cherish.elrebex.net.entity.User;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;

public class UserRecordBusiness extends UserBusiness {

	public static final int into_login = 0;
	public static final int into_modify= 1;
	public static final String into_tybe = "into_tybe";


	public UserRecordBusiness(Context aty, String TAG) {
		super(aty, TAG);
	}

	/**
	 * The account is appended directly after AppConfig.GAIN_USER with no separator of its own, so
	 * the constant must supply one.
	 */
	public void gainUserMessage(String account,HttpCallBack callbake){
		String mRestURL = AppConfig.GAIN_USER;
		mRestURL = mRestURL + "account=" + account;
		YHOkHttp.get("host_cherish",mRestURL, callbake ,TAG);
	}



	/**
	 * 设置数据请求
	 *
	 * @param callbake
	 */
	public void restPost(User user, HttpCallBack callbake,int type) {
		String token = PreferenceHelper.readString("user", "token");
		String morningTime = user.getMorning();
		String siestaTime = user.getSiesta();
		String sleepTime = user.getSleep();
		String breakfastTime = user.getBreakfast();
		String lunchTime = user.getLunch();
		String supperTime = user.getSupper();

		// The token rides in the URL while the six times go in the POST body. The User's supper
		// value is sent under the key "dinner". The log keeps only the text before "token=".
		String REST_URL = AppConfig.UPDATA_REST_LOGIN + "token=" + token;

		LogUtils.e("珍夕主机URL：", "" + REST_URL.split("token=")[0]);
		Map<String, String> httpParams = new HashMap<String, String>();
		httpParams.put("morning", morningTime);
		httpParams.put("siesta", siestaTime);
		httpParams.put("sleep", sleepTime);
		httpParams.put("breakfast", breakfastTime);
		httpParams.put("lunch", lunchTime);
		httpParams.put("dinner", supperTime);

		YHOkHttp.post("host_cherish", REST_URL, httpParams, callbake, TAG);
	}

	/**
	 * 登录后完善请求数据
	 */
	public void completePost(User user, HttpCallBack callbake) {

		// Name, sex, birth, weight and height are posted as form fields taken straight from the
		// User getters.
		String token = PreferenceHelper.readString("user", "token");
		String name = user.getName();
		String sex = user.getSex();
		String birth = user.getBirth();
		String weight = user.getWeight();
		String height = user.getHeight();

		// Here the token is joined with "&token=", unlike restPost, so this constant must already
		// hold a query string.
		String REST_URL = AppConfig.MODIFY_THE_INFORMATION_LOGIN
				+"&token="+token;

		Map<String, String> httpParams = new HashMap<String, String>();
		httpParams.put("name", name);
		httpParams.put("sex", sex);
		httpParams.put("birth", birth);
		httpParams.put("weight", weight);
		httpParams.put("height", height);

		YHOkHttp.post("host_user",REST_URL,httpParams,callbake, TAG);
	}

	/**
	 * 更新我的头像
	 */
	public static void update_my_face(Context aty, ImageView img_face) {
		// Needs a stored row whose _uid equals the uid saved by requestRegisterId. get(0) on an
		// empty result throws IndexOutOfBoundsException.
		String uid = PreferenceHelper.readString("user", "uid");
		QueryBuilder<User> qb = new QueryBuilder<User>(User.class).where("_uid =?  ",
				new String[]{uid});
		User mUser = Constants.Config.db.query(qb).get(0);
		// The face field becomes a URL at the AppConfig.HIGHT_IMG size. It is passed through
		// NetDisposeUrl.Imgurl and loaded by Universal Image Loader into img_face, which does not
		// block the caller.
		String mHeadUrl = SystemUtils.getFaceUrl(mUser.getFace(), AppConfig.HIGHT_IMG);
		LogUtils.e("xxxxxxxxxx:", mHeadUrl);
		ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(mHeadUrl), img_face);
	}

	/**
	 * 更新我的身高
	 * @param hight_string
	 * @param user
	 */
	public void updata_my_Hight(String hight_string, User user,HttpCallBack callbake) {
		// Sends only the height field to the modify path, with the token in the URL.
		String token = PreferenceHelper.readString("user", "token");
		String REST_URL =AppConfig.MODIFY_THE_INFORMATION_MODIFY
				+"&token="+token;
		Map<String, String> httpParams = new HashMap<String, String>();
		httpParams.put("height", hight_string);
		YHOkHttp.post("host_user",REST_URL,httpParams,callbake, TAG);
	}

	/**
	 * 我的界面
	 */
	public void updata_User_Record(HttpCallBack callbake) {
		// Uses the uid copied in by requestRegisterId and sends os=ad and that uid as GET
		// parameters.
		String uid = PreferenceHelper.readString("user", "uid");
		String REST_URL = "/profile/basic?"
				+"os=ad"+"&uid=" + uid;

		YHOkHttp.get("host_user",REST_URL,callbake, TAG);
	}

}

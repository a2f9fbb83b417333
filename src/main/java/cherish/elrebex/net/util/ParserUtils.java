/*
 * Turns JSON replies from the server into entity beans, lists and rows in the shared
 * Constants.Config.db store. Nearly every method parses the text, reads the result code under
 * AppConfig.RESULT, and walks datas (or another named array or object) only when that code is "0".
 * Other codes come back as strings, null, false or an empty list, depending on the method. Many
 * methods replace stored rows and fill a bean or list the caller owns in place. Methods that read
 * the stored User, such as putSlgData and getDevice, expect a login parse to have saved one first.
 */
package cherish.elrebex.net.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import cherish.elrebex.net.appsdk.UserBusiness;
import cherish.elrebex.net.entity.ArticlesListBean;
import cherish.elrebex.net.entity.BindDeviceBean;
import cherish.elrebex.net.entity.Blood_sugar;
import cherish.elrebex.net.entity.BodyBledDataBean;
import cherish.elrebex.net.entity.CentetSerItem;
import cherish.elrebex.net.entity.CircleFriendsBean;
import cherish.elrebex.net.entity.CityAddress;
import cherish.elrebex.net.entity.CustomJsonItem;
import cherish.elrebex.net.entity.DeviceBean;
import cherish.elrebex.net.entity.DynPointListItem;
import cherish.elrebex.net.entity.EleFenceItem;
import cherish.elrebex.net.entity.FatBleDataBean;
import cherish.elrebex.net.entity.FootMSGItem;
import cherish.elrebex.net.entity.GluBledDataBean;
import cherish.elrebex.net.entity.GuideDietBean;
import cherish.elrebex.net.entity.GuideYeaBean;
import cherish.elrebex.net.entity.GuidingHealthCareBean;
import cherish.elrebex.net.entity.HealthGuidanceBean;
import cherish.elrebex.net.entity.HealthRiskValue;
import cherish.elrebex.net.entity.HelpMessageItem;
import cherish.elrebex.net.entity.HisTrlckItem;
import cherish.elrebex.net.entity.ImageItem;
import cherish.elrebex.net.entity.IndexHealthy;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.LonLatItem;
import cherish.elrebex.net.entity.MessageEntiy;
import cherish.elrebex.net.entity.MissBean;
import cherish.elrebex.net.entity.MissCate;
import cherish.elrebex.net.entity.Msg;
import cherish.elrebex.net.entity.NearManBean;
import cherish.elrebex.net.entity.NewRegimenBean;
import cherish.elrebex.net.entity.PluBledDataBean;
import cherish.elrebex.net.entity.PreBledDataBean;
import cherish.elrebex.net.entity.PunchCard;
import cherish.elrebex.net.entity.RecordsBean;
import cherish.elrebex.net.entity.RegimenBean;
import cherish.elrebex.net.entity.RunBledDataBean;
import cherish.elrebex.net.entity.ScoreValue;
import cherish.elrebex.net.entity.SctMSGItem;
import cherish.elrebex.net.entity.ShipAddressDataBean;
import cherish.elrebex.net.entity.SleepTimeBean;
import cherish.elrebex.net.entity.SleepTimesItem;
import cherish.elrebex.net.entity.SlgBean;
import cherish.elrebex.net.entity.SocialCenterItem;
import cherish.elrebex.net.entity.SosnumItem;
import cherish.elrebex.net.entity.SpoBledDataBean;
import cherish.elrebex.net.entity.SportHistory;
import cherish.elrebex.net.entity.SportLatelyBean;
import cherish.elrebex.net.entity.SportListsItem;
import cherish.elrebex.net.entity.SportRankItem;
import cherish.elrebex.net.entity.SportVideoBean1;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.ThmBledDataBean;
import cherish.elrebex.net.entity.TodayTask;
import cherish.elrebex.net.entity.TribalListBean;
import cherish.elrebex.net.entity.UaBleDataBean;
import cherish.elrebex.net.entity.User;
import cherish.elrebex.net.entity.VoiceDictationDataBean;
import cherish.elrebex.net.entity.WeatherItem;
import cherish.elrebex.net.entity.Withdraw;
import cherish.elrebex.net.im.ChatMSGItem;
import cherish.elrebex.net.im.FriendItem;
import cherish.elrebex.net.im.GFriendItem;
import cherish.elrebex.net.im.GroupChatItem;
import cherish.elrebex.net.im.GroupsMSGItem;
import cherish.elrebex.net.im.SessionMSGItem;
import cherish.elrebex.net.im.XxiNoticeItem;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import net.elrebex.frame.entity.BaseUrl;
import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.FileUtils;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that parse JSON server responses into entity beans and lists.
 */
public class ParserUtils {
	/**
	 * 0：成功
	 */
	public final static String ZERO = "0";

	/**
	 * The result codes 1 to 4 are passed back unchanged by the login and profile parsers, so
	 * callers branch on the same text the server sent; any code outside 0 to 4 becomes UNKNOWN.
	 */
	public final static String ONE = "1";

	public final static String TWO = "2";

	public final static String THREE = "3";

	public final static String FOURE = "4";

	public final static String FIVE = "5";
	
	public final static String six = "6";
	
	/**
	 * 未知错误
	 */
	public final static String UNKNOWN = "unknown";
	
	/**
	 * Returned by getGluBledownloadResult when the server reports success but the datas array is
	 * empty, so a caller can tell an empty page from a failure; the other paged parsers return the
	 * same text as a literal.
	 */
	public final static String UNNULL = "null";

	public ArrayList<IndexMeals> eatArray;

	/**
	 * Appends one Msg per datas entry to the caller's list, or to a new list when null is passed.
	 * A non-zero result or a JSONException returns null, yet the caller's own list keeps any
	 * entries appended before the failure, so callers must null-check the return value and not
	 * rely on their list being untouched.
	 */
	public static List<Msg> getMsg(String json, List<Msg> datas) {
		if (datas == null) {
			datas = new ArrayList<Msg>();
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString(AppConfig.RESULT);
			if ("0".equals(result)) {
				JSONArray jsonArray = jsonObject.getJSONArray(AppConfig.DATAS);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject dataObject = jsonArray.getJSONObject(i);
						Msg msg = new Msg();
						// Every field uses optString with a placeholder, so an entry with missing
						// keys still produces a Msg with a fixed id of -1, a default face,
						// placeholder text and a placeholder datetime.
						msg.setId(dataObject.optString("id", "-1"));
						msg.setFace(dataObject.optString("face", "__default.png"));
						msg.setContext(dataObject.optString("context", "xxxxxx"));
						msg.setDatetime(dataObject.optString("datetime", "2015-11-11"));
						// read arrives as text and is turned into an int through
						// StringUtils.toInt; an absent key counts as "0", that is, unread.
						msg.setIsRead(StringUtils.toInt(dataObject.optString("read", "0")));
						datas.add(msg);
					}
				}
			} else {
				datas = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			datas = null;
		}
		return datas;
	}

	/**
	 * Handles the main login reply. On "0" it chooses the per-account database, writes uid,
	 * account and token to the "user" preferences, merges the profile into the current User and
	 * saves it, then replaces the stored BaseUrl row with the server hosts. Only uid and the hosts
	 * blocks are required; the other profile fields fall back to empty strings. Codes 1 to 4 are
	 * returned as they are and anything else becomes UNKNOWN.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String parserUserLogin(String json,int type) {
		LogUtils.e("登录结果:", json);
		try {
			JSONObject jsonData = new JSONObject(json);
			String rs = jsonData.getString(AppConfig.RESULT);
			if ("0".equals(rs)) {
				String mUid = jsonData.getString("uid");
				String token = jsonData.optString("token");
				String name = jsonData.optString("name");
				String sex = jsonData.optString("sex");
				String weight = jsonData.optString("weight");
				String height = jsonData.optString("height");
				String birth = jsonData.optString("birth");// 从服务器拿到的生日时间
				String face = jsonData.optString("face");
				String userName = jsonData.optString("account");
				String md5pwd = jsonData.optString("password");
				// The current year from the device clock, as an int; it is used only for the age
				// below.
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy");
				int date = Integer.parseInt(sDateFormat.format(new java.util.Date()));
				// Age is the current year minus the first four characters of birth, ignoring month
				// and day. Birth 1990-12-31 gives 34 all through 2024. An empty birth leaves the
				// age empty; a birth that does not start with four digits still throws
				// NumberFormatException, which is not caught below.
				String age = birth.length() >= 4 ? (date - Integer.parseInt(birth.substring(0, 4))) + "" : "";
				// Runs SystemUtils.whichDb with the account name before anything is written to
				// Constants.Config.db, so any database choice it makes applies to every save that
				// follows.
				SystemUtils.whichDb(MyApplication.getInstance().getApplicationContext(), userName);
				// These three keys in the "user" preference file are read back elsewhere;
				// getDnyPoint, for one, finds the stored User by the userName written here.
				PreferenceHelper.write("user", "extra_uid", mUid);
				PreferenceHelper.write("user", "userName", userName);
				PreferenceHelper.write("user", "token", token);
				// When UserBusiness.getUser returns an existing profile, the fields this reply
				// does not carry are kept through the save. These include the health limits from
				// parserConfigurationLogin and the routine times from parserCherishLogin.
				User user = (User) UserBusiness.getUser();
				if (StringUtils.isEmpty(user)) {
					user = new User();
				}
				user.setUid(mUid);
				user.setPwd(md5pwd);
				user.setToken(token);
				user.setUserName(userName);
				user.setBirth(birth);
				user.setFace(face);
				user.setWeight(weight);
				user.setSex(sex);
				user.setAge(age+"");
				user.setHeight(height);
				user.setName(name);
				// The account name is also stored as the phone number.
				user.setPhone(userName);
				// The placeholder birth date 0000-00-00 is still kept on the User, but it is not
				// copied to preferences. Sex is written to preferences only together with a real
				// birth date.
				if(!birth.equals("0000-00-00")){
					PreferenceHelper.write("user", "birth", birth);
					PreferenceHelper.write("user", "sex", sex);
				}

				// The profile is saved before the hosts block is read. If any host entry is
				// missing, the method returns UNKNOWN with the new profile already stored and the
				// old BaseUrl row still in place.
				Constants.Config.db.save(user);
				HashMap<String, String> maps = new HashMap<String, String>();
				HashMap<String, String> mapDomin = new HashMap<String, String>();
				// 拿Host
				JSONObject hosts = jsonData.getJSONObject("hosts");
				JSONObject host_users = hosts.getJSONObject("host_user");
				String host_user = host_users.optString("domain");
				String user_domin = host_users.optString("type");
				JSONObject host_cherishs = hosts.getJSONObject("host_cherish");
				String host_cherish = host_cherishs.optString("domain");
				String cherish_domin = host_cherishs.optString("type");
				JSONObject host_devices = hosts.getJSONObject("host_device");
				String host_device = host_devices.optString("domain");
				String device_domin = host_devices.optString("type");
				JSONObject host_lbss = hosts.getJSONObject("host_lbs");
				String host_lbs = host_lbss.optString("domain");
				String lbs_domin = host_lbss.optString("type");
				JSONObject host_apnss = hosts.getJSONObject("host_apns");
				String host_apns = host_apnss.optString("domain");
				String apns_domin = host_apnss.optString("type");
				JSONObject host_filess = hosts.getJSONObject("host_files");
				String host_files = host_filess.optString("domain");
				String files_domin = host_filess.optString("type");
				JSONObject host_datas = hosts.getJSONObject("host_data");
				String host_data = host_datas.optString("domain");
				String data_domin = host_datas.optString("type");
				JSONObject host_ims = hosts.getJSONObject("host_im");
				String host_im = host_ims.optString("domain");
				String im_domin = host_ims.optString("type");
				JSONObject host_udps = hosts.getJSONObject("host_udp");
				String host_udp = host_udps.optString("ip");
				String udp_domin = host_udps.optString("type");
				JSONObject host_apns_udps = hosts.getJSONObject("host_apns_udp");
				String host_apns_udp = host_apns_udps.optString("ip");
				String apns_udp_domin = host_apns_udps.optString("type");
				JSONObject host_wechats = hosts.getJSONObject("host_wechat");
				String host_wachat = host_wechats.optString("domain");
				String wachat_domin = host_wechats.optString("type");
				JSONObject host_companys = hosts.getJSONObject("host_company");
				String host_company = host_companys.optString("domain");
				String company_domin = host_companys.optString("type");

				// maps holds each host's address and mapDomin each host's type. The wechat entry
				// is stored under the key host_wachat, and the company type under company_domin
				// rather than host_company, so readers must use these exact keys.
				maps.put("host_user", host_user);
				maps.put("host_cherish", host_cherish);
				maps.put("host_device", host_device);
				maps.put("host_lbs", host_lbs);
				maps.put("host_apns", host_apns);
				maps.put("host_files", host_files);
				maps.put("host_data", host_data);
				maps.put("host_im", host_im);
				maps.put("host_udp", host_udp);
				maps.put("host_apns_udp", host_apns_udp);
				maps.put("host_wachat", host_wachat);
				maps.put("host_company", host_company);
				
				mapDomin.put("host_user", user_domin);
				mapDomin.put("host_cherish", cherish_domin);
				mapDomin.put("host_device", device_domin);
				mapDomin.put("host_lbs", lbs_domin);
				mapDomin.put("host_apns", apns_domin);
				mapDomin.put("host_files", files_domin);
				mapDomin.put("host_data", data_domin);
				mapDomin.put("host_im", im_domin);
				mapDomin.put("host_udp", udp_domin);
				mapDomin.put("host_apns_udp", apns_udp_domin);
				mapDomin.put("host_wachat", wachat_domin);
				mapDomin.put("company_domin", company_domin);
				// All BaseUrl rows are deleted before the new one is saved, so the table holds
				// exactly one row and any reader that takes the first row sees the hosts from this
				// login.
				Constants.Config.db.delete(BaseUrl.class);
				BaseUrl baseUrl = new BaseUrl(maps,mapDomin);
				Constants.Config.db.save(baseUrl);
				// The rows are read back only for the log line that follows.
				ArrayList<BaseUrl> baseUrls = Constants.Config.db.query(BaseUrl.class);
				LogUtils.e("登录的DB："+Constants.Config.db+" "+baseUrls);
				return ZERO;
			} else if (ONE.equals(rs)) {
				return ONE;
			} else if (TWO.equals(rs)) {
				return TWO;
			} else if (THREE.equals(rs)) {
				return THREE;
			} else if (FOURE.equals(rs)) {
				return FOURE;
			} else {
				return UNKNOWN;
			}
		} catch (JSONException e) {
			LogUtils.e("解析报错:" + e.getMessage());
			return UNKNOWN;
		}

	}

	/**
	 * Stores the server's reference ranges from the required "health" object on the User whose
	 * _uid equals mUid, or on a new User when no row matches, then saves that User. Absent limits
	 * become empty strings because they are read with optString. Returns ZERO on success, codes 1
	 * to 4 unchanged, and UNKNOWN otherwise, including when "health" is missing.
	 */
	public static String parserConfigurationLogin(String json, Context aty,String mUid) {
		LogUtils.e("登录主机:", json);
		try {
			JSONObject jsonData = new JSONObject(json);
			String rs = jsonData.getString(AppConfig.RESULT);
			if ("0".equals(rs)) {
				JSONObject JSONhealth = jsonData.getJSONObject("health");
				String glucose_max = JSONhealth.optString("glucose_max");
				String glucose_min = JSONhealth.optString("glucose_min");
				String pressure_sys_max = JSONhealth.optString("pressure_sys_max");
				String pressure_sys_min = JSONhealth.optString("pressure_sys_min");
				String pressure_dia_max = JSONhealth.optString("pressure_dia_max");
				String pressure_dia_min = JSONhealth.optString("pressure_dia_min");
				String temperature_max = JSONhealth.optString("temperature_max");
				String temperature_min = JSONhealth.optString("temperature_min");
				// The blood fat limits come from the keys tc_max and tc_min.
				String bloodfat_tc_max = JSONhealth.optString("tc_max");
				String pressure_tc_min = JSONhealth.optString("tc_min");
				String ua_max = JSONhealth.optString("uric_acid_max");
				String ua_min = JSONhealth.optString("uric_acid_min");
				String bmi_max = JSONhealth.optString("bmi_max");
				String bmi_min = JSONhealth.optString("bmi_min");

				// The lookup goes by uid through a query rather than through UserBusiness. When
				// nothing matches, the fresh User saved below holds only these limits, the isSpeak
				// flag and the timestamp.
				QueryBuilder<User> qb = new QueryBuilder<User>(User.class).where("_uid =?", new String[] { mUid});
				ArrayList<User> users = Constants.Config.db.query(qb);
				User user;
				if (!StringUtils.isEmpty(users)) {
					user = users.get(0);
				} else {
					user = new User();
				}
				// Every configuration login resets isSpeak to "0", whatever value was stored
				// before.
				user.setIsSpeak("0");
				user.setGlucoseMax(glucose_max);
				user.setGlucoseMin(glucose_min);
				user.setPressureDiaMax(pressure_dia_max);
				user.setPressureDiaMin(pressure_dia_min);
				user.setPressureSysMax(pressure_sys_max);
				user.setPressureSysMin(pressure_sys_min);
				user.setTemperatureMax(temperature_max);
				user.setTemperatureMin(temperature_min);
				user.setBloodfatTcMax(bloodfat_tc_max);
				user.setBloodfatTcMin(pressure_tc_min);
				user.setUricAcidMax(ua_max);
				user.setUricAcidMin(ua_min);
				user.setBmiMax(bmi_max);
				user.setBmiMin(bmi_min);
				// The last-update time is stamped in yyyy-MM-dd HH:mm:ss from SystemUtils.
				user.setLastTime(SystemUtils.getDataTime("yyyy-MM-dd HH:mm:ss"));
				Constants.Config.db.save(user);
				
				return ZERO;
			} else if (ONE.equals(rs)) {
				return ONE;
			} else if (TWO.equals(rs)) {
				return TWO;
			} else if (THREE.equals(rs)) {
				return THREE;
			} else if (FOURE.equals(rs)) {
				return FOURE;
			} else {
				return UNKNOWN;
			}
		} catch (JSONException e) {
			LogUtils.e("配置解析错误:", e.getMessage());
			return UNKNOWN;
		}

	}
	
	/**
	 * Copies the daily routine times (morning, siesta, sleep and the three meals) onto the current
	 * User, or onto a new one, and saves it with a fresh lastTime. Absent times become empty
	 * strings. Returns ZERO, codes 1 to 4 unchanged, or UNKNOWN.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String parserCherishLogin(String json, Context aty) {
		LogUtils.e("登录用户数据:", json);
		try {
			JSONObject jsonData = new JSONObject(json);
			String rs = jsonData.getString(AppConfig.RESULT);
			if ("0".equals(rs)) {
				// The uid is read only so that a reply without it throws and ends as UNKNOWN; the
				// value itself is discarded.
				jsonData.getString("uid");
				String morning = jsonData.optString("morning");
				String siesta = jsonData.optString("siesta");
				String sleep = jsonData.optString("sleep");
				String breakfast = jsonData.optString("breakfast");
				String lunch = jsonData.optString("lunch");
				String dinner = jsonData.optString("dinner");
				User user = (User) UserBusiness.getUser();
				if (StringUtils.isEmpty(user)) {
					user = new User();
				}
				user.setMorning(morning);
				user.setSiesta(siesta);
				user.setSleep(sleep);
				user.setBreakfast(breakfast);
				user.setLunch(lunch);
				// The server key dinner is stored in the supper field.
				user.setSupper(dinner);
				user.setLastTime(SystemUtils.getDataTime("yyyy-MM-dd HH:mm:ss"));
				Constants.Config.db.save(user);
				
				return ZERO;
			} else if (ONE.equals(rs)) {
				return ONE;
			} else if (TWO.equals(rs)) {
				return TWO;
			} else if (THREE.equals(rs)) {
				return THREE;
			} else if (FOURE.equals(rs)) {
				return FOURE;
			} else {
				return UNKNOWN;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return UNKNOWN;
		}

	}

	/**
	 * 要绑定设备的账号信息，存入 BindDeviceBean.item.binduser
	 */
	public static String parserBindDevice(String json, Context aty) {
		// Returns the raw result text for any reply that parses, not only 0 to 4, and UNKNOWN only
		// on a JSONException. On "0" a brand-new User replaces the shared
		// BindDeviceBean.item.binduser instead of being merged into it. On any other code the
		// previous binduser stays as it was.
		try {
			JSONObject jsonData = new JSONObject(json);
			String rs = jsonData.getString(AppConfig.RESULT);
			if (ZERO.equals(rs)) {
				User user = new User();
				user.setUid(jsonData.optString("uid"));
				user.setName(jsonData.optString("name"));
				user.setSex(jsonData.optString("sex"));
				user.setFace(jsonData.optString("face"));
				user.setUserName(jsonData.optString("account"));
				user.setPhone(jsonData.optString("phone"));
				BindDeviceBean.item.binduser = user;
			}
			return rs;
		} catch (JSONException e) {
			e.printStackTrace();
			return UNKNOWN;
		}
	}

	/**
	 * Builds Blood_sugar entries, with the mac key going into nick. datas is fetched before the
	 * result is checked, so a failure reply that lacks datas lands in the silent catch and returns
	 * an empty list. A failure reply that includes datas returns null. Any exception in the middle
	 * of the loop returns the entries built so far.
	 */
	public static List<Blood_sugar> getBlood(String json) {
		List<Blood_sugar> contacts = new ArrayList<Blood_sugar>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString("result");
			JSONArray jsonarray = jsonObject.getJSONArray(AppConfig.DATAS);
			if (result.equals("0")) {
				for (int i = 0; i < jsonarray.length(); i++) {
					Blood_sugar person = new Blood_sugar();
					JSONObject array = jsonarray.getJSONObject(i);
					person.setId(array.optString("id"));
					person.setType(array.optString("type"));
					person.setName(array.optString("name"));
					person.setNick(array.optString("mac"));
					person.setAuto_test(array.optString("auto_test"));
					contacts.add(person);
				}

			} else {
				contacts = null;
			}
		} catch (Exception e) {
		}
		return contacts;

	}

	/**
	 * Maps datas onto DeviceBean entries the same way getDevice does, but saves nothing and
	 * resolves no names: the name is the server's "name" or a fixed default. Entries are appended
	 * to the caller's list. A non-zero result or a parse error returns null, although the caller's
	 * list keeps whatever was appended before the error.
	 */
	public static List<DeviceBean> getDeviceCare(Context aty, String json, List<DeviceBean> datas) {

		LogUtils.e("getDevice:", json);
		if (datas == null) {
			datas = new ArrayList<DeviceBean>();
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString(AppConfig.RESULT);
			if ("0".equals(result)) {
				JSONArray jsonArray = jsonObject.getJSONArray(AppConfig.DATAS);
				if (jsonObject.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject dataObject = jsonArray.getJSONObject(i);
						DeviceBean device = new DeviceBean();
						// Every field has a fallback (type "0", device_id "-1" and so on), so a
						// sparse entry still yields a device instead of throwing.
						String type = dataObject.optString("type","0");
						String bid = dataObject.optString("device_id", "-1");
						String mac = dataObject.optString("mac", "1");
						String name = dataObject.optString("name","设备1");
						String sn = dataObject.optString("sn", "1202356");
						String uidX = dataObject.optString("uid","0");
						String addTime = dataObject.optString("datetime","0");
						String packId = dataObject.optString("suits_id","0");
						device.setUid(uidX);
						device.setBid(bid);
						device.setAddTime(addTime);
						device.setPackId(packId);
						device.setMac(mac);
						device.setName(name);
						device.setSn(sn);
						device.setType(type);
						
						datas.add(device);
					}
				}
			} else {
				datas = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.e("getDevice错误:", e.getMessage() + "");
			datas = null;
		}
		return datas;

	}
	
	
	/**
	 * Replaces every stored DeviceBean row with the server list and also appends each device to
	 * the caller's list. The delete runs before the loop. A JSONException part way through, such
	 * as an entry without "alias", therefore leaves the table holding only the devices saved so
	 * far and returns null.
	 */
	public static List<DeviceBean> getDevice(Context aty, String json, List<DeviceBean> datas) {

		LogUtils.e("getDevice:", json);
		if (datas == null) {
			datas = new ArrayList<DeviceBean>();
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString(AppConfig.RESULT);
			if ("0".equals(result)) {
				JSONArray jsonArray = jsonObject.getJSONArray(AppConfig.DATAS);
				if (jsonObject.length() > 0) {
					Constants.Config.db.delete(DeviceBean.class);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject dataObject = jsonArray.getJSONObject(i);
						DeviceBean device = new DeviceBean();
						String type = dataObject.optString("type","0");
						String bid = dataObject.optString("device_id", "-1");
						String mac = dataObject.optString("mac", "1");
						// How the display name is chosen depends on type. Type 10 takes the name
						// of the first stored User. Type 11 prefers alias, then name, then a
						// camera label. Every other type prefers alias and falls back to name.
						String name = "设备1";
						if("10".equals(type)){
							// Type 10 takes the first User row in the table, whatever account it
							// belongs to. With no User rows the default name stays.
							QueryBuilder<User> qb = new QueryBuilder<User>(User.class);
							ArrayList<User> users = Constants.Config.db.query(qb);
							if (!StringUtils.isEmpty(users)) {
								name = users.get(0).getName();
							}
						}else if("11".equals(type)){
							// alias is read with getString for every type except 10. An entry of
							// those types without the key throws, and the whole call returns null.
							String alias11 = dataObject.getString("alias");
							name = dataObject.optString("name");
							if(StringUtils.isEmpty(name)&&StringUtils.isEmpty(alias11)){
								name = "摄像头";
							}else if(!StringUtils.isEmpty(alias11)){
								name = alias11;
							}
						}else{
							String alias = dataObject.getString("alias");
							if(StringUtils.isEmpty(alias)){
								name = dataObject.optString("name","设备1");
							}else{
								name = alias;
							}
						}
						String sn = dataObject.optString("sn", "1202356");
						String uidX = dataObject.optString("uid","0");
						String addTime = dataObject.optString("datetime","0");
						String packId = dataObject.optString("suits_id","0");
						device.setUid(uidX);
						device.setBid(bid);
						device.setAddTime(addTime);
						device.setPackId(packId);
						device.setMac(mac);
						device.setName(name);
						device.setSn(sn);
						device.setType(type);
						// Each device is saved as soon as it is built, so the table fills in reply
						// order and any entry already saved stays stored if a later one fails.
						Constants.Config.db.save(device);
						datas.add(device);
					}
				}
			} else {
				datas = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.e("getDevice错误:", e.getMessage() + "");
			datas = null;
		}
		return datas;

	}

	/**
	 * Builds a nutrition record for food fid and saves it. The item is created before the required
	 * fields are read. A missing field is therefore logged and the partly filled, unsaved item is
	 * returned rather than null. A non-zero result returns null.
	 */
	public static SctMSGItem getSctMSG(Context aty, String json,String fid) {
		SctMSGItem device = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString(AppConfig.RESULT);
			if ("0".equals(result)) {
				device = new SctMSGItem();
				device.setFid(fid);
				device.setNamecn(jsonObject.getString("name_cn"));
				device.setNameen(jsonObject.getString("name_en"));
				device.setPname(jsonObject.getString("class_cn"));
				device.setPhoto(jsonObject.getString("pic"));
				device.setFat(jsonObject.getString("fat"));
				device.setSugar(jsonObject.getString("sugar"));
				device.setProtein(jsonObject.getString("protein"));
				device.setPurine(jsonObject.getString("purine"));
				device.setCalorie(jsonObject.getString("calorie"));
				Constants.Config.db.save(device);
			} 
		} catch (JSONException e) {
			
			LogUtils.e("食物数据:", e.toString());
		}
		return device;

	}
	
	
	/**
	 * Fills the caller's VoiceDictationDataBean with search results and stores count as text. When
	 * tybe is 30, setlistdatas is not called and an empty page does not null items, so results add
	 * up across calls. Any other tybe calls setlistdatas before a non-empty page and sets items to
	 * null for an empty one. Returns ZERO on success and UNKNOWN otherwise.
	 */
	public static String getSearchFoodAnalysis(String json,VoiceDictationDataBean databeans,int tybe)
	{
		try {
			JSONObject jsonObject = new JSONObject(json);
			String rs = jsonObject.getString(AppConfig.RESULT);
			if ("0".equals(rs)) {
				databeans.count = jsonObject.getString("count");
				JSONArray jsonArray = jsonObject.getJSONArray(AppConfig.DATAS);
				if (jsonArray!=null&&jsonArray.length() >0) {
					if(tybe!=30)
					{
						databeans.setlistdatas();
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject dataObject = jsonArray.getJSONObject(i);
						VoiceDictationDataBean.VoiceDictationItem item = databeans.new VoiceDictationItem();
						// The entry id is kept in url, and classify is kept in parent_name.
						item.name_cn = dataObject.getString("name_cn");
						item.name_en = dataObject.getString("name_en");
						item.parent_name = dataObject.getString("classify");
						item.photo = dataObject.getString("pic");
						item.url = dataObject.getString("id");
						databeans.items.add(item);
					}
				}else{
					if(tybe!=30)
					{
						databeans.items = null;
					}
				}
				return ZERO;
			}
		}catch (JSONException e) { 
			e.printStackTrace();
		}

		return UNKNOWN;
	}

	public static String addDevice(String json, DeviceBean deviceBean,int flag)
	{
		return UNKNOWN;
	}
	
	/**
	 * Returns ZERO for success and otherwise the server's own result text, so callers also see
	 * codes beyond 0 to 4. Only a parse error or a missing result key yields UNKNOWN.
	 */
	public static String getGeneralResult(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String rs = jsonObject.getString(AppConfig.RESULT);
			if ("0".equals(rs)) {
				return ZERO;
			} 
			return jsonObject.getString(AppConfig.RESULT);
		}catch (JSONException e) { 
			e.printStackTrace();
		}
		return UNKNOWN;
	}
	
	/**
	 * Paged glucose history. Page 1 clears the bean's list before anything else is read, and later
	 * pages append. Returns ZERO when items were added, UNNULL for an empty page, ONE for code 1
	 * and UNKNOWN for anything else. After a JSONException, items added before the failing entry
	 * stay in the list.
	 */
	public static String getGluBledownloadResult(String json, GluBledDataBean glubleddata,int page) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String rs = jsonObject.getString(AppConfig.RESULT);
			if ("0".equals(rs)) {
				if(page==1)
				{
					glubleddata.glubledlistdatas.clear();
				}
				JSONArray jsonArray = jsonObject.getJSONArray(AppConfig.DATAS);
				if (jsonArray!=null&&jsonArray.length() >0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject dataObject = jsonArray.getJSONObject(i);
						GluBledDataBean.GluBledListItem item = glubleddata.new GluBledListItem();
						item.setId(dataObject.getInt("id"));
						item.setValue(dataObject.getString("v0"));
						item.setFlag(dataObject.getString("flag"));
						item.setLevel(dataObject.getString("level"));
						item.setDatetime(dataObject.getString("datetime"));
						// With measureType 0, each item's type comes from v1; for any other
						// measure type every item is marked type "1".
						if(glubleddata.measureType==0)
						{
							item.setType(dataObject.getString("v1"));
						}else{
							item.setType("1");
						}
						glubleddata.glubledlistdatas.add(item);
					}
					return ZERO;
				}else{
					return UNNULL;
				}
			} else if (ONE.equals(rs)) {
				return ONE;
			} else {
				return UNKNOWN;
			}
		}catch (JSONException e) {
		}
		return UNKNOWN;
	}


    /**
     * Paged blood pressure history that follows the glucose pattern: "0" when items were added,
     * "null" for an empty page, "1" for code 1, and "unknown" otherwise. v0 and v1 are read into
     * sys and dia.
     */
    public static String getPreBledownloadResult(String json, PreBledDataBean prebleddata, int page) {
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(json); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {


                if (page == 1) {
                    prebleddata.prebledlistdatas.clear();
                }
                // count is read after the page-1 clear, so a reply without count has already
                // emptied the list by the time the catch returns unknown.
                prebleddata.setCount(jsonObject1.getString("count"));

                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        PreBledDataBean.PreBledListItem item = prebleddata.new PreBledListItem();
                        item.setId(dataObject.getInt("id"));
                        item.setLevel(dataObject.getString("level"));
                        item.setDatetime(dataObject.getString("datetime"));
                        item.setSys(dataObject.getString("v0"));
                        item.setDia(dataObject.getString("v1"));
                        // The flag and level keys interleave. v2 and v4 are the systolic flag and
                        // level, while v3 and v5 are the diastolic ones.
                        item.setSysflag(dataObject.getString("v2"));
                        item.setSyslevel(dataObject.getString("v4"));
                        item.setDiaflag(dataObject.getString("v3"));
                        item.setDialevel(dataObject.getString("v5"));
                        item.setFlag(dataObject.getString("flag"));
                        prebleddata.prebledlistdatas.add(item);
                    }
                    message = "0";
                } else {
                    message = "null";

                }
            } else if (sReturn.equals("1")) {
                message = "1";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * Single-page pattern. count is stored, setlistdatas runs only when entries exist, and an
     * empty array sets plubledlistdatas to null. An empty success still returns "0", so callers
     * must check the list for null rather than rely on the code.
     */
    public static String getPluBledownloadResult(String json, PluBledDataBean plubleddata) {
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(json); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {
                plubleddata.setCount(jsonObject1.getString("count"));

                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    plubleddata.setlistdatas();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        PluBledDataBean.PluBledListItem item = plubleddata.new PluBledListItem();
                        item.setId(dataObject.getInt("id"));
                        item.setValue(dataObject.getString("value"));
                        item.setLevel(dataObject.getString("level"));
                        item.setDatetime(dataObject.getString("datetime"));
                        plubleddata.plubledlistdatas.add(item);
                    }
                } else {
                    plubleddata.plubledlistdatas = null;
                }
                message = "0";
            } else if (sReturn.equals("1")) {
                message = "1";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * Paged temperature history. count is stored first, then page 1 clears the list. Returns "0",
     * "null" for an empty page, "1", or "unknown", as the glucose parser does.
     */
    public static String getThmBledownloadResult(String json, ThmBledDataBean thmbleddata, int page) {
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(json); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {
                thmbleddata.setCount(jsonObject1.getString("count"));
                if (page == 1) {
                    thmbleddata.thmbledlistdatas.clear();
                }
                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);

                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        ThmBledDataBean.ThmBledListItem item = thmbleddata.new ThmBledListItem();
                        item.setId(dataObject.getInt("id"));
                        item.setValue(dataObject.getString("v0"));
                        item.setLevel(dataObject.getString("level"));
                        item.setDatetime(dataObject.getString("datetime"));
                        item.setFlag(dataObject.getString("flag"));
                        thmbleddata.thmbledlistdatas.add(item);
                    }
                    message = "0";

                } else {
                    message = "null";

                }
            } else if (sReturn.equals("1")) {
                message = "1";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * Step history. Besides count, the top-level totals step, calo, mile and times are required
     * and stored on the bean. Each daily entry carries the same four values plus datetime and no
     * id. An empty array sets runbledlistdatas to null and still returns "0".
     */
    public static String getRunBledownloadResult(String json, RunBledDataBean runbleddata) {
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(json); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {
                runbleddata.setCount(jsonObject1.getString("count"));
                runbleddata.setStep(jsonObject1.getString("step"));
                runbleddata.setCalo(jsonObject1.getString("calo"));
                runbleddata.setMile(jsonObject1.getString("mile"));
                runbleddata.setTimes(jsonObject1.getString("times"));
                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    runbleddata.setlistdatas();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        RunBledDataBean.RunBledListItem item = runbleddata.new RunBledListItem();
                        item.setDatetime(dataObject.getString("datetime"));
                        item.setStep(dataObject.getString("step"));
                        item.setCalo(dataObject.getString("calo"));
                        item.setMile(dataObject.getString("mile"));
                        item.setTimes(dataObject.getString("times"));
                        runbleddata.runbledlistdatas.add(item);
                    }

                } else {
                    runbleddata.runbledlistdatas = null;
                }
                message = "0";
            } else if (sReturn.equals("1")) {
                message = "1";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * 存入睡眠下载结果
     *
     * @param json
     * @param bodybleddata
     * @param page
     * @return
     */
    public static String getsleepdownloadResult(String json, SleepTimeBean bodybleddata, int page) {
        LogUtils.e("xxxxxxxxxxxxxxxxxxxxxxxx","下载结果:"+json);
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(json); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {
                bodybleddata.setCount(jsonObject1.getString("count"));
                // Page 1 replaces the sleep list and later pages append. An empty page returns
                // "null", so the caller can stop paging.
                if (page == 1) {
                    bodybleddata.seeptimelistdatas.clear();
                }
                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);

                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        SleepTimeBean.SleepTimeListItem item = bodybleddata.new SleepTimeListItem();
                        item.setId(dataObject.getInt("id"));
                        item.setFlag(dataObject.getString("flag"));
                        item.setLevel(dataObject.getString("level"));
                        // v0, v1 and v2 go into the three duration fields times_hight,
                        // times_normal and times_bad, in that order.
                        item.setTimes_hight(dataObject.getString("v0"));
                        item.setTimes_normal(dataObject.getString("v1"));
                        item.setTimes_bad(dataObject.getString("v2"));
                        item.setDatetime(dataObject.getString("datetime"));
                        bodybleddata.seeptimelistdatas.add(item);
                    }
                    message = "0";

                } else {
                    message = "null";

                }
            } else if (sReturn.equals("1")) {
                message = "1";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * Paged weight history: v0 holds the weight and v1 the BMI. Unlike the other paged parsers it
     * reads no count, so a reply without count is still accepted.
     */
    public static String getbodyBledownloadResult(String json, BodyBledDataBean bodybleddata, int page) {
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(json); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {
                if (page == 1) {
                    bodybleddata.bodybledlistdatas.clear();
                }
                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        BodyBledDataBean.BodyBledListItem item = bodybleddata.new BodyBledListItem();
                        item.setId(dataObject.getInt("id"));
                        item.setWeight(dataObject.getString("v0"));
                        item.setBmi(dataObject.getString("v1"));
                        item.setFlag(dataObject.getString("flag"));
                        item.setDatatime(dataObject.getString("datetime"));
                        item.setLevel(dataObject.getString("level"));

                        bodybleddata.bodybledlistdatas.add(item);
                    }
                    message = "0";

                } else {
                    message = "null";

                }
            } else if (sReturn.equals("1")) {
                message = "1";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * Blood oxygen in the single-page pattern. Each entry needs value, level, flag and datetime,
     * and an empty array sets spobledlistdatas to null while still returning "0".
     */
    public static String getspoBledownloadResult(String json, SpoBledDataBean spobleddata) {
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(json); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {
                spobleddata.setCount(jsonObject1.getString("count"));

                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    spobleddata.setlistdatas();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        SpoBledDataBean.SpoBledListItem item = spobleddata.new SpoBledListItem();

                        item.setId(dataObject.getInt("id"));
                        item.setValue(dataObject.getString("value"));
                        item.setLevel(dataObject.getString("level"));
                        item.setFlag(dataObject.getString("flag"));
                        item.setDatetime(dataObject.getString("datetime"));
                        spobleddata.spobledlistdatas.add(item);
                    }
                } else {
                    spobleddata.spobledlistdatas = null;
                }
                message = "0";
            } else if (sReturn.equals("1")) {
                message = "1";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * Blood lipid history. v0 to v3 go into tc, tg, hdlc and ldlc in that order, items carry no
     * id, and the list used is the bean's uabledlistdatas field. An empty array sets that field to
     * null and returns "0".
     */
    public static String getFatBledownloadResult(String json, FatBleDataBean uableddata) {
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(json); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {
                uableddata.setCount(jsonObject1.getString("count"));
                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    uableddata.setlistdatas();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        FatBleDataBean.FatBledListItem item = uableddata.new FatBledListItem();
                        item.setDatetime(dataObject.getString("datetime"));
                        item.setFlag(dataObject.getString("flag"));
                        item.setHdlc(dataObject.getString("v2"));
                        item.setLdlc(dataObject.getString("v3"));
                        item.setLevel(dataObject.getString("level"));
                        item.setTc(dataObject.getString("v0"));
                        item.setTg(dataObject.getString("v1"));
                        uableddata.uabledlistdatas.add(item);
                    }
                } else {
                    uableddata.uabledlistdatas = null;
                }
                message = "0";
            } else if (sReturn.equals("1")) {
                message = "1";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * Uric acid history in the single-page pattern, with v0 as the measured value.
     */
    public static String getUaBledownloadResult(String json, UaBleDataBean uableddata) {
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(json); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {
                uableddata.setCount(jsonObject1.getString("count"));
                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    uableddata.setlistdatas();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        UaBleDataBean.UaBledListItem item = uableddata.new UaBledListItem();
                        item.setId(dataObject.getInt("id"));
                        item.setValue(dataObject.getString("v0"));
                        item.setLevel(dataObject.getString("level"));
                        item.setFlag(dataObject.getString("flag"));
                        item.setDatetime(dataObject.getString("datetime"));
                        uableddata.uabledlistdatas.add(item);
                    }
                } else {
                    uableddata.uabledlistdatas = null;
                }
                message = "0";
            } else if (sReturn.equals("1")) {
                message = "1";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * Shipping addresses. count and each id go through Integer.valueOf, so a non-numeric value
     * throws NumberFormatException, which the JSONException catch does not cover. Only code 0
     * returns "0"; every other code, including 1, returns unknown.
     */
    public static String getShipAddressResult(String json, ShipAddressDataBean databean) {
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(json); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {
                databean.count = Integer.valueOf(jsonObject1.getString("count"));
                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    databean.setlistdatas();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        ShipAddressDataBean.ShipAddressItem item = databean.new ShipAddressItem();
                        item.address = dataObject.getString("address");
                        item.area = dataObject.getString("area");
                        item.contacts = dataObject.getString("contacts");
                        // The JSON key default is stored in the field default1.
                        item.default1 = dataObject.getString("default");
                        item.phone = dataObject.getString("phone");
                        item.street = dataObject.getString("street");
                        item.zip_code = dataObject.getString("zip_code");
                        item.id = Integer.valueOf(dataObject.getString("id"));
                        databean.items.add(item);
                    }
                } else {
                    databean.items = null;
                }
                message = "0";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * 得到实时定位点
     *
     * @param json
     * @param list
     * @param sType
     * @return
     */
    public static List<DynPointListItem> getDnyPoint(String json, ArrayList<DynPointListItem> list, String sType, Context aty,
                                                     String url) {
        // Appends one live-position item built from top-level fields. It is labelled with the name
        // of the stored User whose _userName equals the userName preference written at login, or
        // with an empty name when no such row exists. Every field is required: a missing one is
        // logged and nothing is appended. Result 2 and any other non-zero code leave the list as
        // it was.
        if (list == null) {
            list = new ArrayList<DynPointListItem>();
        }
        try {

            JSONObject response = new JSONObject(json); String result = "";
            result = response.getString(AppConfig.RESULT);
            if ("0".equals(result)) {
                String userName = PreferenceHelper.readString("user","userName");
                QueryBuilder<User> qb = new QueryBuilder<>(User.class).where("_userName =?", new String[]{userName});
                ArrayList<User> users = Constants.Config.db.query(qb);
                String name = "";
                if (!StringUtils.isEmpty(users)){
                    User mUser = users.get(0);
                    name  =  mUser.getName();
                }
                DynPointListItem dynPointListItem = new DynPointListItem(name);
                // The caller's lbs host URL is stored on the item, next to the position it was
                // fetched from.
                dynPointListItem.setHost_lbs_sp(url);
                dynPointListItem.setLatitude(response.getString("lat"));
                dynPointListItem.setLongitude(response.getString("lon"));
                dynPointListItem.setClat(response.getString("clat"));
                dynPointListItem.setClon(response.getString("clon"));
                dynPointListItem.setNumber(response.getString("number"));
                dynPointListItem.setBattery(response.getString("battery"));
                dynPointListItem.setPos_time(response.getString("active_time"));
                dynPointListItem.setImei(response.getString("imei"));
                dynPointListItem.setPwonff(response.getString("flag_pwonff"));
                dynPointListItem.setBatlow(response.getString("flag_batlow"));
                dynPointListItem.setsType(sType);
                list.add(dynPointListItem);

            } else if ("2".equals(result)) {

            }

        } catch (JSONException e) {
            LogUtils.e("xxx","JSON解析异常"+e.getMessage());
        }
        return list;
    }

    /**
     * 获取视频信息
     *
     * @param json
     * @param list
     * @param sType
     * @return
     */
    public static List<DynPointListItem> getVideo(String json, ArrayList<DynPointListItem> list, String sType) {
        // Appends one camera item per datas entry, each tagged with sType. When count is "0",
        // datas is never read, so a reply that leaves it out is still accepted. Parse errors are
        // swallowed, and the list gathered so far is returned.
        if (list == null) {
            list = new ArrayList<DynPointListItem>();
        }
        try {
            JSONObject response = new JSONObject(json); String result = "";
            result = response.getString(AppConfig.RESULT);
            if ("0".equals(result)) {
                String video_count = response.getString(AppConfig.COUNT);
                if (!"0".equals(video_count)) {
                    JSONArray jsonArray = response.getJSONArray(AppConfig.DATAS);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            DynPointListItem videoListItem = new DynPointListItem(dataObject.getString("name"));
                            videoListItem.setvSN(dataObject.getString("sn"));
                            videoListItem.setVid(dataObject.getString("id"));
                            videoListItem.setType(dataObject.getString("type"));
                            videoListItem.setvOnline(dataObject.getString("online"));
                            videoListItem.setvUser(dataObject.getString("cam_user"));
                            videoListItem.setvPwd(dataObject.getString("cam_pwd"));
                            videoListItem.setsType(sType);
                            list.add(videoListItem);
                        }
                    }
                }
            } else if ("2".equals(result)) {

            }

        } catch (JSONException e) {
        }
        return list;
    }

    /**
     * 获取紧急号码
     *
     * @param json
     * @param type
     * @return
     */
    public static List<SosnumItem> getSosnumder(String json, String type) {
        // Emergency numbers. Returns null for a non-zero result or a parse error before the list
        // exists, and an empty list when count is "0". Otherwise it returns one SosnumItem per
        // entry tagged with type; a failure in the middle of the array returns the entries parsed
        // so far.
        ArrayList<SosnumItem> list = null;
        try {

            JSONObject response = new JSONObject(json);
            String result = response.getString(AppConfig.RESULT);
            if ("0".equals(result)) {
                String count = response.getString("count");
                list = new ArrayList<SosnumItem>();
                if ("0".equals(count)) {
                    return list;
                }
                JSONArray jsonArray = response.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        SosnumItem sosnumItem = new SosnumItem(dataObject.getString("name"));
                        sosnumItem.setNum(dataObject.getString("number"));
                        sosnumItem.setS_id(dataObject.getString("id"));
                        sosnumItem.setType(type);
                        list.add(sosnumItem);
                    }
                }
            }
        } catch (JSONException e) {
        }
        return list;
    }

    /**
     * 解析求助信息
     *
     * @param json
     * @param list
     * @param type
     * @return
     */
    public static List<HelpMessageItem> getHelpMessage(String json, ArrayList<HelpMessageItem> list, String type) {
        // Appends help-request records, each tagged with type. A count of "0" skips datas
        // entirely. Errors are logged, and the list keeps whatever was appended before them.
        if (list == null) {
            list = new ArrayList<HelpMessageItem>();
        }
        try {

            JSONObject response = new JSONObject(json); String result = "";
            result = response.getString(AppConfig.RESULT);
            if ("0".equals(result)) {
                String count = response.getString("count");
                if (!"0".equals(count)) {
                    JSONArray jsonArray = response.getJSONArray(AppConfig.DATAS);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            HelpMessageItem helpMSG = new HelpMessageItem();
                            helpMSG.setAddress(dataObject.getString("address"));
                            helpMSG.setTime(dataObject.getString("datetime"));
                            helpMSG.setH_id(dataObject.getString("id"));
                            helpMSG.setLat(dataObject.getString("lat"));
                            helpMSG.setLon(dataObject.getString("lon"));
                            helpMSG.setCLat(dataObject.getString("clat"));
                            helpMSG.setCLon(dataObject.getString("clon"));
                            helpMSG.setType(type);
                            list.add(helpMSG);
                        }
                    }
                }


            }

        } catch (JSONException e) {
            LogUtils.e("求救信息：", "JSON解析异常" + e.getMessage());
        }
        return list;

    }

    /**
     * Track history, following the same contract as getSosnumder: null on failure before the list
     * exists, empty for count "0", and a partial list if an entry fails.
     */
    public static List<HisTrlckItem> getHistoryMessage(String json) {
        ArrayList<HisTrlckItem> list = null;
        try {

            JSONObject response = new JSONObject(json);
            String result = response.getString(AppConfig.RESULT);
            if ("0".equals(result)) {
                String count = response.getString("count");
                list = new ArrayList<HisTrlckItem>();
                if ("0".equals(count)) {
                    return list;
                }
                JSONArray jsonArray = response.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        HisTrlckItem hisMSG = new HisTrlckItem();
                        // The server's locate_type becomes the item's type.
                        hisMSG.setType(dataObject.getString("locate_type"));
                        hisMSG.setTime(dataObject.getString("datetime"));
                        hisMSG.setH_id(dataObject.getString("id"));
                        hisMSG.setLat(dataObject.getString("lat"));
                        hisMSG.setLon(dataObject.getString("lon"));
                        hisMSG.setCLat(dataObject.getString("clat"));
                        hisMSG.setCLon(dataObject.getString("clon"));
                        list.add(hisMSG);
                    }
                }
            }
        } catch (JSONException e) {

        }
        return list;
    }


    /**
     * Reminder times. The top-level count is copied onto every item. A non-zero result returns
     * null, but a JSONException returns the list as filled so far, which may be empty. An empty
     * list can therefore mean either no reminders or a malformed reply.
     */
    public static List<CustomJsonItem> getFrequenuy(String json) {

        List<CustomJsonItem> items = new ArrayList<CustomJsonItem>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString(AppConfig.RESULT);
            if ("0".equals(result)) {
                String count = jsonObject.getString("count");
                JSONArray jsonArray = jsonObject.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        CustomJsonItem Customitem = new CustomJsonItem();
                        Customitem.setId(dataObject.getString("id"));
                        Customitem.setHour(dataObject.getString("hour"));
                        Customitem.setMinute(dataObject.getString("minute"));
                        Customitem.setUsed(dataObject.getString("used"));
                        Customitem.setCount(count);// 长度
                        items.add(Customitem);
                    }
                }

            } else {
                items = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return items;

    }

    /**
     * Custom reminders. Each entry needs type, days, content, hour, minute, style and name. The
     * null-versus-partial behaviour matches getFrequenuy.
     */
    public static List<CustomJsonItem> getcustom(String json) {

        List<CustomJsonItem> items = new ArrayList<CustomJsonItem>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString(AppConfig.RESULT);
            if ("0".equals(result)) {

                JSONArray jsonArray = jsonObject.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        CustomJsonItem Customitem = new CustomJsonItem();
                        Customitem.setId(dataObject.getString("id"));
                        Customitem.setType(dataObject.getString("type"));
                        Customitem.setDays(dataObject.getString("days"));
                        Customitem.setContent(dataObject.getString("content"));
                        Customitem.setHour(dataObject.getString("hour"));
                        Customitem.setMinute(dataObject.getString("minute"));
                        Customitem.setStyle(dataObject.getString("style"));
                        Customitem.setName(dataObject.getString("name"));
                        items.add(Customitem);
                    }
                }

            } else {
                items = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;

    }

    /**
     * Sleep windows as HH:mm start and end strings. Returns null for a non-zero result or a parse
     * failure before the list exists, and an empty list for count "0" or an empty array.
     */
    public static List<SleepTimesItem> getSleepTimes(String json) {
        List<SleepTimesItem> items = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString(AppConfig.RESULT);
            if ("0".equals(result)) {
                String count = jsonObject.getString("count");
                items = new ArrayList<SleepTimesItem>();
                if ("0".equals(count)) {
                    return items;
                }
                JSONArray jsonArray = jsonObject.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        SleepTimesItem sleepMSG = new SleepTimesItem();

                        // Values below 10 get a leading zero: a bin_hour of "7" and a bin_minute
                        // of "5" give "07:05", while "12" stays as it is. The fields go through
                        // Integer.parseInt, so non-numeric text throws NumberFormatException,
                        // which this catch does not handle.
                        String bHour = Integer.parseInt(dataObject
                                .getString("bin_hour")) < 10 ? "0"
                                + dataObject.getString("bin_hour")
                                : dataObject.getString("bin_hour");
                        String bMin = Integer.parseInt(dataObject
                                .getString("bin_minute")) < 10 ? "0"
                                + dataObject.getString("bin_minute")
                                : dataObject.getString("bin_minute");
                        String eHour = Integer.parseInt(dataObject
                                .getString("end_hour")) < 10 ? "0"
                                + dataObject.getString("end_hour")
                                : dataObject.getString("end_hour");
                        String eMin = Integer.parseInt(dataObject
                                .getString("end_minute")) < 10 ? "0"
                                + dataObject.getString("end_minute")
                                : dataObject.getString("end_minute");

                        sleepMSG.setsTime(bHour + ":" + bMin);
                        sleepMSG.seteTime(eHour + ":" + eMin);
                        sleepMSG.setSid(dataObject.getString("id"));

                        items.add(sleepMSG);
                    }

                } else {
                    return items;
                }
            }
        } catch (JSONException e) {
        }
        return items;

    }

    /**
     * Imports a city table from a top-level array of arrays. Positions 1 to 4 of each inner array
     * become code, parent id, name and level, and position 0 is not read. Every row is saved as
     * soon as it is built. Any exception, such as an inner array that is too short, ends the
     * import silently, and the rows saved so far remain.
     */
    @SuppressLint("SimpleDateFormat")
    public static void getCityAddress(String json) {

        try {
            JSONArray jsonCitys = new JSONArray(json);
            if (!StringUtils.isEmpty(jsonCitys)) {

                for (int i = 0; i < jsonCitys.length(); i++) {
                    JSONArray jsonCity = jsonCitys.getJSONArray(i);
                    CityAddress cityAddress = new CityAddress();
                    if (!StringUtils.isEmpty(jsonCity)) {
                        cityAddress.setCode("" + jsonCity.get(1));
                        cityAddress.setParentId("" + jsonCity.get(2));
                        cityAddress.setName("" + jsonCity.get(3));
                        cityAddress.setLevel("" + jsonCity.get(4));
                    }
                    if (!StringUtils.isEmpty(cityAddress)) {
                        Constants.Config.db.save(cityAddress);
                    }

                }

            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Social centre list. Returns null when the result is non-zero or parsing fails before count
     * is read, an empty list for count "0", and otherwise the list, which is partly filled if an
     * entry fails.
     */
    public static List<SocialCenterItem> getSocialMSG(String json) {
        List<SocialCenterItem> items = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString(AppConfig.RESULT);
            if ("0".equals(result)) {
                String count = jsonObject.getString("count");
                items = new ArrayList<SocialCenterItem>();
                if ("0".equals(count)) {
                    return items;
                }
                JSONArray jsonArray = jsonObject.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        SocialCenterItem socialMSG = new SocialCenterItem();
                        socialMSG.setHid(dataObject.getString("id"));
                        socialMSG.setName(dataObject.getString("name"));
                        socialMSG.setLogo(dataObject.getString("logo"));
                        socialMSG.setIntro(dataObject.getString("intro"));
                        socialMSG.setContacts(dataObject.getString("contacts"));
                        socialMSG.setPhone(dataObject.getString("phone"));
                        socialMSG.setLat(dataObject.getString("lat"));
                        socialMSG.setLon(dataObject.getString("lon"));
                        socialMSG.setUsing(dataObject.getString("using"));
                        socialMSG.setZip(dataObject.getString("zip_code"));
                        socialMSG.setAddress(dataObject.getString("address"));

                        items.add(socialMSG);
                    }

                } else {
                    return items;
                }
            }
        } catch (JSONException e) {
            return items;
        }
        return items;

    }

    /**
     * Keeps a single SlgBean row. Its hi field holds the health-score text, and its pi field holds
     * a JSON of birth, height, sex and weight taken from the first stored User. At least one User
     * row is required: users.get(0) on an empty table throws IndexOutOfBoundsException, which the
     * JSONException catches in getValue and getScoreValue do not handle.
     */
    private static void putSlgData(String hi) {
        QueryBuilder<User> query = new QueryBuilder<User>(User.class);
        ArrayList<User> users = Constants.Config.db.query(query);
        User mUser = users.get(0);
        String birth = mUser.getBirth();
        String height = mUser.getHeight();
        String sex = mUser.getSex();
        String weight = mUser.getWeight();

        JSONObject json = new JSONObject();
        try {
            json.put("birth", birth);
            json.put("height", height);
            json.put("sex", sex);
            json.put("weight", weight);
        } catch (Exception e) {
        }// 构建一个json对象，然后直接把json对象存到数据库

        QueryBuilder<SlgBean> slgBquery = new QueryBuilder<SlgBean>(
                SlgBean.class);
        ArrayList<SlgBean> slgBeans = Constants.Config.db.query(slgBquery);

        SlgBean slgBean;

        // When a row already exists it is reused, so the pla and env values that getWeather writes
        // on that same row stay alongside hi and pi.
        if (StringUtils.isEmpty(slgBeans)) {
            slgBean = new SlgBean();

        } else {
            // 体检的json已经拿下来了。这里要存到数据库里面
            slgBean = slgBeans.get(0);
        }
        slgBean.setHi(hi);// 这里存一份
        slgBean.setPi(json.toString());// 这里存一份
        Constants.Config.db.save(slgBean);
    }

    /**
     * Computes the health score without saving it. Each datas entry must carry glucose, sleep,
     * temperature, pressure, weight, uric_acid, lipid, health_first and health_last. Five of the
     * items subtract deduction points from 100, with the total floored at 0. Every item adds to
     * the untested count when it has no time_test and to the problem count when its flag is not
     * "2". On a JSONException the bean is returned as filled so far.
     */
    public static ScoreValue getValue(String t, String uid) {
        ScoreValue scoreVlaue = new ScoreValue();

        LogUtils.e("fshu", t);
        try {
            JSONObject json = new JSONObject(t);
            String status = json.optString(AppConfig.RESULT);

            if ("0".equals(status)) {
                String value_all;
                int problem = 0;
                JSONArray jsonArray = json.getJSONArray(AppConfig.DATAS);
                int all_score = 0;
                int single_score = 0;
                int noTest = 0;
                // A non-empty datas array is first stored through putSlgData with its outer
                // brackets cut off, so a one-entry array is saved as that single entry's JSON
                // object text.
                if (jsonArray != null && jsonArray.length() > 0) {
                    // 开始体测存数据库
                    putSlgData(jsonArray.toString().substring(1,
                            jsonArray.toString().length() - 1));

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);

                        // getJSONObject throws when a key is absent. All nine blocks read in this
                        // loop must be present, or the rest of the score is abandoned with only
                        // the fields set so far.
                        JSONObject glucose = dataObject
                                .getJSONObject("glucose");

                        if (glucose != null) {
                            IndexHealthy item = new IndexHealthy();
                            item.setFlag(glucose.optString("flag"));
                            item.setTime_test(glucose.optString("time_test"));
                            item.setLast_value1(glucose
                                    .optString("last_value1"));
                            item.setLast_value2(glucose
                                    .optString("last_value2"));
                            item.setTime_next(glucose.optString("time_next"));
                            // An absent value reads as "", and Float.valueOf("") then throws
                            // NumberFormatException, which escapes the JSONException catch.
                            String value = glucose.optString("value");
                            value_all = glucose.optString("value_all");
                            // Deduction rule. A negative value is itself the deduction: it is
                            // stored as is and added by its magnitude. Otherwise the deduction is
                            // value_all minus value, truncated toward zero. For example, value 7.5
                            // with value_all 10 gives (int) 2.5 = 2 points, and value -3 stores -3
                            // and adds 3.
                            if (Float.valueOf(value) < 0) {
                                single_score = Integer.parseInt(value);// 首先如果该项小于0，说明有异常
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            } else {// 如果没有异常，那么就是单位分满分分数减去得分
                                int total_score = (int) (Float
                                        .parseFloat(value_all) - Float
                                        .parseFloat(value));
                                single_score = total_score;
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            }

                            // 然后判断没测量和有问题的人数
                            if (StringUtils.isEmpty(glucose
                                    .optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!glucose.optString("flag").equals("2"))
                                    problem++;
                            }
                            item.setStep("");
                            item.setTarget("");
                            item.setJudge("");
                            scoreVlaue.setGlucose(item);
                        }
                        JSONObject sleep = dataObject.getJSONObject("sleep");

                        if (sleep != null) {
                            IndexHealthy item = new IndexHealthy();
                            item.setFlag(sleep.optString("flag"));
                            item.setValue(sleep.optString("value"));
                            item.setTime_test(sleep.optString("time_test"));
                            item.setLast_value1(sleep.optString("last_value1"));
                            item.setLast_value2(sleep.optString("last_value2"));
                            item.setTime_next(sleep.optString("time_next"));

                            String value = sleep.optString("value");
                            String total_score = sleep.optString("value_all");
                            // Sleep, like temperature, stores its value directly as the item score
                            // and adds nothing to the deduction total.
                            item.setTotal_score(Integer.valueOf(value));

                            // 然后判断没测量和有问题的人数
                            if (StringUtils.isEmpty(sleep.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!sleep.optString("flag").equals("2"))
                                    problem++;
                            }
                            item.setStep("");
                            item.setTarget("");
                            item.setJudge("");
                            scoreVlaue.setSleep(item);
                        }
                        JSONObject temperature = dataObject
                                .getJSONObject("temperature");

                        if (temperature != null) {
                            IndexHealthy item = new IndexHealthy();
                            item.setFlag(temperature.optString("flag"));
                            item.setValue(temperature.optString("value"));
                            item.setTime_test(temperature.optString("time_test"));
                            item.setLast_value1(temperature
                                    .optString("last_value1"));
                            item.setLast_value2(temperature
                                    .optString("last_value2"));
                            item.setTime_next(temperature
                                    .optString("time_next"));
                            String value = temperature.optString("value");
                            String total_score = temperature
                                    .optString("value_all");
                            item.setTotal_score(Integer.valueOf(value));
                            // 然后判断没测量和有问题的人数
                            if (StringUtils.isEmpty(temperature
                                    .optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!temperature.optString("flag").equals("2"))
                                    problem++;
                            }
                            item.setStep("");
                            item.setTarget("");
                            item.setJudge("");
                            scoreVlaue.setTemperature(item);
                        }
                        JSONObject pressure = dataObject
                                .getJSONObject("pressure");

                        if (pressure != null) {
                            IndexHealthy item = new IndexHealthy();
                            item.setFlag(pressure.optString("flag"));
                            item.setValue(pressure.optString("value"));
                            item.setTime_test(pressure.optString("time_test"));
                            item.setTime_next(pressure.optString("time_next"));
                            item.setLast_value1(pressure
                                    .optString("last_value1"));
                            item.setLast_value2(pressure
                                    .optString("last_value2"));
                            String value = pressure.optString("value");
                            value_all = pressure.optString("value_all");
                            if (Float.valueOf(value) < 0) {
                                single_score = Integer.parseInt(value);// 首先如果该项小于0，说明有异常
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            } else {// 如果没有异常，那么就是单位分满分分数减去得分
                                int total_score = (int) (Float
                                        .parseFloat(value_all) - Float
                                        .parseFloat(value));
                                single_score = total_score;
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            }

                            // 然后判断没测量和有问题的人数
                            if (StringUtils.isEmpty(pressure
                                    .optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!pressure.optString("flag").equals("2"))
                                    problem++;
                            }
                            item.setStep("");
                            item.setTarget("");
                            item.setJudge("");
                            scoreVlaue.setPressure(item);
                        }
                        JSONObject body = dataObject.getJSONObject("weight");

                        if (body != null) {
                            IndexHealthy item = new IndexHealthy();
                            item.setFlag(body.optString("flag"));
                            item.setValue(body.optString("value"));
                            item.setTime_test(body.optString("time_test"));
                            item.setLast_value1(body.optString("last_value1"));
                            item.setLast_value2(body.optString("last_value2"));
                            item.setTime_next(body.optString("time_next"));
                            String value = body.optString("value");
                            value_all = body.optString("value_all");
                            if (Float.valueOf(value) < 0) {
                                single_score = Integer.parseInt(value);// 首先如果该项小于0，说明有异常
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            } else {// 如果没有异常，那么就是单位分满分分数减去得分
                                int total_score = (int) (Float
                                        .parseFloat(value_all) - Float
                                        .parseFloat(value));
                                single_score = total_score;
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            }

                            // 然后判断没测量和有问题的人数
                            if (StringUtils.isEmpty(body.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!body.optString("flag").equals("2"))
                                    problem++;
                            }
                            item.setStep("");
                            item.setTarget("");
                            item.setJudge("");
                            scoreVlaue.setBody(item);
                        }

                        JSONObject uric_acid = dataObject
                                .getJSONObject("uric_acid");

                        if (uric_acid != null) {
                            IndexHealthy item = new IndexHealthy();
                            item.setFlag(uric_acid.optString("flag"));
                            item.setValue(uric_acid.optString("value"));
                            item.setTime_test(uric_acid.optString("time_test"));
                            item.setLast_value1(uric_acid
                                    .optString("last_value1"));
                            item.setLast_value2(uric_acid
                                    .optString("last_value2"));
                            item.setTime_next(uric_acid.optString("time_next"));
                            String value = uric_acid.optString("value");
                            value_all = uric_acid.optString("value_all");
                            if (Float.valueOf(value) < 0) {
                                single_score = Integer.parseInt(value);// 首先如果该项小于0，说明有异常
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            } else {// 如果没有异常，那么就是单位分满分分数减去得分
                                int total_score = (int) (Float
                                        .parseFloat(value_all) - Float
                                        .parseFloat(value));
                                single_score = total_score;
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            }

                            // 然后判断没测量和有问题的人数
                            if (StringUtils.isEmpty(uric_acid
                                    .optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!uric_acid.optString("flag").equals("2"))
                                    problem++;
                            }
                            item.setStep("");
                            item.setTarget("");
                            item.setJudge("");
                            scoreVlaue.setUric_acid(item);
                        }
                        JSONObject lipid = dataObject.getJSONObject("lipid");

                        if (lipid != null) {
                            IndexHealthy item = new IndexHealthy();
                            item.setJudge(lipid.optString("judge"));
                            item.setFlag(lipid.optString("flag"));
                            item.setValue(lipid.optString("value"));
                            item.setTime_test(lipid.optString("time_test"));
                            item.setLast_value1(lipid.optString("last_value1"));
                            item.setLast_value2(lipid.optString("last_value2"));

                            String value = lipid.optString("value");
                            value_all = lipid.optString("value_all");
                            if (Float.valueOf(value) < 0) {
                                single_score = Integer.parseInt(value);// 首先如果该项小于0，说明有异常
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            } else {// 如果没有异常，那么就是单位分满分分数减去得分
                                int total_score = (int) (Float
                                        .parseFloat(value_all) - Float
                                        .parseFloat(value));
                                single_score = total_score;
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            }

                            // 然后判断没测量和有问题的人数
                            if (StringUtils
                                    .isEmpty(lipid.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!lipid.optString("flag").equals("2"))
                                    problem++;
                            }
                            item.setStep("");
                            item.setTarget("");
                            item.setJudge("");
                            scoreVlaue.setLipid(item);
                        }
                        JSONObject frist = dataObject
                                .getJSONObject("health_first");

                        if (frist != null) {
                            IndexHealthy item = new IndexHealthy();
                            item.setFrist_score(frist.optString("value"));
                            // Only the text before the first space of health_first's datetime is
                            // kept, that is, its date part. health_last keeps the full datetime
                            // text.
                            item.setFrist_time(frist.optString("datetime")
                                    .split(" ")[0]);
                            scoreVlaue.setFrist(item);
                        }
                        JSONObject last = dataObject
                                .getJSONObject("health_last");

                        if (last != null) {
                            IndexHealthy item = new IndexHealthy();

                            item.setLast_score(last.optString("value"));
                            item.setLast_time(last.optString("datetime"));
                            scoreVlaue.setLast(item);
                        }
                        scoreVlaue.setProblem(String.valueOf(problem));
                        LogUtils.e("开始", dataObject.optString("value_all"));
                        // The final figure is 100 minus the summed deductions, floored at 0.
                        // Deductions of 2, 3 and 5 give 90, and deductions that total 120 give 0.
                        all_score = 100 - all_score;
                        if (all_score < 0) {
                            all_score = 0;
                        }
                        scoreVlaue.setValue_all(all_score + "");
                        scoreVlaue.setDays(dataObject.optString("health_days"));
                        scoreVlaue.setNoTest(noTest + "");
                    }
                }
            }
        } catch (JSONException e) {
        }
        return scoreVlaue;
    }


    /**
     * Same scoring as getValue, but it starts from the stored ScoreValue for uid (or a new one),
     * stamps the uid, saves the bean after each datas entry and returns the result text instead of
     * the bean. The problem and untested counters live at method level. A JSONException returns
     * "unknown", with any fields already set left on the unsaved bean.
     */
    public static String getScoreValue(Context aty,String t, String uid, int isUiData) {
        LogUtils.e("分数值返回", t);
        int problem = 0;
        int noTest = 0;
        String string = "unknown";
        ScoreValue scoreVlaue = new ScoreValue();
        try {

            JSONObject json = new JSONObject(t);
            // The result is read with optString, so a non-zero code comes back as the server's
            // text and a reply without a result key returns "".
            string = json.optString(AppConfig.RESULT);

            if ("0".equals(string)) {
                // Starting from the stored row for uid, when there is one, keeps any field this
                // reply does not set at its stored value through the save.
                QueryBuilder<ScoreValue> qb = new QueryBuilder<>(ScoreValue.class).where("_uid =? ", new String[]{uid});
                ArrayList<ScoreValue> datas = Constants.Config.db.query(qb);
                if (!StringUtils.isEmpty(datas)) {
                    scoreVlaue = datas.get(0);
                }
                scoreVlaue.setUid(uid);
                JSONArray jsonArray = json.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {

                    // As in getValue, the array text is stored in SlgBean with its outer brackets
                    // removed before any scoring starts.
                    putSlgData(jsonArray.toString().substring(1, jsonArray.toString().length() - 1));

                    int all_score = 0;//所有检测项分数绝对值相加
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        JSONObject glucose = dataObject.getJSONObject("glucose");
                        if (glucose != null) {
                            IndexHealthy auto = new IndexHealthy();
                            auto.setFlag(glucose.optString("flag"));
                            auto.setTime_test(glucose.optString("time_test"));
                            auto.setLast_value1(glucose.optString(
                                    "last_value1"));
                            auto.setLast_value2(glucose.optString(
                                    "last_value2"));
                            auto.setTime_next(glucose.optString(
                                    "time_next"));


                            String value = glucose.optString(
                                    "value");
                            String value_all = glucose.optString(
                                    "value_all");

                            // Same deduction rule as getValue: value -4 stores -4 and adds 4,
                            // while value 6 with value_all 10 stores 4 and also adds 4.
                            if (Float.valueOf(value) < 0) {
                                int i1 = Integer.valueOf(value);
                                auto.setTotal_score(Integer.valueOf(value));
                                all_score = all_score + Math.abs(i1);
                            } else {
                                int i1 = (int) (Float.parseFloat(value_all) - Float
                                        .parseFloat(value));
                                auto.setTotal_score(i1);
                                all_score = all_score + Math.abs
                                        (i1);

                            }


                            if (StringUtils.isEmpty(glucose.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!glucose.optString("flag").equals("2")) {
                                    problem++;
                                }
                            }
                            auto.setStep("");
                            auto.setTarget("");
                            auto.setJudge("");
                            scoreVlaue.setGlucose(auto);

                        }

                        JSONObject pressure = dataObject.getJSONObject("pressure");
                        if (pressure != null) {
                            IndexHealthy auto = new IndexHealthy();
                            auto.setFlag(pressure.optString("flag"));
                            auto.setValue(pressure.optString(
                                    "value"));
                            auto.setTime_test(pressure.optString("time_test"));
                            auto.setTime_next(pressure.optString(
                                    "time_next"));
                            auto.setLast_value1(pressure.optString(
                                    "last_value1"));
                            auto.setLast_value2(pressure.optString(
                                    "last_value2"));
                            String value = pressure.optString(
                                    "value");
                            String value_all = pressure.optString(
                                    "value_all");

                            if (Float.valueOf(value) < 0) {
                                int i1 = Integer.valueOf(value);
                                auto.setTotal_score(Integer.valueOf(value));
                                all_score = all_score + Math.abs(i1);
                            } else {
                                int i1 = (int) (Float.parseFloat(value_all) - Float
                                        .parseFloat(value));
                                auto.setTotal_score(i1);
                                all_score = all_score + Math.abs
                                        (i1);

                            }
                            if (StringUtils.isEmpty(pressure.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!pressure.optString("flag").equals("2")) {
                                    problem++;
                                }
                            }
                            auto.setStep("");
                            auto.setTarget("");
                            auto.setJudge("");
                            scoreVlaue.setPressure(auto);

                        }

                        JSONObject lipid = dataObject.getJSONObject("lipid");
                        if (lipid != null) {
                            IndexHealthy auto = new IndexHealthy();
                            auto.setJudge(lipid.optString("judge"));
                            auto.setFlag(lipid.optString("flag"));
                            auto.setValue(lipid.optString("value"));
                            auto.setTime_test(lipid.optString("time_test"));
                            auto.setLast_value1(lipid.optString(
                                    "last_value1"));
                            auto.setLast_value2(lipid.optString(
                                    "last_value2"));
                            String value = lipid.optString(
                                    "value");
                            String value_all = lipid.optString(
                                    "value_all");

                            if (Float.valueOf(value) < 0) {
                                int i1 = Integer.valueOf(value);
                                auto.setTotal_score(Integer.valueOf(value));
                                all_score = all_score + Math.abs(i1);
                            } else {
                                int i1 = (int) (Float.parseFloat(value_all) - Float
                                        .parseFloat(value));
                                auto.setTotal_score(i1);
                                all_score = all_score + Math.abs
                                        (i1);

                            }


                            if (StringUtils.isEmpty(lipid.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!lipid.optString("flag").equals("2")) {
                                    problem++;
                                }
                            }

                            auto.setStep("");
                            auto.setTarget("");
                            auto.setJudge("");
                            scoreVlaue.setLipid(auto);

                        }

                        JSONObject uric_acid = dataObject.getJSONObject("uric_acid");
                        if (uric_acid != null) {
                            IndexHealthy auto = new IndexHealthy();
                            auto.setFlag(uric_acid.optString("flag"));
                            auto.setValue(uric_acid.optString(
                                    "value"));
                            auto.setTime_test(uric_acid.optString("time_test"));
                            auto.setLast_value1(uric_acid.optString(
                                    "last_value1"));
                            auto.setLast_value2(uric_acid.optString(
                                    "last_value2"));
                            auto.setTime_next(uric_acid.optString(
                                    "time_next"));
                            String value = uric_acid.optString(
                                    "value");
                            String value_all = uric_acid.optString(
                                    "value_all");
                            if (Float.valueOf(value) < 0) {
                                int i1 = Integer.valueOf(value);
                                auto.setTotal_score(Integer.valueOf(value));
                                all_score = all_score + Math.abs(i1);
                            } else {
                                int i1 = (int) (Float.parseFloat(value_all) - Float
                                        .parseFloat(value));
                                auto.setTotal_score(i1);
                                all_score = all_score + Math.abs
                                        (i1);

                            }

                            if (StringUtils.isEmpty(uric_acid.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!uric_acid.optString("flag").equals("2")) {
                                    problem++;
                                }
                            }

                            auto.setStep("");
                            auto.setTarget("");
                            auto.setJudge("");
                            scoreVlaue.setUric_acid(auto);

                        }

                        JSONObject body = dataObject.getJSONObject("weight");
                        if (body != null) {
                            IndexHealthy auto = new IndexHealthy();
                            auto.setFlag(body.optString("flag"));
                            auto.setValue(body.optString(
                                    "value"));
                            auto.setTime_test(body.optString("time_test"));
                            auto.setLast_value1(body.optString(
                                    "last_value1"));
                            auto.setLast_value2(body.optString(
                                    "last_value2"));
                            auto.setTime_next(body.optString(
                                    "time_next"));

                            String value = body.optString(
                                    "value");
                            String value_all = body.optString(
                                    "value_all");
                            if (Float.valueOf(value) < 0) {
                                int i1 = Integer.valueOf(value);
                                auto.setTotal_score(Integer.valueOf(value));
                                all_score = all_score + Math.abs(i1);
                            } else {
                                int i1 = (int) (Float.parseFloat(value_all) - Float
                                        .parseFloat(value));
                                auto.setTotal_score(i1);
                                all_score = all_score + Math.abs
                                        (i1);

                            }


                            if (StringUtils.isEmpty(body.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!body.optString("flag").equals("2")) {
                                    problem++;
                                }
                            }

                            auto.setStep("");
                            auto.setTarget("");
                            auto.setJudge("");
                            scoreVlaue.setBody(auto);


                        }
                        JSONObject temperature = dataObject.getJSONObject("temperature");
                        if (temperature != null) {
                            IndexHealthy auto = new IndexHealthy();
                            auto.setFlag(temperature.optString("flag"));
                            auto.setValue(temperature.optString(
                                    "value"));
                            auto.setTime_test(temperature.optString("time_test"));
                            auto.setLast_value1(temperature.optString(
                                    "last_value1"));
                            auto.setLast_value2(temperature.optString(
                                    "last_value2"));
                            auto.setTime_next(temperature.optString(
                                    "time_next"));


                            String value = temperature.optString(
                                    "value");
                            String value_all = temperature.optString(
                                    "value_all");

                            // Temperature and sleep store their value as the score and take no
                            // part in the deduction total, so they never change value_all.
                            auto.setTotal_score(Integer.valueOf(value));



                            if (StringUtils.isEmpty(temperature.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!temperature.optString("flag").equals("2")) {
                                    problem++;
                                }
                            }

                            auto.setStep("");
                            auto.setTarget("");
                            auto.setJudge("");
                            scoreVlaue.setTemperature(auto);


                        }
                        JSONObject sleep = dataObject.getJSONObject("sleep");
                        if (sleep != null) {
                            IndexHealthy auto =   new IndexHealthy();
                            auto.setFlag(sleep.optString("flag"));
                            auto.setValue(sleep.optString("value"));
                            auto.setTime_test(sleep.optString("time_test"));
                            auto.setLast_value1(sleep.optString("last_value1"));
                            auto.setLast_value2(sleep.optString("last_value2"));
                            auto.setTime_next(sleep.optString("time_next"));

                            String value = sleep.optString("value");
                            String value_all = sleep.optString("value_all");

                            auto.setTotal_score(Integer.valueOf(value));

                            if (StringUtils.isEmpty(sleep.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!sleep.optString("flag").equals("2")) {
                                    problem++;
                                }
                            }

                            auto.setStep("");
                            auto.setTarget("");
                            auto.setJudge("");
                            scoreVlaue.setSleep(auto);
                        }

                        JSONObject frist = dataObject.getJSONObject("health_first");
                        if (frist != null) {
                            IndexHealthy auto =  new IndexHealthy();
                            auto.setFrist_score(frist.optString("value"));
                            auto.setFrist_time(frist.optString("datetime").split(" ")[0]);
                            scoreVlaue.setFrist(auto);
                        }

                        JSONObject last = dataObject.getJSONObject("health_last");
                        if (last != null) {
                            IndexHealthy auto =  new IndexHealthy();
                            auto.setLast_score(last.optString("value"));
                            auto.setLast_time(last.optString("datetime"));
                            scoreVlaue.setLast(auto);
                        }

                        scoreVlaue.setProblem(String.valueOf(problem));


                        LogUtils.e("开始", dataObject.optString(
                                "value_all"));
                        all_score = 100 - all_score;
                        if (all_score < 0) {
                            all_score = 0;
                        }
                        scoreVlaue.setValue_all(all_score + "");
                        scoreVlaue.setDays(dataObject.optString(
                                "health_days"));

                        scoreVlaue.setNoTest(noTest + "");

                        // The save happens inside the loop, after all_score has become the final 0
                        // to 100 figure for this entry.
                        Constants.Config.db.save(scoreVlaue);

                    }
                }
            }
        } catch (JSONException e) {
            string = "unknown";
        }
        return string;
    }
    /**
     * 解析饮食建议并保存到数据库
     */
    public static boolean getDieSug(String t, String mode, String date, String uid) {
        // Replaces the stored diet suggestions for this uid and mode. The matching FootMSGItem
        // rows are deleted only after a non-empty datas array is confirmed, and then one item is
        // saved per food in each entry's meal array. Returns true only when that save ran. A count
        // of "0", a failure code or a parse error returns false, and a parse error after the
        // delete leaves the old rows removed with nothing saved in their place.
        boolean result = false;
        ArrayList<FootMSGItem> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(t);
            String _result = json.getString(AppConfig.RESULT);
            if ("0".equals(_result)) {
                String count = json.getString("count");
                if ("0".equals(count)) {
                    result = false;
                } else {

                    JSONArray jsonArray = json.getJSONArray(AppConfig.DATAS);
                    if (jsonArray != null && jsonArray.length() > 0) {

                        // The delete is limited to this uid and mode, so suggestions stored for
                        // other modes or users are left alone.
                        WhereBuilder qbFoot = new WhereBuilder(FootMSGItem.class, "_uid =? and _mode =? ", new String[]{uid, mode});
                        Constants.Config.db.delete(qbFoot);
                        for (int n = 0; n < jsonArray.length(); n++) {
                            JSONObject objects = jsonArray.getJSONObject(n);
                            JSONArray datas = objects.getJSONArray("meal");
                            for (int i = 0; i < datas.length(); i++) {
                                JSONObject dataObject = datas.getJSONObject(i);
                                FootMSGItem sportMSG = new FootMSGItem();
                                sportMSG.setName(dataObject.getString("name"));
                                sportMSG.setWeight(dataObject.getString("weight"));
                                sportMSG.setType(dataObject.getString("type"));
                                sportMSG.setFid(dataObject.getString("id"));
                                sportMSG.setMsg(dataObject.getString("content"));
                                sportMSG.setFace(dataObject.getString("pic"));
                                sportMSG.setMode(mode);
                                // count holds the index of the outer entry as text. Foods from the
                                // third entry, for example, all get "2", so foods from the same
                                // entry share one value.
                                sportMSG.setCount(n + "");
                                sportMSG.setTimes(date);
                                sportMSG.setUid(uid);
                                list.add(sportMSG);
                            }

                        }
                        Constants.Config.db.save(list);
                        result = true;
                    }
                }
            }

        } catch (JSONException e) {
            LogUtils.e("FootMSGItem:", "JSON解析异常" + e.getMessage());
        }


        return result;


    }

    /**
     * 天气
     */
    public static boolean getWeather(String t) {
        // Caches the current weather as the only WeatherItem row. It also writes a location JSON
        // (pla) and the raw weather object (env) into the shared SlgBean row that putSlgData
        // fills. Returns false for a count of "0" and true for any other reply that has a result
        // key, failure codes included. On a JSONException it writes a fixed env to SlgBean and
        // returns false.
        boolean result = false;
        try {
            JSONObject json = new JSONObject(t);
            String _result = json.getString(AppConfig.RESULT);

            if ("0".equals(_result)) {
                String count = json.getString("count");
                if ("0".equals(count)) {
                    return false;
                } else {

                    Constants.Config.db.delete(WeatherItem.class);
                    // datas is read as text and parsed again into its own object; its toString
                    // later becomes env.
                    JSONObject dataObject = new JSONObject(json.getString(AppConfig.DATAS));

                    WeatherItem weatherMSG = new WeatherItem();

                    weatherMSG.setTpt(dataObject.getString("current_temperature"));
                    weatherMSG.setTptmax(dataObject.getString("highest_temperature"));
                    // lowest_temperature is stored through the setter named setTptmac.
                    weatherMSG.setTptmac(dataObject.getString("lowest_temperature"));
                    weatherMSG.setPm(dataObject.getString("current_pm25"));
                    weatherMSG.setWeather(dataObject.getString("weather"));

                    Constants.Config.db.save(weatherMSG);

                    QueryBuilder<LonLatItem> lonBquery = new QueryBuilder<>(LonLatItem.class);
                    ArrayList<LonLatItem> lonLatItems = Constants.Config.db.query(lonBquery);


                    QueryBuilder<SlgBean> slgBquery = new QueryBuilder<>(SlgBean.class);
                    ArrayList<SlgBean> slgBeans = Constants.Config.db.query(slgBquery);

                    String lbsStr = "";

                    // The first stored LonLatItem supplies lat and lon for pla. When there is
                    // none, a fixed default coordinate pair is written instead.
                    if (!StringUtils.isEmpty(lonLatItems)) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("lat", lonLatItems.get(0).getLat());
                            obj.put("lon", lonLatItems.get(0).getLon());
                            lbsStr = obj.toString();
                        } catch (JSONException e) {
                            lbsStr = "";
                        }
                    } else {
                        // 没有定位记录时使用默认坐标
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("lat", "22.54235");
                            obj.put("lon", "113.94091");
                            lbsStr = obj.toString();
                        } catch (JSONException e) {
                            lbsStr = "";
                        }
                    }


                        SlgBean slgBean = null;

                    if (StringUtils.isEmpty(slgBeans)) {
                        slgBean = new SlgBean();
                        slgBean.setPla(lbsStr);
                        slgBean.setEnv(dataObject.toString());
                    } else {
                        slgBean = slgBeans.get(0);
                        slgBean.setPla(lbsStr);
                        slgBean.setEnv(dataObject.toString());
                    }

                    Constants.Config.db.save(slgBean);

                }
            }
            // This line is reached for every reply that parses and has a result key, unless the
            // count-"0" branch returned first, so failure codes also report true.
            result = true;
        } catch (JSONException e) {
            LogUtils.e("天气:", "JSON解析异常" + e.getMessage());



            // The failure path repeats the location lookup without the default coordinates: with
            // no LonLatItem stored, pla is saved as an empty string.
            QueryBuilder<LonLatItem> lonBquery = new QueryBuilder<>(LonLatItem.class);
            ArrayList<LonLatItem> lonLatItems = Constants.Config.db.query(lonBquery);


            QueryBuilder<SlgBean> slgBquery = new QueryBuilder<>(SlgBean.class);
            ArrayList<SlgBean> slgBeans = Constants.Config.db.query(slgBquery);

            String lbsStr = "";

            if (!StringUtils.isEmpty(lonLatItems)) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("lat", lonLatItems.get(0).getLat());
                    obj.put("lon", lonLatItems.get(0).getLon());
                    lbsStr = obj.toString();
                } catch (JSONException e1) {
                    lbsStr = "";
                }
            }

            // 解析失败时写入默认环境数据
            String env = "{\"weather\":\"4\",\"city\":\"深圳\",\"highest_temperature\":\"32\",\"lowest_temperature\":\"26\",\"current_temperature\":\"30\",\"current_pm25\":\"32\"}";
            // The env saved here is a fixed JSON with the same keys as a server datas object, so
            // code that reads env parses both the same way.
            SlgBean slgBean = null;

            if (StringUtils.isEmpty(slgBeans)) {
                slgBean = new SlgBean();
                slgBean.setPla(lbsStr);
                slgBean.setEnv(env);
            } else {
                slgBean = slgBeans.get(0);
                slgBean.setPla(lbsStr);
                slgBean.setEnv(env);
            }

            Constants.Config.db.save(slgBean);

            result = false;
        }

        return result;

    }


    /**
     * 部落分类列表
     */

    public static String getTribalListResult(String t, TribalListBean Bean) {
        // Fills the caller's TribalListBean. setlistdatas runs before entries are added to
        // listiten, and an empty array sets listiten to null. Returns "0" for success, "1" for
        // code 1, and "unknown" for other codes or a parse error, which may leave listiten partly
        // filled.
        String string = "unknown";

        try {
            JSONObject json = new JSONObject(t);
            String _result = json.getString(
                    AppConfig.RESULT);


            if ("0".equals(_result)) {
                JSONArray jsonArray = json.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    Bean.setlistdatas();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(
                                i);
                        TribalListBean.TribalListItem item = Bean.new TribalListItem();

                        item.setId(dataObject.getInt("id"));
                        item.setClassify_name(dataObject.getString("classify_name"));
                        item.setSort(dataObject.getInt("sort"));
                        Bean.listiten.add(item);
                    }
                } else {
                    Bean.listiten = null;
                }

                return (string = "0");
            } else if ("1".equals(_result)) {

                return (string = "1");
            }


        } catch (JSONException e) {

        }
        return string;
    }




    /**
     * Rebuilds the friend table from the friend-list reply. Returns 1 when the table was rebuilt.
     * Returns 2 when AppConfig.Edoctor is missing from the "system" array and a stored session for
     * it was removed along with its chat rows. Returns 0 for failure codes and parse errors. The
     * table is emptied first, so a parse error part way through returns 0 with the table only
     * partly rebuilt.
     */
    public static int getChatListResult(String t, String uid) {
        int flags = 0;

        try {
            JSONObject json = new JSONObject(t);
            String _result = json.getString(AppConfig.RESULT);


            if ("0".equals(_result)) {

                flags = 1;


                // 清空好友表
                Constants.Config.db.delete(FriendItem.class);
                // 好友表重新添加数据
                JSONArray sysArray = json.getJSONArray("system");

                boolean isEdoctor = true;

                // isEdoctor stays true only when no entry in the "system" array has
                // AppConfig.Edoctor as its uid.
                for (int i = 0; i < sysArray.length(); i++) {
                    JSONObject dataObject = sysArray.getJSONObject(
                            i);
                    String id = dataObject.getString("uid");
                    if (AppConfig.Edoctor.equals(id)) {

                        isEdoctor = false;
                    }
                }
                // 系统列表中没有 998 时，删除它的会话和聊天记录
                if (isEdoctor) {

                    QueryBuilder<SessionMSGItem> qbS = new QueryBuilder<>(SessionMSGItem.class).where("_mid =? and _group =? ", new String[]{AppConfig.Edoctor, "0"});
                    ArrayList<SessionMSGItem> mList = Constants.Config.db.query(qbS);
                    if (!StringUtils.isEmpty(mList)) {
                        Constants.Config.db.delete(mList);


                        // Chat rows where that account is either the sender (_fid) or the receiver
                        // (_rid) are removed. This happens only when a session row existed for it.
                        WhereBuilder qb = new WhereBuilder(ChatMSGItem.class).where("_fid =? or _rid =? ", new String[]{AppConfig.Edoctor, AppConfig.Edoctor});
                        Constants.Config.db.delete(qb);

                        flags = 2;
                    }
                }

                JSONArray jsonArray = json.getJSONArray(AppConfig.DATAS);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataObject = jsonArray.getJSONObject(
                            i);

                    String nName = dataObject.getString("alias");
                    String fid = dataObject.getString("fid");
                    // The user's own entry is skipped, so the current account never appears in its
                    // own friend table.
                    if (!uid.equals(fid)) {
                        FriendItem item = new FriendItem();

                        item.setFid(fid);
                        item.setName(dataObject.getString("name"));
                        item.setFace(dataObject.getString("face"));
                        item.setTime(dataObject.getString("addtime"));
                        item.setTop(dataObject.getString("top"));
                        item.setDnd(dataObject.getString("dnd"));

                        item.setHealth(dataObject.getString("health"));
                        item.setWatch(dataObject.getString("watch"));
                        item.setCamera(dataObject.getString("camera"));
                        // The account value fills both the photo and the account fields.
                        item.setPhoto(dataObject.getString("account"));
                        item.setAccount(dataObject.getString("account"));


                        // The display name is the alias when one is set, otherwise the friend's
                        // name.
                        if (StringUtils.isEmpty(nName)) {
                            item.setnName(dataObject.getString("name"));
                        } else {
                            item.setnName(nName);
                        }

                        item.setSex(dataObject.getString("sex"));
                        Constants.Config.db.save(item);
                    }

                }


            }


        } catch (JSONException e) {

            e.printStackTrace();
            flags = 0;
        }
        return flags;
    }

    /**
     * Updates the three permission flags (health, watch, camera) on stored friends matched by uid.
     * Uids that are not stored are skipped, and no rows are created for them. Returns true after a
     * non-empty array has been processed. Returns false for an empty array, for code 1, for other
     * codes and for parse errors; friends saved before an error stay updated.
     */
    public static boolean setMyCare(String t) {

        try {
            JSONObject json = new JSONObject(t);
            String _result = json.getString(AppConfig.RESULT);


            if ("0".equals(_result)) {
                JSONArray jsonArray = json.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(
                                i);
                        String fid = dataObject.getString("uid");
                        QueryBuilder<FriendItem> qb = new QueryBuilder<>(FriendItem.class).where("_fid =?",
                                new String[]{fid + ""});
                        ArrayList<FriendItem> sList = Constants.Config.db.query(qb);
                        if (!StringUtils.isEmpty(sList)) {
                            FriendItem item = sList.get(0);
                            item.setMyHealth(dataObject.getString("health"));
                            item.setMyWatch(dataObject.getString("watch"));
                            item.setMyCamera(dataObject.getString("camera"));

                            Constants.Config.db.save(item);
                        }

                    }

                } else {
                    return false;
                }


                return true;


            } else if ("1".equals(_result)) {

                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return false;
    }


	/**
	 * 解析群组列表
	 */
	public static boolean getGroupsItem(String response) {
		// Clears the stored groups and saves one GroupsMSGItem per entry. Returns true only when
		// the whole array was saved. A success reply with no groups still empties the table and
		// returns false.
		boolean flag = false;
		try {
			JSONObject json = new JSONObject(response);
			String result = json.getString(AppConfig.RESULT);
			if ("0".equals(result)) {
				Constants.Config.db.delete(GroupsMSGItem.class);
				JSONArray jsonArray = json.getJSONArray(AppConfig.DATAS);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jObj = jsonArray.getJSONObject(i);
						GroupsMSGItem item = new GroupsMSGItem();
						item.setGid(jObj.getString("groups_id"));
						item.setName(jObj.getString("name"));
						item.setFace(jObj.getString("pic"));
						item.setTop(jObj.getString("top"));
						item.setDnd(jObj.getString("dnd"));
						item.setShow(jObj.getString("show"));
						item.setNname(jObj.getString("nickname"));
						item.setCid(jObj.getString("create_id"));
						item.setCount(jObj.getString("count"));
						Constants.Config.db.save(item);
					}
					flag = true;
				}
			}
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 解析群成员列表，cid 对应的成员排在第一位
	 */
	public static ArrayList<GFriendItem> getGroupsMem(String response,String cid) {
		// Builds the member list with the member whose uid equals cid at index 0. A placeholder at
		// index 0 is filled when that member appears and removed when not, and the others keep
		// reply order. Members A, B and C with cid B give [B, A, C]; with cid D the result is [A,
		// B, C]. An empty datas array, a failure code or a parse error returns null.
		ArrayList<GFriendItem> list = null;
		try {
			JSONObject json = new JSONObject(response);
			String result = json.getString(AppConfig.RESULT);
			if ("0".equals(result)) {
				JSONArray jsonArray = json.getJSONArray("datas");
				if (jsonArray != null && jsonArray.length() > 0) {
					list = new ArrayList<GFriendItem>();
					boolean flag = true;
					GFriendItem cItem = new GFriendItem();
					list.add(cItem);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jObj = jsonArray.getJSONObject(i);
						// The check against cid uses optString, so an entry without a uid never
						// matches and falls through to the ordinary path.
						String Fid = jObj.optString("uid","");
						if (Fid.equals(cid)) {
							flag = false;
							cItem.setQid(jObj.getString("groups_id"));
							String nName = jObj.getString("nickname");
							// A non-empty nickname takes priority over the member's name.
							if (StringUtils.isEmpty(nName)) {
								cItem.setName(jObj.getString("name"));
							} else {
								cItem.setName(nName);
							}
							cItem.setFace(jObj.getString("face"));
							cItem.setFid(jObj.getString("uid"));
							continue;
						}
						GFriendItem item = new GFriendItem();
						item.setQid(jObj.getString("groups_id"));
						String nName = jObj.getString("nickname");
						if (StringUtils.isEmpty(nName)) {
							item.setName(jObj.getString("name"));
						} else {
							item.setName(nName);
						}
						item.setFace(jObj.getString("face"));
						item.setFid(jObj.getString("uid"));
						list.add(item);
					}
					if (flag) {
						list.remove(0);
					} else {
						list.set(0, cItem);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 解析离线接口
	 */
	public static XxiNoticeItem getSession(String response,String fid) {
		// Processes offline one-to-one messages. For each entry not sent by fid, it saves a
		// ChatMSGItem and creates or updates the sender's SessionMSGItem, raising the unread
		// count. It may also replace xItem with a notice to present. The return value is the last
		// xItem assigned: non-null whenever datas has entries, with an empty type when no notice
		// was built, and null otherwise. A JSONException in the middle of the array stops
		// processing silently, and the rows saved so far remain.
		XxiNoticeItem xItem = null;
		try {
			JSONObject json = new JSONObject(response);
			String result = json.getString(AppConfig.RESULT);
			if ("0".equals(result)) {
				JSONArray jsonArray = json.getJSONArray(AppConfig.DATAS);
				if (jsonArray != null && jsonArray.length() > 0) {
					xItem = new XxiNoticeItem();
					// flag limits the friend-list refresh event to at most one post per call,
					// however many unknown senders appear.
					boolean flag = true;
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jObj = jsonArray.getJSONObject(i);
						//session
						SessionMSGItem sList = new SessionMSGItem();
						//chat
						ChatMSGItem cList = new ChatMSGItem();
						String daleteTime = null;
						String uid = jObj.getString("from_id");
						String face = jObj.getString("face");
						String name = jObj.getString("alias");
						String time = jObj.getString("datetime");
						// 排除自己
						if (fid.equals(uid)) {
							continue;
						}
						//非系统账号且不在好友表中时，通知刷新好友列表
						if (!uid.equals(AppConfig.XxiID) && !uid.equals(AppConfig.Cchannel) && !uid.equals(AppConfig.Edoctor) && !uid.equals(AppConfig.DoctorID) && flag) {
							QueryBuilder<FriendItem> qb = new QueryBuilder<FriendItem>(FriendItem.class).where(
									"_fid" + " =?", new String[] { uid});
							if (StringUtils.isEmpty(Constants.Config.db.query(qb))) {
								Intent intent = new Intent("cherish.fitcome.net.UPDATE_FRIEND");
								EventBus.getDefault().post(new EventBusBean(intent));
								flag = false;
							}
						} 
						// The alias comes first; the sender's name is read only when the alias is
						// empty.
						if (StringUtils.isEmpty(name)) {
							name = jObj.getString("name");
						}
						String type = jObj.getString("type");
						String top;
						String dnd;
						// The sender decides the session's top value and dnd. XxiID gets top 4,
						// Cchannel gets 1, and Edoctor and DoctorID get 3, all with dnd 0. Other
						// senders use their own top and dnd, and their messages are skipped
						// completely when either value is empty.
						if (AppConfig.XxiID.equals(uid)) {
							// A message from XxiID sets type "1" on the current item. The other
							// branches replace the item with a type "0" one only while its type is
							// still empty.
							xItem.setType("1");
							top = "4";
							dnd = "0";
						} else if (AppConfig.Cchannel.equals(uid)) {
							if (StringUtils.isEmpty(xItem.getType())) {
								xItem = new XxiNoticeItem();
								xItem.setType("0");
							}
							top = "1";
							dnd = "0";
						} else if (AppConfig.Edoctor.equals(uid)) {
							top = "3";
							dnd = "0";
							if (StringUtils.isEmpty(xItem.getType()) && "0".equals(dnd)) {
								xItem = new XxiNoticeItem();
								xItem.setType("0");
							}
						} else if (AppConfig.DoctorID.equals(uid)) {
							top = "3";
							dnd = "0";
							if (StringUtils.isEmpty(xItem.getType()) && "0".equals(dnd)) {
								xItem = new XxiNoticeItem();
								xItem.setType("0");
							}
						} else {
							top = jObj.getString("top");
							dnd = jObj.getString("dnd");
							if (StringUtils.isEmpty(top)) {
								continue;
							} else if (StringUtils.isEmpty(dnd)) {
								continue;
							} else {
								if (StringUtils.isEmpty(xItem.getType()) && "0".equals(dnd)) {
									xItem = new XxiNoticeItem();
									xItem.setType("0");
								}
							}
						}
						String con;
						// Midnight at the start of today, in the yyyy-MM-dd HH:mm:ss form that
						// MathUtil.differData is given below.
						String r_time = MathUtil.getTime("yyyy-MM-dd") + " 00:00:00";
						//系统消息
						if("0".equals(type)) {
							// A system message carries its own JSON in content, and the type
							// inside it chooses which notice is built.
							JSONObject content = new JSONObject(jObj.getString("content"));
							if (!StringUtils.isEmpty(content.getString("type"))) {
								String xType = content.getString("type");
								long firstTime = 0;
								switch (xType) {
									case "3":
										daleteTime = content.getString("datetime");
										// For these timed kinds, the message is skipped (neither
										// notice nor storage) when differData reports a positive
										// difference between its datetime and today's midnight.
										// Only a result of zero or less builds the notice and
										// stores the message.
										firstTime = MathUtil.differData(daleteTime,
												r_time, "yyyy-MM-dd HH:mm:ss");
										if (firstTime > 0) {
											continue;
										}
										xItem = new XxiNoticeItem();
										xItem.setTitle("自定义提醒通知");
										xItem.setContent(content.getString("content"));
										xItem.setFid(uid);
										xItem.setSpeech("自定义提醒通知" + content.getString("content"));
										xItem.setTime(content.getString("datetime"));
										xItem.setType("2");
										xItem.setMsgtype(xType + "");
										break;
									case "5":
										daleteTime = content.getString("datetime");
										firstTime = MathUtil.differData(daleteTime,
												r_time, "yyyy-MM-dd HH:mm:ss");
										if (firstTime > 0) {
											continue;
										}
										xItem = new XxiNoticeItem();
										xItem.setTitle("测量通知");
										xItem.setContent(content.getString("content"));
										xItem.setFid(uid);
										xItem.setSpeech(content.getString("content"));
										xItem.setTime(content.getString("datetime"));
										xItem.setType("2");
										xItem.setMsgtype(xType + "");
										break;
									case "6":
										daleteTime = content.getString("datetime");
										firstTime = MathUtil.differData(daleteTime,
												r_time, "yyyy-MM-dd HH:mm:ss");
										if (firstTime > 0) {
											continue;
										}
										xItem = new XxiNoticeItem();
										xItem.setTitle("测量超时通知");
										xItem.setContent(content.getString("content"));
										xItem.setFid(uid);
										xItem.setSpeech(content.getString("content"));
										xItem.setTime(content.getString("datetime"));
										xItem.setType("2");
										xItem.setMsgtype(xType + "");
										break;
									case "8": //健康指导通知
										daleteTime = content.getString("datetime");
										firstTime = MathUtil.differData(daleteTime,
												r_time, "yyyy-MM-dd HH:mm:ss");
										if (firstTime > 0) {
											continue;
										}
										xItem = new XxiNoticeItem();
										xItem.setTitle("健康指导通知");
										xItem.setContent(content.getString("content"));
										xItem.setFid(uid);
										xItem.setSpeech(content.getString("content"));  //添加到语音提醒
										xItem.setTime(content.getString("datetime"));
										xItem.setType("2");
										xItem.setMsgtype(xType + "");
										break;
									// SOS, fence and low-battery notices (types 11, 12 and 13) are
									// built whatever their time, and their messages are always
									// stored.
									case "11":
										xItem = new XxiNoticeItem();
										xItem.setTitle("SOS求助");
										xItem.setContent(content.getString("content"));
										xItem.setFid(uid);
										xItem.setSpeech("SOS求助" + content.getString("content"));
										xItem.setTime(content.getString("datetime"));
										xItem.setType("2");
										xItem.setMsgtype(xType + "");
										break;
									case "12":
										//电子围栏
										xItem = new XxiNoticeItem();
										xItem.setTitle("电子围栏通知");
										xItem.setContent(content.getString("content"));
										xItem.setFid(uid);
										xItem.setSpeech("电子围栏通知" + content.getString("content"));
										xItem.setTime(content.getString("datetime"));
										xItem.setType("2");
										xItem.setMsgtype(xType + "");
										break;
									case "13": //手表电量过低提醒
										xItem = new XxiNoticeItem();
										xItem.setTitle("手表电量过低");
										xItem.setContent(content.getString("content"));
										xItem.setFid(uid);
										xItem.setSpeech("手表电量过低" + content.getString("content"));
										xItem.setTime(content.getString("datetime"));
										xItem.setType("2");
										xItem.setMsgtype(xType + "");
										break;
									// Types 4 and 15 build no notice. The time check only decides
									// whether the message is stored or skipped, and it uses the
									// outer datetime rather than one inside content.
									case  "4":
									case  "15":
										daleteTime = time;
										firstTime = MathUtil.differData(daleteTime, r_time, "yyyy-MM-dd HH:mm:ss");
										if (firstTime > 0) {
											continue;
										}
										break;
									case "23":
										// 收到撤回消息，修改聊天记录和会话列表
										con = content.getString("id");
										QueryBuilder<ChatMSGItem> db = new QueryBuilder<ChatMSGItem>(ChatMSGItem.class).where("_mid" + " =? ",
												new String[]{ con });
										ArrayList<ChatMSGItem> aItem = Constants.Config.db.query(db);
										if (StringUtils.isEmpty(aItem)) {
											continue;
										}
										aItem.get(0).setType("0");
										JSONObject obj = new JSONObject();
										obj.put("type", "23");
										obj.put("content", "\""+name+"\"撤回了一条消息");
										aItem.get(0).setContent(obj.toString());
										Constants.Config.db.save(aItem);
										QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(
												SessionMSGItem.class).where("_mid" + " =? and _group" + " =? ",
												new String[] { uid, "0" });
										ArrayList<SessionMSGItem> mList = Constants.Config.db.query(qb);
										if (StringUtils.isEmpty(mList)) {
											sList.setUnread("1");
										} else {
											sList = mList.get(0);
											if(!StringUtils.isEmpty(sList.getUnread())){
												if("0".equals(sList.getUnread())){
													sList.setUnread("1");
												}
											}
										}
										sList.setGroup("0");
										sList.setPerm(top);
										sList.setDnd(dnd);
										sList.setContent(obj.toString());
										sList.setType(type);
										sList.setTime(time);
										sList.setMid(uid);
										sList.setFace(face);
										sList.setName(name);
										Constants.Config.db.save(sList);
										// continue skips the normal chat save, so a recall never
										// adds a new message row and only edits the existing one.
										continue;
									default:
										break;
								}
							}
						}
						// For a voice message (type 2), the audio URL is handed to downLoadFile
						// under cherish/audio with a generated .amr name. The stored content then
						// holds that local path and the original length, replacing the remote URL.
						if ("2".equals(type)){
							//语音：下载到本地后记录本地路径
							JSONObject json2 = new JSONObject(jObj.getString("content"));
							String url = json2.getString("url");
							String lenth = json2.getString("length");
							String path = FileUtils.getSavePath("cherish/audio");
							String fileName = StringUtils.getFileName(".amr");
							downLoadFile(path,fileName,url);
							JSONObject json22 = new JSONObject();
							json22.put("url",path+ File.separator+fileName);
							json22.put("length",lenth);
							con = json22.toString();
						} else if ("6".equals(type)) {
							con = jObj.getString("content");
							JSONObject addJSON = new JSONObject(con);
							String addFid = addJSON.getString("account");
							QueryBuilder<ChatMSGItem> addDB = new QueryBuilder<ChatMSGItem>(ChatMSGItem.class).where("_type" + " =? AND _state" + " =? ",
									new String[] { "6","1"});
							ArrayList<ChatMSGItem> addItem = Constants.Config.db.query(addDB);
							if (!StringUtils.isEmpty(addItem)) {
								for (int j = 0; j < addItem.size(); j++) {
									ChatMSGItem item = addItem.get(j);
									JSONObject cJSON = new JSONObject(item.getContent());
									String cFid = cJSON.getString("account");
									if (addFid.equals(cFid)) {
										item.setState("10");
										Constants.Config.db.save(item);
									}
								}
							}
							JSONObject jsonX = new JSONObject(con);
							xItem = new XxiNoticeItem();
							xItem.setTitle("好友通知");
							xItem.setContent(jsonX.getString("name") + "加你为好友");
							xItem.setSpeech(jsonX.getString("name") + "加你为好友");
							xItem.setTime(time);
							xItem.setFid(uid);
							xItem.setType("2");
							xItem.setMsgtype("2");
						} else {
							con = jObj.getString("content");
						}
								
						// Each kept message is stored with state "1" and sar "0". delete_time is
						// set only for the timed system types that passed the time check, and it
						// stays null for everything else.
						cList.setMid(jObj.getString("id"));
						cList.setRid(jObj.getString("uid"));
						cList.setFid(uid);
						cList.setType(type);
						cList.setContent(con);
						cList.setState("1");
						cList.setTime(time);
						cList.setSar("0");
						cList.setFace(face);
						cList.setName(name);
						cList.setDelete_time(daleteTime);
						Constants.Config.db.save(cList);
								
						QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(
								SessionMSGItem.class).where("_mid" + " =? and _group" + " =? ",
								new String[] { uid, "0" });
						ArrayList<SessionMSGItem> mList = Constants.Config.db
								.query(qb);
						// Unread count: a new session starts at 1, and an existing one goes up by
						// one from its stored value, or restarts at 1 when that value is empty. A
						// stored "3" becomes "4".
						if (StringUtils.isEmpty(mList)) {
							sList.setUnread("1");
						} else {
							sList = mList.get(0);
							int unread = 1;
							if (!StringUtils.isEmpty(sList.getUnread())) {
								unread = Integer.parseInt(sList.getUnread()) + 1;
							}
							sList.setUnread(unread + "");
						}
						sList.setGroup("0");
						sList.setPerm(top);
						sList.setDnd(dnd);
						sList.setContent(con);
						sList.setType(type);
						sList.setTime(time);
						sList.setMid(uid);
						sList.setFace(face);
						sList.setName(name);
						Constants.Config.db.save(sList);
								
					}
						
				}
			}
		} catch (JSONException e) {
		}
		return xItem;
	}


	/**
	 * Refreshes one friend's profile from a friend-detail reply and creates the FriendItem when
	 * fid is not stored. Both permission directions are written: f_health, f_watch and f_camera
	 * into the My fields, and health, watch and camera into the plain ones. The save comes after
	 * every field is read, so a missing field saves nothing and returns false; true means the row
	 * was saved.
	 */
	public static boolean upFriendMsg(String t, String fid) {
		boolean result = false;

		try {
			JSONObject json = new JSONObject(t);
			String result2 = json.getString("result");
			if ("0".equals(result2)) {

				QueryBuilder<FriendItem> qb = new QueryBuilder<FriendItem>(
						FriendItem.class).where("_fid =?", new String[] { fid });
				ArrayList<FriendItem> sList = Constants.Config.db.query(qb);

				FriendItem sItem;
				if (!StringUtils.isEmpty(sList)) {
					sItem = sList.get(0);
				} else {
					sItem = new FriendItem();
				}

				sItem.setFid(fid);
				JSONObject jsonDatas = new JSONObject(json
						.getString("datas"));

				String name1 = jsonDatas.getString("name");

				// The display name is the alias when it is non-empty, otherwise the name.
				String name2 = name1;
				if (StringUtils.isEmpty(jsonDatas.getString("alias"))) {
					name2 = name1;
				} else {
					name2 = jsonDatas.getString("alias");
				}
				
				sItem.setMyHealth(jsonDatas.getString("f_health"));
				sItem.setMyWatch(jsonDatas.getString("f_watch"));
				sItem.setMyCamera(jsonDatas.getString("f_camera"));
				
				sItem.setHealth(jsonDatas.getString("health"));
				sItem.setWatch(jsonDatas.getString("watch"));
				sItem.setCamera(jsonDatas.getString("camera"));
				
				sItem.setName(name1);
				sItem.setnName(name2);
				sItem.setFace(jsonDatas.getString("face"));
				sItem.setAccount(jsonDatas.getString("account"));
				sItem.setPhoto(jsonDatas.getString("account"));
				sItem.setTop(jsonDatas.getString("top"));
				sItem.setDnd(jsonDatas.getString("dnd"));
				
				// pic is a JSON array given as text. The pic.url values of its first four entries
				// become dynamic1 to dynamic4, and the slots after the last picture are blanked.
				// Two pictures fill dynamic1 and dynamic2 and leave 3 and 4 empty, and a fifth
				// picture is ignored.
				JSONArray jsonArray = new JSONArray(
						jsonDatas.getString("pic"));
				LogUtils.e("jsonArray.length()", jsonArray.length() + "");
				String dynamic1 = "";
				String dynamic2 = "";
				String dynamic3 = "";
				String dynamic4 = "";
				if (jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject dataObject = jsonArray.getJSONObject(i);
						JSONObject picObject = new JSONObject(dataObject.getString("pic"));
						String url = picObject.getString("url");
						switch (i) {
						case 0:
							dynamic1 = url;
							dynamic2 = "";
							dynamic3 = "";
							dynamic4 = "";
							break;
						case 1:
							dynamic2 = url;
							dynamic3 = "";
							dynamic4 = "";
							break;
						case 2:
							dynamic3 = url;
							dynamic4 = "";
							break;
						case 3:
							dynamic4 = url;
							break;

						default:
							break;
						}

					}

				}
				sItem.setDynamic1(dynamic1);
				sItem.setDynamic2(dynamic2);
				sItem.setDynamic3(dynamic3);
				sItem.setDynamic4(dynamic4);
				
				Constants.Config.db.save(sItem);

				result = true;
			} else {
				result = false;
			}
		} catch (JSONException e) {
		}

		return result;
	}
	
	/**
	 * Processes offline group messages. Each message from a sender other than uid is stored as a
	 * GroupChatItem and updates the group's session (group flag "1"), which takes the group name
	 * and picture. Returns how many such messages had dnd "0". Returns -1 when the reply failed,
	 * datas was empty or parsing broke, even though rows saved before the break remain.
	 */
	public static int getGroup(String json, String uid) {

		int szie = 0;
		try {
			JSONObject response = new JSONObject(json);
			String result = response.getString(AppConfig.RESULT);
			if ("0".equals(result)) {
				JSONArray jsonArray = response.getJSONArray(AppConfig.DATAS);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); ++i) {
						JSONObject dataObject = jsonArray.getJSONObject(i);

						String fid = dataObject.getString("from_id");
						if (!uid.equals(fid)) {

							SessionMSGItem sList = new SessionMSGItem();
							GroupChatItem cList = new GroupChatItem();

							String con = dataObject.getString("content");
							String face = dataObject.getString("face");
							String name = dataObject.getString("name");
							String gid = dataObject.getString("groups_id");
							String top = dataObject.getString("top");
							String dnd = dataObject.getString("dnd");
							String gName = dataObject.getString("g_name");
							String gFace = dataObject.getString("pic");
							String type = dataObject.getString("type");
							String time = dataObject.getString("datetime");

							// Messages are counted here, before the recall and empty-field checks,
							// so recalls and messages skipped later are included in the returned
							// number.
							if ("0".equals(dnd)) {
								szie++;
							}

							// A system message of type 23 is a recall. The matching GroupChatItem,
							// found by _xid, is rewritten, and the group session shows the recall
							// text. The recall itself is never stored, whether or not the original
							// was found.
							if ("0".equals(type)) {
								JSONObject json0 = new JSONObject(con);
								String type0 = json0.getString("type");
								if ("23".equals(type0)) {
									String id = json0.getString("id");

									QueryBuilder<GroupChatItem> db = new QueryBuilder<GroupChatItem>(
											GroupChatItem.class).where(
											"_xid =? ", new String[] { id });
									ArrayList<GroupChatItem> aItem = Constants.Config.db
											.query(db);
									if (!StringUtils.isEmpty(aItem)) {
										aItem.get(0).setType("0");
										JSONObject obj = new JSONObject();
										obj.put("type", "23");
										obj.put("content", "\"" + name
												+ "\"撤回了一条消息");
										aItem.get(0).setContent(obj.toString());
										Constants.Config.db.save(aItem);
										QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(
												SessionMSGItem.class).where(
												"_mid =? and _group =? ",
												new String[] { gid, "1" });
										ArrayList<SessionMSGItem> mList = Constants.Config.db
												.query(qb);
										if (!StringUtils.isEmpty(mList)) {
											sList = mList.get(0);
											if (!StringUtils.isEmpty(sList
													.getUnread())
													&& "0".equals(sList
															.getUnread())) {
												sList.setUnread("1");
											}

										} else {
											sList.setUnread("1");
										}
										sList.setGroup("1");
										sList.setPerm(top);
										sList.setDnd(dnd);
										sList.setMid(gid);
										sList.setContent(obj.toString());
										sList.setType(type);
										sList.setTime(time);
										sList.setFace(gFace);
										sList.setName(gName);
										Constants.Config.db.save(sList);
									}
									continue;
								}
							}

							// A message with an empty top or dnd is neither stored nor shown in
							// the session, although it was already counted above.
							if (!StringUtils.isEmpty(top)
									&& !StringUtils.isEmpty(dnd)) {

								if ("2".equals(type)) {
									JSONObject json2 = new JSONObject(con);
									String url = json2.getString("url");
									String lenth = json2.getString("length");
									String path = FileUtils
											.getSavePath("cherish/audio");
									String fileName = StringUtils
											.getFileName(".amr");
									downLoadFile(path, fileName, url);
									JSONObject json22 = new JSONObject();
									json22.put("url", path + File.separator
											+ fileName);
									json22.put("length", lenth);
									con = json22.toString();
								}

								// Group chat rows keep the server message id in xid, the group id
								// in mid, and "0" in rid.
								cList.setXid(dataObject.getString("id"));
								cList.setMid(gid);
								cList.setRid("0");
								cList.setFid(fid);
								cList.setType(type);
								cList.setContent(con);
								cList.setState("1");
								cList.setTime(time);
								cList.setSar("0");
								cList.setFace(face);
								cList.setName(name);
								Constants.Config.db.save(cList);

								QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(
										SessionMSGItem.class).where(
										"_mid =? and _group =? ", new String[] {
												gid, "1" });
								ArrayList<SessionMSGItem> mList = Constants.Config.db
										.query(qb);
								// The unread rule is the same as for one-to-one sessions: stored
								// "2" becomes "3", and an empty value restarts at 1.
								if (!StringUtils.isEmpty(mList)) {
									sList = mList.get(0);
									int unread = 1;
									if (!StringUtils
											.isEmpty(sList.getUnread())) {
										unread = Integer.parseInt(sList
												.getUnread()) + 1;
									}
									sList.setUnread(unread + "");
								} else {
									sList.setUnread("1");
									sList.setMid(gid);
								}
								sList.setGroup("1");
								sList.setPerm(top);
								sList.setDnd(dnd);
								sList.setContent(con);
								sList.setType(type);
								sList.setTime(time);
								sList.setFace(gFace);
								sList.setName(gName);
								Constants.Config.db.save(sList);
							}

						}
					}
				} else {
					return -1;
				}
			} else {
				return -1;
			}
		} catch (JSONException e) {
			return -1;
		}
		return szie;

	}

	/**
	 * Reads the "list" array (not datas) into HealthGuidanceBean items. Returns null for a failure
	 * code and the items gathered so far after a parse error.
	 */
	public static ArrayList<HealthGuidanceBean> getRecommended(String json) {
		ArrayList<HealthGuidanceBean> customJsonItems = new ArrayList<HealthGuidanceBean>();

		try {
			JSONObject response = new JSONObject(json);
			String result = response.getString(AppConfig.RESULT);
			if ("0".equals(result)) {

				JSONArray jsonArray = response.getJSONArray("list");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); ++i) {
						JSONObject dataObject = jsonArray.getJSONObject(i);

						HealthGuidanceBean Customitem = new HealthGuidanceBean();
						Customitem.setId(dataObject.getString("id"));
						Customitem.setPic(dataObject.getString("pic"));
						Customitem.setTime_point(dataObject
								.getString("time_point"));
						Customitem.setTitle(dataObject.getString("title"));
						customJsonItems.add(Customitem);

					}

				}
			} else {
				customJsonItems = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return customJsonItems;
	}
	
	/**
	 * Starts a YHOkHttp download of downLoadUrl into path/name with an anonymous callback that
	 * overrides nothing and an empty trailing argument; callers only use the path they built
	 * themselves.
	 */
	public static void downLoadFile(String path, String name, String downLoadUrl) {
		YHOkHttp.download(downLoadUrl, path, name, new HttpCallBack() {

		}, "");
	}
	

	
	/**
	 * Appends indoor and outdoor videos to the two caller lists. An empty array clears its list
	 * instead, so earlier entries survive only when new ones are appended. Returns "0", the
	 * server's code text, or unknown after a parse error, which may leave the lists partly filled.
	 */
	public static String getGeneralSportAllResult(String json, List<SportVideoBean1> in_list,
			List<SportVideoBean1> out_list) {
		String resultString = "unknown";
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString(AppConfig.RESULT);
			if ("0".equals(result)) {
				// 室内
				JSONArray injsonarry = jsonObject.getJSONArray("indoor");
				if (injsonarry != null && injsonarry.length() > 0) {
					for (int i = 0; i < injsonarry.length(); ++i) {
						JSONObject jsonitem = injsonarry.getJSONObject(i);
						SportVideoBean1 item = new SportVideoBean1();
						item.setPic(jsonitem.getString("pic"));
						item.setDesc(jsonitem.getString("desc"));
						item.setDifficulty(jsonitem.getString("difficulty"));
						item.setTitle(jsonitem.getString("title"));
						item.setVideoid(jsonitem.optString("id"));
						in_list.add(item);
					}
				}else{
					in_list.clear();
				}
				
				JSONArray outjsonarry = jsonObject.getJSONArray("outdoor");
				if (outjsonarry != null && outjsonarry.length() > 0) {
					for (int i = 0; i < outjsonarry.length(); ++i) {
						JSONObject jsonitem = outjsonarry.getJSONObject(i);
						SportVideoBean1 item = new SportVideoBean1();
						item.setPic(jsonitem.getString("pic"));
						item.setDesc(jsonitem.getString("desc"));
						item.setDifficulty(jsonitem.getString("difficulty"));
						item.setTitle(jsonitem.getString("title"));
						item.setVideoid(jsonitem.optString("id"));
						out_list.add(item);
					}
				}else{
					out_list.clear();
				}
				resultString = "0";
			}else{
				resultString = jsonObject.getString(AppConfig.RESULT);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultString;
	}
	
	

	/**
	 * On success, empties the caller's list and refills it with the linked accounts. auid becomes
	 * the uid, and every entry's age is set to the literal "y". Returns "0", the server's code, or
	 * unknown after a parse error.
	 */
	public static String getRelevanceAccount(String json, List<User> listuser) {
		String resultString = "unknown";
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString(AppConfig.RESULT);
			if ("0".equals(result)) {
				JSONArray datas = jsonObject.getJSONArray(AppConfig.DATAS);
				listuser.clear();
				if (datas != null && datas.length() > 0) {
					for (int i = 0; i < datas.length(); ++i) {
						JSONObject data = datas.getJSONObject(i);
						User user = new User();
						user.setUserName(data.getString("account"));
						user.setFace(data.getString("face"));
						user.setName(data.getString("name"));
						user.setUid(data.getString("auid"));
						user.setAge("y");
						listuser.add(user);
					}
				}
				resultString = "0";
			}else{
				resultString = jsonObject.getString(AppConfig.RESULT);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultString;
	}
	
	
	/**
	 * Appends the user's own posts, including pictures, likes and comments, to mydatalist. Returns
	 * "0" when posts were added, "null" for an empty array, the server's code for other results,
	 * or unknown after a parse error, by which time earlier posts are already in the list.
	 */
	public static String getMyCicleResult(String json, List<CircleFriendsBean> mydatalist) {
		String resultString = "unknown";
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString(AppConfig.RESULT);
			if ("0".equals(result)) {
				JSONArray datasarray = jsonObject.getJSONArray(AppConfig.DATAS);
				if (datasarray != null && datasarray.length() > 0) {
					String decsTime = "";
					if(!StringUtils.isEmpty(mydatalist)){
						int lastposition = mydatalist.size() - 1;
						decsTime = mydatalist.get(lastposition).getDatetime();
					}
					for (int j = 0; j < datasarray.length(); ++j) {
						JSONObject jsondatas = datasarray.getJSONObject(j);
						CircleFriendsBean myitem = new CircleFriendsBean();

						myitem.setId(jsondatas.getString("id"));
						myitem.setCreate_id(jsondatas.getString("uid"));
						myitem.setType(jsondatas.getInt("type"));
						myitem.setFace(jsondatas.getString("face"));
						myitem.setName(jsondatas.getString("name"));
						myitem.setContent(jsondatas.getString("content"));
						myitem.setUrl_pic(jsondatas.getString("url_pic"));
						myitem.setUrl(jsondatas.getString("url"));
						myitem.setDatetime(jsondatas.getString("datetime"));

						// 图片
						JSONArray picarray = jsondatas.getJSONArray("pic");
						myitem.piclist.clear();
						if (picarray != null && picarray.length() > 0) {
							for (int i = 0; i < picarray.length(); i++) {
								JSONObject pathObject = picarray.getJSONObject(i);
								JSONObject jsonpath = pathObject.getJSONObject("pic");
								String path = jsonpath.getString("url");
								String width = jsonpath.getString("width");
								String high = jsonpath.getString("height");
								ImageItem it = new ImageItem();
								it.imagePath = path;
								
								// A missing size falls back to 500: an empty width or height, or
								// the text "null", becomes 500, so a picture without size data is
								// laid out as 500 by 500.
								if(StringUtils.isEmpty(width) || width.equals("null")){
									width = "500";
								}
								if(StringUtils.isEmpty(high) || high.equals("null")){
									high = "500";
								}
								it.width = Integer.valueOf(width);
								it.high = Integer.valueOf(high);
							
								myitem.piclist.add(it);
							}
						}
						// 点赞
						JSONArray likearray = jsondatas.getJSONArray("like");
						myitem.likelist.clear();
						if (likearray != null && likearray.length() > 0) {
							for (int i = 0; i < likearray.length(); i++) {
								JSONObject likeObject = likearray.getJSONObject(i);
								CircleFriendsBean.LikeBean itembean = myitem.new LikeBean();
								itembean.setName(likeObject.getString("name"));
								itembean.setUid(likeObject.getString("uid"));
								itembean.setLike_face(likeObject.getString("like_face"));
								myitem.likelist.add(itembean);
							}
						}
						// 评论
						JSONArray commentarray = jsondatas.getJSONArray("comments");
						myitem.commentslist.clear();
						if (commentarray != null && commentarray.length() > 0) {
							for (int i = 0; i < commentarray.length(); i++) {
								JSONObject commentObject = commentarray.getJSONObject(i);
								CircleFriendsBean.CommentBean itembean = myitem.new CommentBean();
								itembean.setCid(commentObject.getString("cid"));
								itembean.setTo_uid(commentObject.getString("to_uid"));
								itembean.setTo_name(commentObject.getString("to_name"));
								itembean.setTo_face(commentObject.getString("to_face"));
								itembean.setPo_uid(commentObject.getString("po_uid"));
								itembean.setPo_name(commentObject.getString("po_name"));
								itembean.setPo_face(commentObject.getString("po_face"));
								itembean.setPo_content(commentObject.getString("po_content"));
								myitem.commentslist.add(itembean);
							}
						}

						mydatalist.add(myitem);
					}

					resultString = "0";
				} else {
					resultString = "null";
				}
			} else {
				resultString = jsonObject.getString(AppConfig.RESULT);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultString;
	}
	
	
	/**
	 * Same as getMyCicleResult but for friends' posts: the author comes from create_id instead of
	 * uid, url_title is also read, and the last post of the existing list is not consulted.
	 */
	public static String getFriendsCicleResult(String json, List<CircleFriendsBean> mydatalist) {
		String resultString = "unknown";
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString(AppConfig.RESULT);
			if ("0".equals(result)) {
				JSONArray datasarray = jsonObject.getJSONArray(AppConfig.DATAS);
				if (datasarray != null && datasarray.length() > 0) {
					for (int j = 0; j < datasarray.length(); ++j) {
						JSONObject jsondatas = datasarray.getJSONObject(j);
						CircleFriendsBean myitem = new CircleFriendsBean();

						myitem.setId(jsondatas.getString("id"));
						myitem.setCreate_id(jsondatas.getString("create_id"));
						myitem.setFace(jsondatas.getString("face"));
						myitem.setName(jsondatas.getString("name"));
						myitem.setType(jsondatas.getInt("type"));
						myitem.setContent(jsondatas.getString("content"));
						myitem.setUrl_pic(jsondatas.getString("url_pic"));
						myitem.setUrl(jsondatas.getString("url"));
						myitem.setUrl_title(jsondatas.getString("url_title"));
						myitem.setDatetime(jsondatas.getString("datetime"));

						// 图片
						JSONArray picarray = jsondatas.getJSONArray("pic");
						myitem.piclist.clear();
						if (picarray != null && picarray.length() > 0) {
							for (int i = 0; i < picarray.length(); i++) {
								JSONObject pathObject = picarray.getJSONObject(i);
								JSONObject jsonpath = pathObject.getJSONObject("pic");
								String path = jsonpath.getString("url");
								String width = jsonpath.getString("width");
								String high = jsonpath.getString("height");
								ImageItem it = new ImageItem();
								it.imagePath = path;
								
								if(StringUtils.isEmpty(width) || width.equals("null")){
									width = "500";
								}
								if(StringUtils.isEmpty(high) || high.equals("null")){
									high = "500";
								}
								it.width = Integer.valueOf(width);
								it.high = Integer.valueOf(high);
							
								myitem.piclist.add(it);
							}
						}
						// 点赞
						JSONArray likearray = jsondatas.getJSONArray("like");
						myitem.likelist.clear();
						if (likearray != null && likearray.length() > 0) {
							for (int i = 0; i < likearray.length(); i++) {
								JSONObject likeObject = likearray.getJSONObject(i);
								CircleFriendsBean.LikeBean itembean = myitem.new LikeBean();
								itembean.setName(likeObject.getString("name"));
								itembean.setUid(likeObject.getString("uid"));
								itembean.setLike_face(likeObject.getString("like_face"));
								myitem.likelist.add(itembean);
							}
						}
						// 评论
						JSONArray commentarray = jsondatas.getJSONArray("comments");
						myitem.commentslist.clear();
						if (commentarray != null && commentarray.length() > 0) {
							for (int i = 0; i < commentarray.length(); i++) {
								JSONObject commentObject = commentarray.getJSONObject(i);
								CircleFriendsBean.CommentBean itembean = myitem.new CommentBean();
								itembean.setCid(commentObject.getString("cid"));
								itembean.setTo_uid(commentObject.getString("to_uid"));
								itembean.setTo_name(commentObject.getString("to_name"));
								itembean.setTo_face(commentObject.getString("to_face"));
								itembean.setPo_uid(commentObject.getString("po_uid"));
								itembean.setPo_name(commentObject.getString("po_name"));
								itembean.setPo_face(commentObject.getString("po_face"));
								itembean.setPo_content(commentObject.getString("po_content"));
								myitem.commentslist.add(itembean);
							}
						}

						mydatalist.add(myitem);
					}
					resultString = "0";
				} else {
					resultString = "null";
				}
			} else {
				resultString = jsonObject.getString(AppConfig.RESULT);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultString;
	}

	// 附近的人
	@SuppressLint("SimpleDateFormat")
	public static List<NearManBean> getNearMan(String t, List<NearManBean> datas) {
		// Appends nearby people with their age and the server's distance, using placeholder values
		// for absent fields. A non-zero result or a JSON error returns null; after an error, the
		// caller's list keeps whatever was appended.
		if (datas == null) {
			datas = new ArrayList<NearManBean>();
		}
		try {
			JSONObject jsonObject = new JSONObject(t);

			if ("0".equals(jsonObject
					.getString(AppConfig.RESULT))) {
				QueryBuilder<LonLatItem> qb = new QueryBuilder<LonLatItem>(
						LonLatItem.class);
				ArrayList<LonLatItem> users = Constants.Config.db.query(qb);
				String startLon = "";
				String startLat = "";
				if (!StringUtils.isEmpty(users)) {
					startLon = users.get(0).getLon();
					startLat = users.get(0).getLat();
				}
				JSONArray jsonArray = jsonObject.getJSONArray(AppConfig.DATAS);
				if (jsonObject.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject dataObject = jsonArray.getJSONObject(i);
						NearManBean nearMan = new NearManBean();

						String uid = dataObject.optString("uid", "1000");
						String name = dataObject.optString("name", "错误");
						String face = dataObject.optString("face", "");
						String sex = dataObject.optString("sex", "0");
						String lat = dataObject.optString("latitude", "0");
						String lon = dataObject.optString("longitude", "0");
						String distance1 = dataObject.optString("distance", "100");
						String birth = dataObject.optString("birth", "1988");
						
						SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy");    
						
						int date=Integer.parseInt((sDateFormat.format(new Date())));
						
						// Age is the current year minus the first four characters of birth, which
						// defaults to a fixed year when absent. A birth shorter than four
						// characters throws StringIndexOutOfBoundsException, which this catch does
						// not cover.
						int old=Integer.parseInt(birth.substring(0, 4));
						int age=date-old;
						// With no stored LonLatItem the start coordinates are empty strings, and
						// Double.parseDouble("") throws NumberFormatException, which escapes the
						// JSONException catch.
						MathUtil.getDistance(
								Double.parseDouble(startLon),
								Double.parseDouble(startLat),
								Double.parseDouble(lon),
								Double.parseDouble(lat));
						nearMan.setUid(uid);
						// The stored distance is the server's distance field (defaulting to "100")
						// parsed as a double.
						nearMan.setDistance(Double.parseDouble(distance1));
						nearMan.setFace(face);
						nearMan.setName(name);
						nearMan.setSex(sex);
						nearMan.setAge(age+"");
						datas.add(nearMan);

					}
				}

			} else {
				datas = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.e("getNearMan错误:", "" + e.getMessage());
			datas = null;

		}
		return datas;
	}
	
	
	// 记录列表
		@SuppressLint("SimpleDateFormat")
		public static List<RecordsBean> getNearManx(String t, List<RecordsBean> datas) {
			// Reads a different envelope from most parsers here: success is the code "2000" under
			// "code", and data holds the records array as text. Each record needs create_time,
			// type, num and status. Other codes and parse errors return null, and the caller's
			// list keeps entries appended before an error.
			if (datas == null) {
				datas = new ArrayList<RecordsBean>();
			}
			try {
				JSONObject jsonObject = new JSONObject(t);

				if ("2000".equals(jsonObject
						.getString("code"))) {
					String data=jsonObject.getString("data");
					
					
					
					JSONArray jsonArray =	new JSONArray(data);
					
					if (jsonObject.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject dataObject = jsonArray.getJSONObject(i);
							RecordsBean nearMan = new RecordsBean();

							String create_time = dataObject.getString("create_time");
							String type = dataObject.getString("type");
							String num = dataObject.getString("num");
							String status = dataObject.getString("status");
							nearMan.setCreate_time(create_time);
							nearMan.setStatus(status);
							nearMan.setType(type);
							nearMan.setNum(num);
							datas.add(nearMan);

						}
					}

				} else {
					datas = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtils.e("getNearMan错误:", "" + e.getMessage());
				datas = null;

			}
			return datas;
		}

	
	/**
	 * Updates the current User, or a new one, from a profile reply and saves it. uid and face are
	 * required and the rest are optional; birth comes from birth_year. Returns "0", codes 1 to 4
	 * as text, or "unknown".
	 */
	@SuppressLint("SimpleDateFormat")
	public static String updataUserRecord(String t, Context aty) {
		LogUtils.e("用户信息:", t);
		String result = "unknown";
		try {
			JSONObject response = new JSONObject(t);
			String ret = response.getString(AppConfig.RESULT);
			if ("0".equals(ret)) {
				String mUid = response.getString("uid");
				String face = response.getString("face");

				String name = response.optString("name");
				String sex = response.optString("sex");
				String height = response.optString("height");
				String weight = response.optString("weight");

				String birth = response.optString("birth_year");
				SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy");    
				
				int date=Integer.parseInt((sDateFormat.format(new Date())));
				
				// An absent birth_year reads as "", and the age is then left empty.
				String age = birth.length() >= 4 ? (date - Integer.parseInt(birth.substring(0, 4))) + "" : "";
				// This path also works through UserBusiness.getUser, so health limits and routine
				// times stored on the current User are kept.
				User user = UserBusiness.getUser();
				if (StringUtils.isEmpty(user)) {
					user = new User();
				}
				user.setUid(mUid);
				user.setFace(face);
				user.setName(name);
				user.setSex(sex);
				user.setBirth(birth);
				user.setWeight(weight);
				user.setAge(age+"");
				user.setHeight(height);
				Constants.Config.db.save(user);
				result = "0";
			} else {
				// The nested conditional maps codes 1 to 4 to themselves and everything else to
				// "unknown".
				result = "1".equals(ret) ? "1" : "2".equals(ret) ? "2"
						: "3".equals(ret) ? "3" : "4".equals(ret) ? "4"
								: "unknown";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = "unknown";
		}
		return result;
	}

	/**
	 * Builds a holder CentetSerItem with the nearby list, the bound centre (list_my) and the call
	 * centre (list_mycompany). nearby, bind and call_center are each required. A missing one ends
	 * parsing and returns the holder with only the parts read so far, and a failure code returns
	 * an empty holder.
	 */
	public static CentetSerItem getCenterService(String t, Context aty) {
		CentetSerItem CentetSerItem1 = new CentetSerItem();
		CentetSerItem contralArr = new CentetSerItem();
		try {
			JSONObject json = new JSONObject(t);
			if (json.optString("result").equals("0")) {
				JSONArray datas = json.getJSONArray("nearby");
				if (!StringUtils.isEmpty(datas)) {
					ArrayList<CentetSerItem> dataItem = new ArrayList<CentetSerItem>();
					for (int i = 0; i < datas.length(); i++) {

						CentetSerItem cenarr = new CentetSerItem();
						JSONObject da = datas.getJSONObject(i);
						cenarr.setStructure_id(da.optString("structure_id"));
						cenarr.setSname(da.optString("sname"));
						cenarr.setMname(da.optString("mname"));
						cenarr.setTel(da.optString("tel"));
						cenarr.setAddress(da.optString("address"));
						cenarr.setLatitude(da.optString("latitude"));
						cenarr.setLongitude(da.optString("longitude"));
						dataItem.add(cenarr);
					}
					CentetSerItem1.setList_near(dataItem);
				}
				// A bind object without a structure_id leaves list_my unset rather than
				// null-filled.
				JSONObject bind = json.getJSONObject("bind");
				if (!StringUtils.isEmpty(bind)) {
					String id = bind.optString("structure_id");
					if (!StringUtils.isEmpty(id)) {
						CentetSerItem myBind = new CentetSerItem();
						myBind.setStructure_id(id);
						myBind.setSname(bind.optString("sname"));
						myBind.setMname(bind.optString("mname"));
						myBind.setTel(bind.optString("tel"));
						myBind.setAddress(bind.optString("address"));
						myBind.setLatitude(bind.optString("latitude"));
						myBind.setLongitude(bind.optString("longitude"));
						CentetSerItem1.setList_my(myBind);
					}

				} else {
					CentetSerItem1.setList_my(null);
				}
				// call_center is parsed into the separate contralArr object before it is attached
				// to the holder.
				JSONObject central = json.getJSONObject("call_center");
				if (!StringUtils.isEmpty(central)) {
					contralArr.setStructure_id(central
							.optString("structure_id"));
					contralArr.setSname(central.optString("sname"));
					contralArr.setMname(central.optString("mname"));
					contralArr.setTel(central.optString("tel"));
					contralArr.setAddress(central.optString("address"));
					contralArr.setLatitude(central.optString("latitude"));
					contralArr.setLongitude(central.optString("longitude"));
					CentetSerItem1.setList_mycompany(contralArr);
				} else {
					CentetSerItem1.setList_mycompany(null);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return CentetSerItem1;
	}

	public static String getPolicy(String t, Context aty,
			StrategyBean syBean) {
		// Parses the day's plan into syBean: manual items, measurement reminders, meals with drink
		// suggestions, eating actions, sport and care actions, and totals such as the completed
		// count and intake. It saves nothing itself. Returns "0" on success and "1" for a failure
		// code or a JSON error. It returns "" when the eat, sport or care actions array is empty,
		// leaving syBean only partly filled.
		String result = "0";
		String calorie = null;
		JSONObject datas = null;
		JSONArray formarr = null;
		JSONArray actions = null;
		ArrayList<IndexMeals> fitArr = null;
		ArrayList<IndexMeals> logsarr = new ArrayList<IndexMeals>();
		ArrayList<IndexMeals> actionsarr = new ArrayList<IndexMeals>();
		ArrayList<IndexMeals> sportarr = new ArrayList<IndexMeals>();
		ArrayList<IndexMeals> carearr = new ArrayList<IndexMeals>();
		ArrayList<IndexMeals> valumanual=new ArrayList<IndexMeals>();
		ArrayList<IndexMeals> measure=new ArrayList<IndexMeals>();
		int complete = 0;

		int count = 0;
		int intake = 0;
		String host_time = "";
		try {
			JSONObject json = new JSONObject(t);
			String status = json.optString("result");
			if (status.equals("0")) {
				// Every stored StrategyBean row is deleted before anything is read from datas, so
				// even a reply that fails later leaves that table empty.
				Constants.Config.db.deleteAll(StrategyBean.class);
				datas = json.getJSONObject("datas");
				if (datas == null) {
					return result;
				}

				JSONObject man = datas.getJSONObject("manual");
				String video_path3 = man.optString("video_path");
				JSONArray items3 = man.getJSONArray("items");
				if (!StringUtils.isEmpty(items3)) {
					for (int i = 0; i < items3.length(); i++) {
						
						IndexMeals auto = new IndexMeals();
						auto.setVideo_path(video_path3);
						// Each manual item is kept as its own JSON text, together with the video
						// path shared by the whole manual block.
						auto.setItems(items3.get(i).toString());
						valumanual.add(auto);
					}
					
				}
					
				// Measurement reminders carry name, time, finish, notify, type, id and time_type,
				// each read as text with an empty fallback.
				JSONArray meArray=datas.getJSONArray("measure");
				
				if (!StringUtils.isEmpty(meArray)) {
					
					for (int i = 0; i < meArray.length(); i++) {
						
						JSONObject obj=meArray.getJSONObject(i);
						IndexMeals auto = new IndexMeals();
						
						auto.setName(obj.optString("name"));
						auto.setTime_hour(obj.optString("hour"));
						auto.setTime_minute(obj.optString("minute"));
						auto.setFinish(obj.optString("finish"));
						auto.setNotify(obj.optString("notify"));
						auto.setMeasurement_type(obj.optString("type"));
						auto.setId(obj.optString("id"));	
						auto.setTime_type(obj.optString("time_type"));
						measure.add(auto);
					}
					
				}
		
				// count must be numeric: Integer.valueOf on an absent count ("") throws
				// NumberFormatException, which the JSONException catch does not cover.
				count = Integer.valueOf(datas.optString("count"));
				JSONObject eat = datas.getJSONObject("eat");
				if (!StringUtils.isEmpty(eat)) {
					formarr = eat.getJSONArray("form");
					actions = eat.getJSONArray("actions");
					JSONObject meals = eat.getJSONObject("meals");

					if (!StringUtils.isEmpty(meals)) {
						calorie = meals.optString("calorie");
						JSONObject breakfast = meals.getJSONObject("breakfast");
						if (breakfast != null) {
							IndexMeals auto = new IndexMeals();
							auto.setName(breakfast.optString("name"));
							auto.setCalorie(breakfast.optString("calorie"));
							// Meals are numbered 1, 2 and 4 in each_meal, type and action_type:
							// breakfast 1, lunch 2 and dinner 4.
							auto.setEach_meal(1);
							auto.setAction_type("1");
							auto.setForm(breakfast.getJSONArray("form")
									.toString());
							String comple = breakfast.optString("finish");
							auto.setFinish(comple);
							// complete counts every item whose finish is "1" across meals, eating
							// actions, sport actions and care actions.
							if (comple.equals("1")) {
								complete += 1;
							}
							auto.setType(1);
							auto.setId(breakfast.optString("id"));
							JSONObject time = breakfast.getJSONObject("time");
							auto.setTime(time.toString());
							if (time != null) {
								auto.setTime_type(time.optString("type"));

								auto.setTime_hour(time.optString("hour"));
								auto.setTime_minute(time.optString("minute"));
							}

							logsarr.add(auto);
						}

						JSONObject lunch = meals.getJSONObject("lunch");
						if (lunch != null) {
							IndexMeals auto = new IndexMeals();
							auto.setName(lunch.optString("name"));
							auto.setCalorie(lunch.optString("calorie"));
							auto.setEach_meal(2);
							auto.setType(2);
							String comple = lunch.optString("finish");
							auto.setForm(lunch.getJSONArray("form").toString());
							auto.setFinish(comple);
							auto.setAction_type("2");
							if (comple.equals("1")) {
								complete += 1;
							}
							auto.setId(lunch.optString("id"));
							JSONObject time = lunch.getJSONObject("time");
							auto.setTime(time.toString());
							if (time != null) {
								auto.setTime_type(time.optString("type"));

								auto.setTime_hour(time.optString("hour"));
								auto.setTime_minute(time.optString("minute"));
							}
							logsarr.add(auto);
						}

						JSONObject dinner = meals.getJSONObject("dinner");
						if (dinner != null) {
							IndexMeals auto = new IndexMeals();
							auto.setName(dinner.optString("name"));
							auto.setEach_meal(4);
							auto.setCalorie(dinner.optString("calorie"));
							String comple = dinner.optString("finish");
							auto.setForm(dinner.getJSONArray("form").toString());
							auto.setFinish(comple);
							auto.setType(4);
							auto.setAction_type("4");
							if (comple.equals("1")) {
								complete += 1;
							}
							auto.setId(dinner.optString("id"));
							JSONObject time = dinner.getJSONObject("time");
							auto.setTime(time.toString());
							if (time != null) {
								auto.setTime_type(time.optString("type"));

								auto.setTime_hour(time.optString("hour"));
								auto.setTime_minute(time.optString("minute"));
							}
							logsarr.add(auto);
						}
						// drink is first read as text, and an empty value skips the drink block.
						// The normal list goes to setDrink and the fit list to setFit, and fit is
						// also kept in fitArr for the random picks below.
						if (!StringUtils.isEmpty(meals.getString("drink"))) {
							JSONObject watch_drink = meals
									.getJSONObject("drink");
							if (!StringUtils.isEmpty(watch_drink)) {
								JSONArray normal = watch_drink
										.getJSONArray("normal");
								JSONArray fit = watch_drink.getJSONArray("fit");
								if (!StringUtils.isEmpty(normal)
										&& normal.length() != 0) {
									ArrayList<IndexMeals> drinkArr = new ArrayList<IndexMeals>();
									for (int i = 0; i < normal.length(); i++) {
										IndexMeals meale = new IndexMeals();
										JSONObject jsnormal = normal
												.getJSONObject(i);
										String id = jsnormal.optString("id");
										String name = jsnormal.optString("name");
										meale.setId(id);
										meale.setName(name);
										drinkArr.add(meale);
									}
									syBean.setDrink(drinkArr);
								}
								if (!StringUtils.isEmpty(fit)
										&& fit.length() != 0) {
									ArrayList<IndexMeals> fitArr1 = new ArrayList<IndexMeals>();
									for (int i = 0; i < fit.length(); i++) {
										IndexMeals fitmeale = new IndexMeals();
										JSONObject jsfit = fit
												.getJSONObject(i);
										String id = jsfit.optString("id");
										String name = jsfit.optString("name");
										fitmeale.setId(id);
										fitmeale.setName(name);
										fitArr1.add(fitmeale);
									}
									syBean.setFit(fitArr1);
									fitArr=fitArr1;
								}
							}
						}
					}

					// strContent is built once, on the first eligible action while fitArr has
					// entries, and every later eligible action reuses the same text.
					int randomData = 1;
					String strContent = "";
					if (actions == null || actions.length() <= 0) {
						return "";
					}
					for (int i = 0; i < actions.length(); i++) {
						JSONObject dataObject = actions.getJSONObject(i);
						IndexMeals auto = new IndexMeals();

						auto.setName(dataObject.optString("name"));
						auto.setId(dataObject.optString("id"));
						auto.setContent(dataObject.optString("content"));
						String comple = dataObject.optString("finish");
						String intake1 = dataObject.optString("intake");
						auto.setT_intake(intake1);
						// intake is the sum of every action's intake. Integer.valueOf throws
						// NumberFormatException on an empty or non-integer value.
						intake += Integer.valueOf(intake1);
						
						auto.setFinish(comple);
						if (comple.equals("1")) {
							complete += 1;
						}
						auto.setAction_type("9");
						JSONObject time = dataObject.getJSONObject("time");
						auto.setTime(time.toString());
						if (time != null) {
							auto.setTime_type(time.optString("type"));
							String type = time.optString("type");
							auto.setTime_type(type);
							auto.setTime_hour(time.optString("hour"));
							auto.setTime_minute(time.optString("minute"));
							// Actions with time type "1" or "2" get no suggestion text; every
							// other time type gets the shared drink text.
							if (type.equals("1") || type.equals("2")) {

							} else {
								if (randomData != 1) {
									auto.setWatchRan(strContent);
								} else {
									// Picks up to two random drink names, avoiding an immediate repeat
									if (!StringUtils.isEmpty(fitArr)
											&& fitArr != null) {
										int lastIndex = -1;
										// When a draw repeats the previous index, size grows by
										// one so the loop draws again. With three drinks, draws of
										// 2, 2 and 0 give "name2、name0".
										int size = Math.min(2, fitArr.size());
										for (int j = 0; j < size; j++) {
											Random ra = new Random();
											int ran = ra.nextInt(fitArr
													.size()) + 0;
											if (lastIndex != ran) {
												lastIndex = ran;
												IndexMeals index = fitArr
														.get(ran);
												if (j == 0) {
													strContent = strContent
															+ index.getName()
															+ "、";
												} else {
													strContent = strContent
															+ index.getName();
												}

											} else {
												size += 1;
											}
										}
										randomData += 1;
										auto.setWatchRan(strContent);
									}
								}
							}

						}
						actionsarr.add(auto);
					}
				}
				// When sport is present, strength and motion are required. motion's target,
				// calorie, mile and step, together with the strength, become syBean's sport meal.
				JSONObject sport = datas.getJSONObject("sport");
				if (!StringUtils.isEmpty(sport)) {
					String strength = sport.getString("strength");
					JSONObject motion = sport.getJSONObject("motion");
					IndexMeals auto = new IndexMeals();
					auto.setTarger(motion.optString("target"));
					auto.setCalorie(motion.optString("calorie"));
					auto.setMile(motion.optString("mile"));
					auto.setStep(motion.optString("step"));
					auto.setStrength(strength);
					syBean.setSportmeals(auto);
					JSONArray sportactions = sport.getJSONArray("actions");
					if (sportactions != null && sportactions.length() > 0) {
						for (int i = 0; i < sportactions.length(); i++) {
							JSONObject dataObject = sportactions
									.getJSONObject(i);
							IndexMeals auto1 = new IndexMeals();
							auto1.setName(dataObject.optString("name"));
							auto1.setId(dataObject.optString("id"));
							auto1.setContent(dataObject.optString("content"));
							String comple = dataObject.optString("finish");
							auto1.setFinish(comple);
							if (comple.equals("1")) {
								complete += 1;
							}
							auto1.setAction_type(dataObject
									.optString("action_type"));

							JSONObject time = dataObject.getJSONObject("time");
							auto1.setTime(time.toString());
							if (time != null) {
								String timeType = time.optString("type");
								auto1.setTime_type(timeType);
								auto1.setTime_hour(time.optString("hour"));
								auto1.setTime_minute(time.optString("minute"));
							}
							auto1.setStep(dataObject.optString("step"));
							auto1.setStrength(dataObject.optString("strength"));
							sportarr.add(auto1);
						}
					} else {
						return "";
					}
				}

				// Care actions also carry care_id. An empty care actions array returns "" before
				// the totals are written.
				JSONObject care = datas.getJSONObject("care");
				if (!StringUtils.isEmpty(care)) {
					JSONArray carear = care.getJSONArray("actions");
					if (carear != null && carear.length() > 0) {
						for (int i = 0; i < carear.length(); i++) {
							JSONObject dataObject = carear.getJSONObject(i);
							IndexMeals auto = new IndexMeals();
							auto.setName(dataObject.optString("name"));
							auto.setId(dataObject.optString("id"));
							auto.setContent(dataObject.optString("content"));
							auto.setCare_id(dataObject.optString("care_id"));

							String comple = dataObject.optString("finish");
							auto.setFinish(comple);
							if (comple.equals("1")) {
								complete += 1;
							}
							auto.setAction_type(dataObject
									.optString("action_type"));
							JSONObject time = dataObject.getJSONObject("time");
							auto.setTime(time.toString());
							if (time != null) {
								auto.setTime_type(time.optString("type"));

								auto.setTime_hour(time.optString("hour"));
								auto.setTime_minute(time.optString("minute"));
							}
							carearr.add(auto);
						}
					} else {
						return "";
					}
				}
				// host_time comes from the top level of the reply, not from datas.
				host_time = json.optString("host_time");

				syBean.setComplete(complete);
				syBean.setHost_time(host_time);
				syBean.setCalorie(calorie + "");
				syBean.setIntake(intake + "");
				syBean.setDataform(formarr.toString());
				syBean.setEatmeals(logsarr);
				syBean.setCareactions(carearr);
				syBean.setSportactions(sportarr);
				// The eating actions are appended to logsarr after setEatmeals, and the combined
				// list of meals followed by actions becomes randomeat.
				for (int i = 0; i < actionsarr.size(); i++) {
					logsarr.add(actionsarr.get(i));
				}
				// actions is set from datas.count, not from the number of parsed actions.
				syBean.setActions(count);
				syBean.setRandomeat(logsarr);
				syBean.setValuemanual(valumanual);
				syBean.setMeasure_type(measure);
			} else {
				return "1";
			}
		} catch (JSONException e) {
			LogUtils.e("解析出错", e.toString());
			return "1";
		}

		return result;
	}

	/**
	 * 获取运动列表
	 */
	public static String getSportList(String json, ArrayList<SportListsItem> listSport) {
		// On success, empties listSport and refills it with the sport catalogue. Every field is
		// read with optString, so absent ones become "", and the key vid is stored in vip. Returns
		// the server's result text ("" when absent), or unknown after a parse error.
		LogUtils.e("运动list数据", json);
		try {
			JSONObject jsonObj = new JSONObject(json);
			String resulttype = jsonObj.optString("result");
			if (resulttype.equals("0")) {
				listSport.clear();
				JSONArray jsonArray = jsonObj.getJSONArray("datas");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						SportListsItem listItem = new SportListsItem();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						listItem.setId(jsonObject.optString("id"));
						listItem.setTitle(jsonObject.optString("title"));
						listItem.setDesc(jsonObject.optString("desc"));
						listItem.setPic(jsonObject.optString("pic"));
						listItem.setVideo(jsonObject.optString("video"));
						listItem.setClassify(jsonObject.optString("classify"));
						listItem.setVip(jsonObject.optString("vid"));
						listItem.setSex(jsonObject.optString("sex"));
						listItem.setPlace(jsonObject.optString("place"));
						listItem.setMet(jsonObject.optString("met"));
						listItem.setIntensity(jsonObject.optString("intensity"));
						listItem.setTime_point(jsonObject.optString("time_point"));
						listItem.setScvrs(jsonObject.optString("scvrs"));
						listItem.setH_tension(jsonObject.optString("h_tension"));
						listItem.setH_lipidemia(jsonObject.optString("h_lipidemia"));
						listItem.setDiabetes(jsonObject.optString("diabetes"));
						listItem.setObesity(jsonObject.optString("obesity"));
						listItem.setGout(jsonObject.optString("gout"));
						listItem.setOp(jsonObject.optString("op"));
						listItem.setHoa(jsonObject.optString("hoa"));
						listItem.setChf(jsonObject.optString("chf"));
						listItem.setSoca(jsonObject.optString("soca"));
						listItem.setChd(jsonObject.optString("chd"));
						listSport.add(listItem);
					}
					resulttype = "0";
				}
			}
			return resulttype;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "unknown";
	}

	/*
	 * 运动历史
	 */
	public static String getSportH(String json, SportHistory listSport) {
		// Stores the totals with "--" as the fallback and appends daily items to
		// listSport.getItems(), never clearing them, so repeated calls add up. Returns "0" with
		// items, "null" for an empty array, the server's text for other codes, or unknown after a
		// parse error.
		LogUtils.e("运动历史数据:", json);
		String resulttype;
		try {
			JSONObject jsonObj = new JSONObject(json);
			resulttype = jsonObj.optString(AppConfig.RESULT);
			if ("0".equals(resulttype)) {
				String calorie = jsonObj.optString("calorie", "--");
				String mile = jsonObj.optString("mile", "--");
				String step = jsonObj.optString("step", "--");
				String day = jsonObj.optString("days", "--");
				listSport.setTotalCal(calorie);
				listSport.setTotalMile(mile);
				listSport.setTotalStep(step);
				listSport.setTotalDay(day);
				JSONArray jsonArray = jsonObj.getJSONArray(AppConfig.DATAS);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// A separate SportHistory is created only to instantiate the inner class;
						// the item itself is added to listSport.
						SportHistory.SportItems sportItems = new SportHistory().new SportItems();
						JSONObject obj = jsonArray.getJSONObject(i);
						sportItems.setStep(obj.optString("step", "--"));
						sportItems.setCal(obj.optString("calorie", "--"));
						sportItems.setDataTime(obj.optString("datetime", "--"));
						sportItems.setMile(obj.optString("mile", "--"));
						sportItems.setTarget(obj.optString("target", "--"));
						listSport.getItems().add(sportItems);
						resulttype = "0";
					}
				} else {
					resulttype = "null";
				}
			}
			return resulttype;
		} catch (JSONException e) {
			LogUtils.e("运动历史数据错误:", e.toString());
		}
		return "unknown";
	}

	/**
	 * 运动健康详情
	 */
	public static String getSportDetails(String json, SportListsItem listItem) {
		// Copies the detail fields onto listItem and, when lately_member has entries, replaces
		// sport_member with them. lately_member is required on success. Returns the server's
		// result text, or unknown after a parse error.
		try {
			JSONObject jsonObj = new JSONObject(json);
			String resulttype = jsonObj.optString("result");
			if (resulttype.equals("0")) {
				listItem.setId(jsonObj.optString("id"));
				listItem.setTitle(jsonObj.optString("title"));
				listItem.setDesc(jsonObj.optString("desc"));
				listItem.setPic(jsonObj.optString("pic"));
				listItem.setVideo(jsonObj.optString("video"));
				listItem.setClassify(jsonObj.optString("classify"));
				listItem.setVip(jsonObj.optString("vid"));
				listItem.setSex(jsonObj.optString("sex"));
				listItem.setPlace(jsonObj.optString("place"));
				listItem.setMet(jsonObj.optString("met"));
				listItem.setIntensity(jsonObj.optString("intensity"));
				listItem.setTime_point(jsonObj.optString("time_point"));
				listItem.setScvrs(jsonObj.optString("scvrs"));
				listItem.setH_tension(jsonObj.optString("h_tension"));
				listItem.setH_lipidemia(jsonObj.optString("h_lipidemia"));
				listItem.setDiabetes(jsonObj.optString("diabetes"));
				listItem.setObesity(jsonObj.optString("obesity"));
				listItem.setGout(jsonObj.optString("gout"));
				listItem.setOp(jsonObj.optString("op"));
				listItem.setHoa(jsonObj.optString("hoa"));
				listItem.setChf(jsonObj.optString("chf"));
				listItem.setSoca(jsonObj.optString("soca"));
				listItem.setChd(jsonObj.optString("chd"));
				listItem.setMember_counts(jsonObj.optString("member_counts"));
				JSONArray jsonArray = jsonObj.getJSONArray("lately_member");
				if (jsonArray != null && jsonArray.length() > 0) {
					ArrayList<SportLatelyBean> lateSport = new ArrayList<>();
					for (int i = 0; i < jsonArray.length(); i++) {
						SportLatelyBean sportList = new SportLatelyBean();
						JSONObject obj = jsonArray.getJSONObject(i);
						// sports_id is stored as sport_id, and the member's uid as id.
						sportList.setSport_id(obj.optString("sports_id"));
						sportList.setId(obj.optString("uid"));
						sportList.setName(obj.optString("name"));
						sportList.setDatetime(obj.optString("datetime"));
						sportList.setFace(obj.optString("face"));

						lateSport.add(sportList);
					}
					listItem.setSport_member(lateSport);
					resulttype = "0";
				}
			}
			return resulttype;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "unknown";
	}

	/**
	 * 获取养生方案中的数据
	 */
	public static String getRegimenList(String json, ArrayList<RegimenBean> listSport) {
		// Like getSportList but for regimen entries: the list is cleared and refilled on success.
		// Here vip is read from the key vip, and the many condition flags are copied as text.
		try {
			JSONObject jsonObj = new JSONObject(json);
			String resulttype = jsonObj.optString("result");
			if (resulttype.equals("0")) {
				listSport.clear();
				JSONArray jsonArray = jsonObj.getJSONArray("datas");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						RegimenBean listItem = new RegimenBean();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						listItem.setId(jsonObject.optString("id"));
						listItem.setTitle(jsonObject.optString("title"));
						listItem.setDesc(jsonObject.optString("desc"));
						listItem.setPic(jsonObject.optString("pic"));
						listItem.setVideo(jsonObject.optString("video"));
						listItem.setClassify(jsonObject.optString("classify"));
						listItem.setVip(jsonObject.optString("vip"));
						listItem.setSex(jsonObject.optString("sex"));
						listItem.setSeason(jsonObject.optString("season"));
						listItem.setTime_point(jsonObject.optString("time_point"));
						listItem.setH_tension(jsonObject.optString("h_tension"));
						listItem.setH_lipidemia(jsonObject.optString("h_lipidemia"));
						listItem.setDiabetes(jsonObject.optString("diabetes"));
						listItem.setGout(jsonObject.optString("gout"));
						listItem.setChd(jsonObject.optString("chd"));
						listItem.setQxtz(jsonObject.optString("qxtz"));
						listItem.setYxtz(jsonObject.optString("yxtz"));
						listItem.setIxtz(jsonObject.optString("ixtz"));
						listItem.setTstz(jsonObject.optString("tstz"));
						listItem.setSrtz(jsonObject.optString("srtz"));
						listItem.setUxtz(jsonObject.optString("uxtz"));
						listItem.setQytz(jsonObject.optString("qytz"));
						listItem.setTbtz(jsonObject.optString("tbtz"));
						listItem.setInsomnia(jsonObject.optString("insomnia"));
						listItem.setConstipation(jsonObject.optString("constipation"));
						listItem.setMigraine(jsonObject.optString("migraine"));
						listItem.setTinnitus(jsonObject.optString("tinnitus"));

						listSport.add(listItem);
					}
					resulttype = "0";
				}
			}
			return resulttype;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "unknown";
	}

	/**
	 * 获取养生方案详情中的数据
	 */
	public static String getRegimenDetails(String json, RegimenBean listItem) {
		// Detail version of the regimen entry. Here vip is read from the key vid, mps is added,
		// and lately_member entries carry regimen_id.
		try {
			JSONObject jsonObj = new JSONObject(json);
			String resulttype = jsonObj.optString("result");
			if (resulttype.equals("0")) {
				listItem.setId(jsonObj.optString("id"));
				listItem.setTitle(jsonObj.optString("title"));
				listItem.setDesc(jsonObj.optString("desc"));
				listItem.setPic(jsonObj.optString("pic"));
				listItem.setVideo(jsonObj.optString("video"));
				listItem.setClassify(jsonObj.optString("classify"));
				// This detail parser reads vip from vid, unlike getRegimenList, which uses the key
				// vip.
				listItem.setVip(jsonObj.optString("vid"));
				listItem.setSex(jsonObj.optString("sex"));
				listItem.setSeason(jsonObj.optString("season"));
				listItem.setTime_point(jsonObj.optString("time_point"));
				listItem.setH_tension(jsonObj.optString("h_tension"));
				listItem.setH_lipidemia(jsonObj.optString("h_lipidemia"));
				listItem.setDiabetes(jsonObj.optString("diabetes"));
				listItem.setGout(jsonObj.optString("gout"));
				listItem.setChd(jsonObj.optString("chd"));
				listItem.setQxtz(jsonObj.optString("qxtz"));
				listItem.setYxtz(jsonObj.optString("yxtz"));
				listItem.setIxtz(jsonObj.optString("ixtz"));
				listItem.setTstz(jsonObj.optString("tstz"));
				listItem.setSrtz(jsonObj.optString("srtz"));
				listItem.setUxtz(jsonObj.optString("uxtz"));
				listItem.setQytz(jsonObj.optString("qytz"));
				listItem.setTbtz(jsonObj.optString("tbtz"));
				listItem.setInsomnia(jsonObj.optString("insomnia"));
				listItem.setConstipation(jsonObj.optString("constipation"));
				listItem.setMigraine(jsonObj.optString("migraine"));
				listItem.setTinnitus(jsonObj.optString("tinnitus"));
				listItem.setMps(jsonObj.optString("mps"));

				listItem.setMember_counts(jsonObj.optString("member_counts"));
				JSONArray jsonArray = jsonObj.getJSONArray("lately_member");
				if (jsonArray != null && jsonArray.length() > 0) {
					ArrayList<SportLatelyBean> lateSport = new ArrayList<>();
					for (int i = 0; i < jsonArray.length(); i++) {
						SportLatelyBean sportList = new SportLatelyBean();
						JSONObject obj = jsonArray.getJSONObject(i);
						sportList.setRegimen_id(obj.optString("regimen_id"));
						sportList.setId(obj.optString("uid"));
						sportList.setName(obj.optString("name"));
						sportList.setDatetime(obj.optString("datetime"));
						sportList.setFace(obj.optString("face"));

						lateSport.add(sportList);
					}
					listItem.setSport_member(lateSport);
					resulttype = "0";
				}
			}
			return resulttype;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "unknown";
	}

	/**
	 * 获取最新的养生数据
	 */
	public static String getRegimenDetails(String json, NewRegimenBean Item) {
		// Overload for the latest regimen. Five required fields come from the "data" object (not
		// datas). Returns the server's text, or unknown when any of them is missing.
		try {
			JSONObject jsonObj = new JSONObject(json);
			String resulttype = jsonObj.optString("result");
			if (resulttype.equals("0")) {

				JSONObject data = jsonObj.getJSONObject("data");
				Item.setTitle(data.getString("title"));
				Item.setDesc(data.getString("desc"));
				Item.setPic(data.getString("pic"));
				Item.setVideo(data.getString("video"));
				Item.setFunction(data.getString("function"));

				resulttype = "0";
			}
			return resulttype;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "unknown";
	}

	/**
	 * 获取健康风险评估结果
	 */
	public static String getHealthRiskResult(String json, ArrayList<HealthRiskValue> valus) {

		// On success, empties valus and refills it with risk entries. Returns the server's result
		// text, or unknown after a parse error, with entries before the failure kept.
		try {
			JSONObject jsonObj = new JSONObject(json);
			String resulttype = jsonObj.getString(AppConfig.RESULT);
			if ("0".equals(resulttype)) {
				valus.clear();
				JSONArray jsonArray = jsonObj.getJSONArray("datas");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						HealthRiskValue value = new HealthRiskValue();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						value.setName_cn(jsonObject.getString("name_cn"));
						value.setIll_id(jsonObject.getString("ill_id"));
						value.setId(jsonObject.getString("id"));
						value.setContent(jsonObject.getString("content"));
						valus.add(value);

					}
				}
			}
			return resulttype;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "unknown";
	}

	/**
	 * 解析电子围栏
	 */
	public static List<EleFenceItem> getFence(String json) {
		// 初始化一个关于电子围栏信息的list
		List<EleFenceItem> fenceList = null;
		try {
			// 创建一个JSONObject对象
			JSONObject jsonMainObject = new JSONObject(json);
			// 返回的result的状态码
			String resulttype = jsonMainObject.getString(AppConfig.RESULT);
			// fenceList stays null unless the result is "0"; for count "0" it is an empty list.
			if ("0".equals(resulttype)) {
				// 获取电子围栏的个数
				String count = jsonMainObject.getString("count");
				// 初始化电子围栏信息的list
				fenceList = new ArrayList<>();
				if (!"0".equals(count)) {
					// 在以下数据中有数据数据存在时解析
					JSONArray jsonArray = jsonMainObject.getJSONArray("datas");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject objectInObject = jsonArray.getJSONObject(i);
							// 创建一个电子围栏信息的对象
							EleFenceItem eleFenceItem = new EleFenceItem(objectInObject.getString("name"));
							// 电子围栏的id
							eleFenceItem.setF_id(objectInObject.getString("id"));
							// 电子围栏的状态
							eleFenceItem.setUsed(objectInObject.getString("used"));
							// 电子围栏的范围
							eleFenceItem.setRange(objectInObject.getString("range"));
							// 电子围栏的类型
							eleFenceItem.setType(objectInObject.getString("type"));
                            // Times are zero-padded as in getSleepTimes: a bin_hour of "8" becomes
                            // "08". Here the int 0 is joined to the text, which gives the same "0"
                            // prefix.
                            String bHour;
                            if (Integer.parseInt(objectInObject.getString("bin_hour")) < 10){
                                bHour = 0 + objectInObject.getString("bin_hour");
                            } else {
                                bHour = objectInObject.getString("bin_hour");
                            }
                            String bMin;
                            if (Integer.parseInt(objectInObject.getString("bin_minute")) < 10){
                                bMin = 0 + objectInObject.getString("bin_minute");
                            } else {
                                bMin = objectInObject.getString("bin_minute");
                            }
                            String eHour;
                            if (Integer.parseInt(objectInObject.getString("end_hour")) < 10){
                                eHour = 0 + objectInObject.getString("end_hour");
                            } else {
                                eHour = objectInObject.getString("end_hour");
                            }
                            String eMin;
                            if (Integer.parseInt(objectInObject.getString("end_minute")) < 10){
                                eMin = 0 + objectInObject.getString("end_minute");
                            } else {
                                eMin = objectInObject.getString("end_minute");
                            }
                            eleFenceItem.setBinhour(bHour);
                            eleFenceItem.setBinmin(bMin);
                            eleFenceItem.setEndhour(eHour);
                            eleFenceItem.setEndmin(eMin);
							// 电子围栏的坐纬度
							eleFenceItem.setLat(objectInObject.getString("lat"));
							eleFenceItem.setLon(objectInObject.getString("lon"));
							eleFenceItem.setClat(objectInObject.getString("clat"));
							eleFenceItem.setClon(objectInObject.getString("clon"));
							fenceList.add(eleFenceItem);
						}
					}
				}
			}
		} catch (JSONException e) {
			// 解析失败时返回已解析的部分
		}

		return fenceList;
	}

	/**
	 * 运动排名
	 */
	public static String getRank(String json, List<SportRankItem> nearby_list) {
		// On success, empties nearby_list and puts the user's own rank (without datetime) at index
		// 0, followed by the ranking entries. my_rank and datas are read as JSON text and parsed
		// again. Returns "0", the server's code, or unknown after a parse error, which leaves the
		// list partly rebuilt.
		try {
			JSONObject jsonObj = new JSONObject(json);
			String resulttype = jsonObj.getString(AppConfig.RESULT);
			if ("0".equals(resulttype)) {
				nearby_list.clear();
				JSONObject jsonMY = new JSONObject(
						jsonObj.getString("my_rank"));
				SportRankItem sItem = new SportRankItem();
				sItem.setUid(jsonMY.getString("uid"));
				sItem.setStep(jsonMY.getString("step"));
				sItem.setName(jsonMY.getString("name"));
				sItem.setSex(jsonMY.getString("sex"));
				sItem.setBirth(jsonMY.getString("birth"));
				sItem.setRanking(jsonMY.getString("ranking"));
				sItem.setFace(jsonMY.getString("face"));
				nearby_list.add(sItem);
				JSONArray jsonDatas = new JSONArray(jsonObj.getString("datas"));
				if (jsonDatas.length() > 0) {
					for (int i = 0; i < jsonDatas.length(); i++) {
						JSONObject dataObject = jsonDatas.getJSONObject(i);
						SportRankItem dItem = new SportRankItem();
						dItem.setUid(dataObject.getString("uid"));
						dItem.setStep(dataObject.getString("step"));
						dItem.setDatetime(dataObject.getString("datetime"));
						dItem.setName(dataObject.getString("name"));
						dItem.setSex(dataObject.getString("sex"));
						dItem.setBirth(dataObject.getString("birth"));
						dItem.setRanking(dataObject.getString("ranking"));
						dItem.setFace(dataObject.getString("face"));
						nearby_list.add(dItem);
					}
				}
				return "0";
			}
			return resulttype;
		} catch (JSONException e) {
			LogUtils.e("运动排名", "解析失败" + e.getMessage().toString());
		}
		return "unknown";
	}

	/**
	 * 获取首页文章列表
	 */
	public static void getTopice(String result) {
		// Replaces every stored ArticlesListBean row with the article list from "data" and posts
		// an INFORMATION event through EventBus. The whole list is built before the delete, so a
		// bad entry deletes nothing and posts nothing, and errors are dropped silently.
		try {
			JSONObject jsonObj = new JSONObject(result);
			String resulttype = jsonObj.getString(AppConfig.RESULT);
			if ("0".equals(resulttype)) {
				JSONArray jsonArray = jsonObj.getJSONArray("data");
				if (!StringUtils.isEmpty(jsonArray)) {
					List<ArticlesListBean> articlesListBeen = new ArrayList<>();
					for (int i = 0; i < jsonArray.length(); i++) {
						ArticlesListBean articlesList = new ArticlesListBean();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String id = jsonObject.getString("id");
						String title = jsonObject.getString("title");
						String cover = jsonObject.getString("cover");
						String datetime = jsonObject.getString("datetime");
						String browser = jsonObject.getString("browser");
						articlesList.setArticlesid(id);
						articlesList.setTitle(title);
						articlesList.setBrowser(browser);
						articlesList.setDatetime(datetime);
						articlesList.setCover(cover);
						articlesListBeen.add(articlesList);
					}
					Log.e("获取首页文章",articlesListBeen.toString());
					Constants.Config.db.deleteAll(ArticlesListBean.class);
					Constants.Config.db.save(articlesListBeen);
					EventBus.getDefault().post(
							new EventBusBean(new Intent("cherish.fitcome.net.INFORMATION")));
				}
			} else {
				LogUtils.e("获取首页文章列表", "错误码" + resulttype);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * 获取养生详情
	 */
	public static String getRenewalHealthCare(String result) {
		// Replaces the stored GuidingHealthCareBean with one holding glucose and pressure from
		// datas.special and, unless both are empty, the regimen list. The delete runs before datas
		// is read, so a reply without datas leaves no stored row and returns unknown.
		LogUtils.e("养生数据", result);
		try {
			JSONObject jsonObj = new JSONObject(result);
			String resulttype = jsonObj.getString(AppConfig.RESULT);
			if ("0".equals(resulttype)) {
				GuidingHealthCareBean guidingHealthCareBean = new GuidingHealthCareBean();
				Constants.Config.db.deleteAll(GuidingHealthCareBean.class);
				JSONObject obj = jsonObj.getJSONObject("datas");
				JSONObject obj1 = obj.getJSONObject("special");
				String glucose = obj1.getString("glucose");
				String pressure = obj1.getString("pressure");
				// When glucose and pressure are both empty, the regimen array is not read at all,
				// so it may be absent.
				if ("".equals(glucose)&&"".equals(pressure)) {
					guidingHealthCareBean.setGlucose(glucose);
					guidingHealthCareBean.setPressure(pressure);
				}else {
					guidingHealthCareBean.setGlucose(glucose);
					guidingHealthCareBean.setPressure(pressure);
					JSONArray regimen = obj.getJSONArray("regimen");
					if (!StringUtils.isEmpty(regimen)){
						ArrayList<GuidingHealthCareBean> guidingHealthCareBeans = new ArrayList<GuidingHealthCareBean>();
						for (int i=0;i<regimen.length();i++){
							GuidingHealthCareBean bean = new GuidingHealthCareBean();
							JSONObject objx = regimen.getJSONObject(i);
							String id = objx.getString("id");
							String title = objx.getString("title");
							String pic = objx.getString("pic");
							String people = objx.getString("people");
							String classify = objx.getString("classify");
							// The regimen id is stored in uid.
							bean.setUid(id);
							bean.setTitle(title);
							bean.setPic(pic);
							bean.setPeople(people);
							bean.setClassify(classify);
							guidingHealthCareBeans.add(bean);
						}
						guidingHealthCareBean.setRegimen(guidingHealthCareBeans);
					}
				}
				long c = Constants.Config.db.save(guidingHealthCareBean);
				LogUtils.e("得到结果111", c + "养生");
			} else {
				LogUtils.e("获取养生", "错误码" + resulttype);
			}
			return resulttype;
		} catch (JSONException e) {
			LogUtils.e("获取养生", "错误码11" + e.toString());
		}
		return "unknown";
	}


    // 得到图片列表
    public static String getAD(String json, List<String> lst) {
        // On success, empties lst and refills it with the img URL of each datas entry. Returns "0"
        // on success, the server's text otherwise, or unknown after a parse error.
        String result;
        try {
            JSONObject jsonObj = new JSONObject(json);
            result = jsonObj.getString(AppConfig.RESULT);
            if (result.equals("0")) {
                JSONArray jsonArray = jsonObj.getJSONArray("datas");
                lst.clear();
                if (!StringUtils.isEmpty(jsonArray)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object_datas = jsonArray.getJSONObject(i);
                        lst.add(object_datas.getString("img"));
                    }
                }
                result = "0";


            }
        } catch (JSONException e) {
            result = "unknown";
        }
        return result;
    }

    // 得到饮食缓存
    public static String getDiet(String json) {
        // Rebuilds the single stored GuideDietBean. glucose and pressure from datas.special are
        // always set. The breakfast, lunch and dinner lists from datas.eat are read only when both
        // values are neither "2" nor empty. ect holds up to three inner lists in that order, and a
        // meal whose array StringUtils.isEmpty rejects is left out, which moves the later meals
        // forward. The delete comes first, so a failure leaves no row.
        String result;
        try {
            JSONObject jsonObj = new JSONObject(json);
            result = jsonObj.getString(AppConfig.RESULT);
            if (result.equals("0")) {
                Constants.Config.db.deleteAll(GuideDietBean.class);
                GuideDietBean guideDietBean = new GuideDietBean();
                // 仅校验字段存在，缺失时抛出异常
                jsonObj.getString("type");
                jsonObj.getString("createtime");
                JSONObject dataobiect = jsonObj.getJSONObject("datas");
                JSONObject obj1 = dataobiect.getJSONObject("special");
                String glucose = obj1.getString("glucose");
                String pressure = obj1.getString("pressure");
                // When both values are "2", or both are empty, only the two values are stored and
                // eat is not read, so it may be absent.
                if ("2".equals(glucose) && "2".equals(pressure)) {
                    guideDietBean.setGlucose(glucose);
                    guideDietBean.setPressure(pressure);
                } else if ("".equals(glucose) && "".equals(pressure)) {
                    guideDietBean.setGlucose(glucose);
                    guideDietBean.setPressure(pressure);
                } else {
                    guideDietBean.setGlucose(glucose);
                    guideDietBean.setPressure(pressure);
                    ArrayList<ArrayList<GuideDietBean>> data = new ArrayList<ArrayList<GuideDietBean>>();
                    JSONObject eatobiect = dataobiect.getJSONObject("eat");
                    JSONArray breakfastArray = eatobiect.getJSONArray("breakfast");
                    if (!StringUtils.isEmpty(breakfastArray)) {
                        ArrayList<GuideDietBean> guideDietBeen1 = new ArrayList<>();
                        for (int i = 0; i < breakfastArray.length(); i++) {
                            GuideDietBean x = new GuideDietBean();
                            JSONObject jsonObject = breakfastArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String name = jsonObject.getString("name");
                            String pic = jsonObject.getString("pic");
                            String classes = jsonObject.getString("classes");
                            x.setUid(id);
                            x.setName(name);
                            x.setPic(pic);
                            x.setClasses(classes);
                            guideDietBeen1.add(x);
                        }
                        data.add(guideDietBeen1);
                    }
                    JSONArray lunchArray = eatobiect.getJSONArray("lunch");
                    if (!StringUtils.isEmpty(lunchArray)) {
                        ArrayList<GuideDietBean> guideDietBeen2 = new ArrayList<>();
                        for (int i = 0; i < lunchArray.length(); i++) {
                            GuideDietBean x = new GuideDietBean();
                            JSONObject jsonObject = lunchArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String name = jsonObject.getString("name");
                            String pic = jsonObject.getString("pic");
                            String classes = jsonObject.getString("classes");
                            x.setUid(id);
                            x.setName(name);
                            x.setPic(pic);
                            x.setClasses(classes);
                            guideDietBeen2.add(x);
                        }
                        data.add(guideDietBeen2);
                    }
                    JSONArray dinnerArray = eatobiect.getJSONArray("dinner");
                    if (!StringUtils.isEmpty(dinnerArray)) {
                        ArrayList<GuideDietBean> guideDietBeen3 = new ArrayList<>();
                        for (int i = 0; i < dinnerArray.length(); i++) {
                            GuideDietBean x = new GuideDietBean();
                            JSONObject jsonObject = dinnerArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String name = jsonObject.getString("name");
                            String pic = jsonObject.getString("pic");
                            String classes = jsonObject.getString("classes");
                            x.setUid(id);
                            x.setName(name);
                            x.setPic(pic);
                            x.setClasses(classes);
                            guideDietBeen3.add(x);
                        }
                        data.add(guideDietBeen3);
                    }
                    guideDietBean.setEct(data);
                }
                long x = Constants.Config.db.save(guideDietBean);
                LogUtils.e("得到结果111", x + "饮食数据");
                result = "0";
            }
        } catch (JSONException e) {
            result = "unknown";
        }
        return result;
    }

    // 饮茶
    public static String getRenewalWatchCare(String result) {
        // Same shape as getDiet but for tea suggestions: the water array fills yabbean, with id
        // stored as uid and effect as effect. Returns "0", the server's code, or unknown.
        String resulttype;
        try {
            JSONObject jsonObj = new JSONObject(result);
            resulttype = jsonObj.getString(AppConfig.RESULT);
            if (resulttype.equals("0")) {
                GuideYeaBean guidingHealthCareBean = new GuideYeaBean();
                Constants.Config.db.deleteAll(GuideYeaBean.class);
                JSONObject obj = jsonObj.getJSONObject("datas");
                JSONObject obj1 = obj.getJSONObject("special");
                String glucose = obj1.getString("glucose");
                String pressure = obj1.getString("pressure");
                if ("2".equals(glucose) && "2".equals(pressure)) {
                    guidingHealthCareBean.setGlucose(glucose);
                    guidingHealthCareBean.setPressure(pressure);
                } else if ("".equals(glucose) && "".equals(pressure)) {
                    guidingHealthCareBean.setGlucose(glucose);
                    guidingHealthCareBean.setPressure(pressure);
                } else {
                    guidingHealthCareBean.setGlucose(glucose);
                    guidingHealthCareBean.setPressure(pressure);
                    //更新养生茶数据
                    JSONArray regimen = obj.getJSONArray("water");
                    if (!StringUtils.isEmpty(regimen)) {
                        ArrayList<GuideYeaBean> GuidingHealthCareBean1 = new ArrayList<>();
                        for (int i = 0; i < regimen.length(); i++) {
                            GuideYeaBean bean = new GuideYeaBean();
                            JSONObject objx = regimen.getJSONObject(i);
                            String id = objx.getString("id");
                            String name = objx.getString("name");
                            String pic = objx.getString("pic");
                            String people = objx.getString("effect");
                            bean.setUid(id);
                            bean.setName(name);
                            bean.setPic(pic);
                            bean.setEffect(people);
                            GuidingHealthCareBean1.add(bean);
                        }
                        guidingHealthCareBean.setYabbean(GuidingHealthCareBean1);
                    }
                }
                long x = Constants.Config.db.save(guidingHealthCareBean);
                LogUtils.e("得到结果111", x + "饮茶");
                resulttype = "0";
            } else {
                LogUtils.e("获取养生", "错误码" + resulttype);
            }
        } catch (JSONException e) {
            resulttype = "unknown";
        }
        return resulttype;
    }


    //查询提现记录列表
    public static List<Withdraw> getAnalysisWithdraw(String result, List<Withdraw> withdraws) {

        // Reads errcode instead of result and accepts both "0" and "1" as carrying data. Appends
        // withdrawals to the caller's list, or to a new one when null is passed. Errors are
        // logged, and the list is returned as filled so far, never null.
        if (withdraws == null) {
            withdraws = new ArrayList<>();
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            String errcode = jsonObject.getString("errcode");
            if (errcode.equals("0") || errcode.equals("1")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0 && jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Withdraw withdraw = new Withdraw();
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        withdraw.setId(object.getString("id"));
                        withdraw.setWith_account(object.getString("with_account"));
                        withdraw.setYm_total(object.getString("ym_total"));
                        withdraw.setTo_account(object.getString("to_account"));
                        withdraw.setYm_poun(object.getString("ym_poun"));
                        withdraw.setCreate_time(object.getString("create_time"));
                        withdraw.setStatus(object.getString("status"));
                        withdraw.setContent(object.getString("content"));
                        withdraw.setWith_type(object.getString("with_type"));
                        withdraw.setReason(object.getString("reason"));
                        withdraws.add(withdraw);
                    }
                }
            } else {
                LogUtils.e("解析提现记录列表", "错误码" + errcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("解析提现记录列表出错");
        }
        return withdraws;
    }

    /***
     * 解析获取消息
     * @param json
     * @param datas
     * @return 消息列表，解析出错时为 null
     */
    public static ArrayList<MessageEntiy> getMessage(String json, ArrayList<MessageEntiy> datas) {
        // Appends push messages from "data" (an array given as text) when the result is "0". Other
        // codes return the list unchanged, and only a JSON error returns null, while the caller's
        // list keeps entries appended before it.
        if (datas == null) {
            datas = new ArrayList<>();
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            if ("0".equals(jsonObject.getString("result"))) {
                String data = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(data);
                if (jsonObject.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        MessageEntiy nearMan = new MessageEntiy();
                        String push_log_id = dataObject.getString("push_log_id");
                        String push_title = dataObject.getString("push_title");
                        String push_content = dataObject.getString("push_content");
                        String is_read = dataObject.getString("is_read");
                        String create_time = dataObject.getString("create_time");


                        nearMan.setPush_log_id(push_log_id);
                        nearMan.setPush_title(push_title);
                        nearMan.setPush_content(push_content);
                        nearMan.setIs_read(is_read);
                        nearMan.setCreate_time(create_time);
                        datas.add(nearMan);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("getNearMan错误:", e.getMessage() + "");
            datas = null;
        }

        return datas;
    }

    /*************************************  任务  ********************************************/

    //解析获取任务分类列表
    public static List<MissCate> getAnalysisMissCate(String result) {
        // Task categories with cid and name from "data". Returns a list in every handled case:
        // empty for a failure code and partial after a parse error.
        List<MissCate> missCates = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String errcode = jsonObject.getString(AppConfig.RESULT);
            if (errcode.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0 && jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MissCate withdraw = new MissCate();
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        withdraw.setCid(object.getString("cid"));
                        withdraw.setName(object.getString("name"));
                        missCates.add(withdraw);
                    }
                }
            } else {
                LogUtils.e("解析获取任务分类列表", "错误码" + errcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("解析获取任务分类列表出错");
        }
        return missCates;
    }

    //解析获取任务列表
    public static List<MissBean> getAnalysisMissList(String result) {
        // The full task list. Each entry needs mid, cid, name, digest, icon, is_status,
        // is_rewards, sid and is_punch. The list contract is the same as getAnalysisMissCate.
        List<MissBean> missBeanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String errcode = jsonObject.getString(AppConfig.RESULT);
            if (errcode.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0 && jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MissBean missBean = new MissBean();
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        missBean.setMid(object.getString("mid"));
                        missBean.setCid(object.getString("cid"));
                        missBean.setName(object.getString("name"));
                        missBean.setDigest(object.getString("digest"));
                        missBean.setIcon(object.getString("icon"));
                        missBean.setIs_status(object.getString("is_status"));
                        missBean.setIs_rewards(object.getString("is_rewards"));
                        missBean.setSid(object.getString("sid"));
                        missBean.setIs_punch(object.getString("is_punch"));
                        missBeanList.add(missBean);
                    }
                }
            } else {
                LogUtils.e("解析全部任务列表", "错误码" + errcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("解析全部任务列表出错");
        }
        return missBeanList;
    }

    //我参加的任务列表
    public static List<MissBean> getAnalysisMyMiss(String result) {
        // Tasks the user has joined. These add days, status and punch_days and carry no cid. The
        // list contract is the same as the other task parsers.
        List<MissBean> missBeanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String errcode = jsonObject.getString(AppConfig.RESULT);
            if (errcode.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0 && jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MissBean missBean = new MissBean();
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        missBean.setMid(object.getString("mid"));
                        missBean.setSid(object.getString("sid"));
                        missBean.setName(object.getString("name"));
                        missBean.setDigest(object.getString("digest"));
                        missBean.setIcon(object.getString("icon"));
                        missBean.setDays(object.getString("days"));
                        missBean.setIs_rewards(object.getString("is_rewards"));
                        missBean.setIs_punch(object.getString("is_punch"));
                        missBean.setStatus(object.getString("status"));
                        missBean.setPunch_days(object.getString("punch_days"));
                        missBeanList.add(missBean);
                    }
                }
            } else {
                LogUtils.e("解析获取任务列表", "错误码" + errcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("解析获取任务列表出错");
        }
        return missBeanList;
    }

    //今日任务
    public static TodayTask getAnalysisTodayTask(String result) {
        // Returns a new TodayTask even on failure. For a failure code or a missing field, the
        // fields not yet set keep the bean's defaults.
        TodayTask todayTask = new TodayTask();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String errcode = jsonObject.getString(AppConfig.RESULT);
            if (errcode.equals("0")) {
                JSONObject object = jsonObject.getJSONObject("data");
                todayTask.setRewards(object.getString("rewards"));
                todayTask.setDays(object.getString("days"));
                todayTask.setYm_num(object.getString("ym_num"));
                todayTask.setContents(object.getString("contents"));
                todayTask.setTime(object.getString("time"));
            } else {
                LogUtils.e("解析今日任务", "错误码" + errcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("解析今日任务数据出错");
        }
        return todayTask;
    }

    //解析 打卡
    public static PunchCard getAnalysisPunchCard(String result) {
        // Returns a new PunchCard even on failure. rewards, days, punch_days and days_num are set
        // in that order until one is missing.
        PunchCard punchCard = new PunchCard();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String errcode = jsonObject.getString(AppConfig.RESULT);
            if (errcode.equals("0")) {
                JSONObject object = jsonObject.getJSONObject("data");
                punchCard.setRewards(object.getString("rewards"));
                punchCard.setDays(object.getString("days"));
                punchCard.setPunch_days(object.getString("punch_days"));
                punchCard.setDays_num(object.getString("days_num"));
            } else {
                LogUtils.e("解析打卡", "错误码" + errcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("解析打卡数据出错");
        }
        return punchCard;
    }
}

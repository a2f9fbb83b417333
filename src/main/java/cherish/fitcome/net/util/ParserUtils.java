package cherish.fitcome.net.util;

import android.annotation.SuppressLint;
import android.content.Context;

import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.appsdk.UserBusiness;
import cherish.elrebex.net.entity.Blood_sugar;
import cherish.elrebex.net.entity.DeviceBean;
import cherish.elrebex.net.entity.GluBledDataBean;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.Msg;
import cherish.elrebex.net.entity.SctMSGItem;
import cherish.elrebex.net.entity.User;
import cherish.elrebex.net.entity.VoiceDictationDataBean;

import com.litesuits.orm.db.assit.QueryBuilder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.elrebex.frame.entity.BaseUrl;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses server JSON replies. A "result" of "0" means success. Most methods also store the parsed
 * data in Constants.Config.db.
 */
public class ParserUtils {
	/**
	 * 0：成功
	 */
	public final static String ZERO = "0";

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
	 * Returned by getGluBledownloadResult when a successful page has no data rows.
	 */
	public final static String UNNULL = "null";

	public ArrayList<IndexMeals> eatArray;

	/**
	 * Appends to datas, or to a new list when datas is null, so a caller's list builds up across
	 * calls. A non-zero result or a parse error returns null and drops the list.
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
						msg.setId(dataObject.optString("id", "-1"));
						msg.setFace(dataObject.optString("face", "__default.png"));
						msg.setContext(dataObject.optString("context", "xxxxxx"));
						msg.setDatetime(dataObject.optString("datetime", "2015-11-11"));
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
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy");
				int date = Integer.parseInt(sDateFormat.format(new java.util.Date()));
				// Age is the current year minus the first four characters of birth, ignoring month
				// and day. Birth 1990-12-31 gives 34 all through 2024. Birth must have at least
				// four characters and start with digits. Only JSONException is caught below, so
				// other exceptions reach the caller.
				int old = Integer.parseInt(birth.substring(0,4));// 从服务器拿到的生日时间
				int age = (date - old);
				// Runs before every Constants.Config.db save and delete below.
				SystemUtils.whichDb(MyApplication.getInstance().getApplicationContext(), userName);
				PreferenceHelper.write("user", "extra_uid", mUid);
				PreferenceHelper.write("user", "userName", userName);
				PreferenceHelper.write("user", "token", token);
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
				user.setPhone(userName);
				// The placeholder birth 0000-00-00 is never written to preferences, but the User
				// row still gets it. The age computed above then equals the current year.
				if(!birth.equals("0000-00-00")){
					PreferenceHelper.write("user", "birth", birth);
					PreferenceHelper.write("user", "sex", sex);
				}

				// The user and the preferences are saved before the hosts block is read. If hosts
				// or any host entry is missing, they stay saved while the call returns UNKNOWN.
				Constants.Config.db.save(user);
				HashMap<String, String> maps = new HashMap<String, String>();
				HashMap<String, String> mapDomin = new HashMap<String, String>();
				// 拿Host
				JSONObject hostsArray = jsonData.getJSONObject("hosts");
				JSONObject host_users = hostsArray.getJSONObject("host_user");
				String host_user = host_users.optString("domain");
				String user_domin = host_users.optString("type");
				JSONObject host_cherishs = hostsArray.getJSONObject("host_cherish");
				String host_cherish = host_cherishs.optString("domain");
				String cherish_domin = host_cherishs.optString("type");
				JSONObject host_devices = hostsArray.getJSONObject("host_device");
				String host_device = host_devices.optString("domain");
				String device_domin = host_devices.optString("type");
				JSONObject host_lbss = hostsArray.getJSONObject("host_lbs");
				String host_lbs = host_lbss.optString("domain");
				String lbs_domin = host_lbss.optString("type");
				JSONObject host_apnss = hostsArray.getJSONObject("host_apns");
				String host_apns = host_apnss.optString("domain");
				String apns_domin = host_apnss.optString("type");
				JSONObject host_filess = hostsArray.getJSONObject("host_files");
				String host_files = host_filess.optString("domain");
				String files_domin = host_filess.optString("type");
				JSONObject host_datas = hostsArray.getJSONObject("host_data");
				String host_data = host_datas.optString("domain");
				String data_domin = host_datas.optString("type");
				JSONObject host_ims = hostsArray.getJSONObject("host_im");
				String host_im = host_ims.optString("domain");
				String im_domin = host_ims.optString("type");
				JSONObject host_udps = hostsArray.getJSONObject("host_udp");
				// The two UDP entries carry their address under "ip", not "domain".
				String host_udp = host_udps.optString("ip");
				String udp_domin = host_udps.optString("type");
				JSONObject host_apns_udps = hostsArray.getJSONObject("host_apns_udp");
				String host_apns_udp = host_apns_udps.optString("ip");
				String apns_udp_domin = host_apns_udps.optString("type");
				JSONObject host_wechats = hostsArray.getJSONObject("host_wechat");
				String host_wachat = host_wechats.optString("domain");
				String wachat_domin = host_wechats.optString("type");
				JSONObject host_companys = hostsArray.getJSONObject("host_company");
				String host_company = host_companys.optString("domain");
				String company_domin = host_companys.optString("type");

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
				// This key is spelled host_wachat, and lookups in this map must use that spelling.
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
				// This entry's key is company_domin, unlike host_company in maps, so the two maps
				// differ in that one key.
				mapDomin.put("company_domin", company_domin);
				// All BaseUrl rows are removed first, so only the host set from the latest login
				// remains.
				Constants.Config.db.delete(BaseUrl.class);
				BaseUrl baseUrl = new BaseUrl(maps,mapDomin);
				Constants.Config.db.save(baseUrl);
				// The query result is only logged.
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
				String bloodfat_tc_max = JSONhealth.optString("tc_max");
				String pressure_tc_min = JSONhealth.optString("tc_min");
				String ua_max = JSONhealth.optString("uric_acid_max");
				String ua_min = JSONhealth.optString("uric_acid_min");
				String bmi_max = JSONhealth.optString("bmi_max");
				String bmi_min = JSONhealth.optString("bmi_min");

				// If no stored user has this uid, a fresh User without a uid gets the thresholds.
				QueryBuilder<User> qb = new QueryBuilder<User>(User.class).where("_uid =?", new String[] { mUid});
				ArrayList<User> users = Constants.Config.db.query(qb);
				User user;
				if (!StringUtils.isEmpty(users)) {
					user = users.get(0);
				} else {
					user = new User();
				}
				// Each config login sets isSpeak back to "0".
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
				// tc_min from the reply is stored as the blood fat TC minimum.
				user.setBloodfatTcMin(pressure_tc_min);
				user.setUricAcidMax(ua_max);
				user.setUricAcidMin(ua_min);
				user.setBmiMax(bmi_max);
				user.setBmiMin(bmi_min);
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
	
	@SuppressLint("SimpleDateFormat")
	public static String parserCherishLogin(String json, Context aty) {
		LogUtils.e("登录用户数据:", json);
		try {
			JSONObject jsonData = new JSONObject(json);
			String rs = jsonData.getString(AppConfig.RESULT);
			if ("0".equals(rs)) {
				// The value is unused, but a reply without uid throws here and the call returns
				// UNKNOWN.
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
				// The server's dinner field is stored as supper.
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
	 * Returns null only for a non-zero result. Any exception is swallowed. If datas is missing,
	 * the list comes back empty; if a later element fails, it holds the rows parsed before it.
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
					// The device mac is stored as nick.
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
				// jsonObject always holds at least the result key here. An empty datas array
				// simply adds nothing.
				if (jsonObject.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject dataObject = jsonArray.getJSONObject(i);
						DeviceBean device = new DeviceBean();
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
	 * Replaces every stored DeviceBean with the devices in this reply. If an element fails
	 * partway, the earlier devices are already saved and the call returns null.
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
						String name = "设备1";
						// Type 10 takes the name of the first stored User, or keeps 设备1 when there
						// is none.
						if("10".equals(type)){
							QueryBuilder<User> qb = new QueryBuilder<User>(User.class);
							ArrayList<User> users = Constants.Config.db.query(qb);
							if (!StringUtils.isEmpty(users)) {
								name = users.get(0).getName();
							}
						}else if("11".equals(type)){
							String alias11 = dataObject.getString("alias");
							name = dataObject.optString("name");
							if(StringUtils.isEmpty(name)&&StringUtils.isEmpty(alias11)){
								name = "摄像头";
							}else if(!StringUtils.isEmpty(alias11)){
								name = alias11;
							}
						}else{
							// Every other type also requires an alias key. An empty alias falls
							// back to name, defaulting to 设备1.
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
	 * Returns null for a non-zero result or when any field is missing. Otherwise the item is saved
	 * with the given fid.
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
	 * With tybe 30, items are added to the existing list, so that list must already exist. Any
	 * other tybe calls setlistdatas() first, and an empty datas array sets items to null. A
	 * non-zero result or a parse error returns UNKNOWN.
	 */
	public static String getSearchFoodAnalysis(String json,VoiceDictationDataBean databeans,int tybe)
	{
		try {
			JSONObject jsonObject = new JSONObject(json);
			String rs = jsonObject.getString(AppConfig.RESULT);
			if ("0".equals(rs)) {
				// A successful reply must carry count, or the call returns UNKNOWN.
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
	 * Returns the server result as given. UNKNOWN is returned only when result cannot be read.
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
	 * Page 1 empties the list before adding, and later pages append. A successful page with no
	 * rows returns UNNULL, even after page 1 has cleared the list.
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
						// Only measureType 0 reads the type from v1. Any other measure type sets
						// "1".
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
	
	
}

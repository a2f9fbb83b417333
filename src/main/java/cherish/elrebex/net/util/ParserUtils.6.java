package cherish.elrebex.net.util;

import android.annotation.SuppressLint;
import android.content.Context;
import cherish.elrebex.net.appsdk.UserBusiness;
import cherish.elrebex.net.entity.CentetSerItem;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.LonLatItem;
import cherish.elrebex.net.entity.NearManBean;
import cherish.elrebex.net.entity.RecordsBean;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;

import com.litesuits.orm.db.assit.QueryBuilder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers that turn server JSON strings into entities and stored rows. Each method has its
 * own success code and failure value, noted on the method.
 */
public class ParserUtils {
	// 附近的人
	@SuppressLint("SimpleDateFormat")
	public static List<NearManBean> getNearMan(String t, List<NearManBean> datas) {
		// Entries are appended to the caller's list, or to a new one when it is null. Returns null
		// when result is not "0" or on JSONException, dropping the list.
		if (datas == null) {
			datas = new ArrayList<NearManBean>();
		}
		try {
			JSONObject jsonObject = new JSONObject(t);

			if ("0".equals(jsonObject
					.getString(AppConfig.RESULT))) {
				QueryBuilder<LonLatItem> qb = new QueryBuilder<LonLatItem>(
						LonLatItem.class);
				// Only the first stored LonLatItem is used as the start point. With no row, both
				// coordinates stay empty strings.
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

						// Missing fields fall back to these defaults, so a missing birth gives an
						// age of the current year minus 1988.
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
						
						// birth needs four leading digits. A shorter value throws
						// StringIndexOutOfBoundsException and a non-numeric one throws
						// NumberFormatException; neither is caught here.
						int old=Integer.parseInt(birth.substring(0, 4));
						int age=date-old;
						MathUtil.getDistance(
								Double.parseDouble(startLon),
								Double.parseDouble(startLat),
								Double.parseDouble(lon),
								Double.parseDouble(lat));
						nearMan.setUid(uid);
						// The stored distance is the server's value, 100 when absent.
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
			// Appends to the caller's list. Success here is "2000" under "code", not result "0";
			// any other code or a JSONException returns null.
			if (datas == null) {
				datas = new ArrayList<RecordsBean>();
			}
			try {
				JSONObject jsonObject = new JSONObject(t);

				if ("2000".equals(jsonObject
						.getString("code"))) {
					// getString also accepts an array value and returns its text, so data may be
					// an array or a string holding one. Either way it is parsed again as a
					// JSONArray.
					String data=jsonObject.getString("data");
					
					
					
					JSONArray jsonArray =	new JSONArray(data);
					
					if (jsonObject.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject dataObject = jsonArray.getJSONObject(i);
							RecordsBean nearMan = new RecordsBean();

							// All four fields are required; one missing field fails the whole list
							// with null.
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
	 * Returns "0" after saving the user, "1" to "4" echoing the server result, and "unknown" for
	 * other results or a JSONException.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String updataUserRecord(String t, Context aty) {
		LogUtils.e("用户信息:", t);
		String result = "unknown";
		try {
			JSONObject response = new JSONObject(t);
			String ret = response.getString(AppConfig.RESULT);
			if ("0".equals(ret)) {
				// uid and face are required; the other fields default to "" when missing.
				String mUid = response.getString("uid");
				String face = response.getString("face");

				String name = response.optString("name");
				String sex = response.optString("sex");
				String height = response.optString("height");
				String weight = response.optString("weight");

				String birth = response.optString("birth_year");
				SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy");    
				
				int date=Integer.parseInt((sDateFormat.format(new Date())));
				
				// An absent birth_year reads as "", and substring then throws
				// StringIndexOutOfBoundsException, which escapes the JSONException handler.
				int old=Integer.parseInt(birth.substring(0, 4));
				int age=date-old;
				// Updates the stored user when one exists, otherwise creates one; save writes it
				// either way.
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
	 * Never returns null. When result is not "0" or parsing fails, the item comes back with unset
	 * lists, keeping whatever was filled before the exception.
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
				// nearby, bind and call_center must all exist with their expected types.
				// getJSONArray and getJSONObject throw otherwise, and the remaining fields are
				// skipped.
				JSONObject bind = json.getJSONObject("bind");
				if (!StringUtils.isEmpty(bind)) {
					String id = bind.optString("structure_id");
					// A bind without structure_id leaves list_my unset.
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

	/**
	 * Fills syBean in place and returns "0" on success, "1" when result is not "0" or a
	 * JSONException occurs, and "" when eat, sport or care actions are empty. An early return
	 * leaves syBean partly filled; for example, drink, fit and the sport summary may already be
	 * set.
	 */
	public static String getPolicy(String t, Context aty,
			StrategyBean syBean) {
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
				// Every stored StrategyBean row is deleted before any parsing, so a later "" or
				// "1" return, or an exception, leaves the table empty.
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
						auto.setItems(items3.get(i).toString());
						valumanual.add(auto);
					}
					
				}
					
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
		
				// A missing or non-numeric count throws NumberFormatException out of this method.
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
							// Breakfast, lunch and dinner use codes 1, 2 and 4 for each_meal, type
							// and action_type. Eat actions below use action_type "9".
							auto.setEach_meal(1);
							auto.setAction_type("1");
							auto.setForm(breakfast.getJSONArray("form")
									.toString());
							String comple = breakfast.optString("finish");
							auto.setFinish(comple);
							if (comple.equals("1")) {
								// complete counts every entry with finish "1" across the three
								// meals, eat actions, sport actions and care actions.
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
						// drink must be present; getString throws JSONException when it is
						// missing, and the method returns "1".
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
									// fitArr stays null unless fit is non-empty; only then can eat
									// actions get a random drink text.
									fitArr=fitArr1;
								}
							}
						}
					}

					// randomData of 1 means no drink text has been built yet.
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
						// intake must be an integer string. A missing value gives "" from
						// optString, and Integer.valueOf then throws NumberFormatException, which
						// the JSONException handler does not catch.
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
							if (type.equals("1") || type.equals("2")) {

							} else {
								// strContent is built only for the first eat action whose time
								// type is neither "1" nor "2" and that finds fit drinks. Every
								// later such action reuses the same text.
								if (randomData != 1) {
									auto.setWatchRan(strContent);
								} else {
									// Picks up to two random drink names, avoiding an immediate repeat
									if (!StringUtils.isEmpty(fitArr)
											&& fitArr != null) {
										int str = -1;
										int size = Math.min(2, fitArr.size());
										for (int j = 0; j < size; j++) {
											Random ra = new Random();
											int ran = ra.nextInt(fitArr
													.size()) + 0;
											if (str != ran) {
												str = ran;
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
												// When a draw repeats the previous index, size grows
												// by one so the loop draws again. With fit names A,
												// B, C a result is "B、A". With a single fit drink
												// size is 1, so the text ends with the separator,
												// e.g. "A、".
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
								String a0 = time.optString("type");
								auto1.setTime_type(a0);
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
				// host_time is read from the top level, not from datas.
				host_time = json.optString("host_time");

				syBean.setComplete(complete);
				syBean.setHost_time(host_time);
				syBean.setCalorie(calorie + "");
				syBean.setIntake(intake + "");
				syBean.setDataform(formarr.toString());
				syBean.setEatmeals(logsarr);
				syBean.setCareactions(carearr);
				syBean.setSportactions(sportarr);
				// randomeat lists the meals first, then eat actions in server order. logsarr is
				// the same list given to setEatmeals.
				for (int i = 0; i < actionsarr.size(); i++) {
					logsarr.add(actionsarr.get(i));
				}
				// actions receives the server's count field, not the number of parsed actions.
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
}

package cherish.elrebex.net.util;
import android.content.Intent;
import android.util.Log;
import cherish.elrebex.net.entity.ArticlesListBean;
import cherish.elrebex.net.entity.EleFenceItem;
import cherish.elrebex.net.entity.GuidingHealthCareBean;
import cherish.elrebex.net.entity.HealthRiskValue;
import cherish.elrebex.net.entity.NewRegimenBean;
import cherish.elrebex.net.entity.RegimenBean;
import cherish.elrebex.net.entity.SportHistory;
import cherish.elrebex.net.entity.SportLatelyBean;
import cherish.elrebex.net.entity.SportListsItem;
import cherish.elrebex.net.entity.SportRankItem;
import java.util.ArrayList;
import java.util.List;
import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsers for server JSON responses. Most methods return the response's "result" string, "0"
 * meaning the data was parsed, and "unknown" when a JSONException is thrown. Output goes into
 * caller-supplied objects or the local db.
 */
public class ParserUtils {
	/**
	 * 获取运动列表
	 */
	public static String getSportList(String json, ArrayList<SportListsItem> listSport) {
		LogUtils.e("运动list数据", json);
		try {
			JSONObject jsonObj = new JSONObject(json);
			String resulttype = jsonObj.optString("result");
			if (resulttype.equals("0")) {
				// The list is cleared only when result is "0", so other codes leave the caller's
				// list untouched. If "datas" is missing, getJSONArray throws after the clear, so
				// the list comes back empty with "unknown".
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
		LogUtils.e("运动历史数据:", json);
		String resulttype;
		try {
			JSONObject jsonObj = new JSONObject(json);
			resulttype = jsonObj.optString(AppConfig.RESULT);
			// Totals default to "--" when their keys are absent, and are set before "datas" is
			// read. So a missing array still leaves them written while "unknown" is returned.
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
						// SportItems is an inner class and needs an enclosing instance. A
						// throwaway SportHistory serves, not listSport.
						SportHistory.SportItems sportItems = new SportHistory().new SportItems();
						JSONObject obj = jsonArray.getJSONObject(i);
						sportItems.setStep(obj.optString("step", "--"));
						sportItems.setCal(obj.optString("calorie", "--"));
						sportItems.setDataTime(obj.optString("datetime", "--"));
						sportItems.setMile(obj.optString("mile", "--"));
						sportItems.setTarget(obj.optString("target", "--"));
						// Items are appended without clearing getItems(), so passing the same
						// SportHistory twice duplicates entries.
						listSport.getItems().add(sportItems);
						resulttype = "0";
					}
				} else {
					// An empty "datas" array returns the string "null", not "0", though the totals
					// above are already set.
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
				// getJSONArray throws when "lately_member" is absent, giving "unknown" after every
				// field above has been written to listItem. An empty array leaves the item's
				// previous sport_member as it was.
				JSONArray jsonArray = jsonObj.getJSONArray("lately_member");
				if (jsonArray != null && jsonArray.length() > 0) {
					ArrayList<SportLatelyBean> lateSport = new ArrayList<>();
					for (int i = 0; i < jsonArray.length(); i++) {
						SportLatelyBean sportList = new SportLatelyBean();
						JSONObject obj = jsonArray.getJSONObject(i);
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
				// Same rule as in getSportDetails: a missing "lately_member" yields "unknown" with
				// the fields above already set, and an empty one keeps the old sport_member.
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
		try {
			JSONObject jsonObj = new JSONObject(json);
			String resulttype = jsonObj.optString("result");
			if (resulttype.equals("0")) {

				// getString, unlike optString, throws on any missing key. One absent field yields
				// "unknown" with the earlier setters already applied.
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

		try {
			JSONObject jsonObj = new JSONObject(json);
			// getString here means a response without "result" returns "unknown" rather than an
			// empty code.
			String resulttype = jsonObj.getString(AppConfig.RESULT);
			if ("0".equals(resulttype)) {
				// Cleared before "datas" is read, so a missing array returns "unknown" with an
				// empty list.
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
		// Returns null when result is not "0", or when parsing fails before the list is created.
		// Returns an empty list when count is "0". After a later failure it returns the items
		// parsed so far.
		try {
			// 创建一个JSONObject对象
			JSONObject jsonMainObject = new JSONObject(json);
			// 返回的result的状态码
			String resulttype = jsonMainObject.getString(AppConfig.RESULT);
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
                            // Single digits are zero-padded by string concatenation: bin_hour "7"
                            // gives "07", while "12" is kept as is. A non-numeric value makes
                            // parseInt throw NumberFormatException, which the JSONException catch
                            // does not handle, so it reaches the caller.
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
		try {
			JSONObject jsonObj = new JSONObject(json);
			String resulttype = jsonObj.getString(AppConfig.RESULT);
			if ("0".equals(resulttype)) {
				nearby_list.clear();
				// my_rank is read as a string and parsed again, which accepts it either as a
				// nested object or as a string holding JSON.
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
				// The user's own entry is always at index 0, ahead of the ranked list. It has no
				// datetime set.
				nearby_list.add(sItem);
				// The same read-then-reparse accepts "datas" as an array or as a string holding
				// one.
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
				// "0" is returned even when "datas" is empty, since the own entry is always
				// present.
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
		// Returns nothing. A non-"0" code is only logged, and a JSONException is ignored without
		// logging.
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
					// The cache is replaced only after every article has been parsed, so a missing
					// field in any item leaves the old rows in place. Rows are deleted, then
					// saved, and only then is the event posted, so receivers read the new rows.
					Constants.Config.db.deleteAll(ArticlesListBean.class);
					Constants.Config.db.save(articlesListBeen);
					EventBus.getDefault().post(
							new EventBusBean(new Intent("cherish.elrebex.net.INFORMATION")));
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
		LogUtils.e("养生数据", result);
		try {
			JSONObject jsonObj = new JSONObject(result);
			String resulttype = jsonObj.getString(AppConfig.RESULT);
			if ("0".equals(resulttype)) {
				GuidingHealthCareBean guidingHealthCareBean = new GuidingHealthCareBean();
				// The cached row is deleted before "datas" and "special" are read. A response
				// missing them leaves the cache empty and returns "unknown".
				Constants.Config.db.deleteAll(GuidingHealthCareBean.class);
				JSONObject obj = jsonObj.getJSONObject("datas");
				JSONObject obj1 = obj.getJSONObject("special");
				String glucose = obj1.getString("glucose");
				String pressure = obj1.getString("pressure");
				// When glucose and pressure are both empty, "regimen" is not read and the bean is
				// saved without a list. Otherwise "regimen" must be present, or the exception
				// leaves the cache empty.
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
				// Exactly one row is saved per response, with the regimen list held inside it.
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

}

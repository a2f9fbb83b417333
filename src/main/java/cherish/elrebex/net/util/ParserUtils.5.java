package cherish.elrebex.net.util;
import cherish.elrebex.net.entity.CircleFriendsBean;
import cherish.elrebex.net.entity.HealthGuidanceBean;
import cherish.elrebex.net.entity.ImageItem;
import cherish.elrebex.net.entity.SportVideoBean1;
import cherish.elrebex.net.entity.User;
import cherish.elrebex.net.im.FriendItem;
import cherish.elrebex.net.im.GroupChatItem;
import cherish.elrebex.net.im.SessionMSGItem;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserUtils {

	/**
	 * Stores one friend's profile from the server reply. An existing row with the same _fid is
	 * reused, so save updates it instead of duplicating it. Returns false when result is not "0"
	 * or any listed key is missing, and in that case nothing is saved, because save is the last
	 * step.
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

				String name2 = name1;
				// The display name falls back to the real name when alias is empty.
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
				
				JSONArray jsonArray = new JSONArray(
						jsonDatas.getString("pic"));
				LogUtils.e("jsonArray.length()", jsonArray.length() + "");
				String dynamic1 = "";
				String dynamic2 = "";
				String dynamic3 = "";
				String dynamic4 = "";
				// Only the first four pictures are kept, in order, and the others are ignored.
				// With two pictures, dynamic1 and dynamic2 hold urls and dynamic3 and dynamic4 are
				// "", so stale urls from the reused row are cleared.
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
	 * Counts the messages in the batch that came from other users with dnd "0", for example three
	 * such messages give 3. Returns -1 when result is not "0", datas is empty, or any JSON read
	 * fails, but rows saved before the failure stay saved.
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

							// Counting happens before the recall and top/dnd checks, so a recall
							// notice or a row with empty top still adds to the count when dnd is
							// "0".
							if ("0".equals(dnd)) {
								szie++;
							}

							// A type "0" message whose content has inner type "23" is a recall. It
							// rewrites the stored message and the session preview instead of being
							// stored itself.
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
										// The stored message is looked up by _xid and becomes a
										// type "0" notice whose content names the sender, so the
										// list shows who recalled it.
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
											// Unread is raised to "1" only when it was "0". A
											// higher count is left alone so the recall does not
											// reset it, and an empty value stays empty.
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
									// This skips the normal insert even when no stored message
									// matched the id, so a recall is never saved as a message.
									continue;
								}
							}

							// Rows missing top or dnd are neither stored nor shown in the session
							// list.
							if (!StringUtils.isEmpty(top)
									&& !StringUtils.isEmpty(dnd)) {

								// For voice messages, the content keeps the local file path and
								// the length instead of the remote url. The path is the one handed
								// to downLoadFile, so later readers look for the file there.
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

								// One session row per group, keyed by _mid = group id and _group =
								// "1". Saving the fetched row updates it instead of adding a
								// second one.
								QueryBuilder<SessionMSGItem> qb = new QueryBuilder<SessionMSGItem>(
										SessionMSGItem.class).where(
										"_mid =? and _group =? ", new String[] {
												gid, "1" });
								ArrayList<SessionMSGItem> mList = Constants.Config.db
										.query(qb);
								if (!StringUtils.isEmpty(mList)) {
									sList = mList.get(0);
									int unread = 1;
									if (!StringUtils
											.isEmpty(sList.getUnread())) {
										// A stored unread of "4" becomes "5". The stored value
										// must be a decimal integer, because parseInt is outside
										// the JSONException handler.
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
	 * Returns null when result is not "0". If parsing fails partway, it returns the items read so
	 * far, or an empty list, so callers must handle both null and a short list.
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
	 * Starts a download of downLoadUrl into path/name with a callback that does nothing, so a
	 * failure here is not reported back to the caller.
	 */
	public static void downLoadFile(String path, String name, String downLoadUrl) {
		YHOkHttp.download(downLoadUrl, path, name, new HttpCallBack() {

		}, "");
	}
	

	
	/**
	 * Appends to the caller's lists, so items already there stay. A list is cleared only when its
	 * array is empty. Returns "0", the server's result code, or "unknown" on a JSON error. A
	 * missing "outdoor" array fails after in_list has already been filled.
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
						item.setVideoid("id");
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
						item.setVideoid("id");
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
	 * Replaces the caller's list: it is cleared before filling, also when datas is empty. Returns
	 * "0", the server's result code, or "unknown" on a JSON error.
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
	 * Appends one page of the user's own posts to mydatalist without clearing it. Returns "0" when
	 * items were added, the string "null" for an empty page, the server's code otherwise, and
	 * "unknown" on a JSON error.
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
						// Sub-lists are cleared before filling, so each post holds only the
						// pictures, likes and comments from this reply.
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
								
								// A missing size, or the literal text "null", falls back to 500.
								// Any other non-numeric value throws NumberFormatException, which
								// the JSONException handler does not catch.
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
	 * Same contract as getMyCicleResult, but the creator comes from create_id, and url_title is
	 * also read and required. A post missing any listed key stops the whole page, and posts added
	 * before it remain in mydatalist.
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
								
								// Width and height default to 500 when they are empty or the
								// literal "null". Non-numeric values still throw.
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
	
	


}

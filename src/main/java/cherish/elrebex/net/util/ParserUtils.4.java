package cherish.elrebex.net.util;
import android.content.Intent;
import cherish.elrebex.net.im.ChatMSGItem;
import cherish.elrebex.net.im.FriendItem;
import cherish.elrebex.net.im.GFriendItem;
import cherish.elrebex.net.im.GroupsMSGItem;
import cherish.elrebex.net.im.SessionMSGItem;
import cherish.elrebex.net.im.XxiNoticeItem;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserUtils {

	/**
	 * 解析群组列表
	 */
	public static boolean getGroupsItem(String response) {
		boolean flag = false;
		try {
			JSONObject json = new JSONObject(response);
			String result = json.getString(AppConfig.RESULT);
			if ("0".equals(result)) {
				// The whole group table is cleared before datas is read. An empty list leaves it
				// empty and returns false.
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
					// True only when at least one group was saved. A parse error partway leaves
					// the earlier rows saved but returns false.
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
		// Returns null when result is not "0", datas is empty, or parsing fails.
		ArrayList<GFriendItem> list = null;
		try {
			JSONObject json = new JSONObject(response);
			String result = json.getString(AppConfig.RESULT);
			if ("0".equals(result)) {
				JSONArray jsonArray = json.getJSONArray("datas");
				if (jsonArray != null && jsonArray.length() > 0) {
					list = new ArrayList<GFriendItem>();
					boolean flag = true;
					// Slot 0 is reserved for the member whose uid equals cid, so that member comes
					// first whatever its position in datas.
					GFriendItem cItem = new GFriendItem();
					list.add(cItem);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jObj = jsonArray.getJSONObject(i);
						String Fid = jObj.optString("uid","");
						if (Fid.equals(cid)) {
							flag = false;
							cItem.setQid(jObj.getString("groups_id"));
							String nName = jObj.getString("nickname");
							// The group nickname wins, and the account name is used only when the
							// nickname is empty.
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
					// When cid is absent, the placeholder is dropped and the order follows datas.
					// For example, with members A, cid, B the list is cid, A, B, and with A, B it
					// is A, B.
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
		// Returns null when result is not "0" or datas is empty. On a JSONException it returns
		// whatever xItem held at that point, and entries already saved stay saved.
		XxiNoticeItem xItem = null;
		try {
			JSONObject json = new JSONObject(response);
			String result = json.getString(AppConfig.RESULT);
			if ("0".equals(result)) {
				JSONArray jsonArray = json.getJSONArray(AppConfig.DATAS);
				if (jsonArray != null && jsonArray.length() > 0) {
					xItem = new XxiNoticeItem();
					// Only the first sender missing from the friend table posts UPDATE_FRIEND, so
					// one call raises at most one refresh event however many unknown senders
					// arrive.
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
						if (!uid.equals("1000") && !uid.equals("999") && !uid.equals("998") && !uid.equals("997") && flag) {
							QueryBuilder<FriendItem> qb = new QueryBuilder<FriendItem>(FriendItem.class).where(
									"_fid" + " =?", new String[] { uid});
							if (StringUtils.isEmpty(Constants.Config.db.query(qb))) {
								Intent intent = new Intent("cherish.elrebex.net.UPDATE_FRIEND");
								EventBus.getDefault().post(new EventBusBean(intent));
								flag = false;
							}
						} 
						// When alias is empty, the sender's name is used in chats, sessions and
						// recall texts.
						if (StringUtils.isEmpty(name)) {
							name = jObj.getString("name");
						}
						String type = jObj.getString("type");
						String top;
						String dnd;
						if ("1000".equals(uid)) {
							xItem.setType("1");
							top = "4";
							dnd = "0";
						} else if ("999".equals(uid)) {
							if (StringUtils.isEmpty(xItem.getType())) {
								xItem = new XxiNoticeItem();
								xItem.setType("0");
							}
							top = "1";
							dnd = "0";
						} else if ("998".equals(uid)) {
							top = "3";
							dnd = "0";
							if (StringUtils.isEmpty(xItem.getType()) && "0".equals(dnd)) {
								xItem = new XxiNoticeItem();
								xItem.setType("0");
							}
						} else if ("997".equals(uid)) {
							top = "3";
							dnd = "0";
							if (StringUtils.isEmpty(xItem.getType()) && "0".equals(dnd)) {
								xItem = new XxiNoticeItem();
								xItem.setType("0");
							}
						} else {
							top = jObj.getString("top");
							dnd = jObj.getString("dnd");
							// A non-system sender with empty top or dnd is skipped entirely.
							// Nothing is saved and no notice is built.
							if (StringUtils.isEmpty(top)) {
								continue;
							} else if (StringUtils.isEmpty(dnd)) {
								continue;
							} else {
								// A fresh item typed "0" replaces xItem only while its type is
								// still empty. Once a sender 1000 entry sets "1" or a notice sets
								// "2", later ordinary messages leave it alone.
								if (StringUtils.isEmpty(xItem.getType()) && "0".equals(dnd)) {
									xItem = new XxiNoticeItem();
									xItem.setType("0");
								}
							}
						}
						String con;
						// Midnight of the current day in "yyyy-MM-dd HH:mm:ss" form. Entries for
						// which differData against it is positive are skipped whole, stored
						// neither as chat nor as session.
						String r_time = MathUtil.getTime("yyyy-MM-dd") + " 00:00:00";
						//系统消息
						if("0".equals(type)) {
							JSONObject content = new JSONObject(jObj.getString("content"));
							if (!StringUtils.isEmpty(content.getString("type"))) {
								String xType = content.getString("type");
								long firstTime = 0;
								switch (xType) {
									case "3":
										daleteTime = content.getString("datetime");
										firstTime = MathUtil.differData(daleteTime,
												r_time, "yyyy-MM-dd HH:mm:ss");
										if (firstTime > 0) {
											continue;
										}
										// Each notice case replaces xItem outright, so when
										// several notices arrive the last one parsed is returned.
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
									case  "4":
									case  "15":
										// Types 4 and 15 get only the date filter, using the outer
										// message time. They then fall through to normal storage
										// with that time as the delete time.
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
										// A recall rewrites the stored message in place as a type
										// 23 text. If the recalled message is not stored locally,
										// the entry is dropped.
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
											// Here unread is raised to "1" only when it was "0",
											// not incremented. The continue below skips the normal
											// chat and session save, so the recall notice is not
											// stored as a new message.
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
										continue;
									default:
										break;
								}
							}
						}
						if ("2".equals(type)){
							//语音：下载到本地后记录本地路径
							JSONObject json2 = new JSONObject(jObj.getString("content"));
							String url = json2.getString("url");
							String lenth = json2.getString("length");
							// The stored content points at the local file path, not the remote
							// url. The length is kept as sent.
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
							// Earlier friend requests from the same account still in state "1" are
							// moved to "10" before the new one is saved with state "1". This
							// leaves only the newest request pending.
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
						// A session is keyed by sender and _group "0". A new one starts at unread
						// "1", and an existing row is reused so that saving updates it and adds
						// one to its count.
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

}

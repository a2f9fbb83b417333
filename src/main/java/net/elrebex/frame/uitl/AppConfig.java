/*
 * Holds the app's shared constants as public static fields: broadcast action names built on the
 * package name, local folder names, key strings, and server endpoint URLs. Each endpoint is joined
 * from a private host prefix and a path once, when the class initializes, in the order the fields
 * are written. Each host must therefore be declared above the fields that use it. Non-final fields
 * such as DATABASE_NAME, the key strings and the UDP host and port settings are mutable state
 * shared by every class that reads them.
 */
package net.elrebex.frame.uitl;

/**
 * Used only through its static members; it has no instance state.
 */
public class AppConfig {
	
	/**
	 * Written as a literal rather than built from PACKAGE_NAME, so it would not follow a change to
	 * PACKAGE_NAME, although today it equals PACKAGE_NAME + ".INFORMATION".
	 */
	public static final String ACTION_INFORMATION="cherish.elrebex.net.INFORMATION";

	/**
	 * Not final, so any class may reassign it, and every later reader sees the last value written;
	 * here it only starts at 1.
	 */
	public static int ElrebexCurrency = 1;

	/**
	 * Mutable and shared process-wide in the same way as ElrebexCurrency, starting at 0.
	 */
	public static int isShow = 0;

	/**
	 * Prefix for the ACTION_* names below. Because both parts are constants, each such action is a
	 * compile-time constant inlined into the classes that use it, and changing this value requires
	 * recompiling them.
	 */
	public static final String PACKAGE_NAME = "cherish.elrebex.net";

	/**
	 * DoctorID through XxiID are held as text, so callers must compare them with equals against
	 * strings such as "997"; comparing against the int 997 never matches.
	 */
	public static final String DoctorID = "997";

	public static final String Edoctor = "998";

	public static final String Cchannel = "999";

	public static final String XxiID = "1000";

	/**
	 * Absolute address, so it is unaffected by the empty host prefixes further down.
	 */
	public static final String ELREBEX_MALL = "http://service.example/mall";

	/**
	 * Already ends in os=ad&, so callers append further name=value pairs directly: appending
	 * "uid=7" gives a query of os=ad&uid=7.
	 */
	public static final String ELREBEX_CHERISH = "http://service.example/assess?os=ad&";

	public static final String ELREBEX_ARTICLE = "http://service.example";

	/**
	 * Folder names are relative. The log, audio, video, image, HTTP cache and APK paths each
	 * repeat the literal "cherish" instead of building on saveFolder, so changing saveFolder alone
	 * leaves them under the old name.
	 */
	public static final String saveFolder = "cherish";

	public static final String logPath = "cherish/log";

	public static final String audioPath = "cherish/audio";
	
	public static final String videoPath = "cherish/video";

	public static final String imgCachePath = "cherish/imgs";

	public static final String httpCachePath = "cherish/httpCache";

	public static final String apkPath = "cherish/apk";

	/**
	 * Not final, unlike the folder names, so any class may reassign it, and readers get whatever
	 * value was last set.
	 */
	public static String DATABASE_NAME = "yh.db";

	public static final String AMR = ".amr";

	// broadcast actions
	public static final String ACTION_WIDGET_PROVIDE =PACKAGE_NAME + ".APPWIDGET_UPDATE";
	
	public static final String ACTION_REFRESH = PACKAGE_NAME + ".REFRESH";

	public static final String ACTION_AGAIN_TOKEN = PACKAGE_NAME + ".AGAIN_TOKEN";

	public static final String ACTION_AGAIN_HEALTHY_RICE = PACKAGE_NAME + ".AGAIN_HEALTHY_RICE";

	/**
	 * Begins with a slash, unlike the relative folders above, so appending it to a root that
	 * already ends in a slash yields a double slash.
	 */
	public static final String imgPath = "/DCIM/camera";

	public static final String ACTION_GETHINTBYTYPE = PACKAGE_NAME + ".GETHINTBYTYPE";

	public static final String ACTION_CHAT_UPDATE = PACKAGE_NAME + ".CHAT_UPDATE";

	/**
	 * Its value ends in .ACTION_CHAT_CLAER, repeating the ACTION_ prefix that the other chat
	 * actions lack; receivers match only this exact string.
	 */
	public static final String ACTION_CHAT_CLAER = PACKAGE_NAME + ".ACTION_CHAT_CLAER";

	public static final String ACTION_CHAT_NEXT_VIDEO = PACKAGE_NAME + ".CHAT_NEXT_VIDEO";

	public static final String ACTION_CHAT_HAIR = PACKAGE_NAME + ".CHAT_HAIR";

	public static final String ACTION_CHAT_LOCATION = PACKAGE_NAME + ".CHAT_LOCATION";

	public static final String ACTION_CHAT_DOWN_WINDOW = PACKAGE_NAME + ".CHAT_DOWN_WINDOW";

	public static final String ACTION_CHAT_DOWN_WINDOW_GROUP = PACKAGE_NAME + ".CHAT_DOWN_WINDOW_GROUP";

	public static final String ACTION_CHAT_DOWN_WINDOW_SET = PACKAGE_NAME + ".CHAT_DOWN_WINDOW_SET";

	public static final String ACTION_CHAT_HAIR_WINDOW = PACKAGE_NAME + ".CHAT_HAIR_WINDOW";

	public static final String ACTION_CHAT_HAIR_VIDEO = PACKAGE_NAME + ".CHAT_HAIR_VIDEO";

	public static final String ACTION_CHAT_HAIR_APNS = PACKAGE_NAME + ".CHAT_HAIR_APNS";

	public static final String ACTION_CHAT_HAIR_WINDOW_GROUP = PACKAGE_NAME + ".CHAT_HAIR_WINDOW_GROUP";

	public static final String ACTION_CHAT_HAIR_WINDOW_FOR = PACKAGE_NAME + ".CHAT_HAIR_WINDOW_FOR";

	public static final String ACTION_FRIEND_MSG = PACKAGE_NAME + ".FRIEND_MSG";

	public static final String ACTION_GROUP_MSG = PACKAGE_NAME + ".GROUP_MSG";

	/**
	 * The value's suffix is .HAVAE_UPDATE, which differs from the field name, so filters should be
	 * built from this constant rather than retyped.
	 */
	public static final String ACTION_ISHAVE_UPDATE = PACKAGE_NAME + ".HAVAE_UPDATE";

	public static final String ACTION_CL_UPDATE = PACKAGE_NAME + ".CL_UPDATE";

	public static final String ACTION_UPDATE_IMG = PACKAGE_NAME + ".UPDATE_IMG";

	public static final String ACTION_UPDATE_FRIEND = PACKAGE_NAME + ".UPDATE_FRIEND";

	public static final String ACTION_ISSEND_UPDATE = PACKAGE_NAME + ".ISSEND_UPDATE";

	/**
	 * Resolves to cherish.elrebex.netALLACTICITY_DESTORY with no dot before the suffix, so senders
	 * and receivers match only if both use this constant.
	 */
	public static final String ACTION_DESTORY = PACKAGE_NAME + "ALLACTICITY_DESTORY";

	public static final String ACTION_PLOGIN_OUT = PACKAGE_NAME + ".PLOGIN_OUT";

	public static final String ACTION_DATAMESSAGE = PACKAGE_NAME + ".DATAMESSAGE";

	public static final String ACTION_RECORDING_END = PACKAGE_NAME + ".RECORDING_END";

	public static final String ACTION_MESSAGEDISSAGE = PACKAGE_NAME + ".MESSAGEDISSAGE";

	public static final String ACTION_TOTAL = PACKAGE_NAME + ".TOTAL";

	public static final String ACTION_SPORT_UPDATE = PACKAGE_NAME + ".SPORT_UPDATE";

	public static final String ACTION_STRATEGY_UPDATE = PACKAGE_NAME + ".STRATEGY_UPDATE";

	public static final String ACTION_UPDATA_GUIDANCE = PACKAGE_NAME + ".UPDATA_GUIDANCE";

	public static final String ACTION_UPDATA_ORDER = PACKAGE_NAME + ".UPDATA_ORDER";

	public static final String ACTION_FORWARDDING = PACKAGE_NAME + ".FORWARDDING";

	public static final String ACTION_MESSAGEVIEW = PACKAGE_NAME + ".MESSAGEVIEW";

	public static final String ACTION_TOTAL_UPDATA = PACKAGE_NAME + ".TOTAL_UPDATA";

	public static final String ACTION_FOODS = PACKAGE_NAME + ".FOODS";

	public static final String ACTION_DYNAMIC_CONTENT = PACKAGE_NAME + ".DYNAMIC_CONTENT";

	public static final String ACTION_OK_UPDATE = PACKAGE_NAME + ".OK_UPDATE";

	/**
	 * The suffix is lowercase, and action matching is case-sensitive, so .USERINFO_UPDATE would be
	 * a different action.
	 */
	public static final String ACTION_USERINFO_UPDATE = PACKAGE_NAME + ".userimg_update";

	public static final String ACTION_DATE_UPDATE = PACKAGE_NAME + ".UPDATE_DATA";

	public static final String ACTION_BLE_CLOSE = PACKAGE_NAME + ".BLE_CLOSE";

	public static final String ACTION_CHANG = PACKAGE_NAME + ".CHANG_POSITION";

	public static final String ACTION_CLOSE_MALL = PACKAGE_NAME + ".CLOSE_MALL";

	public static final String ACTION_FOONDS_REFRESH = PACKAGE_NAME + ".foonds_refresh";

	public static final String ACTION_UPDATE_DEVICE = PACKAGE_NAME + ".ACTION_UPDATE_DEVICE";

	public static final String ACTION_REDDOTS_UPDATE = PACKAGE_NAME + ".REDDOTS_UPDATE";
	
	public static final String ACTION_CHECK_IDENTITY = PACKAGE_NAME + ".CHECK_IDENTITY";

	/**
	 * The value ends in .update, which is a different action from ACTION_DATE_UPDATE's
	 * .UPDATE_DATA and from every other suffix here.
	 */
	public static final String ACTION_FRACTIO = PACKAGE_NAME + ".update";

	public static final String CHANGE_NUMBER= PACKAGE_NAME + ".change_number";

	public static final String ACTION_NOTIFIY_DISMESS = PACKAGE_NAME + ".NOTIFIY_DISMISS";

	public static final String userType = "userType";

	/**
	 * Unlike userType, these key strings are not final, so a reassignment anywhere changes the key
	 * that every later reader uses.
	 */
	public static String DATAS = "datas";

	public static String RESULT = "result";

	public static String HIGHT_IMG = "high";

	public static String SMALL_IMG = "small";

	public static String COUNT = "count";

	public static final String user_xml = "user";
	public static final String video_xml ="video";

	/**
	 * Absolute base. The relative paths below it, such as USER_LOGIN, begin with a slash and hold
	 * no host, so each forms a full address only when joined to a base like this one.
	 */
	public static final String HOST_MAIN = "http://service.example/user";

	/**
	 * Ends in os=ad& like most endpoint paths, so parameters are appended to it directly.
	 */
	public static final String HOST_CONFIG = "http://account.example/export/hosts?os=ad&";
	public static final String regId_xml = "regId";

	/**
	 * Has no initializer, so it starts as null, and UDP_PORT starts as 0, until some code assigns
	 * them.
	 */
	public static String HOST_UDP;

	public static int UDP_PORT;

	/**
	 * Static final ints are inlined at compile time into the classes that reference them; with
	 * these values, NERMAN_MAX is 20 times NERMAN_DIFFERENCE.
	 */
	public static final int NERMAN_DIFFERENCE = 100;

	public static final int NERMAN_MAX = 2000;

	/**
	 * Same path as MODIFY_THE_INFORMATION, but no host prefix is ever applied, so it stays
	 * relative even if host_user is given a value.
	 */
	public static String MODIFY_THE_INFORMATION_LOGIN = "/setting/basic?os=ad&";

	public static String CHECK_PHONE = "/account/register_check?os=ad&";

	public static String BIND_CHECK = "/account/bind_check?os=ad&";

	public static String CARE_CAPTCHA = "/export/captcha?os=ad&";

	public static String CHECK_REQISTER = "/account/register?os=ad&";

	public static String CHECK_PASSMODIFY = "/account/password_reset?os=ad&";

	public static String CHECK_OPENREQISTER = "/account/open_register?os=ad&";

	public static String CHECK_OPENBIND = "/account/open_bind?os=ad&";

	/**
	 * Final, so it is a compile-time constant; the non-final paths around it are ordinary statics
	 * that any class may overwrite.
	 */
	public static final String USER_LOGIN = "/account/login?os=ad&";
	
	public static final String USER_NEWLOGIN = "/api/newaccount/login?os=ad&";

	public static String FORGRT_PWD_URI = "/export/policy?os=ad&";

	public static final String USER_INFORMATION = "/profile/basic?os=ad&";

	// Service hosts are empty here, so the endpoints below are built from the paths alone.
	private static String host_user = "";
	/**
	 * The hosts are read only while the class initializes. The endpoint fields below store the
	 * joined result, so assigning a host afterwards leaves those endpoints unchanged.
	 */
	private static String host_cherish = "";
	private static String host_device = "";
	private static String host_lbs = "";
	private static String host_data = "";

	private static String host_forum = "";

	private static String host_files = "";

	private static String host_apns = "";

	private static String host_im = "";

	private static String host_company = "";

	/**
	 * With host_files empty, this resolves to /export/version?os=ad&; a host value H would give
	 * H/export/version?os=ad&.
	 */
	public static String CHECK_FOR_UPDATE = host_files + "/export/version?os=ad&";
	public  static String CARE_BATCHSEND = host_im + "/batchsend/wechat?os=ad&";
	public  static String CARE_BATCHSEND_IM = host_im + "/batchsend/im?os=ad&";

	public static String GET_SEARCH = host_user + "/export/search?os=ad&";

	public static String CHANGE_PASSWORD_URI = host_user + "/setting/password?os=ad&";

	public static String CHANGE_USERFACE = host_user + "/setting/face?os=ad&";

	/**
	 * Ends in os=ad with no trailing &, as do OTHER_NEWLOGIN and OTHER_NEWREGISTER. A caller
	 * appending uid=1 must add the & itself, or the query becomes os=aduid=1.
	 */
	public static String OTHER_LOGIN = host_user + "/account/open_login?os=ad";

	public static String OTHER_NEWLOGIN = host_user + "/api/newaccount/open_login?os=ad";
	
	/**
	 * Has no query string, so any parameters appended to it must start with ?.
	 */
	public static String ADDJGREGID=host_user+"/api/Account/addJgRegId";
	
	/**
	 * This is an absolute URL, so it does not follow host_user. GETTOPICS and the ELREBEX_*
	 * addresses are absolute in the same way.
	 */
	public static String SINGOUT = "http://service.example/user/account/signout";

	public static String OTHER_NEWREGISTER = host_user + "/api/newaccount/open_register?os=ad";

	public static String VERIFICATION_CODE = host_user + "/export/valid_code?os=ad&";

	/**
	 * MODIFY_THE_INFORMATION and MODIFY_THE_INFORMATION_MODIFY are built from the identical string
	 * and host, so they start with the same value.
	 */
	public static String MODIFY_THE_INFORMATION = host_user + "/setting/basic?os=ad&";

	public static String MODIFY_THE_INFORMATION_MODIFY = host_user + "/setting/basic?os=ad&";

	public static String GET_BLUETOOTH_DEVICE = host_device + "/device/lists?os=ad&";

	public static String GET_CARE_DEVICE = host_device + "/profile/device?os=ad&";

	public static String GET_ADD = host_device + "/device/linkUser?os=ad&";

	public static String GET_GPRS_ADD = host_device + "/device/add?os=ad&";

	public static String GET_SUITINFO = host_device + "/device/suitInfo?os=ad&";

	public static String ADD_DLUETOOTH_DEVICE = host_device + "/device/replace?os=ad&";

	public static String VERIFY_PWD = host_device + "/cam/checkpwd?os=ad&";

	public static String VIDEO_MODIFY = host_device + "/camera/setname?os=ad&";

	public static String VIDEO_DELETE = host_device + "/camera/del?os=ad&";
	
	public static String VIDEO_ADD = host_device + "/camera/add?os=ad&";

	/**
	 * Built from the USER_INFORMATION constant, so with the hosts empty it equals GAIN_USER's
	 * /profile/basic?os=ad&; the two differ once host_user and host_cherish differ.
	 */
	public static String REQUEST_USER_MESSAGE = host_user + USER_INFORMATION;
	public static String REQUEST_BIND_CODE = host_device + "/device/bindcode?os=ad&";
	public static String ADD_DEVICE_RELEVANCE = host_device + "/accredit/add?os=ad&";

	/**
	 * Same path as CARE_CAPTCHA but prefixed with host_device, so the two differ once that host is
	 * non-empty.
	 */
	public static String SEND_CODE = host_device + "/export/captcha?os=ad&";

	public static String PRESENT_DEVICE_RELEVANCE = host_device + "/accredit/lists?os=ad&";

	/**
	 * REMOVE_DEVICE_RELEVANCE and DELETE_DEVICE_PERM start with the identical value
	 * /accredit/del?os=ad&.
	 */
	public static String REMOVE_DEVICE_RELEVANCE = host_device + "/accredit/del?os=ad&";

	public static String DELETE_DEVICE_PERM = host_device + "/accredit/del?os=ad&";

	/**
	 * With host_forum empty, this is just ?os=ad&, and SEND_PHOTO is just /photos.
	 */
	public static String FORUM_PAGE = host_forum + "?os=ad&";

	public static String SEND_PHOTO = host_forum + "/photos";

	public static String GETTOPICS = "http://service.example/forum/export/gettopics?";

	public static String GET_LBS_CONFIG = host_lbs + "/service/config?os=ad&";

	public static String ADD_WATCH_EQUIPMENT = host_lbs + "/export/add?os=ad&";

	public static String GET_FOODS_DIS = host_data + "/web/foods/disuite?os=ad&";

	/**
	 * Ends with ? and carries no os parameter, so the first appended pair needs no leading &.
	 */
	public static String GET_REGIMENDETAIL = host_data + "/web/newregimen/regimendetail?";

	public static String GET_FOODS_PICTURE = host_data + "/foods/picture";

	public static String GET_SPORTLISTS = host_data + "/sports/dump?os=ad&";

	/**
	 * Already carries type=3 and no os parameter, so further pairs need a leading &.
	 */
	public static String GET_REGIMENLIST = host_data + "/regimen/lists?type=3";

	public static String GET_DETAILS_REGIMEN = host_data + "/regimen/details?os=ad&";

	public static String GET_SEE_GUIDE = host_data + "/regimen/checkin?os=ad&";
	
	public static String GET_DETAILS = host_data + "/sports/details?os=ad&";

	public static String GET_FOOT_MSG = host_data + "/foods/info?os=ad&";

	public static String GET_SEARCH_FOOD = host_data + "/export/search?os=ad&";

	/**
	 * Ends with a slash, so callers append a path segment: appending "12" gives /details/food/12.
	 */
	public static String GET_FOOT_DETAILS = host_data + "/details/food/";

	public static String RUN_SHARE = host_data + "/share/run?os=ad&";

	public static String FOOTS_CLASSIFY = host_data + "/foods/classify?os=ad&";

	public static String FOOTS_CLASS_DATA = host_data + "/foods/recommend?os=ad&";

	/**
	 * Final but not a compile-time constant, because host_cherish is not final, so its value is
	 * fixed once at class initialization. It ends with sex=, so the caller appends the value:
	 * appending "1" gives a query of os=ad&sex=1.
	 */
	public static final String CONFIGURATION_LOGIN = host_cherish + "/export/config?os=ad&sex=";

	public static final String POINTS_SCORE = host_cherish + "/score/info?os=ad&";

	/**
	 * Ends with uid=, so appending "42" yields /profile/basic?os=ad&uid=42; GAIN_USER is the same
	 * path without the uid key.
	 */
	public static final String CHERISH_LOGIN = host_cherish + "/profile/basic?os=ad&uid=";

	public static final String GAIN_USER = host_cherish + "/profile/basic?os=ad&";

	public static String CHECK_POLICY = host_cherish + "/export/policy?os=ad&";

	public static String HOST_SCORE = host_cherish + "/export/evaluate?os=ad&";

	public static String GET_GUIDANCE = host_cherish + "/export/guidance?";
	/**
	 * POST
	 */
	public static String POST_IDENTIY = host_cherish + "/api/v1/Withdrawal/check_identity_status";
	/**
	 * POST
	 */
	public static String POST_DIAMACTUL = host_cherish + "/DiamondInfo/diamactul";

	/**
	 * POST
	 */
	public static String POST_WITHPOUNDAGE = host_cherish + "/api/v1/Withdrawal/withPoundage";
	/**
	 * POST
	 */
	public static String POST_RULESPOUNDAGE = host_cherish + "/api/v1/Withdrawal/rulesPoundage";
	/**
	 * POST
	 */
	public static String POST_WITH = host_cherish + "/api/v1/Withdrawal/with";
	/**
	 * POST
	 */
	public static String POST_DIAMACTULT = host_cherish + "/diamond/diamactul";
	/**
	 * POST
	 */
	public static String POST_ADDDIAMOND = host_cherish + "/DiamondInfo/addDiamond";
	/**
	 * POST
	 */
	public static String POST_RECORDS = host_cherish + "/diamond/records";

	/**
	 * POST
	 */
	public static String POST_FIRSTDIAMOND = host_cherish + "/DiamondInfo/firstDiamond";

	/**
	 * Absolute base ending in a slash and independent of host_cherish, so appending a path that
	 * also starts with a slash yields a double slash.
	 */
	public static String API = "http://192.168.0.176/cherish/zx/cherish/api/";
	/**
	 * POST
	 */
	public static String POST_WITHLIST = host_cherish + "/api/v1/Withdrawal/withList";

	/**
	 * Also ends in a slash and ignores the host prefixes; no other field in this class is built
	 * from it.
	 */
	public static String POSTTASK = "http://192.168.0.200:82/";

	/**
	 * The Mission endpoints have no query string, so any parameters need a leading ?.
	 */
	public static String MISSCATE = host_cherish + "/api/v1/Mission/MissCate";
	public static String MISSLIST = host_cherish + "/api/v1/Mission/MissList";

	public static String ADDMISS = host_cherish + "/api/v1/Mission/addMiss";
	public static String REMOVEMISS = host_cherish + "/api/v1/Mission/RemoveMiss";
	public static String MYMISS = host_cherish + "/api/v1/Mission/MyMiss";
	public static String TODAYTASK =host_cherish+"/api/v1/Mission/TodayTask";
	public static String PUNCHCARD  = host_cherish+"/api/v1/Mission/PunchCard";


	public static String USER_SUGGEST = host_cherish + "/export/suggest?os=ad&";

	public static String GET_MEASURE_DATA = host_cherish + "/export/measure_data?os=ad&";

	public static String UPLOAD_MEASURE_DATA = host_cherish + "/ExportNew/measure_upload?os=ad&";

	/**
	 * Same path as MODIFY_THE_INFORMATION but under host_cherish, while UPDATA_INFO uses it under
	 * host_im; these setting/basic endpoints coincide only while all hosts are empty.
	 */
	public static String UPDATA_REST_LOGIN = host_cherish + "/setting/basic?os=ad&";

	public static String GET_RUN_HISTORY = host_cherish + "/export/sport_history?os=ad&";

	public static String GET_SLEEP_TIME = host_cherish + "/export/sleep_detail?os=ad&";

	public static String WEATHER = host_cherish + "/service/Weather?os=ad&";

	/**
	 * The Jg_push endpoints carry no query string, unlike most of the host_cherish paths around
	 * them.
	 */
	public static String POST_MESSAGE = host_cherish + "/api/v1/Jg_push/getLastPushInfo";

	public static String GETPUSHINFOBYID = host_cherish + "/api/v1/Jg_push/getPushInfoById";

	public static String CHECKISREAD = host_cherish + "/api/v1/Jg_push/checkIsRead";

	public static String GETLISTBYUID = host_cherish + "/api/v1/Jg_push/getListByUid";

	public static String GETHINTBYTYPE = host_cherish + "/api/v1/hint/getHintByType?os=ad&";

	public static String EVALUATION_LEVEL_HEALTH = host_cherish + "/health?os=ad&";

	public static String MEASURE_GIST = host_cherish + "/measurement?os=ad&";

	public static String GET_SPOST = host_cherish + "/export/sport?os=ad&";

	public static String CUSTOM_REMINDER = host_cherish + "/export/alarm_clock?os=ad&";

	public static String ALARM_ADD = host_cherish + "/export/alarm_clock_add?os=ad&";

	public static String ALARM_MODIFY = host_cherish + "/export/alarm_clock_modify?os=ad&";

	public static String ALARM_DELETE = host_cherish + "/export/alarm_clock_delete?os=ad&";

	public static String COMPLETE_TASK = host_cherish + "/export/policy_do?os=ad&";

	public static String HEALTHRISK = host_cherish + "/export/risk?os=ad&";

	/**
	 * The four rank endpoints differ only in their last path segment: all, friends, city or
	 * nearby.
	 */
	public static String RANK_ALL = host_cherish + "/rank/day/all?os=ad&";

	public static String RANK_FRIEND = host_cherish + "/rank/day/friends?os=ad&";

	public static String RANK_CITY = host_cherish + "/rank/day/city?os=ad&";

	public static String RANK_NEARBY = host_cherish + "/rank/day/nearby?os=ad&";

	// -------------------------chat-----------------------------------------//

	public static String GET_MYCARE = host_im + "/friends/mycare?os=ad&";

	public static String CARE_CANCEL = host_im + "/friends/cancel?os=ad&";

	public static String CARE_CHAT_FRIEND = host_im + "/friends/setting?os=ad&";

	public static String GET_CHAT_LIST = host_im + "/friends/lists?os=ad&";

	public static String ADD_CHAT_FRIEND = host_im + "/friends/add?os=ad&";

	public static String DELETE_CHAT_FRIEND = host_im + "/friends/remove?os=ad&";

	public static String ALIAS_CHAT_FRIEND = host_im + "/friends/alias?os=ad&";

	public static String CHAT_MSG_TOP = host_im + "/friends/top?os=ad&";

	public static String CHAT_MSG_DND = host_im + "/friends/config/dnd?os=ad&";

	public static String CHAT_MSG_STATE = host_im + "/moments/datainfo?os=ad&";

	public static String CHAT_MSG_INFO = host_im + "/friends/friendsInfo?os=ad&";

	public static String GROUP_MSG_TOP = host_im + "/mygroups/top?os=ad&";

	public static String GROUP_MSG_DND = host_im + "/mygroups/dnd?os=ad&";

	public static String GROUP_MSG_ADD = host_im + "/mygroups/join_group?os=ad&";

	public static String DELETE_CHAT_MSG = host_im + "/msg/send/friends?os=ad&";

	/**
	 * The path keeps a slash before ?, as does CHAT_WITHDRAW; removing it changes the path that is
	 * requested.
	 */
	public static String GET_NEW_MSG = host_im + "/msg/request/friends/?os=ad&";

	public static String DELETE_CHAT_GROUPS_MSG = host_im + "/msg/send/groups?os=ad&";

	public static String GET_NEW_GROUPS_MSG = host_im + "/msg/request/groups?os=ad&";

	public static String SET_NEW_GROUPS_NAME = host_im + "/mygroups/group_name?os=ad&";

	public static String SET_NEW_GROUPS_N_NAME = host_im + "/mygroups/nickname?os=ad&";

	public static String CHAT_WITHDRAW = host_im + "/msg/repeal/?os=ad&";

	public static String MY_CIRCLE = host_im + "/moments/home?os=ad&";

	public static String FRIEND_RMOVE_DYNAMIC = host_im + "/mymoments/delete?os=ad&";

	public static String FRIEND_CIRCLE = host_im + "/mymoments/lists?os=ad&";

	public static String POST_FRIEND_CIRCLE = host_im + "/mymoments/post?os=ad&";

	public static String LIKE = host_im + "/moments/like?os=ad&";

	public static String FRIEND_COMMENT = host_im + "/mycomments/comments/add?os=ad&";

	public static String FRIEND_RMOVE_COMMENT = host_im + "/mycomments/comments/remove?os=ad&";

	public static String NEW_GROUPS = host_im + "/mygroups/add?os=ad&";

	public static String MY_GROUPS = host_im + "/mygroups/lists?os=ad&";

	public static String GROUPS_LIST = host_im + "/groups/member?os=ad&";

	public static String EXIT_GROUPS = host_im + "/mygroups/quit?os=ad&";

	public static String KICKED_GROUPS = host_im + "/mygroups/passquit?os=ad&";

	public static String PULL_GROUPS = host_im + "/mygroups/pull?os=ad&";

	public static String MAKE_GROUPS = host_im + "/mygroups/adminMake?os=ad&";

	public static String GRCODE_GROUPS = host_im + "/groups/qrcode?os=ad&";

	public static String NEER_MAN = host_im + "/nearby/lists?os=ad&";

	public static String UPDATA_INFO = host_im + "/setting/basic?os=ad&";

	/**
	 * host_company is empty like the other hosts, so the store endpoints are plain relative paths.
	 */
	public static String NEARBRY = host_company + "/store/nearby?os=ad&";

	public static String STOREBIND = host_company + "/store/storeBind?os=ad&";

	public static String IOS_APNS = host_apns + "/device/unlink?os=ad&";

	/**
	 * Starts at 0, and HOST_APNS_UDP starts as null, since neither has an initializer and this
	 * class never sets them.
	 */
	public static int APNS_UDP_PORT;

	public static String HOST_APNS_UDP;
}

/*
 * Grades, checks, uploads, stores and announces a two-value blood-pressure reading (high and low
 * pressure plus heart rate) on top of the shared MeasureBusiness helpers. detectionData decides
 * whether a reading has both pressure values, and againDispose turns a MeasureGrade's ResultFlag
 * and ResultValue into display text, colour, icon index and a 0–4 gradeflag. JudgeHistory and
 * pushPreHelp read that gradeflag. uploadingData posts the values to the server, and saveBean
 * writes a local row. The two push methods pass chat-card and help text to the inherited push and
 * pushHelp.
 */
package cherish.elrebex.net.appsdk;

import android.annotation.SuppressLint;
import android.app.Activity;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.BlePreBean;
import cherish.elrebex.net.entity.FitPreDataBean;
import cherish.elrebex.net.entity.IndexHealthy;
import cherish.elrebex.net.entity.MeasureGrade;
import cherish.elrebex.net.entity.User;
import cherish.elrebex.net.util.GradeCalculateUtils;
import cherish.fitcome.net.util.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

/** 网络相关业务处理 控制层 */
public class MeasurePreBusiness extends MeasureBusiness {

	public MeasurePreBusiness(Activity aty, String tag) {
		super(aty, tag);
	}

	@SuppressLint("SimpleDateFormat")
	public void uploadingData(FitPreDataBean databean, User mUser, String autotype, HttpCallBack callBack) {
		// The uid is read from the "user" preferences rather than from mUser, while sex, height
		// and token come from mUser, and type is fixed at 1.
		String uid = PreferenceHelper.readString("user", "uid");
		String returntime=databean.getDataTime();
		String url = AppConfig.UPLOAD_MEASURE_DATA + "uid=" + uid + "&type=1"
				+ "&sex=" + mUser.getSex() + "&height=" + mUser.getHeight() + "&token=" + mUser.getToken() + "&autoType=" + autotype;
		// Only spaces in the time are escaped, so "a b" is sent as "a%20b"; other characters go
		// into the query string unchanged.
		url+="&datetime="+returntime.replace(" ", "%20");
		// The values go in the POST body: value0 holds the high pressure and value1 the low
		// pressure.
		Map<String, String> hp = new HashMap<String, String>();
		hp.put("value0", databean.getSys());
		hp.put("value1", databean.getDia());
		// the token is masked so it does not end up in the log
		LogUtils.e(this, "血糖数据上传URL:" + url.replaceAll("token=[^&]*", "token=***"));
		// The response reaches the caller only through callBack; TAG is passed along with the
		// request.
		YHOkHttp.post("host_cherish", url, hp, callBack, TAG);
	}


	/**
	 * The fields start at the normal green defaults and are overwritten by whichever ResultFlag
	 * branch matches. A ResultValue of 0 means far out of range (red, level 4 or 0), and any other
	 * value means slightly out of range (yellow, level 3 or 1). For example, bignormal with
	 * ResultValue 1 gives gradeflag 3, flagdrawable 2 and "偏高". The defaults never set gradeflag,
	 * so an unmatched flag keeps the previous value.
	 */
	public boolean againDispose(MeasureGrade grade) {
		boolean allow_uploading=true;
		grade.FlagString = aty.getResources().getString(R.string.measure_nomal);
		grade.flagcolol = aty.getResources().getColor(R.color.evaluationgreen);
		grade.remind = aty.getResources().getString(R.string.measure_remind_nomal);
		grade.flagdrawable = 1;
		if (grade.ResultFlag == GradeCalculateUtils.bignormal) {
			if (grade.ResultValue == 0) {
				grade.remind = aty.getResources().getString(R.string.measure_remind_big);
				grade.flagdrawable = 0;
				grade.gradeflag= 4;
				grade.flagcolol = aty.getResources().getColor(R.color.evaluationred);
				grade.FlagString = "很高";
			} else {
				grade.remind = aty.getResources().getString(R.string.measure_remind_bit);
				grade.flagdrawable = 2;
				grade.gradeflag = 3;
				grade.flagcolol = aty.getResources().getColor(
						R.color.evaluationyellow);
				grade.FlagString = "偏高";
			}
		}
		if (grade.ResultFlag == GradeCalculateUtils.smallnormal) {
			if (grade.ResultValue == 0) {
				grade.remind = aty.getResources().getString(R.string.measure_remind_big);
				grade.flagdrawable = 0;
				grade.gradeflag = 0;
				grade.flagcolol = aty.getResources().getColor(R.color.evaluationred);
				grade.FlagString = "很低";
			} else {
				grade.remind = aty.getResources().getString(R.string.measure_remind_bit);
				grade.flagdrawable = 2;
				grade.gradeflag = 1;
				grade.flagcolol = aty.getResources().getColor(
						R.color.evaluationyellow);
				grade.FlagString = "偏低";
			}
		}
		if (grade.ResultFlag == GradeCalculateUtils.nomal) {
			grade.flagdrawable = 1;
			grade.remind = aty.getResources().getString(R.string.measure_remind_nomal);
			grade.gradeflag = 2;
			grade.flagcolol = aty.getResources().getColor(R.color.evaluationgreen);
			grade.FlagString = "正常";
		}
		// A mistake result keeps flagdrawable 1 and the old gradeflag, but shows the re-measure
		// hint and returns false so the caller can skip uploading.
		if (grade.ResultFlag == GradeCalculateUtils.mistake) {
			grade.remind = aty.getResources().getString(R.string.measure_resurvey);
			grade.FlagString = "错误";
			grade.flagcolol = aty.getResources().getColor(R.color.evaluationred);
			allow_uploading=false;
		}
		return allow_uploading;
	}

	/**
	 * With no history the reading is accepted. Otherwise the reading is accepted only if its level
	 * equals the stored flag: gradeflag 3 against "3" gives true, and against "2" gives false. A
	 * flag that is not an integer makes Integer.valueOf throw.
	 */
	public boolean JudgeHistory(MeasureGrade grade, IndexHealthy historyhealthy) {
		boolean Save;
		if (StringUtils.isEmpty(historyhealthy)) {
			Save = true;
		} else {
			if (grade.gradeflag == Integer.valueOf(historyhealthy.getFlag())) {
				Save = true;
			} else {
				Save = false;
			}
		}
		return Save;

	}

	/**
	 * Only key 0 writes anything, so every saved row has update state 0; any other key does
	 * nothing.
	 */
	public void saveBean(int key, FitPreDataBean databean, String uid,String autotype) {
		if (key == 0) {
			BlePreBean pbbase = new BlePreBean();
			pbbase.setUid(uid);
			pbbase.setTime(databean.getDataTime());
			pbbase.setSys(databean.getSys());
			pbbase.setDia(databean.getDia());
			pbbase.setHeart(databean.getHeart());
			pbbase.setUpdateState(key);
			pbbase.setAutoType(autotype);
			Constants.Config.db.save(pbbase);
		}
	}

	/**
	 * The card's verdict and colour come from diagrade, so they reflect the low-pressure grade.
	 * content and content1 hold the same two lines, which match the two units in util, and
	 * content2 is the spoken sentence.
	 */
	public void pushMeasureChat(FitPreDataBean databean,MeasureGrade diagrade) {
		String inc_me="0"; 
		String msgtype="0";
		String url="";
		int keyword3_color = diagrade.flagcolol;
		String first = "血压测量结果";
		String keyword1="";
		String keyword2 = databean.getDataTime();
		String keyword3 = diagrade.FlagString;
		String msg_type = "0";
		String content = "高压"+databean.getSys()+"\n低压"+databean.getDia();
		String auto_play = "1";
		String content1 = "高压"+databean.getSys()+"\n低压"+databean.getDia();
		String util="mmHg\nmmHg";
		String content2 = "高压"+databean.getSys()+"毫米汞柱，低压"+databean.getDia()+"毫米汞柱。";
		push( aty,inc_me,msgtype,url, keyword3_color, first, keyword1, keyword2, keyword3, msg_type, content, auto_play, content1, util, content2,TAG);
	}

	/**
	 * The result is three parallel comma-separated strings. For example, high 150 at level 3 and
	 * low 95 at level 3 give ct "高压偏高,低压偏高", va "150,95" and lv "3,3". A level outside 0–4 leaves
	 * its text empty, so ct could start with ",".
	 */
	public void pushPreHelp(FitPreDataBean databean,MeasureGrade grade,MeasureGrade sysgrade,MeasureGrade diagrade) {
		String ct="";
		switch (sysgrade.gradeflag) {
		case 0:
			ct="高压很低";
			break;
		case 1:
			ct="高压偏低";
			break;
		case 2:
			ct="高压正常";
			break;
		case 3:
			ct="高压偏高";
			break;
		case 4:
			ct="高压很高";
			break;
		}
		ct+=",";
		String va = databean.getSys()+",";
		String lv = sysgrade.gradeflag+",";
		switch (diagrade.gradeflag) {
		case 0:
			ct+="低压很低";
			break;
		case 1:
			ct+="低压偏低";
			break;
		case 2:
			ct+="低压正常";
			break;
		case 3:
			ct+="低压偏高";
			break;
		case 4:
			ct+="低压很高";
			break;
		}
		va+=databean.getDia();
		lv+=diagrade.gradeflag;
		String ty="1";
		pushHelp(ct, ty, va, lv);
	}

	/**
	 * Returns true only when both the high and the low pressure strings are non-empty.
	 */
	public boolean detectionData(FitPreDataBean databean) {
		if(!StringUtils.isEmpty(databean.getSys())&&!StringUtils.isEmpty(databean.getDia())){
			return true;		
		}
		return false;
	}

}

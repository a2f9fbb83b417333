/*
 * Handles forehead-temperature readings the same way as the other measure classes: checking,
 * uploading, storing locally and pushing chat and help messages. The device value is kept as
 * hundredths of a degree. Every upload, save and chat text divides it by 100 and rounds it to one
 * decimal with MathUtil.decimalTo2. pushThmHelp is the exception and sends the raw value.
 * JudgeHistory and pushThmHelp rely on a MeasureGrade whose gradeflag was set elsewhere.
 */
package cherish.elrebex.net.appsdk;

import android.annotation.SuppressLint;
import android.app.Activity;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.BleThmBean;
import cherish.elrebex.net.entity.FitThmDataBean;
import cherish.elrebex.net.entity.IndexHealthy;
import cherish.elrebex.net.entity.MeasureGrade;
import cherish.elrebex.net.entity.User;
import cherish.elrebex.net.util.MathUtil;
import cherish.fitcome.net.util.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class MeasureThmBusiness extends MeasureBusiness {
	public static final int thmmeasurefinish = 100;

	public MeasureThmBusiness(Activity aty, String tag) {
		super(aty, tag);
	}

	@SuppressLint("SimpleDateFormat")
	public void uploadingData(FitThmDataBean databean, User mUser,String autotype, HttpCallBack callbake) {
		String uid = PreferenceHelper
				.readString("user", "uid");
		// An empty reading shows an error tip and closes the dialog, and no request is sent, so
		// callbake is never called in that case.
		if (!detectionData(databean)) {
			showTips(R.string.health_result_mistake);
			dismissDialog();
		} else {
			String date=databean.getDataTime();
			// A raw "3650" becomes 36.5 here. A value that is not numeric makes parseDouble throw
			// before any request is made.
			String thm = ""
					+ (MathUtil.decimalTo2(
							Double.parseDouble(databean.getThm()) / 100, 1,
							false));
			String url = AppConfig.UPLOAD_MEASURE_DATA + "uid=" + uid
					+ "&type=3" + "&sex=" + mUser.getSex() + "&height="
					+ mUser.getHeight() + "&token=" + mUser.getToken()+ "&autoType=" + autotype;
			url+="&datetime="+date.replace(" ", "%20");
			Map<String, String> hp = new HashMap<String, String>();
			hp.put("value0",thm);
			// the token is masked so it does not end up in the log
			LogUtils.e(this, "额温数据上传URL:" + url.replaceAll("token=[^&]*", "token=***"));
			YHOkHttp.post("host_cherish", url, hp, callbake, TAG);
		}
	}

	/**
	 * Accepts the reading when there is no history or when its level equals the stored flag, for
	 * example level 3 against "3". A flag that is not an integer throws.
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
	 * The stored value is in degrees after the same divide-by-100 rounding as the upload. Only key
	 * 0 saves anything.
	 */
	public void saveBean(int key, FitThmDataBean databean, String uid,String autotype) {
		if (key == 0) {
			BleThmBean tbbase = new BleThmBean();
			tbbase.setUid(uid);
			tbbase.setTime(databean.getDataTime());
			tbbase.setValue(""
					+ (MathUtil.decimalTo2(
							Double.parseDouble(databean.getThm()) / 100, 1,
							false)));
			tbbase.setUpdateState(key);
			tbbase.setAutoType(autotype);
			Constants.Config.db.save(tbbase);
		}
	}


	/**
	 * The only check is that the temperature string is non-empty; whether it is numeric is not
	 * checked.
	 */
	public boolean detectionData(FitThmDataBean databean) {
		if(!StringUtils.isEmpty(databean.getThm())){		
			return true;		
		}
		return false;
	}

	public void pushMeasureChat(FitThmDataBean databean, MeasureGrade grade) {
		String inc_me="0"; 
		String msgtype="0";
		String url="";
		int keyword3_color = grade.flagcolol;
		String first = "额温测量结果";
		String keyword1="";
		String keyword2 = databean.getDataTime();
		String keyword3 = grade.FlagString;
		String msg_type = "0";
		// content, content1 and voice each redo the same conversion; voice adds the spoken unit.
		String content = "额温值"
				+ (MathUtil.decimalTo2(
						Double.valueOf(databean.getThm()) / 100, 1,
						false));
		String auto_play = "1";
		String content1 = "额温值"
				+ (MathUtil.decimalTo2(
						Double.valueOf(databean.getThm()) / 100, 1,
						false));
		String util="℃";
		String voice = "额温值"
				+ (MathUtil.decimalTo2(
						Double.valueOf(databean.getThm()) / 100, 1,
						false)) +"摄氏度";
		push( aty,inc_me,msgtype,url, keyword3_color, first, keyword1, keyword2, keyword3, msg_type, content, auto_play, content1, util, voice,TAG);
	}

	/**
	 * Only levels 0, 1, 3 and 4 get a label, so level 2 or any other level sends an empty ct. va
	 * is the raw device value, not the degree value. Level 3 gives "额温低烧" with lv "3".
	 */
	public void pushThmHelp(FitThmDataBean databean, MeasureGrade grade) {
		String ct="";
		switch (grade.gradeflag) {
		case 0:
			ct="额温很低";
			break;
		case 1:
			ct="额温偏低";
			break;
		case 3:
			ct="额温低烧";
			break;
		case 4:
			ct="额温高烧";
			break;
		}
		String ty="3";
		String lv =""+grade.gradeflag;
		String va = databean.getThm();
		pushHelp(ct, ty, va, lv);
		
	}
}

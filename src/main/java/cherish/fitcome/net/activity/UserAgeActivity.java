/*
 * Lets the user pick a birth year on a tune wheel and shows that year with the derived age.
 * initData reads the mode ("type") and the starting birth year, age and gender from the Intent
 * extras. It then sets the wheel to run from 1930 to 2010, records the current calendar year and
 * attaches the listener that keeps old and age in step. initWidget reads the type, old, age and
 * gender that initData set. In mode 1, the next button forwards the values to UserWeightActivity.
 * In any other mode it sends the birth year to the server through userAgePost and, on success,
 * returns birth and age to the caller.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.view.TuneWheelView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAgeActivity extends BaseActivity {
    /**
     * Read from preferences in initWidget and placed in the query string of the update URL.
     */
    private String uid;
    @BindView(id = R.id.back_img)
    private TextView back_img;
    @BindView(id = R.id.gender_image)
    private ImageView gender_image;
    @BindView(id = R.id.previous_step, click = true)
    private Button previous_step;
    @BindView(id = R.id.next_step, click = true)
    private Button next_step;
    private String url;
    @BindView(id = R.id.select_age)
    private TuneWheelView mAgeTuneWheel;
    @BindView(id = R.id.age_text)
    private TextView age_text;
    /**
     * old holds the selected birth year, not an age; age is always year minus the wheel value.
     */
    private int old;
    private int year;
    private int age;
    /**
     * Mode switch: 1 walks forward to the weight screen, any other value edits the profile on the
     * server.
     */
    private int type;
    private String intent_userName;
    private int weight;
    private int gender;
    private String name;
    @BindView(id = R.id.location_name)
    private TextView title_txt;
    @BindView(id = R.id.title_txt)
    private TextView old_title_txt;
    @BindView(id = R.id.title_back, click = true)
    private LinearLayout title_back;


    /**
     * Result code handed to setResult when the server accepts the new birth year, so the caller
     * can tell this result apart.
     */
    public static final int RESULT_AGE_SET = 3;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_user_age);

    }

    private String userType = "";//用户类型

    @SuppressLint("SimpleDateFormat")
    @Override
    public void initData() {
        super.initData();
        // getExtras() returns null when the Intent carries no extras, so launching without extras
        // throws NullPointerException here.
        type = getIntent().getExtras().getInt("type");
        mAgeTuneWheel.setmMinValue(1930);
        if (type == 1) {
            // Mode 1 reads Serializable extras and casts them; a missing age, old or gender yields
            // null and the unboxing into int throws NullPointerException.
            age = (Integer) getIntent().getSerializableExtra("age");
            old = (Integer) getIntent().getSerializableExtra("old");
            gender = (Integer) getIntent().getSerializableExtra("gender");
            name = (String) getIntent().getSerializableExtra("name");
            mAgeTuneWheel.initViewParam(old, 2010, 10);
        } else {
            // getInt falls back to 0 for a missing key, so this branch never fails on absent
            // values.
            age = getIntent().getExtras().getInt("age");
            gender = getIntent().getExtras().getInt("gender");
            old = getIntent().getExtras().getInt("old");
            mAgeTuneWheel.initViewParam(old, 2010, 10);
        }

        // The current year is found by formatting today's date with a four-digit year pattern and
        // parsing it back to an int.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy");
        String date = sDateFormat.format(new Date());
        year = Integer.parseInt(date);
        // The listener is attached after the initial values are set, so the passed-in age is shown
        // unchanged until the wheel first moves.
        mAgeTuneWheel.setValueChangeListener(valuechanglist);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        back_img.setBackgroundResource(R.drawable.return_del_select);
        uid = PreferenceHelper.readString("user", "uid");
        if (type == 1) {
            title_txt.setText(R.string.set_age);
            title_txt.setVisibility(View.VISIBLE);
            title_back.setVisibility(View.GONE);
            // Renders the birth year and the age, each followed by its unit character.
            age_text.setText(old + "年" + age + "岁");
        } else {
            old_title_txt.setText(R.string.main_layout_host_item5);
            title_txt.setText(R.string.set_age);
            title_txt.setVisibility(View.VISIBLE);
            previous_step.setText(R.string.back);
            previous_step.setVisibility(View.GONE);
            next_step.setText(R.string.complete_one);
            title_back.setVisibility(View.VISIBLE);
            age_text.setText(old + "年" + age + "岁");
        }
        // Only 0 and 1 choose an icon; any other gender value leaves the image without a
        // background.
        if (gender == 0) {
            gender_image.setBackgroundResource(R.drawable.icon_women);
        } else if (gender == 1) {
            gender_image.setBackgroundResource(R.drawable.icon_man);
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            //上一步
            case R.id.previous_step:
                finish();
                break;
            case R.id.next_step:
                if (type == 1) {
                    Intent iAge = new Intent(aty, UserWeightActivity.class);
                    iAge.putExtra("name", name);
                    iAge.putExtra("age", age);
                    iAge.putExtra("old", old);
                    iAge.putExtra("gender", gender);
                    iAge.putExtra("type", 1);
                    startActivity(iAge);
                } else {
                    // The dialog is opened before the request, and userAgePost dismisses it on
                    // every path: success, failure and no connection.
                    showDialogById(R.string.change);
                    userAgePost();
                }
                break;
        }

    }

    /**
     * Sends the change for uid. Only result "0" returns birth and age to the caller with result
     * code RESULT_AGE_SET and closes. Other results only close the dialog.
     */
    private void userAgePost() {
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            url = AppConfig.MODIFY_THE_INFORMATION + "uid=" + uid + "&birth=" + old;
            Map<String, String> httpparams = new HashMap<String, String>();
            httpparams.put("birth", old + "");
            YHOkHttp.get("host_user", url, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // Dismissed before parsing, so the dialog closes whatever the response
                    // contains.
                    dismissDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        // A response without the result key throws JSONException and shows the
                        // network error tip instead.
                        String result = jsonObject.getString(AppConfig.RESULT);
                        if ("0".equals(result)) {
                            showTips(R.string.user_chang);
                            // Only the extras matter here: setResult passes this Intent back to
                            // the caller as data, so the target class is not opened.
                            Intent aintent = new Intent(
                                    UserAgeActivity.this,
                                    PersonalSettingActivity.class);
                            aintent.putExtra("birth", old);
                            aintent.putExtra("age", age);
                            LogUtils.e("返回时的数据", old + ";" + age);
                            setResult(RESULT_AGE_SET, aintent);
                            finish();
                        }
                    } catch (JSONException e) {
                        showTips(R.string.network_errors);

                        e.printStackTrace();
                    }


                }


                @Override
                public void onFailure(int errorNo, String strMsg) {
                    showTips(R.string.network_errors);
                    dismissDialog();
                    super.onFailure(errorNo, strMsg);
                }

            }, TAG);

        } else {
            // No request is sent offline, so the dialog opened in widgetClick must be closed here.
            dismissDialog();
            showTips(R.string.network_no_connection);
        }
    }

    /**
     * Keeps old and age in step with the wheel. The birth year is the float value truncated. Age
     * is the current year minus that value, truncated. For example, a value 30 below the current
     * year shows an age of 30.
     */
    TuneWheelView.OnValueChangeListener valuechanglist = new TuneWheelView.OnValueChangeListener() {
        @Override
        public void onValueChange(float value) {
            old = (int) value;
            age = (int) (year - value);
            LogUtils.e("现在岁数", old + ";" + age);
            age_text.setText((int) value + "年" + age + "岁");
        }
    };

}

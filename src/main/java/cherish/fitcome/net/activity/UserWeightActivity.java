/*
 * Lets the user set a weight on a tune wheel and saves it to the local User record, then opens
 * UserRestActivity. initData chooses the uid preference key from the into_tybe extra: 0 uses
 * extra_uid, anything else uses uid. It then loads the matching User from the ORM database and
 * closes the screen when none is found. The wheel runs from 20 to 200 and starts at 70 in mode 0,
 * or at the user's stored weight otherwise. The activity is its own wheel listener, so
 * onValueChange updates the weight field that updata later writes.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.appsdk.UserRecordBusiness;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.view.TuneWheelView;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

public class UserWeightActivity extends BaseActivity implements TuneWheelView.OnValueChangeListener {
    private String mUid;
    private int weight;
    @BindView(id = R.id.gender_image)
    private ImageView gender_image;
    @BindView(id = R.id.previous_step, click = true)
    private Button previous_step;
    @BindView(id = R.id.next_step, click = true)
    private Button next_step;
    @BindView(id = R.id.select_age)
    private TuneWheelView mAgeTuneWheel;
    @BindView(id = R.id.age_text)
    private TextView age_text;

    private int gender;
    @BindView(id = R.id.location_name)
    private TextView title_txt;
    @BindView(id = R.id.title_txt)
    private TextView old_title_txt;
    @BindView(id = R.id.title_back, click = true)
    private LinearLayout title_back;
    private int type;
    /**
     * The first User row matching mUid; updata modifies and saves this object.
     */
    private User user;
    private String user_account;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_user_age);

    }

    @Override
    public void initData() {
        super.initData();
        type = getIntent().getExtras().getInt("into_tybe");
        if (type == 0) {
            mUid = PreferenceHelper.readString("user", "extra_uid");

        } else {
            mUid = PreferenceHelper.readString("user", "uid");

        }

        QueryBuilder<User> qb = new QueryBuilder<User>(User.class).where("_uid =?", new String[]{mUid});
        ArrayList<User> users = Constants.Config.db.query(qb);
        if (!StringUtils.isEmpty(users)) {
            user = users.get(0);
        } else {
            // Without a matching row there is no User to update, so the screen closes and the
            // remaining setup is skipped.
            finish();
            return;
        }

        if (type == 0) {
            weight = 70;
        } else {
            // The stored weight and sex are strings; Integer.valueOf throws NumberFormatException
            // if they are not numeric.
            weight = Integer.valueOf(user.getWeight());
        }
        gender = Integer.valueOf(user.getSex());
        mAgeTuneWheel.setmMinValue(20);
        mAgeTuneWheel.initViewParam(weight, 200, 10);
        mAgeTuneWheel.setValueChangeListener(this);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        title_txt.setVisibility(View.VISIBLE);
        title_back.setVisibility(View.GONE);
        if (type == 0) {
            title_txt.setText("录入体重");
        } else {
            title_txt.setText(R.string.set_weight);
        }

        // Gender 0 shows the women icon and 1 the man icon; other values set none.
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
                updata();

                break;
            default:
                break;
        }

    }

    /**
     * Writes the weight as a string and saves the whole User row. It then opens UserRestActivity
     * with into_login as into_tybe and does not finish, so this screen stays on the back stack.
     */
    public void updata(){
        user.setWeight(weight + "");
        Constants.Config.db.save(user);
        Intent iAge = new Intent(aty, UserRestActivity.class);
        iAge.putExtra(UserRecordBusiness.into_tybe, UserRecordBusiness.into_login);
        startActivity(iAge);
    }

    /**
     * Fractions are truncated, e.g. 72.6 becomes 72. If the wheel is never moved, updata saves the
     * initial weight.
     */
    @Override
    public void onValueChange(float value) {
        age_text.setText("" + (int) value);
        weight = (int) value;

    }

}

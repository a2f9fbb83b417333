package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.appsdk.UserRecordBusiness;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.view.TuneWheelView;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.Calendar;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 注册或首次登录后完善信息的第一步：姓名、性别（1男 0女）、出生年份，存入"username"账号的本地用户，
 * 再依次录入身高、体重、作息，最后一步一起上传。
 */
public class UserIdentityActivity extends BaseActivity {
    @BindView(id = R.id.et_name)
    EditText et_name;
    @BindView(id = R.id.rg_gender)
    RadioGroup rg_gender;
    @BindView(id = R.id.select_age)
    TuneWheelView select_age;
    @BindView(id = R.id.age_text)
    TextView age_text;
    @BindView(click = true, id = R.id.next_step)
    Button next_step;
    private int year;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_user_identity);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        year = Calendar.getInstance().get(Calendar.YEAR);
        select_age.setValueChangeListener(new TuneWheelView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                age_text.setText((int) value + "年" + (year - (int) value) + "岁");
            }
        });
        select_age.setmMinValue(1930);
        select_age.initViewParam(1960, 2010, 10);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() != R.id.next_step) {
            return;
        }
        String name = et_name.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            showTips(R.string.identity_name_hint);
            return;
        }
        if (rg_gender.getCheckedRadioButtonId() == -1) {
            showTips(R.string.identity_gender_hint);
            return;
        }
        int birth = (int) select_age.getValue();
        QueryBuilder<User> qb = new QueryBuilder<User>(User.class).where("_userName =? ",
                new String[]{getIntent().getStringExtra("username")});
        User user = Constants.Config.db.query(qb).get(0);
        user.setName(name);
        user.setSex(rg_gender.getCheckedRadioButtonId() == R.id.rb_man ? "1" : "0");
        user.setBirth(birth + "");
        user.setAge((year - birth) + "");
        Constants.Config.db.save(user);
        Intent intent = new Intent(aty, SetHeightActivity.class);
        intent.putExtra(UserRecordBusiness.into_tybe, UserRecordBusiness.into_login);
        startActivity(intent);
    }
}

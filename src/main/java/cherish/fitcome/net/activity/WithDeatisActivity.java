/*
 * Shows the details of one withdrawal record that the launching Intent carries as a Serializable
 * extra under "withdraw". initData reads the record, turns its status code into a label and a text
 * colour, and fills the bound text views with its fields. The refused status also reveals the
 * reason row. widgetClick closes the screen when the title's back area is tapped.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.entity.Withdraw;
import cherish.fitcome.net.frame.BaseActivity;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.StringUtils;

public class WithDeatisActivity extends BaseActivity {
    @BindView(id = R.id.title_back, click = true)
    LinearLayout title_back;
    @BindView(id = R.id.ll_reason)
    LinearLayout ll_reason;
    @BindView(id = R.id.location_name)
    TextView location_name;
    @BindView(id = R.id.tv_actual_money)
    TextView tv_actual_money;
    @BindView(id = R.id.tv_cloud_rice)
    TextView tv_cloud_rice;
    @BindView(id = R.id.tv_status)
    TextView tv_status;
    @BindView(id = R.id.tv_createtime)
    TextView tv_createtime;
    @BindView(id = R.id.tv_refuse_reason)
    TextView tv_refuse_reason;
    @BindView(id = R.id.tv_type)
    TextView tv_type;
    @BindView(id = R.id.tv_trans_url)
    TextView tv_trans_url;
    @BindView(id = R.id.tv_order_number)
    TextView tv_order_number;
    @BindView(id = R.id.tv_service_fee)
    TextView tv_service_fee;
    @BindView(id = R.id.tv_desc)
    TextView tv_desc;
    private Withdraw withDraw;
    private Intent intent;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_details);
    }

    @Override
    public void initData() {
        super.initData();
        intent = getIntent();
        // With no Intent nothing is filled in, and the layout's own defaults stay on screen.
        if (StringUtils.isEmpty(intent)) {
        } else {
            withDraw = (Withdraw) intent.getSerializableExtra("withdraw");
            if (!StringUtils.isEmpty(withDraw)) {
                tv_cloud_rice.setText("元气豆");
                String status = null;
                int color = 0;
                // The status arrives as a string code. Any code other than "1", "2" or "3" leaves
                // status null and color 0, and both are still applied to tv_status below.
                switch (withDraw.getStatus()){
                    case "1":
                        status="申请中";
                        color=aty.getResources().getColor(R.color.color3);
                        break;
                    case "2":
                        status="提现成功";
                        color=aty.getResources().getColor(R.color.gray_9);
                        break;
                    case "3":
                        // Only this refused case makes the reason row visible; the other cases
                        // never change its visibility.
                        ll_reason.setVisibility(View.VISIBLE);
                        status="拒绝";
                        color=aty.getResources().getColor(R.color.color4);
                        tv_desc.setText(withDraw.getContent());
                        break;
                }
                tv_status.setText(status);
                tv_status.setTextColor(color);
                // The amount is prefixed with a minus sign, so a value of 50 is shown as "-50".
                tv_actual_money.setText("-"+withDraw.getTo_account());
                tv_createtime.setText(withDraw.getCreate_time());
                tv_refuse_reason.setText(withDraw.getReason());
                tv_type.setText(withDraw.getWith_type());
                tv_trans_url.setText(withDraw.getWith_account());
                tv_order_number.setText(withDraw.getId());
                // The fee is shown with the same unit suffix as the tv_cloud_rice label above.
                tv_service_fee.setText(withDraw.getYm_poun()+"元气豆");
                tv_desc.setText(withDraw.getContent());
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}

/*
 * Shows the result of a withdrawal request, putting the "money" and "address" string extras from
 * the launching intent into two text views. Both the title back button and the close button simply
 * finish the screen.
 */
package cherish.fitcome.net.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.BaseActivity;

import net.elrebex.frame.ui.BindView;

public class ApplySucceedActivity extends BaseActivity {
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;
    @BindView(id = R.id.tv_number)
    TextView tv_number;
    @BindView(id = R.id.tv_account_site)
    TextView tv_account_site;
    @BindView(click = true, id = R.id.tv_close)
    TextView tv_close;
    @Override
    public void setRootView() {
        setContentView(R.layout.apply_succeed_activity);
    }

    @Override
    public void initData() {
        super.initData();
        // getExtras() is called with no check, so the launching intent must carry extras. Both
        // values are read as strings and shown unchanged.
        String money = this.getIntent().getExtras().getString("money");
        String address = this.getIntent().getExtras().getString("address");
        tv_number.setText(money);
        tv_account_site.setText(address);
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back://关闭
                this.finish();
                break;
            case R.id.tv_close://关闭
                this.finish();
                break;
        }
    }
}

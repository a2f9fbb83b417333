/*
 * Shows the health-risk list for the user whose uid arrives in the launching intent. On setup it
 * posts a device-update event. planNet then shows a progress dialog and asks HealthRiskBusiness
 * for the data, and the response is parsed into the shared valus list. updataUi switches between
 * the empty-state layout and the list layout before refreshing the adapter built over that same
 * list. A failed parse or request hides both layouts and shows a tip instead.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.HealthRiskAdapter;
import cherish.fitcome.net.appsdk.HealthRiskBusiness;
import cherish.elrebex.net.appsdk.UserBusiness;
import cherish.elrebex.net.entity.DeviceBean;
import cherish.elrebex.net.entity.HealthRiskValue;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.SystemUtils;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class HealthRiskActivity extends BaseActivity {
    @BindView(id = R.id.location_name)
    private TextView location_name;
    @BindView(id = R.id.layout_risk_null)
    public LinearLayout layout_risk_null;
    @BindView(id = R.id.layout_risk_exist)
    public LinearLayout layout_risk_exist;
    @BindView(id = R.id.list_risk)
    public ListView list_risk;
    @BindView(id = R.id.layout_top)
    public LinearLayout layout_top;
    @BindView(id = R.id.bt_determine, click = true)
    public Button bt_determine;

    @BindView(id = R.id.title_txt)
    private TextView titleText;
    @BindView(id = R.id.top)
    private RelativeLayout top;
    @BindView(id = R.id.title_back, click = true)
    LinearLayout titleBack;
    @BindView(id = R.id.txt_title)
    private TextView txt_title;
    private HealthRiskAdapter adapter;
    /**
     * Uid of the person whose risks are shown, read from the intent extra "uid"; muid is the
     * logged-in user's uid, and the two are compared to decide whether the purchase button may
     * appear.
     */
    public String uid;
    public String muid;
    /**
     * One list instance for the whole screen, assigned only in initData: the request and parser
     * fill it in place and the adapter displays it.
     */
    private ArrayList<HealthRiskValue> valus;
    private HealthRiskBusiness business;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_health_risk);
    }

    @Override
    public void initData() {
        super.initData();
        // Broadcasts a device-update request over EventBus each time this screen is set up, before
        // any risk data is requested.
        EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.ACTION_UPDATE_DEVICE")));
        muid = UserBusiness.getUid(aty);
        uid = getIntent().getStringExtra("uid");
        valus = new ArrayList<HealthRiskValue>();
        business = new HealthRiskBusiness(aty, TAG);
        planNet();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setText("疾病风险");
        location_name.setVisibility(View.VISIBLE);
        // The adapter wraps valus directly, so refreshing it after the parser fills the list
        // redraws the rows.
        adapter = new HealthRiskAdapter(list_risk, valus, R.layout.item_health_risk, this);
        list_risk.setAdapter(adapter);
        list_risk.setDivider(getResources().getDrawable(R.drawable.list_item_divider));
        list_risk.setDividerHeight(2);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.bt_determine:
                showActivity(aty, MallActivity.class);
                break;
        }
    }

    public void updataUi() {
        if (StringUtils.isEmpty(valus)) {
            layout_risk_null.setVisibility(View.VISIBLE);
            layout_risk_exist.setVisibility(View.GONE);
            // The purchase button is only offered when viewing one's own data
            if (muid.equals(uid)) {
                QueryBuilder<DeviceBean> qbDevice = new QueryBuilder<>(DeviceBean.class).appendOrderAscBy("_type")
                        .where("_type BETWEEN ? AND ?", new String[]{"0", "9"});
                Constants.Config.db.query(qbDevice);
                // For one's own data, the button appears only when SystemUtils.isHaveAllDevice
                // reports false for this uid; otherwise it stays hidden.
                if (!SystemUtils.isHaveAllDevice(uid)) {
                    bt_determine.setVisibility(View.VISIBLE);
                } else {
                    bt_determine.setVisibility(View.GONE);
                }
            } else {
                bt_determine.setVisibility(View.GONE);
            }
        } else {
            layout_risk_null.setVisibility(View.GONE);
            layout_risk_exist.setVisibility(View.VISIBLE);
        }
        // Runs on both branches, so an emptied list also clears rows that were shown before.
        adapter.refresh(valus);
    }

    /**
     * The dialog shown here is closed in onFinish whichever way the request ends.
     */
    public void planNet() {
        showDialog();
        business.requestHealthRiskData(valus, uid, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The parser fills valus from the response text and returns a status string; only
                // "0" counts as success and leads to updataUi.
                if (ParserUtils.getHealthRiskResult(t, valus).equals("0")) {
                    updataUi();
                } else {
                    showTips("请求失败");
                    // Hiding both layouts leaves neither the empty state nor an old list on
                    // screen; onFailure does the same for network errors.
                    layout_risk_null.setVisibility(View.GONE);
                    layout_risk_exist.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showTips(R.string.network_errors);
                layout_risk_null.setVisibility(View.GONE);
                layout_risk_exist.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }


}

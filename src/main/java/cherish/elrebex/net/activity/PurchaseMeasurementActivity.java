/*
 * Shows a titled page with one action button whose label and target depend on the integer "type"
 * extra: 1 opens the mall screen, and 2 opens the measurement screen once guidance data is loaded.
 * initData reads the extras and, for type 2, keeps the strategy list from GuidanceBusiness.
 * widgetClick checks that list when the button is pressed. If the data is not ready, a tip is
 * shown and a CL_UPDATE intent is posted on the event bus.
 */
package cherish.elrebex.net.activity;

import cherish.fitcome.net.activity.IntoMeasureActivity;
import cherish.fitcome.net.activity.MallActivity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.fitcome.net.frame.BaseActivity;

import java.util.ArrayList;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class PurchaseMeasurementActivity extends BaseActivity {
    @BindView(id = R.id.bt_purchase_measurement, click = true)
    Button bt_purchase_measurement;
    @BindView(id = R.id.title_back, click = true)
    public LinearLayout title_back;
    @BindView(id = R.id.location_name)
    private TextView location_name;
    /**
     * Read from the extras in initData; values other than 1 or 2 leave the button text unchanged
     * and make its click do nothing.
     */
    int type;
    String title;
    /**
     * Assigned only in initData and only for type 2, so every later click checks this same
     * reference.
     */
    private ArrayList<StrategyBean> strategyBean;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_purchase_measurement);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        // getExtras() is dereferenced directly, so the starting intent must carry extras holding
        // "type" and "title".
        type = getIntent().getExtras().getInt("type");
        title = getIntent().getExtras().getString("title");
        location_name.setText(title);
        switch (type) {
            case 1:
                bt_purchase_measurement.setText("立即购买");
                break;
            case 2:
                strategyBean = GuidanceBusiness.getStrategyBean();
                bt_purchase_measurement.setText("立即测量");
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.bt_purchase_measurement:
                switch (type) {
                    case 1:
                        showActivity(aty,MallActivity.class);
                        break;
                    case 2:
                        // Measurement needs both a strategy list and a non-empty food list in its
                        // first entry; either gap shows the wait tip and posts the update event
                        // instead of navigating.
                        if (StringUtils.isEmpty(strategyBean)) {
                            showTips("正在加载数据,请稍后再试");
                            EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));
                        } else {
                            ArrayList<IndexMeals>eatArray= strategyBean.get(0).getRandomeat();
                            if (!StringUtils.isEmpty(eatArray)) {
                                showActivity(aty, IntoMeasureActivity.class);
                            }else{
                                showTips("正在加载数据,请稍后再试");
                                EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));
                            }
                        }
                        break;
                }
                break;
        }
    }
}

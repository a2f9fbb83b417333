package cherish.fitcome.net.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.CentetSerItem;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.elrebex.net.view.MyAlertDialog;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;

/**
 * 服务中心详情。"type"：0 我的服务中心，1 附近的服务中心，2 城市总部。
 * 附近的可设为我的服务中心（已有"listMy"时先确认更换），绑定成功后服务中心页回来时刷新。
 */
public class ServiceDetailsActivity extends BaseActivity {
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;
    @BindView(id = R.id.location_name)
    TextView location_name;
    @BindView(id = R.id.tv_sname)
    TextView tv_sname;
    @BindView(id = R.id.tv_address)
    TextView tv_address;
    @BindView(id = R.id.tv_phone)
    TextView tv_phone;
    @BindView(click = true, id = R.id.btn_call)
    Button btn_call;
    @BindView(click = true, id = R.id.btn_bind)
    Button btn_bind;
    private CentetSerItem item;
    private CentetSerItem listMy;
    private int type;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_service_details);
    }

    @Override
    public void initData() {
        super.initData();
        item = (CentetSerItem) getIntent().getSerializableExtra("DynPointListItem");
        listMy = (CentetSerItem) getIntent().getSerializableExtra("listMy");
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setText(type == 0 ? R.string.service_mine : type == 1 ? R.string.service_near : R.string.service_city);
        tv_sname.setText(item.getSname());
        tv_address.setText(item.getAddress());
        tv_phone.setText(item.getTel() + "(" + item.getMname() + ")");
        btn_bind.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_call:
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getTel())));
                break;
            case R.id.btn_bind:
                if (listMy == null) {
                    bind();
                } else {
                    final MyAlertDialog dialog = new MyAlertDialog(aty);
                    dialog.setTitle(R.string.tips, 0.0f);
                    dialog.setMessage(getString(R.string.service_bind_change, item.getSname()));
                    dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            bind();
                        }
                    });
                    dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 绑定为我的服务中心
     */
    private void bind() {
        if (!NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            showTips(R.string.network_no_connection);
            return;
        }
        showDialogById(R.string.binding);
        String url = AppConfig.STOREBIND + "structure_id=" + item.getStructure_id()
                + "&token=" + PreferenceHelper.readString("user", "token");
        YHOkHttp.get("host_company", url, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if ("0".equals(ParserUtils.getGeneralResult(t))) {
                    showTips(R.string.service_bind_ok);
                    CenterServiceActivity.isRefresh = 1;
                    finish();
                } else {
                    showTips(R.string.service_bind_failed);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showTips(R.string.network_errors);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);
    }
}

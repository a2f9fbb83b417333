/*
 * Shows the service centers linked to the user. On start it reads the first stored coordinate row,
 * or uses "0"/"0" when there is none, and requests the nearby-center list with the saved token. It
 * then splits the parsed result into the user's own center, the company headquarters and a list of
 * nearby centers. setDateList fills the header rows and the list adapter from those three fields.
 * The click handlers pass the matching item to ServiceDetailsActivity with a type code: 0 for the
 * own center, 1 for a nearby entry and 2 for headquarters. The static isRefresh flag lets other
 * code ask for a reload: onResume calls getData again when it is 1, and getData resets it to 0.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.ConterServiceAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.CentetSerItem;
import cherish.elrebex.net.entity.LonLatItem;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.elrebex.net.view.MyAlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class CenterServiceActivity extends BaseActivity {
    @BindView(id = R.id.img_arrow)
    ImageView img_arrow;
    @BindView(id = R.id.location_name)
    TextView location_name;
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;
    @BindView(id = R.id.rl_img)
    LinearLayout rl_img;
    private String token;
    private String latitude, longitude;
    private CentetSerItem listData;
    private CentetSerItem list_my;
    private CentetSerItem list_mycompany;
    private ArrayList<CentetSerItem> list_near;
    @BindView(id = R.id.list1)
    ListView list;//附近
    @BindView(id = R.id.tv_no)
    TextView tv_no;//无网络
    /**
     * Static, so it is shared by every instance. Only the value 1 triggers a reload in onResume,
     * and getData sets it back to 0 only when the network is reachable.
     */
    public static int isRefresh = 0;
    private ConterServiceAdapter adapert;
    @BindView(click = true, id = R.id.rl)
    RelativeLayout rl;//城总部
    @BindView(id = R.id.tv_city_add)
    TextView tv_city_add;
    @BindView(id = R.id.tv_myphone)
    TextView tv_myphone;
    @BindView(click = true, id = R.id.lt)
    LinearLayout lt;//我的服务
    @BindView(click = true, id = R.id.img_phone)
    ImageView img_phone;
    @BindView(id = R.id.view3)
    View view3;
    @BindView(id = R.id.tv_add_centen)
    TextView tv_add_centen;
    @BindView(id = R.id.tv_address)
    TextView tv_address;
    @BindView(id = R.id.tv_phone)
    TextView tv_phone;
    @BindView(id = R.id.tv_service)
    TextView tv_service;
    @BindView(id = R.id.lt_near)
    LinearLayout lt_near;//附近服务中心
    @BindView(id = R.id.tv_nearservice)
    TextView tv_nearservice;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_service_center);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
        location_name.setText("服务中心");
        // The token must be read before getData runs, because netWorkData appends it to the
        // request URL.
        token = PreferenceHelper.readString("user", "token");
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initWidget has already loaded once, so onResume reloads only when another screen has set
        // the flag to 1.
        if (isRefresh == 1) {
            //重新刷新
            getData();
        }

    }

    @Override
    public void initData() {
        super.initData();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index straight into list_near, the same list given to the adapter in
                // setDateList, so row n always opens item n.
                if (!StringUtils.isEmpty(list_near)) {
                    CentetSerItem listarr = list_near.get(position);
                    // Entries without an address open nothing. The own center is attached as
                    // listMy only when it also has an address.
                    if (!StringUtils.isEmpty(listarr) && !StringUtils.isEmpty(listarr.getAddress())) {
                        Intent watchIntent = new Intent(aty, ServiceDetailsActivity.class);
                        watchIntent.putExtra("DynPointListItem", listarr);
                        watchIntent.putExtra("type", 1);
                        if (!StringUtils.isEmpty(list_my) && !StringUtils.isEmpty(list_my.getAddress())) {
                            watchIntent.putExtra("listMy", list_my);
                        }
                        startActivity(watchIntent);
                    }
                }
            }
        });
    }

    //判断网络是否存在，有网络则读取本地经纬度（没有则用0）并联网获取数据，无网络则退出。
    private void getData() {
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            isRefresh = 0;
            rl_img.setVisibility(View.VISIBLE);
            QueryBuilder<LonLatItem> qb = new QueryBuilder<LonLatItem>(
                    LonLatItem.class);
            ArrayList<LonLatItem> lonlat = Constants.Config.db.query(qb);
            if (!StringUtils.isEmpty(lonlat)) {
                // The query has no filter or ordering, so the first row is whatever the database
                // returns first.
                latitude = lonlat.get(0).getLat();
                longitude = lonlat.get(0).getLon();
            } else {
                latitude = "0";
                longitude = "0";
            }
            // The progress dialog shown here is dismissed again in both onSuccess and onFinish of
            // the request.
            showDialogByMessage("获取中...");
            netWorkData();
        } else {
            rl_img.setVisibility(View.VISIBLE);
            tv_no.setText("无网络,请打开网络");
            showTips(R.string.network_no_connection);
            finish();
        }
    }


    /**
     * 联网获取信息
     */
    private void netWorkData() {
        // Built by plain concatenation: latitude 22.5 and longitude 113.9 give NEARBRY +
        // "latitude=22.5&longitude=113.9&token=…". The logged copy leaves the token out.
        String url = AppConfig.NEARBRY + "latitude=" + latitude + "&longitude=" + longitude + "&token=" + token;
        LogUtils.e(" 附近的分店", AppConfig.NEARBRY + "latitude=" + latitude + "&longitude=" + longitude);
        YHOkHttp.get("host_company", url, new HttpCallBack() {

            @Override
            public void onSuccess(String response) {
                dismissDialog();
                LogUtils.e("附近的分店", response);
                // The loading image is hidden as soon as any response arrives. An empty parse
                // result only shows a tip and leaves the fields from an earlier load as they were.
                rl_img.setVisibility(View.GONE);
                listData = ParserUtils.getCenterService(
                        response, aty);
                if (!StringUtils.isEmpty(listData)) {
                    setDateList();
                } else {
                    showTips("获取失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A failed request closes the screen, so no retry is attempted here.
                finish();
                showTips("获取失败");
                rl_img.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }

        }, TAG);
    }

    /**
     * Copies the three parts of listData into fields that the click handlers read later, so it has
     * to run before a header or row can be used. Each part is handled on its own: the own-center
     * row appears only when it has an address, the headquarters text changes only when that part
     * is present, and the nearby list either replaces the placeholder or is hidden.
     */
    protected void setDateList() {
        list_my = listData.getList_my();
        list_mycompany = listData.getList_mycompany();
        list_near = listData.getList_near();
        if (!StringUtils.isEmpty(list_my) && !StringUtils.isEmpty(list_my.getAddress())) {
            view3.setVisibility(View.VISIBLE);
            lt.setVisibility(View.VISIBLE);
            img_phone.setVisibility(View.VISIBLE);
            img_arrow.setVisibility(View.GONE);
            tv_add_centen.setText(list_my.getSname());
            tv_address.setText(list_my.getAddress());
            // Shows the phone as tel(mname): tel "555" and mname "Desk" give "555(Desk)".
            tv_phone.setText(list_my.getTel() + "(" + list_my.getMname() + ")");
            tv_service.setText("我的服务中心");
            tv_service.setTextColor(Color.rgb(12, 196, 120));
        } else {
            view3.setVisibility(View.GONE);
            lt.setVisibility(View.GONE);
        }
        // With no headquarters item, tv_city_add and tv_myphone keep their layout text or the
        // values from an earlier load.
        if (!StringUtils.isEmpty(list_mycompany)) {
            tv_city_add.setText(list_mycompany.getSname());
            tv_myphone.setText(list_mycompany.getTel());
        }
        if (!StringUtils.isEmpty(list_near)) {
            lt_near.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            // The adapter is created once and then given new data, so a reload from onResume
            // reuses the same adapter and ListView.
            if (StringUtils.isEmpty(adapert)) {
                adapert = new ConterServiceAdapter(aty, list_near);
                list.setAdapter(adapert);
            } else {
                adapert.setData(list_near);
            }
        } else {
            lt_near.setVisibility(View.VISIBLE);
            tv_nearservice.setText("附近服务中心");
            tv_nearservice.setTextColor(Color.rgb(1, 147, 239));
            list.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.img_phone:
                setShowDia();
                break;
            case R.id.lt:
                Intent watchIntent1 = new Intent(
                        aty,
                        ServiceDetailsActivity.class);
                // list_my is passed here without the address check used in initData; the row is
                // only visible when that check passed in setDateList.
                watchIntent1.putExtra("DynPointListItem", list_my);
                watchIntent1.putExtra("type", 0);
                startActivity(watchIntent1);
                break;
            case R.id.rl:
                Intent watchIntent = new Intent(
                        aty,
                        ServiceDetailsActivity.class);
                watchIntent.putExtra("DynPointListItem", list_mycompany);
                watchIntent.putExtra("type", 2);
                startActivity(watchIntent);
                break;
        }
    }

    /**
     * Builds a confirmation dialog with the own center's contact name and number. Confirming opens
     * the dialer prefilled with "tel:" plus that number, rather than placing the call directly.
     */
    private void setShowDia() {
        final MyAlertDialog dialog = new MyAlertDialog(aty);
        dialog.setTitle(R.string.tips, 0.0f);
        dialog.setMessage("确认拨打"+list_my.getMname()+"\n"+list_my.getTel());
        dialog.setPositiveButton(R.string.good, new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list_my.getTel()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dialog.setNegativeButton(R.string.don_beat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}

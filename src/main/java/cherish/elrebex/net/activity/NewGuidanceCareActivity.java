/*
 * Fragment that, on its first lazy load, picks what its list shows: a care-guidance list or two
 * selectable entries. It decides using a device check on the stored user id and the first stored
 * GuidingHealthCareBean row. The chosen mode lives in the type field, which the item click
 * listener from initData reads later. Tapping an entry in selection mode either opens
 * PurchaseMeasurementActivity or shows a dialog that leads to an entry screen or the mall.
 */
package cherish.elrebex.net.activity;

import cherish.fitcome.net.activity.MallActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.adapter.HealthGuidanceAdapter1;
import cherish.elrebex.net.adapter.NoEquipmentMeasurementAdapter;
import cherish.fitcome.net.appsdk.GuidanceRegimenBusiness;
import cherish.elrebex.net.appsdk.UserBusiness;
import cherish.elrebex.net.entity.GuidingHealthCareBean;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.NoEquipentBean;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseFragment;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.MyAlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

public class NewGuidanceCareActivity extends BaseFragment {

    @BindView(id = R.id.tv11)
    TextView tv11;
    private HealthGuidanceAdapter1 adapter;
    public GuidanceRegimenBusiness business;
    public User muser;
    public List<IndexMeals> listguidanceactions;
    public ArrayList<StrategyBean> strategyBean;
    public MyAlertDialog myDialog;

    /**
     * Set from the first strategy bean's care manual in updataUiData.
     */
    private ArrayList<IndexMeals> valueManual;
    private View view;
    @BindView(id = R.id.lt1)
    LinearLayout lt1;
    @BindView(id = R.id.listView3)
    ListView listView3;
    ArrayList<GuidingHealthCareBean> articlesListBeen;
    GuidingHealthCareBean guidingHealthCareBean;
    /**
     * Read from preferences in initData and passed to every device check, so lazyLoad and the
     * click handling depend on initData having filled it.
     */
    String uid ;
    ArrayList<GuidingHealthCareBean> listCareBean ;
    // 0/1: guidance list (1 also hides the hint), 2: selection list without measurement data
    int type = -1;
    /**
     * Filled only by setEquipment, which runs only when type is 2; the click listener indexes into
     * it only in that same case.
     */
    List<NoEquipentBean> list = null;
    /**
     * Guards lazyLoad so the mode decision, database query and adapter setup happen once per
     * fragment instance, even if lazyLoad is called again.
     */
    private boolean isFristShow=true;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // The inflated view is cached and reused. On reuse it is detached from its old parent
        // first, because a View can have only one parent and adding it to a new container would
        // throw IllegalStateException.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_revision_food, null);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * Builds exactly two entries in a fixed order, each tagged with the given type. JudgeContent
     * relies on that order: position 0 is the first title and position 1 the second.
     */
    private void setEquipment(int type) {
        list = new ArrayList<NoEquipentBean>();
        for (int i = 0; i < 2; i++) {
            NoEquipentBean noEquipentBean = new NoEquipentBean();
            if (i == 0) {
                noEquipentBean.setStrTitle("血糖养生");
                int photo = R.drawable.img_bloodsugarregimen;
                noEquipentBean.setAddress(photo);
                noEquipentBean.setType(type);
            } else {
                noEquipentBean.setStrTitle("血压养生");
                int photo = R.drawable.img_bloodpressureregimen;
                noEquipentBean.setAddress(photo);
                noEquipentBean.setType(type);
            }
            list.add(noEquipentBean);
        }
        NoEquipmentMeasurementAdapter noEquipmentMeasurementAdapter = new NoEquipmentMeasurementAdapter(getActivity(), list);
        listView3.setAdapter(noEquipmentMeasurementAdapter);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if(isFristShow){
            isFristShow=false;
            // When the device check passes, type becomes 1 if the first stored row has a glucose
            // or pressure value, and 2 otherwise or if the table is empty. For example, glucose ""
            // with pressure "5.6" gives 1. A null field is not equal to "", so it also counts as
            // present.
            if(SystemUtils.isHaveDefultDevice(uid,new String[] { "FitBld_",
                            "FitGlu_", "FitPre_" })){
                QueryBuilder<GuidingHealthCareBean> qb = new QueryBuilder<GuidingHealthCareBean>(GuidingHealthCareBean.class);
                articlesListBeen = Constants.Config.db.query(qb);
                if (!StringUtils.isEmpty(articlesListBeen)) {
                    guidingHealthCareBean = articlesListBeen.get(0);
                    String glucose = guidingHealthCareBean.getGlucose();
                    String pressure = guidingHealthCareBean.getPressure();
                    if("".equals(glucose)&&"".equals(pressure)){
                        type = 2;
                    }else{
                        type = 1;
                    }
                }else{
                    type = 2;
                }
            }else{
                // Otherwise the hint stays visible and type starts at 0. It switches to 2 only
                // when a first row exists and StringUtils.isEmpty reports it empty; an empty table
                // keeps 0.
                lt1.setVisibility(View.VISIBLE);
                type = 0;
                QueryBuilder<GuidingHealthCareBean> qb = new QueryBuilder<GuidingHealthCareBean>(GuidingHealthCareBean.class);
                articlesListBeen = Constants.Config.db.query(qb);
                if (!StringUtils.isEmpty(articlesListBeen)) {
                    guidingHealthCareBean = articlesListBeen.get(0);
                    if(StringUtils.isEmpty(guidingHealthCareBean)){
                        type = 2;
                    }
                }
            }
            // Cases 0 and 1 build the same guidance list. Case 1 additionally hides the hint
            // layout.
            switch (type) {
                case 0:
                    // The adapter is built from the field's current list. updataUiData then
                    // replaces the field and passes the new list to adapter.refresh. business must
                    // exist before that call, because updataUiData uses it for markOverdue.
                    adapter = new HealthGuidanceAdapter1(listView3, listguidanceactions, R.layout.new_guidance_item, aty);
                    listView3.setAdapter(adapter);
                    business = new GuidanceRegimenBusiness(aty, TAG);
                    muser = UserBusiness.getUser();
                    listguidanceactions = new ArrayList<IndexMeals>();
                    updataUiData();
                    break;
                case 1:
                    lt1.setVisibility(View.GONE);
                    adapter = new HealthGuidanceAdapter1(listView3, listguidanceactions, R.layout.new_guidance_item, aty);
                    listView3.setAdapter(adapter);
                    business = new GuidanceRegimenBusiness(aty, TAG);
                    muser = UserBusiness.getUser();
                    listguidanceactions = new ArrayList<IndexMeals>();
                    updataUiData();
                    break;
                case 2:
                    setEquipment(type);
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void initData() {
        super.initData();
        uid = PreferenceHelper.readString("user", "uid");
        tv11.setText("如有对应测量结果，指导更准确");
        lt1.setVisibility(View.VISIBLE);
        // Clicks do something only in selection mode (type 2); in the guidance modes they are
        // ignored.
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (type) {
                    case 2:
                        String strTitle = list.get(position).getStrTitle();
                        JudgeContent(position, strTitle);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Passed to setEnterPurchase as deviceType and matched by the dialog's first button to choose
     * which entry screen to open.
     */
    private static final int DEVICE_BLOOD =  1 ;
    private static final int DEVICE_GLUCOSE =  2 ;

    /**
     * Position 0 checks the FitBld_ and FitGlu_ prefixes and position 1 checks FitPre_. If the
     * check passes, PurchaseMeasurementActivity opens with type 2. If it fails, the purchase
     * dialog opens with DEVICE_GLUCOSE for position 0 or DEVICE_BLOOD for position 1.
     */
    private void JudgeContent(int position, String strTitle) {
        switch (position) {
            case 0:
                if (SystemUtils.isHaveDefultDevice(uid, new String[]{ "FitBld_", "FitGlu_" })) {
                    startIntent(2, strTitle);
                } else {
                    setEnterPurchase(DEVICE_GLUCOSE, 1, strTitle);
                }
                break;
            case 1:
                if (SystemUtils.isHaveDefultDevice(uid, new String[]{ "FitPre_" })) {
                    startIntent(2, strTitle);
                } else {
                    setEnterPurchase(DEVICE_BLOOD, 1, strTitle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The returned dialog is kept in myDialog so both anonymous listeners can dismiss it. The
     * first button opens the entry screen matching deviceType, with unknown values opening
     * nothing, and then dismisses. The second button dismisses and then opens MallActivity.
     */
    private void setEnterPurchase(final int deviceType, int type, String strTitle) {
        myDialog = ProducePopupWindowUtil.showHitiCloseDialog(aty,
                R.string.health_hint,
                R.string.equipment_null,
                R.string.setting_glu,
                R.string.buy_request,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (deviceType) {
                            case DEVICE_GLUCOSE:
                                Intent in = new Intent(aty, EnterActivity.class);
                                aty.startActivity(in);
                                break;
                            case DEVICE_BLOOD:
                                Intent in1 = new Intent(aty, EnterPreActivity.class);
                                aty.startActivity(in1);
                                break;
                            default:
                                break;
                        }
                        myDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        showActivity(aty, MallActivity.class);
                    }
                });
    }

    /**
     * The receiving activity gets the mode under the key "type" and the tapped entry's title under
     * "title".
     */
    private void startIntent(int type, String strTitle) {
        Intent intent = new Intent(aty, PurchaseMeasurementActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", strTitle);
        startActivity(intent);
    }

    /**
     * Takes the stored strategy beans and derives the care-guidance list from them. It marks
     * overdue items only when that list is non-empty and then refreshes the adapter. With no
     * strategy beans, or an empty derived list, the adapter keeps whatever it already showed.
     */
    public void updataUiData() {
        strategyBean = GuidanceRegimenBusiness.getStrategyBean();
        if (!StringUtils.isEmpty(strategyBean)) {
            // Only the first strategy bean's care manual is kept; any later beans are not read
            // here.
            valueManual = strategyBean.get(0).getCaremanual();
            listguidanceactions = GuidanceRegimenBusiness
                    .getCareGuidance(strategyBean);
            if (!StringUtils.isEmpty(listguidanceactions)){
                business.markOverdue(listguidanceactions);
                adapter.refresh(listguidanceactions);
            }
        }
    }
}

/*
 * Shows a diet guidance list in a fragment page, choosing one of several layouts from cached
 * database rows the first time the page is lazily loaded. lazyLoad reads the first cached
 * GuideDietBean and checks whether the user has a default device, then sets type. The type decides
 * how the one ListView is filled: with fixed advice text, with two device choice rows, or with a
 * meal plan built from the first cached StrategyBean. For the meal plan, getDataFoonds must run
 * before updataUi, because it fills the meal, drink and fit lists, the per-row type list and the
 * close times that updataUi reads. Taps on the device choice rows either open the measurement page
 * or show a dialog offering data entry or the mall.
 */
package cherish.elrebex.net.activity;

import cherish.fitcome.net.activity.MallActivity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cherish.elrebex.net.R;
import cherish.elrebex.net.adapter.NewFoodsAdapter;
import cherish.elrebex.net.adapter.NoEquipmentMeasurementAdapter;
import cherish.elrebex.net.adapter.RevisionFoodAdapter;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.elrebex.net.entity.GuideDietBean;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.NoEquipentBean;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.fitcome.net.frame.BaseFragment;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.MyAlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

/**
 * Page state lives in fields: type selects the layout and also decides whether the item click
 * handling set up in initData does anything.
 */
public class DietGuidanceActivity extends BaseFragment {


    @BindView(id = R.id.listView3)
    ListView helpMessage;
    @BindView(id = R.id.lt_axis)
    RelativeLayout lt_axis;
    public MyAlertDialog myDialog;
    private View view;
    /**
     * Holds one entry per meal row whose action type is non-empty, so its indexes line up with
     * eatArray only when every row has an action type; updataUi matches position against it to
     * pick a row to scroll to.
     */
    private List<TypeBean> typeList;
    private ArrayList<IndexMeals> eatArray;
    private ArrayList<IndexMeals> drinkArray;
    private ArrayList<IndexMeals> fidArrayy;
    private int position;
    /**
     * Has the same length as eatArray; rows with action type "7" keep a null entry here, which
     * updataUi skips.
     */
    private String[] closeTime;
    private ArrayList<StrategyBean> strategyBean;
    /**
     * Holds an action type parsed as an int from one meal row.
     */
    public class TypeBean{
       public int type;
    }

    int width;
    List<String> list=null;
    /**
     * Stays at 3 only when a default device exists and the first cached row counts as empty; every
     * other path through lazyLoad overwrites it before the list is filled.
     */
    int type=3;
    /**
     * Makes lazyLoad do its work only on the first call.
     */
    private boolean isFristShow = true;
    GuideDietBean guideDietBean;
    ArrayList<GuideDietBean> articlesListBeen;
    ArrayList<ArrayList<GuideDietBean>> guideDietBean1;
    String uid;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The view is inflated once and reused; on later calls it is first detached from its old
        // parent, since Android throws if a view that already has a parent is added to another.
        if(view==null){
            view=inflater.inflate(R.layout.activity_revision_food,null);
        }else{
            ViewGroup vp = (ViewGroup)view.getParent();
            if(vp!=null)
                vp.removeView(view);
        }
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        DisplayMetrics dm  =new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        uid = PreferenceHelper.readString("user","uid");
        // Only types 4 and 5 react to taps; the row index i picks the title from listNoEquipent
        // and is also the position JudgeContent switches on.
        helpMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (type){
                    case 4:
                        String strTitle = listNoEquipent.get(i).getStrTitle();
                        JudgeContent(i, strTitle);
                        break;
                    case 5:
                        String strTitle4 = listNoEquipent.get(i).getStrTitle();
                        JudgeContent(i, strTitle4);
                        break;
                }
            }
        });
    }
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if(isFristShow){
            isFristShow = false;


            if (SystemUtils.isHaveDefultDevice(uid, new String[]{"FitBld_", "FitGlu_", "FitPre_"})) {
                QueryBuilder<GuideDietBean> qb = new QueryBuilder<>(GuideDietBean.class);
                articlesListBeen = Constants.Config.db.query(qb);
                if (!StringUtils.isEmpty(articlesListBeen)) {
                    guideDietBean = articlesListBeen.get(0);
                    if (!StringUtils.isEmpty(guideDietBean)) {
                        String glucose = guideDietBean.getGlucose();
                        String pressure = guideDietBean.getPressure();

                        // The first cached GuideDietBean row decides the layout. Both values "2"
                        // gives type 3, glucose alone "2" gives type 0, pressure alone "2" gives
                        // type 1, both empty gives type 4, and anything else gives type 2. No
                        // cached rows gives type 4.
                        if ("2".equals(glucose) && "2".equals(pressure)) {
                            type = 3;
                        } else if ("2".equals(glucose)) {
                            type = 0;
                        } else if ("2".equals(pressure)) {
                            type = 1;
                        } else if ("".equals(glucose) && "".equals(pressure)) {
                            type = 4;
                        } else {
                            type = 2;
                        }

                    }
                } else {
                    type = 4;
                }
            } else {
                // Without such a device, type starts at 5 and keeps that value only when rows
                // exist but the first row counts as empty, in which case guideDietBean may be
                // null; otherwise the same mapping as above applies.
                type = 5;
                QueryBuilder<GuideDietBean> qb = new QueryBuilder<>(GuideDietBean.class);
                articlesListBeen = Constants.Config.db.query(qb);
                if (!StringUtils.isEmpty(articlesListBeen)) {
                    guideDietBean = articlesListBeen.get(0);
                    if (!StringUtils.isEmpty(guideDietBean)) {
                        String glucose = guideDietBean.getGlucose();
                        String pressure = guideDietBean.getPressure();

                        if ("2".equals(glucose) && "2".equals(pressure)) {
                            type = 3;
                        } else if ("2".equals(glucose)) {
                            type = 0;
                        } else if ("2".equals(pressure)) {
                            type = 1;
                        } else if ("".equals(glucose) && "".equals(pressure)) {
                            type = 4;
                        } else {
                            type = 2;
                        }

                    }
                } else {
                    type = 4;
                }
            }


            LogUtils.e("饮食type", type + "");
            // Types 0, 1 and 3 show fixed advice text, type 4 shows the device choice rows, and types
            // 2 and 5 show the meal plan. The axis layout is visible only for the meal plan.
            switch (type) {
                case 0:
                    setTypeStr(type);
                    lt_axis.setVisibility(View.GONE);
                    break;
                case 1:
                    setTypeStr(type);
                    lt_axis.setVisibility(View.GONE);
                    break;
                case 2:
                    // Type 2 is set only after guideDietBean was checked, so getEct is called on a
                    // loaded row; the meal plan is shown only when it returns entries.
                    guideDietBean1 = guideDietBean.getEct();
                    if (!StringUtils.isEmpty(guideDietBean1)) {
                        lt_axis.setVisibility(View.VISIBLE);
                        getDataFoonds();
                        updataUi(0);
                    }
                    break;
                case 3:
                    setTypeStr(type);
                    lt_axis.setVisibility(View.GONE);
                    break;
                case 4:
                    setEquipment(type);
                    lt_axis.setVisibility(View.GONE);
                    break;
                case 5:
                    // In this case guideDietBean can be null (see the type 5 path above), hence
                    // the guard.
                    guideDietBean1 = guideDietBean != null ? guideDietBean.getEct() : null;
                    if (!StringUtils.isEmpty(guideDietBean1)) {
                        lt_axis.setVisibility(View.VISIBLE);
                        getDataFoonds();
                        updataUi(0);
                    }
                    break;
            }
        }
    }
    /**
     * Row 0 checks for a device with either of two prefixes and row 1 for one prefix. If the
     * device exists, both rows open the measurement page with type 2. If not, a dialog is shown
     * whose first button opens EnterActivity for row 0 or EnterPreActivity for row 1. Other
     * positions do nothing.
     */
    private void JudgeContent(int position,String strTitle) {
        switch (position) {
            case 0:
                if (SystemUtils.isHaveDefultDevice(uid, new String[]{"FitBld_", "FitGlu_"})) {
                    startIntent(2,strTitle);
                }else{
                    setEnterPurchase(2,1,strTitle);
                }
                break;
            case 1:
                if(SystemUtils.isHaveDefultDevice(uid,new String[]{"FitPre_"})){
                    startIntent(2,strTitle);
                }else{
                    setEnterPurchase(1, 1, strTitle);
                }
                break;
        }
    }

    private void setEnterPurchase(final int deviceType, int type, String strTitle) {
        // The dialog is kept in myDialog so both listeners can dismiss it; the assignment finishes
        // before any button can be tapped.
        myDialog = ProducePopupWindowUtil.showHitiCloseDialog(aty,R.string.health_hint, R.string.equipment_null, R.string.setting_glu,R.string.buy_request, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (deviceType) {
                    case 1:
                        Intent in = new Intent(aty, EnterPreActivity.class);
                        aty.startActivity(in);
                        break;
                    case 2:
                        Intent in1 = new Intent(aty, EnterActivity.class);
                        aty.startActivity(in1);
                        break;
                }
                myDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                showActivity(aty, MallActivity.class);
            }
        });
    }

    private void startIntent(int type,String strTitle) {
        Intent intent = new Intent(aty,PurchaseMeasurementActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", strTitle);
        startActivity(intent);
    }


    List<NoEquipentBean> listNoEquipent = null;
    /**
     * Builds exactly two rows, and their order must match the positions handled in JudgeContent:
     * index 0 is the blood sugar diet row and index 1 the blood pressure diet row.
     */
    private void setEquipment(int type) {
        listNoEquipent = new ArrayList<>();
        for(int i=0;i<2;i++){
            NoEquipentBean noEquipentBean=new NoEquipentBean();
            if(i==0){
                noEquipentBean.setStrTitle("血糖饮食");
                int photo=R.drawable.img_loodsugardiet;
                noEquipentBean.setAddress(photo);
                noEquipentBean.setType(type);
            }else{
                noEquipentBean.setStrTitle("血压饮食");
                int photo=R.drawable.img_hypertensivediet;
                noEquipentBean.setAddress(photo);
                noEquipentBean.setType(type);
            }
            listNoEquipent.add(noEquipentBean);
        }
        NoEquipmentMeasurementAdapter noEquipmentMeasurementAdapter = new NoEquipmentMeasurementAdapter(getActivity(), listNoEquipent);
        helpMessage.setAdapter(noEquipmentMeasurementAdapter);
    }


    /**
     * Case 3 combines the texts of cases 0 and 1 as two rows; the type also goes to
     * RevisionFoodAdapter, together with the screen width measured in initData.
     */
    private void setTypeStr(int type){
        List<String> list=new ArrayList<>();
        switch (type){
            case 0:
                list.add("低血糖情况发生时，避免运动立即休息，建议适当补充白糖、红糖、水果糖，巧克力等糖果。\n" +
                        "如果您是经常发生低血糖的话那么可随身带上以下食品：方糖或果糖1-2粒；面包1-2片、或饼干5-6块；果汁或含糖饮料半杯；饭、粉、面一小碗。一般15分钟内症状缓解，未缓解应到正规医院及时处理。");
                break;
            case 1:
                list.add("低血压情况发生时，建议避免强度高的运动，马上休息，摄取充足的水分，每隔半小时测量血压。如果是长期低血压患者，应按时监测血压，并及时定时到正规医院复诊，谨遵医嘱。建议日常合理搭配膳食，保证摄入全面充足的营养物质。");
                break;
            case 2:
                for(int i=0;i<4;i++){
                    list.add(i + "");
                }
                break;
            case 3:
                list.add("低血糖情况发生时，避免运动立即休息，建议适当补充白糖、红糖、水果糖，巧克力等糖果。\n" +
                        "如果您是经常发生低血糖的话那么可随身带上以下食品：方糖或果糖1-2粒；面包1-2片、或饼干5-6块；果汁或含糖饮料半杯；饭、粉、面一小碗。一般15分钟内症状缓解，未缓解应到正规医院及时处理。");
                list.add("低血压情况发生时，建议避免强度高的运动，马上休息，摄取充足的水分，每隔半小时测量血压。如果是长期低血压患者，应按时监测血压，并及时定时到正规医院复诊，谨遵医嘱。建议日常合理搭配膳食，保证摄入全面充足的营养物质。");
                break;
        }
        RevisionFoodAdapter cAdapter=new RevisionFoodAdapter(getActivity(),list,width,type);
        helpMessage.setAdapter(cAdapter);

    }
    @SuppressLint("SimpleDateFormat")
    private void getDataFoonds() {

        // Only the first cached StrategyBean is used. The drink and fit lists are read only when
        // its meal list is non-empty; otherwise updataUi finds no meals and shows nothing.
        QueryBuilder<StrategyBean> qb=new QueryBuilder<>(StrategyBean.class);
         strategyBean = Constants.Config.db.query(qb);
        LogUtils.e(TAG,strategyBean+"");
        if(!StringUtils.isEmpty(strategyBean)) {
            eatArray = strategyBean.get(0).getRandomeat();
            if (!StringUtils.isEmpty(eatArray)) {
                drinkArray = strategyBean.get(0).getDrink();
                fidArrayy = strategyBean.get(0).getFit();
                    typeList = new ArrayList<>();
                    closeTime = new String[eatArray.size()];
                    for (int i = 0; i < eatArray.size(); i++) {
                        IndexMeals singleIndex = eatArray.get(i);
                        String actionType = singleIndex.getAction_type();
                        // Rows with action type "7" get no time, which leaves null in closeTime at
                        // that index and keeps their last time unchanged.
                        if(!"7".equals(actionType)){
                        String time = GuidanceBusiness.showTime(singleIndex, "");
                        singleIndex.setLast_time(time);
                        closeTime[i] = time;}
                        if (!StringUtils.isEmpty(actionType)) {
                            TypeBean bean = new TypeBean();
                            // parseInt throws NumberFormatException for a non-numeric action type,
                            // and that exception propagates out of this method.
                            bean.type = Integer.parseInt(actionType);
                            typeList.add(bean);
                        }
                    }
                }
        }else{
            // With no cached strategy rows, the failure tip is posted to the UI thread.
            aty.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTips("获取数据失败,请稍后再试");
                }
            });
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void updataUi(int type) {
        // Both the meal and drink lists are needed. When the fit list has entries, every drink
        // entry is appended to it, so the adapter receives the fit items followed by the drinks.
        if (!StringUtils.isEmpty(eatArray) && !StringUtils.isEmpty(drinkArray)) {
            if (!StringUtils.isEmpty(fidArrayy)) {
                for (int i = 0; i < drinkArray.size(); i++) {
                    fidArrayy.add(drinkArray.get(i));
                }
            }
            NewFoodsAdapter cAdapter = new NewFoodsAdapter(aty, eatArray, typeList, drinkArray, fidArrayy,guideDietBean1);
            helpMessage.setAdapter(cAdapter);
            // A non-zero argument scrolls to the first typeList row whose action type equals
            // position, and leaves the scroll unchanged when none matches; lazyLoad always passes
            // 0.
            if (type != 0) {
                for (int i = 0; i < typeList.size(); i++) {
                    TypeBean singleIndex = typeList.get(i);
                    int typeValue = singleIndex.type;
                    if (typeValue == position) {
                        helpMessage.setSelection(i);
                        return;
                    }
                }
                return;
            }
            // The current time and each close time go through the same HH:mm formatter, so they
            // land on the same day and compare by time of day only. The first row whose close time
            // is at or after now is selected. For example, at 12:30 with close times 07:30, 11:00
            // and 13:00, row 2 is selected. If every time has passed, no selection is made.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            for (int i = 0; i < closeTime.length; i++) {
                String time = closeTime[i];
                if (!StringUtils.isEmpty(time)) {
                    try {
                        Date closeDate = formatter.parse(time);
                        Date nowDate = formatter.parse(str);
                        boolean before = closeDate.before(nowDate);
                        if (!before) {
                            helpMessage.setSelection(i);
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}

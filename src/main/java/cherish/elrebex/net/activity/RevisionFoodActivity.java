/*
 * Shows diet and health guidance in a fragment according to the stored blood glucose and blood
 * pressure states. initData sets up the top hint bar, the screen width, the user id and the list
 * click handler. lazyLoad then runs once: it reads the first GuideYeaBean record, turns its
 * glucose and pressure strings into the type code, and fills listView3 with advice text, the diet
 * guide list or a two-row tea list. The click handler reads the same type field and the list that
 * fill built, so the two must stay in step.
 */
package cherish.elrebex.net.activity;

import cherish.fitcome.net.activity.MallActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.adapter.GuideYeaBeanAdapter;
import cherish.elrebex.net.adapter.NoEquipmentMeasurementAdapter;
import cherish.elrebex.net.adapter.RevisionFoodAdapter;
import cherish.elrebex.net.entity.GuideYeaBean;
import cherish.elrebex.net.entity.NoEquipentBean;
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

/**
 * 类描述 ： 指导调理根据血糖血压给出不同的指导建议
 */

public class RevisionFoodActivity extends BaseFragment {
    /**
     * First stored record, read in lazyLoad; its getYabbean list feeds setTypeNormal.
     */
    GuideYeaBean guideYeaBean;
    @BindView(id = R.id.tv11)
    TextView tv11;
    ArrayList<GuideYeaBean> articlesListBeen;
    /**
     * Diet guide entries shown for type 2; the click handler indexes it by row position, so it
     * must be the list behind the current adapter.
     */
    ArrayList<GuideYeaBean> guideYeaBeen1;
    @BindView(id = R.id.listView3)
    ListView listView3;
    //设置顶部布局状态
    @BindView(id = R.id.lt1)
    LinearLayout lt1;
    private View view;
    /**
     * Screen width in pixels, set in initData and passed to the guide and advice adapters.
     */
    int width;
    List<String> list = null;
    /**
     * Display mode: 0 glucose advice, 1 pressure advice, 3 both, 2 diet guide with the top bar
     * hidden, 4 tea list, 5 diet guide with the top bar shown; stays 3 until lazyLoad decides.
     */
    int type = 3;
    /**
     * The two tea rows built by setEquipment: row 0 glucose, row 1 pressure, the positions
     * JudgeContent switches on.
     */
    List<NoEquipentBean> listNoEquipent = null;
    /**
     * Holds the bind-or-buy dialog so its own button listeners can dismiss it.
     */
    public MyAlertDialog myDialog;
    /**
     * Makes lazyLoad query the database and choose an adapter only on the first load.
     */
    private boolean isFristShow=true;

    String userUid;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused; a reused view is first detached from its old
        // parent, since a view that still has a parent cannot be added to a new container.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_revision_food, null);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        lt1.setVisibility(View.VISIBLE);
        tv11.setText("如有对应测量结果，指导更准确");
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度（像素）


        // Read here so that lazyLoad and JudgeContent can check the user's bound devices.
        userUid = PreferenceHelper.readString("user", "uid");
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                             @Override
                                             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                 // Uses the type fixed by lazyLoad; types 0, 1 and 3
                                                 // show advice text and have no click action.
                                                 switch (type) {
                                                     case 2:
                                                         // Opens the detail page with a string extra "2" and
                                                         // the tapped guide entry's uid.
                                                         String uid = guideYeaBeen1.get(position).getUid();
                                                         Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                                         intent.putExtra("type", "2");
                                                         intent.putExtra("uid", uid);
                                                         startActivity(intent);
                                                         break;
                                                     case 4:
                                                         //该事件为某设备未绑定的事件
                                                         //判断你们绑定的是什么设备
                                                         String strTitle = listNoEquipent.get(position).getStrTitle();
                                                         JudgeContent(position, strTitle);

                                                         break;
                                                     case 5:
                                                         //用于血糖血压未绑定
                                                         String strTitle1 = listNoEquipent.get(position).getStrTitle();
                                                         JudgeContent(position, strTitle1);
                                                         break;
                                                 }

                                             }
                                         }
        );

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if(isFristShow){
            isFristShow=false;

            //判断血糖血压设备是否绑定
            if (SystemUtils.isHaveDefultDevice(userUid, new String[]{"FitBld_", "FitGlu_", "FitPre_"})) {
                //血糖血压取出状态值进行判断显示
                QueryBuilder<GuideYeaBean> qb = new QueryBuilder<GuideYeaBean>(GuideYeaBean.class);
                articlesListBeen = Constants.Config.db.query(qb);
                if (!StringUtils.isEmpty(articlesListBeen)) {
                    // Only the first stored record decides the mode.
                    guideYeaBean = articlesListBeen.get(0);
                    if (!StringUtils.isEmpty(guideYeaBean)) {
                        String glucose = guideYeaBean.getGlucose();
                        String pressure = guideYeaBean.getPressure();
                        //进行血糖血压状态值逻辑判断
                        if ("2".equals(glucose) && "2".equals(pressure)) {
                            type = 3;
                        } else if ("2".equals(glucose)) {
                            type = 0;
                        } else if ("2".equals(pressure)) {
                            type = 1;
                        } else if ("".equals(glucose) && "".equals(pressure)) {
                            //都没有数据 type  = 4
                            type = 4;
                        } else {
                            type = 2;
                        }
                    }
                } else {
                    //没有数据
                    type = 4;
                }
            } else {
                //设备未绑定，设置顶部布局显示
                lt1.setVisibility(View.VISIBLE);
                // Type 5 survives only when the first record itself counts as empty for
                // StringUtils.isEmpty; otherwise the mapping below or the empty-list branch
                // replaces it.
                type = 5;
                //血糖血压取出状态值进行判断显示
                QueryBuilder<GuideYeaBean> qb = new QueryBuilder<GuideYeaBean>(GuideYeaBean.class);
                articlesListBeen = Constants.Config.db.query(qb);
                if (!StringUtils.isEmpty(articlesListBeen)) {
                    guideYeaBean = articlesListBeen.get(0);
                    if (!StringUtils.isEmpty(guideYeaBean)) {
                        String glucose = guideYeaBean.getGlucose();
                        String pressure = guideYeaBean.getPressure();
                        //进行血糖血压状态值逻辑判断
                        if ("2".equals(glucose) && "2".equals(pressure)) {
                            type = 3;
                        } else if ("2".equals(glucose)) {
                            type = 0;
                        } else if ("2".equals(pressure)) {
                            type = 1;
                        } else if ("".equals(glucose) && "".equals(pressure)) {
                            //都没有数据 type  = 4
                            type = 4;
                        } else {
                            type = 2;
                        }
                    }
                } else {
                    //没有数据
                    type = 4;
                }
            }

            // Type 1 is assigned when only pressure is abnormal. Its case, like the others, only picks which
            // adapter fills listView3.
            switch (type) {
                // Type 2 hides the hint bar, while type 5 shows the same guide list with the bar
                // left visible.
                case 2:
                    //隐藏顶部布局，只显示饮食指导
                    lt1.setVisibility(View.GONE);
                    setTypeNormal();
                    break;
                case 4:
                    //没有数据，显示茶饮列表，点击后绑定设备或购买设备
                    setEquipment(type);
                    break;
                case 5:
                    //只显示饮食指导
                    setTypeNormal();
                    break;
                case 3:
                    //显示文本建议
                    setTypeStr(type);
                    break;
                case 1:
                    //显示文本建议
                    setTypeStr(type);
                    break;
                case 0:
                    //显示文本建议
                    setTypeStr(type);
                    break;
                default:
                    break;

            }
        }

    }

    //判断内容
    private void JudgeContent(int position, String strTitle) {
        // Positions follow the row order from setEquipment; any other position does nothing.
        switch (position) {
            case 0://血糖设备绑定
                // Glucose measurement counts as available with a default device under either the
                // FitBld_ or the FitGlu_ prefix.
                if (SystemUtils.isHaveDefultDevice(userUid, new String[]{"FitBld_", "FitGlu_"})) {
                    // With a bound device the row opens the measurement page directly; otherwise
                    // the dialog offers binding or buying.
                    startIntent(2, strTitle);
                } else {
                    //去设置血糖绑定
                    setEnterPurchase(2, 1, strTitle);
                }
                break;
            case 1://血压设备绑定
                if (SystemUtils.isHaveDefultDevice(userUid, new String[]{"FitPre_"})) {
                    startIntent(2, strTitle);
                } else {
                    //去设置血压绑定
                    setEnterPurchase(1, 1, strTitle);
                }
                break;
        }
    }

    //弹出对话框：去绑定设备或去商城购买
    private void setEnterPurchase(final int deviceType, int type, String strTitle) {
        // The first button opens the entry page chosen by deviceType (2 EnterActivity, 1
        // EnterPreActivity); the second opens MallActivity. Both buttons dismiss the dialog
        // through the field.
        myDialog = ProducePopupWindowUtil.showHitiCloseDialog(aty, R.string.health_hint, R.string.equipment_null, R.string.setting_glu, R.string.buy_request, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (deviceType) {
                    case 1:
                        //设置血压
                        Intent preIntent = new Intent(aty, EnterPreActivity.class);
                        aty.startActivity(preIntent);
                        break;
                    case 2:
                        //设置血糖
                        Intent intent = new Intent(aty, EnterActivity.class);
                        aty.startActivity(intent);
                        break;
                }
                myDialog.dismiss();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                //跳转到商城
                showActivity(aty,MallActivity.class);
            }
        });
    }

    //显示饮食指导列表
    private void setTypeNormal() {
        // Null when no record was read, and then no adapter is set and the list keeps its previous
        // content.
        guideYeaBeen1 = guideYeaBean != null ? guideYeaBean.getYabbean() : null;
        if (!StringUtils.isEmpty(guideYeaBeen1)) {
            // Adds 20 px of bottom padding only when guide entries are shown.
            listView3.setPadding(0, 0, 0, 20);
            GuideYeaBeanAdapter guideYeaBeanAdapter = new GuideYeaBeanAdapter(getActivity(), guideYeaBeen1, width);
            listView3.setAdapter(guideYeaBeanAdapter);
        }
    }

    private void startIntent(int type, String str) {
        Intent intent = new Intent(aty, PurchaseMeasurementActivity.class);
        // Passed as an int extra, unlike the string "2" that DetailsActivity receives.
        intent.putExtra("type", type);
        intent.putExtra("title", str);
        startActivity(intent);
    }

    //显示血糖、血压茶饮列表
    private void setEquipment(int type) {
        listNoEquipent = new ArrayList<>();
        // Builds exactly two rows, each carrying the given type for the adapter.
        for (int i = 0; i < 2; i++) {
            NoEquipentBean noEquipentBean = new NoEquipentBean();
            if (i == 0) {
                noEquipentBean.setStrTitle("血糖茶饮");
                int photo = R.drawable.img_bloodsugartea;
                noEquipentBean.setAddress(photo);
                noEquipentBean.setType(type);
            } else {
                noEquipentBean.setStrTitle("血压茶饮");
                int photo = R.drawable.img_bloodpressuretea;
                noEquipentBean.setAddress(photo);
                noEquipentBean.setType(type);
            }
            listNoEquipent.add(noEquipentBean);
        }
        NoEquipmentMeasurementAdapter noEquipmentMeasurementAdapter = new NoEquipmentMeasurementAdapter(getActivity(), listNoEquipent);
        listView3.setAdapter(noEquipmentMeasurementAdapter);
    }

    //根据类型显示对应的指导建议文本
    private void setTypeStr(int type) {
        // A local list that shadows the field of the same name; a new one is built on each call.
        List<String> list = new ArrayList<>();
        switch (type) {
            case 1:
                //显示血压指导

                list.add("低血压情况发生时，建议避免强度高的运动，马上休息，摄取充足的水分，每隔半小时测量血压。如果是长期低血压患者，应按时监测血压，并及时定时到正规医院复诊，谨遵医嘱。建议日常合理搭配膳食，保证摄入全面充足的营养物质。");
                break;
            case 2:
                // Adds the four strings "0" to "3".
                for (int i = 0; i < 4; i++) {
                    list.add(i + "");
                }
                break;
            case 3:
                //显示血糖血压指导

                list.add("低血糖情况发生时，避免运动立即休息，建议适当补充白糖、红糖、水果糖，巧克力等糖果。\n" +
                        "如果您是经常发生低血糖的话那么可随身带上以下食品：方糖或果糖1-2粒；面包1-2片、或饼干5-6块；果汁或含糖饮料半杯；饭、粉、面一小碗。一般15分钟内症状缓解，未缓解应到正规医院及时处理。");
                list.add("低血压情况发生时，建议避免强度高的运动，马上休息，摄取充足的水分，每隔半小时测量血压。如果是长期低血压患者，应按时监测血压，并及时定时到正规医院复诊，谨遵医嘱。建议日常合理搭配膳食，保证摄入全面充足的营养物质。");
                break;
            case 0:
                //显示血糖指导
                list.add("低血糖情况发生时，避免运动立即休息，建议适当补充白糖、红糖、水果糖，巧克力等糖果。\n" +
                        "如果您是经常发生低血糖的话那么可随身带上以下食品：方糖或果糖1-2粒；面包1-2片、或饼干5-6块；果汁或含糖饮料半杯；饭、粉、面一小碗。一般15分钟内症状缓解，未缓解应到正规医院及时处理。");
                break;
            default:
                break;
        }
        // The adapter also receives type and width along with the advice texts.
        RevisionFoodAdapter revisionFoodAdapter = new RevisionFoodAdapter(getActivity(), list, width, type);
        listView3.setAdapter(revisionFoodAdapter);
    }

}

/*
 * Binds one row of a device list from a DynPointListItem. The row shows only the parts selected by
 * the item's numeric sType and by whether the item has a name. Every bind first hides all
 * sections, then a switch turns back on what this item needs. Inside the device card, a second
 * numeric type picks the background colour, the picture and the label. A text view in every row
 * opens MallActivity through the inherited mContext.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.activity.MallActivity;
import cherish.elrebex.net.entity.DynPointListItem;
import cherish.fitcome.net.util.CMDUtils;

import java.util.Collection;

import net.elrebex.frame.uitl.StringUtils;

/**
 * Adapter over DynPointListItem rows; its only override, convert, rebuilds each row's visibility
 * and content.
 */
public class GuardianAdapter extends YHAdapter<DynPointListItem> {

    /**
     * Passes every argument straight to YHAdapter; the context stored there is the mContext used
     * in convert.
     */
    public GuardianAdapter(AbsListView view, Collection<DynPointListItem> mDatas,
                           int itemLayoutId, Context mContext) {
        super(view, mDatas, itemLayoutId, mContext);
    }

    /**
     * sType is read with Integer.parseInt, so a null or non-numeric sType throws
     * NumberFormatException. In the device-card case, getType goes through Integer.valueOf and
     * fails the same way.
     */
    @Override
    public void convert(AdapterHolder helper, DynPointListItem item, boolean isScrolling) {

        RelativeLayout noDatas = helper.getView(R.id.no_datas);
        RelativeLayout noDatas1 = helper.getView(R.id.no_datas1);
        LinearLayout watch = helper.getView(R.id.watch);
        LinearLayout watchList = helper.getView(R.id.list_watch);
        LinearLayout lin_all = helper.getView(R.id.lin_all);
        LinearLayout all = helper.getView(R.id.all);
        LinearLayout video = helper.getView(R.id.video);
        LinearLayout videoList = helper.getView(R.id.list_vidro);
        View line = helper.getView(R.id.line_view);

        RelativeLayout rl_fill = helper.getView(R.id.rl_fill);
        ImageView fill_face = helper.getView(R.id.fill_face);

        ListView list_watch = helper.getView(R.id.listview_watch);
        ListView list_all = helper.getView(R.id.list_all);

        TextView txt = helper.getView(R.id.shoping);

        // A fresh listener replaces the previous one on every bind. It ignores the item and always
        // opens MallActivity.
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转至商城
                Intent in = new Intent(mContext, MallActivity.class);
                mContext.startActivity(in);
            }
        });

        // Hiding every section first means the row shows only what the switch below turns back on.
        // line_view is not in this list, so its visibility carries over from the last bind unless
        // a case sets it.
        rl_fill.setVisibility(View.GONE);
        lin_all.setVisibility(View.GONE);
        all.setVisibility(View.GONE);
        list_watch.setVisibility(View.GONE);
        list_all.setVisibility(View.GONE);
        watch.setVisibility(View.GONE);
        watchList.setVisibility(View.GONE);
        video.setVisibility(View.GONE);
        videoList.setVisibility(View.GONE);

        // noDatas1 is hidden here and no branch below shows it again.
        noDatas.setVisibility(View.GONE);
        noDatas1.setVisibility(View.GONE);

        // 点图类型 0 手表未添加 1手表已添加 2;视频未添加 3视频已添加 4无添加，5智能数据未添加
        if (!StringUtils.isEmpty(item)) {
            // Runs only when StringUtils.isEmpty treats item as non-empty.
            int sType = Integer.parseInt(item.getsType());

            String name = item.getName();

            // With no name, cases 0 to 3 only re-hide views that are already hidden, except that
            // cases 0 and 2 also hide line_view. Case 4 shows the no-data placeholder, and case 5
            // shows the all section together with its divider. Any other sType leaves every
            // section hidden.
            if (StringUtils.isEmpty(name)) {
                switch (sType) {
                    case 0:// 手表未添加 watch
                        watch.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        break;
                    case 1:// 手表已添加
                        noDatas.setVisibility(View.GONE);
                        break;
                    case 2:// 视频未添加 video
                        video.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        break;
                    case 3:// 视频已添加
                        noDatas.setVisibility(View.GONE);
                        break;
                    case 4:// 无添加
                        noDatas.setVisibility(View.VISIBLE);
                        break;
                    case 5:// 智能数据未 all
                        all.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        break;
                }
            } else {

                // With a name, cases 0 and 2 only hide line_view. sType 5, or any value without a
                // case, shows no section at all.
                switch (sType) {
                    case 0:// 手表未添加
                        watch.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        break;
                    case 1:// 手表已添加
                        // 名称=仪器id，电话号码=仪器SN
                        watchList.setVisibility(View.VISIBLE);

                        // Watch entry: the name goes to device_name and vSN goes to device_time,
                        // with a fixed watch portrait set as the background.
                        String name1 = item.getName();
                        helper.setText(R.id.device_name, name1);
                        helper.setText(R.id.device_time, item.getvSN());

                        ImageView device_face = helper.getView(R.id.device_face);
                        device_face.setBackgroundResource(R.drawable.watch_portrait_1);

                        break;
                    case 2:// 视频未添加
                        video.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        break;
                    case 3:// 视频已添加
                        // 名称=门牌号，电话号码=视频地址
                        videoList.setVisibility(View.VISIBLE);

                        String vSN = item.getvSN();// 电话号码=视频地址

                        String vName = item.getName();// 名称=门牌号
                        // The name and vSN are shown as they are, with no formatting.
                        helper.setText(R.id.video_id, vName);
                        helper.setText(R.id.video_code, vSN);

                        break;
                    // Device card: shows lin_all and rl_fill, hides all_face, puts vSN in
                    // all_time, then switches on the item's type.
                    case 4:// 无添加
                        lin_all.setVisibility(View.VISIBLE);

                        // getType is unboxed to an int here, so a null value throws
                        // NumberFormatException.
                        int type = Integer.valueOf(item.getType());

                        helper.setText(R.id.all_time, item.getvSN());
                        TextView strname = helper.getView(R.id.all_name);

                        ImageView all_face = helper.getView(R.id.all_face);
                        rl_fill.setVisibility(View.VISIBLE);
                        all_face.setVisibility(View.GONE);

                        // Types 1, 2, 3, 5, 9 and 12 each set a colour, a picture and an all_name
                        // label. Any other type leaves rl_fill visible with whatever background,
                        // picture and label it had before.
                        switch (type) {
                            case 1:// 血压计
                                rl_fill.setBackgroundColor(mContext.getResources().getColor(
                                        R.color.health_pre_bg));
                                fill_face.setBackgroundResource(R.drawable.img_picture_pre);

                                String tName = item.getName();

                                // The name is non-empty in this branch. A name starting with
                                // CMDUtils._FIGPRS_PRE gets the GPRS label, and any other name
                                // gets the arm-type label.
                                if (tName.startsWith(CMDUtils._FIGPRS_PRE)) {
                                    strname.setText("GPRS血压");
                                } else {
                                    strname.setText("臂式电子血压计");
                                }

                                break;

                            case 2:// 血糖
                                rl_fill.setBackgroundColor(mContext.getResources().getColor(
                                        R.color.health_glu_bg));
                                fill_face.setBackgroundResource(R.drawable.img_picture_glu);

                                String tName1 = item.getName();

                                // Same prefix test as the blood-pressure case, using
                                // CMDUtils._FIGPRS_GLU.
                                if (tName1.startsWith(CMDUtils._FIGPRS_GLU)) {
                                    strname.setText("GPRS血糖");
                                } else {
                                    strname.setText("血糖");
                                }

                                break;

                            case 3:// 额温枪
                                rl_fill.setBackgroundColor(mContext.getResources().getColor(
                                        R.color.health_thm_bg));
                                fill_face.setBackgroundResource(R.drawable.img_picture_thm);
                                strname.setText("红外额温枪");
                                break;

                            case 5:// 人体称
                                rl_fill.setBackgroundColor(mContext.getResources().getColor(
                                        R.color.health_body_bg));
                                fill_face.setBackgroundResource(R.drawable.img_picture_body);
                                strname.setText("家用人体称");
                                break;

                            case 9:// 厨房称
                                rl_fill.setBackgroundColor(mContext.getResources().getColor(
                                        R.color.img_swc));
                                fill_face.setBackgroundResource(R.drawable.img_balance_list);
                                strname.setText("家用厨房称");
                                break;
                            case 12:
                                rl_fill.setBackgroundColor(mContext.getResources().getColor(
                                        R.color.img_fill));
                                fill_face.setBackgroundResource(R.drawable.img_fill);
                                strname.setText("血糖/尿酸/胆固醇多功能分析仪");
                                break;
                        }

                        break;
                }

            }

        }

    }
}

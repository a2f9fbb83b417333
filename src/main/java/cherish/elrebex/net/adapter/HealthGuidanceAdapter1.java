/*
 * Fills a care-guidance row from an IndexMeals item. Action types 13 to 16 each pick a title
 * string, a strip colour, the purple background and a point colour, and any other type keeps the
 * blue background. img1 always shows one packaged drawable, drawn with the rounded options. A
 * click opens a care list or a content screen depending on the action type, and the time text is
 * filled by GuidanceBusiness.showTime.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.activity.GuidanceCareListActivity1;
import cherish.fitcome.net.activity.GuidanceContentActivity1;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.fitcome.net.appsdk.UserRecordBusiness;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.view.CircleLayoutView;
import cherish.elrebex.net.view.FlexibleRoundedBitmapDisplayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

public class HealthGuidanceAdapter1 extends YHAdapter<IndexMeals> {
    private User user = UserRecordBusiness.getUser();

    /**
     * One set of rounded-display options, shared by every row of this adapter.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .displayer(new FlexibleRoundedBitmapDisplayer(14, 8))
            .build();
    public HealthGuidanceAdapter1(AbsListView view, Collection<IndexMeals> mDatas, int itemLayoutId, Context mContext) {
        super(view, mDatas, itemLayoutId, mContext);
    }

    @Override
    public void convert(final AdapterHolder helper, final IndexMeals item, boolean isScrolling) {
        // These defaults hold only for action types other than 13 to 16: blue background, a null
        // title, and 0 for both colour ids.
        int bg = R.drawable.care_blue;//新背景
        int pointcolor = 0;
        String title = null;
        int color = 0;
        // The action type must be a decimal string, because Integer.valueOf throws
        // NumberFormatException otherwise.
        switch (Integer.valueOf(item.getAction_type())) {
            case 13:
                title = mContext.getResources().getString(R.string.sport_rest);
                color = R.color.bg_rest;
                bg = R.drawable.care_purple;
                pointcolor = R.color.care_point_purple1;
                break;
            case 14:
                title = mContext.getResources().getString(R.string.sport_meridian);
                color = R.color.bg_meridian;
                bg = R.drawable.care_purple;
                pointcolor = R.color.care_point_purple1;
                break;
            case 15:
                title = mContext.getResources().getString(R.string.sport_emotions);
                color = R.color.bg_emotions;
                bg = R.drawable.care_purple;
                pointcolor = R.color.care_point_purple1;
                break;
            case 16:
                title = mContext.getResources().getString(R.string.sport_diet);
                color = R.color.bg_diet;
                bg = R.drawable.care_purple;
                pointcolor = R.color.care_point_purple1;
                break;
            default:
                break;

        }

        ImageView img1 = helper.getView(R.id.img1);
        ImageLoader.getInstance().displayImage("drawable://2130838134", img1, options);
        String name = item.getName();
        helper.setText(R.id.txt_name, name);
        helper.setText(R.id.txt_title, title);
        FrameLayout layout_picture = helper.getView(R.id.layout_picture);
        layout_picture.setBackgroundColor(mContext.getResources().getColor(color));
        RelativeLayout layout_home = helper.getView(R.id.layout_home);
        layout_home.setBackgroundDrawable(mContext.getResources().getDrawable(bg));
        // The click compares the raw string, not the parsed number. "15" opens the care list with
        // the row position. Any other value except "13" opens the content screen with the care id,
        // type 2 and the position, and "13" does nothing. A value like "015" is styled as 15 by
        // the switch but opens the content screen here.
        layout_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getAction_type().equals("15")) {
                    Intent in = new Intent(mContext, GuidanceCareListActivity1.class);
                    in.putExtra("position", helper.getPosition());
                    mContext.startActivity(in);
                } else if (!item.getAction_type().equals("13")) {
                    Intent in = new Intent(mContext, GuidanceContentActivity1.class);
                    in.putExtra("id", item.getCare_id());
                    in.putExtra("type", 2);
                    in.putExtra("position", helper.getPosition());
                    mContext.startActivity(in);
                }

            }
        });

        // Both rings of the point take the same colour, chosen by action type above.
        CircleLayoutView pointView = helper.getView(R.id.vw_poit);
        pointView.setOutColor(mContext.getResources().getColor(pointcolor));
        pointView.setInternalColor(mContext.getResources().getColor(pointcolor));
        TextView txt_time = helper.getView(R.id.txt_time);
        // The time text is written by GuidanceBusiness.showTime from this item, with an empty
        // string as its last argument.
        GuidanceBusiness.showTime(txt_time, item, "");
    }
}

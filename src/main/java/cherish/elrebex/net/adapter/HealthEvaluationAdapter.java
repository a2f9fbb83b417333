/*
 * Fills one health evaluation card from an IndexHealthy item: icon, title, value with unit, and
 * background colour. It then picks a rating word and colour by the card's title. The "更多" card
 * hides its rating. Sleep is rated by total score bands, while weight, forehead temperature and
 * every other title map a flag from 0 to 5 to a label. Visibilities are reset at the top of each
 * bind because YHAdapter reuses card views.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.IndexHealthy;

import java.util.Collection;

/**
 * 健康评估
 */
public class HealthEvaluationAdapter extends YHAdapter<IndexHealthy> {

    public HealthEvaluationAdapter(AbsListView view, Collection<IndexHealthy> mDatas, int itemLayoutId, Context mContext) {
        super(view, mDatas, itemLayoutId, mContext);
    }

    @Override
    public void convert(AdapterHolder helper, IndexHealthy item, boolean isScrolling) {
        // Gray is the fallback colour. A flag outside 0 to 5 leaves cr gray and assess as a single
        // space.
        int cr = mContext.getResources().getColor(R.color.evaluationgray);
        String assess = " ";//评估
        FrameLayout layout_picture = helper.getView(R.id.layout_picture);

        TextView text_value = helper.getView(R.id.text_value);
        TextView txt_assess = helper.getView(R.id.txt_assess);
        ImageView img_picture = helper.getView(R.id.img_picture);
        TextView txt_table = helper.getView(R.id.txt_table);
        TextView txt_point = helper.getView(R.id.txt_point);
        TextView view = helper.getView(R.id.txt_nest_time);
        TextView txt_hiti = helper.getView(R.id.txt_hiti);
        LinearLayout layout_hiti = helper.getView(R.id.layout_hiti);
        // getImg and getBg are used as resource ids for the icon and the picture frame's colour.
        img_picture.setImageDrawable(mContext.getResources().getDrawable(item.getImg()));
        txt_table.setText(item.getTitle());
        text_value.setText(item.getValue() + item.getUnit());
        layout_picture.setBackgroundColor(mContext.getResources().getColor(item.getBg()));

        // The flag must be a decimal string, because Integer.valueOf throws NumberFormatException
        // otherwise. It is parsed before any title check, so even the "更多" card needs a numeric
        // flag.
        int flag = Integer.valueOf(item.getFlag());
        // The cast truncates toward zero, so a score of 79.9 becomes 79 and falls in the 良 band.
        int value = (int) item.getTotal_score();
        // A recycled card may have had these hidden by an earlier "更多" or unmeasured item, so each
        // bind shows them again first.
        txt_assess.setVisibility(View.VISIBLE);
        txt_hiti.setVisibility(View.VISIBLE);
        layout_hiti.setVisibility(View.VISIBLE);
        // The "更多" card keeps the value and unit text but hides the rating and the hint layout.
        if (item.getTitle().equalsIgnoreCase("更多")) {
            txt_table.setText("更多内容...");
            txt_assess.setVisibility(View.GONE);
            layout_hiti.setVisibility(View.GONE);
        } else if (item.getTitle().equalsIgnoreCase("睡眠")) {
            // Sleep bands: 80 and up is 优 in green, 60 to 79 is 良 in yellow, exactly -1 is 未测 in
            // gray with a prompt to measure, and anything else is 差 in red. For example, a score
            // of 75 shows "75分" and 良.
            assess = value + "分";
            if (value >= 80) {
                cr = mContext.getResources().getColor(R.color.evaluationgreen);
                txt_assess.setText("优");
                txt_assess.setVisibility(View.VISIBLE);
            } else if(value >=60){
                cr = mContext.getResources().getColor(R.color.evaluationyellow);
                txt_assess.setText("良");
            }else if(value ==-1){
                cr = mContext.getResources().getColor(R.color.evaluationgray);
                assess = "请按时测量";
                txt_assess.setText("未测");
                txt_assess.setVisibility(View.VISIBLE);
                txt_hiti.setVisibility(View.GONE);
            }else{
                cr = mContext.getResources().getColor(R.color.evaluationred);
                txt_assess.setText("差");

            }

            txt_point.setTextColor(cr);
            // For sleep, assess holds the score or the prompt and goes into the value view. The
            // rating word was already set on txt_assess in the bands above.
            text_value.setText(assess);
            txt_assess.setTextColor(cr);

            // txt_point stays hidden in both branches. Only its text differs: a score of -12.5 is
            // truncated to -12 and written as "-12分".
            if (item.getTotal_score() == 0) {
                txt_point.setVisibility(View.GONE);
                txt_point.setText("");
            } else {
                txt_point.setVisibility(View.GONE);
                txt_point.setText("-" + Math.abs((int) item.getTotal_score()) + "分");
            }
        } else if (item.getTitle().equalsIgnoreCase("体重")) {
            // Weight flags run from thin to obese. Red is used at both ends (0 and 4), yellow next
            // to them (1 and 3), green for normal (2), and gray for unmeasured (5).
            switch (flag) {
                case 0:
                    cr = mContext.getResources().getColor(R.color.evaluationred);
                    assess = "消瘦";
                    break;
                case 1:
                    cr = mContext.getResources().getColor(R.color.evaluationyellow);
                    assess = "偏瘦";
                    break;
                case 2:
                    cr = mContext.getResources().getColor(R.color.evaluationgreen);
                    assess = "正常";
                    break;
                case 3:
                    cr = mContext.getResources().getColor(R.color.evaluationyellow);
                    assess = "微胖";
                    break;
                case 4:
                    cr = mContext.getResources().getColor(R.color.evaluationred);
                    assess = "肥胖";
                    break;
                // Unmeasured replaces the value text with a prompt and hides the hint row.
                // txt_hiti was made visible above, so this is the only case that hides it.
                case 5:
                    cr = mContext.getResources().getColor(R.color.evaluationgray);
                    assess = "未测";
                    text_value.setText("请按时测量");
                    txt_hiti.setVisibility(View.GONE);
                    break;

            }
            txt_point.setTextColor(cr);
            txt_assess.setText(assess);
            txt_assess.setTextColor(cr);

            if (item.getTotal_score() == 0) {
                txt_point.setVisibility(View.GONE);
                txt_point.setText("");
            } else {
                txt_point.setVisibility(View.GONE);
                txt_point.setText("-" + Math.abs((int) item.getTotal_score()) + "分");
            }
        } else if (item.getTitle().equalsIgnoreCase("额温")) {
            // Forehead temperature uses the same colour order as weight. Flags 0 to 2 and 5 take
            // their labels from string resources, while 3 and 4 use fixed fever labels.
            switch (flag) {
                case 0:
                    cr = mContext.getResources().getColor(R.color.evaluationred);
                    assess = mContext.getResources().getString(R.string.health_small);
                    break;
                case 1:
                    cr = mContext.getResources().getColor(R.color.evaluationyellow);
                    assess = mContext.getResources().getString(R.string.health_bitsmall);
                    break;
                case 2:
                    cr = mContext.getResources().getColor(R.color.evaluationgreen);
                    assess = mContext.getResources().getString(R.string.health_normal);
                    break;
                case 3:
                    cr = mContext.getResources().getColor(R.color.evaluationyellow);
                    assess = "低烧";
                    break;
                case 4:
                    cr = mContext.getResources().getColor(R.color.evaluationred);
                    assess = "高烧";
                    break;
                case 5:
                    cr = mContext.getResources().getColor(R.color.evaluationgray);
                    assess = mContext.getResources().getString(R.string.health_null);
                    text_value.setText("请按时测量");
                    txt_hiti.setVisibility(View.GONE);
                    break;

            }
            txt_point.setTextColor(cr);
            txt_assess.setText(assess);
            txt_assess.setTextColor(cr);

            if (item.getTotal_score() == 0) {
                txt_point.setVisibility(View.GONE);
                txt_point.setText("");
            } else {
                txt_point.setVisibility(View.GONE);
                txt_point.setText("-" + Math.abs((int) item.getTotal_score()) + "分");
            }
        } else {
            // Any other title takes all six labels from string resources, with the same colours by
            // flag as above.
            switch (flag) {
                case 0:
                    cr = mContext.getResources().getColor(R.color.evaluationred);
                    assess = mContext.getResources().getString(R.string.health_small);
                    break;
                case 1:
                    cr = mContext.getResources().getColor(R.color.evaluationyellow);
                    assess = mContext.getResources().getString(R.string.health_bitsmall);
                    break;
                case 2:
                    cr = mContext.getResources().getColor(R.color.evaluationgreen);
                    assess = mContext.getResources().getString(R.string.health_normal);
                    break;
                case 3:
                    cr = mContext.getResources().getColor(R.color.evaluationyellow);
                    assess = mContext.getResources().getString(R.string.health_bitbig);
                    break;
                case 4:
                    cr = mContext.getResources().getColor(R.color.evaluationred);
                    assess = mContext.getResources().getString(R.string.health_big);
                    break;
                case 5:
                    cr = mContext.getResources().getColor(R.color.evaluationgray);
                    assess = mContext.getResources().getString(R.string.health_null);
                    text_value.setText("请按时测量");
                    txt_hiti.setVisibility(View.GONE);
                    break;

            }
            txt_point.setTextColor(cr);
            txt_assess.setText(assess);
            txt_assess.setTextColor(cr);

            if (item.getTotal_score() == 0) {
                txt_point.setVisibility(View.GONE);
                txt_point.setText("");
            } else {
                txt_point.setVisibility(View.GONE);
                txt_point.setText("-" + Math.abs((int) item.getTotal_score()) + "分");
            }
        }

    }
}

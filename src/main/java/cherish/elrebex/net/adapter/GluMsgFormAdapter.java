/*
 * Binds one row of a table of timed readings from a GluBleFormBean: a shortened time label
 * followed by seven cells, one per reading slot (before and after breakfast, lunch and dinner, and
 * before sleep). For each slot, convert reads three strings from the bean: the reading, its level
 * and its count. It then either shows the reading in white on a background chosen from the level
 * and the count, or clears the cell to empty text on white. A slot is filled only when both its
 * level and its reading are non-empty. The seven slot blocks repeat the same logic against
 * different view ids and getters, so a rule change in one normally has to be copied to all seven.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.GluBleFormBean;

import java.util.Collection;

import net.elrebex.frame.uitl.StringUtils;

/**
 * List adapter whose rows are GluBleFormBean records; all per-row work is done in the convert
 * override.
 */
public class GluMsgFormAdapter extends YHAdapter<GluBleFormBean> {
    /**
     * The same Context that is handed to the superclass, kept here for the colour lookup that
     * makes the text of every filled cell white.
     */
    private Context mContext;

    /**
     * Passes the list view, data, row layout id and context unchanged to YHAdapter and also keeps
     * its own reference to the context.
     */
    public GluMsgFormAdapter(AbsListView view, Collection<GluBleFormBean> mDatas,
                             int itemLayoutId, Context mContext) {
        super(view, mDatas, itemLayoutId, mContext);
        this.mContext = mContext;
    }

    /**
     * Sets the time cell and all seven slot cells on each call, so each slot ends either populated
     * or reset to empty text on white; isScrolling is not read. Integer.parseInt runs on a slot's
     * level and count only when both its level and its reading are non-empty. A null or
     * non-numeric string there throws NumberFormatException and stops the remaining slots from
     * being bound.
     */
    @Override
    public void convert(AdapterHolder helper, GluBleFormBean item,
                        boolean isScrolling) {
        // A non-empty time loses its first two characters and has every hyphen replaced by a
        // slash, e.g. "1234-56" becomes "34/56". A one-character time makes substring throw
        // StringIndexOutOfBoundsException. An empty or null time is passed to setText as it is.
        String time = item.getTime();
        if (!StringUtils.isEmpty(time)) {
            time = time.substring(2).replace("-", "/");
        }
        // The time is set before any slot is examined, so it is already shown even if a later
        // parse throws.
        helper.setText(R.id.glu_time, time);// 时间
        String sBreakfast = item.getGlu_breakfast_before();// 早餐前
        String eBreakfast = item.getGlu_breakfast_after();// 早餐后
        String sLunch = item.getGlu_lunch_before();// 午餐前
        String eLunch = item.getGlu_lunch_after();// 午餐后
        String sDinner = item.getGlu_dinner_before();// 晚餐前
        String eDinner = item.getGlu_dinner_after();// 晚餐后
        String sleep = item.getGlu_sleep_before();// 睡前
        String sBreakfastLev = item.getGlu_breakfast_before_level();// 早餐前等级
        String eBreakfastLev = item.getGlu_breakfast_after_level();// 早餐后等级
        String sLunchLev = item.getGlu_lunch_before_level();// 午餐前等级
        String eLunchLev = item.getGlu_lunch_after_level();// 午餐后等级
        String sDinnerLev = item.getGlu_dinner_before_level();// 晚餐前等级
        String eDinnerLev = item.getGlu_dinner_after_level();// 晚餐后等级
        String sleepLev = item.getGlu_sleep_before_level();// 睡前等级
        // The level is checked first because the background choice below needs it. An empty level
        // clears the cell even when a reading exists, and a level with an empty reading clears it
        // as well. The six blocks that follow use the same two checks.
        if (!StringUtils.isEmpty(sBreakfastLev)) {
            if (!StringUtils.isEmpty(sBreakfast)) {
                // The count is only compared with 0 below: 0 picks one colour and any other value,
                // negative included, picks the bit- variant.
                int sBreakfastNum = Integer.parseInt(item
                        .getGlu_breakfast_before_num());// 早餐前数量
                TextView breakfastBeforeView = helper
                        .getView(R.id.glu_breakfast_before);
                // Levels 0 and 2 each split into two colours by count, and level 1 has a single
                // colour. For example, level 0 with count 0 gives big_color, and level 0 with
                // count 3 gives bitbig_color. Any other level sets no background, so the cell
                // keeps the background it already had while its text is still replaced.
                switch (Integer.parseInt(sBreakfastLev)) {
                    case 0:// 早餐前偏高
                        if (sBreakfastNum == 0) {
                            breakfastBeforeView.setBackgroundResource(R.color.big_color);
                        } else {
                            breakfastBeforeView.setBackgroundResource(R.color.bitbig_color);
                        }
                        break;
                    case 1:
                        breakfastBeforeView.setBackgroundResource(R.color.nomel_color);
                        break;
                    case 2:
                        if (sBreakfastNum == 0) {
                            breakfastBeforeView.setBackgroundResource(R.color.small_color);
                        } else {
                            breakfastBeforeView.setBackgroundResource(R.color.bitsmall_color);
                        }
                        break;
                }
                // The text and the white text colour are applied after the switch, for every level
                // value including unmatched ones.
                breakfastBeforeView.setText(sBreakfast);
                // Resolves the white colour resource through the stored context; the empty-cell
                // branches below do not touch the text colour, since their text is blank.
                breakfastBeforeView.setTextColor(mContext.getResources().getColor(
                        R.color.white));
            } else {
                // A level exists but the reading is empty: blank text on a white background, which
                // clears anything set on this view by an earlier bind.
                TextView breakfastBeforeEmptyView = helper
                        .getView(R.id.glu_breakfast_before);
                breakfastBeforeEmptyView.setText("");
                breakfastBeforeEmptyView.setBackgroundResource(R.color.white);
            }
        } else {
            // No level at all gets the same reset as an empty reading.
            TextView breakfastBeforeLevView = helper
                    .getView(R.id.glu_breakfast_before);
            breakfastBeforeLevView.setText("");
            breakfastBeforeLevView.setBackgroundResource(R.color.white);
        }
        // After-breakfast slot, with the same rules applied to glu_breakfast_after and the
        // breakfast-after getters.
        if (!StringUtils.isEmpty(eBreakfastLev)) {
            if (!StringUtils.isEmpty(eBreakfast)) {
                // Parsed here only because both the level and the reading passed their checks; a
                // null count still throws.
                int eBreakfastNum = Integer.parseInt(item
                        .getGlu_breakfast_after_num());// 早餐后数量
                TextView breakfastAfterView = helper
                        .getView(R.id.glu_breakfast_after);
                switch (Integer.parseInt(eBreakfastLev)) {
                    case 0:// 早餐后偏高
                        if (eBreakfastNum == 0) {
                            breakfastAfterView.setBackgroundResource(R.color.big_color);
                        } else {
                            breakfastAfterView
                                    .setBackgroundResource(R.color.bitbig_color);
                        }
                        break;
                    case 1:
                        breakfastAfterView.setBackgroundResource(R.color.nomel_color);
                        break;
                    case 2:
                        if (eBreakfastNum == 0) {
                            breakfastAfterView.setBackgroundResource(R.color.small_color);
                        } else {
                            breakfastAfterView.setBackgroundResource(R.color.bitsmall_color);
                        }
                        break;
                }
                breakfastAfterView.setText(eBreakfast);
                breakfastAfterView.setTextColor(mContext.getResources().getColor(
                        R.color.white));
            } else {
                TextView breakfastAfterEmptyView = helper
                        .getView(R.id.glu_breakfast_after);
                breakfastAfterEmptyView.setText("");
                breakfastAfterEmptyView.setBackgroundResource(R.color.white);
            }
        } else {
            TextView breakfastAfterLevView = helper
                    .getView(R.id.glu_breakfast_after);
            breakfastAfterLevView.setText("");
            breakfastAfterLevView.setBackgroundResource(R.color.white);
        }
        // Before-lunch slot, with identical gating, colour choice and reset.
        if (!StringUtils.isEmpty(sLunchLev)) {
            if (!StringUtils.isEmpty(sLunch)) {
                // Example: level "2" with count "0" gives small_color, and with count "1" gives
                // bitsmall_color.
                int sLunchNum = Integer.parseInt(item.getGlu_lunch_before_num());// 午餐前数量
                TextView lunchBeforeView = helper.getView(R.id.glu_lunch_before);
                switch (Integer.parseInt(sLunchLev)) {
                    case 0:// 午餐前偏高
                        if (sLunchNum == 0) {
                            lunchBeforeView.setBackgroundResource(R.color.big_color);
                        } else {
                            lunchBeforeView.setBackgroundResource(R.color.bitbig_color);
                        }
                        break;
                    case 1:
                        lunchBeforeView.setBackgroundResource(R.color.nomel_color);
                        break;
                    case 2:
                        if (sLunchNum == 0) {
                            lunchBeforeView.setBackgroundResource(R.color.small_color);
                        } else {
                            lunchBeforeView.setBackgroundResource(R.color.bitsmall_color);
                        }
                        break;
                }
                lunchBeforeView.setText(sLunch);
                lunchBeforeView.setTextColor(mContext.getResources().getColor(
                        R.color.white));
            } else {
                TextView lunchBeforeEmptyView = helper
                        .getView(R.id.glu_lunch_before);
                lunchBeforeEmptyView.setText("");
                lunchBeforeEmptyView.setBackgroundResource(R.color.white);
            }
        } else {
            TextView lunchBeforeLevView = helper.getView(R.id.glu_lunch_before);
            lunchBeforeLevView.setText("");
            lunchBeforeLevView.setBackgroundResource(R.color.white);
        }
        // After-lunch slot, following the same pattern against glu_lunch_after.
        if (!StringUtils.isEmpty(eLunchLev)) {
            if (!StringUtils.isEmpty(eLunch)) {
                int eLunchNum = Integer.parseInt(item.getGlu_lunch_after_num());// 午餐后数量
                TextView LunchAfterView = helper.getView(R.id.glu_lunch_after);
                switch (Integer.parseInt(eLunchLev)) {
                    case 0:// 午餐后偏高
                        if (eLunchNum == 0) {
                            LunchAfterView.setBackgroundResource(R.color.big_color);
                        } else {
                            LunchAfterView.setBackgroundResource(R.color.bitbig_color);
                        }
                        break;
                    case 1:
                        LunchAfterView.setBackgroundResource(R.color.nomel_color);
                        break;
                    case 2:
                        if (eLunchNum == 0) {
                            LunchAfterView.setBackgroundResource(R.color.small_color);
                        } else {
                            LunchAfterView.setBackgroundResource(R.color.bitsmall_color);
                        }
                        break;
                }
                LunchAfterView.setText(eLunch);
                LunchAfterView.setTextColor(mContext.getResources().getColor(
                        R.color.white));
            } else {
                TextView LunchAfterEmptyView = helper.getView(R.id.glu_lunch_after);
                LunchAfterEmptyView.setText("");
                LunchAfterEmptyView.setBackgroundResource(R.color.white);
            }
        } else {
            TextView LunchAfterLevView = helper.getView(R.id.glu_lunch_after);
            LunchAfterLevView.setText("");
            LunchAfterLevView.setBackgroundResource(R.color.white);
        }
        // Before-dinner slot, following the same pattern against glu_dinner_before.
        if (!StringUtils.isEmpty(sDinnerLev)) {
            if (!StringUtils.isEmpty(sDinner)) {
                int sDinnerNum = Integer.parseInt(item.getGlu_dinner_before_num());// 晚餐前数量
                TextView dinnerBeforeView = helper.getView(R.id.glu_dinner_before);
                switch (Integer.parseInt(sDinnerLev)) {
                    case 0:// 晚餐前偏高
                        if (sDinnerNum == 0) {
                            dinnerBeforeView.setBackgroundResource(R.color.big_color);
                        } else {
                            dinnerBeforeView.setBackgroundResource(R.color.bitbig_color);
                        }
                        break;
                    case 1:
                        dinnerBeforeView.setBackgroundResource(R.color.nomel_color);
                        break;
                    case 2:
                        if (sDinnerNum == 0) {
                            dinnerBeforeView.setBackgroundResource(R.color.small_color);
                        } else {
                            dinnerBeforeView.setBackgroundResource(R.color.bitsmall_color);
                        }
                        break;
                }
                dinnerBeforeView.setText(sDinner);
                dinnerBeforeView.setTextColor(mContext.getResources().getColor(
                        R.color.white));
            } else {
                TextView dinnerBeforeEmptyView = helper
                        .getView(R.id.glu_dinner_before);
                dinnerBeforeEmptyView.setText("");
                dinnerBeforeEmptyView.setBackgroundResource(R.color.white);
            }
        } else {
            TextView dinnerBeforeLevView = helper.getView(R.id.glu_dinner_before);
            dinnerBeforeLevView.setText("");
            dinnerBeforeLevView.setBackgroundResource(R.color.white);
        }
        // After-dinner slot, following the same pattern against glu_dinner_after.
        if (!StringUtils.isEmpty(eDinnerLev)) {
            if (!StringUtils.isEmpty(eDinner)) {
                int eDinnerNum = Integer.parseInt(item.getGlu_dinner_after_num());// 晚餐后数量
                TextView dinnerAfterView = helper.getView(R.id.glu_dinner_after);
                switch (Integer.parseInt(eDinnerLev)) {
                    case 0:// 晚餐后偏高
                        if (eDinnerNum == 0) {
                            dinnerAfterView.setBackgroundResource(R.color.big_color);
                        } else {
                            dinnerAfterView.setBackgroundResource(R.color.bitbig_color);
                        }
                        break;
                    case 1:
                        dinnerAfterView.setBackgroundResource(R.color.nomel_color);
                        break;
                    case 2:
                        if (eDinnerNum == 0) {
                            dinnerAfterView.setBackgroundResource(R.color.small_color);
                        } else {
                            dinnerAfterView.setBackgroundResource(R.color.bitsmall_color);
                        }
                        break;
                }
                dinnerAfterView.setText(eDinner);
                dinnerAfterView.setTextColor(mContext.getResources().getColor(
                        R.color.white));
            } else {
                TextView dinnerAfterEmptyView = helper
                        .getView(R.id.glu_dinner_after);
                dinnerAfterEmptyView.setText("");
                dinnerAfterEmptyView.setBackgroundResource(R.color.white);
            }
        } else {
            TextView dinnerAfterLevView = helper.getView(R.id.glu_dinner_after);
            dinnerAfterLevView.setText("");
            dinnerAfterLevView.setBackgroundResource(R.color.white);
        }
        // Before-sleep slot, which is the last one; when it finishes, all seven cells of the row
        // have been handled.
        if (!StringUtils.isEmpty(sleepLev)) {
            if (!StringUtils.isEmpty(sleep)) {
                int sleepNum = Integer.parseInt(item.getGlu_sleep_before_num());// 睡前数量
                TextView sleepBeforeView = helper.getView(R.id.glu_sleep_before);
                // As in every slot, a level outside 0 to 2 leaves the background unchanged, while
                // the reading text and white colour are still applied below.
                switch (Integer.parseInt(sleepLev)) {
                    case 0:// 睡前偏高
                        if (sleepNum == 0) {
                            sleepBeforeView.setBackgroundResource(R.color.big_color);
                        } else {
                            sleepBeforeView.setBackgroundResource(R.color.bitbig_color);
                        }
                        break;
                    case 1:
                        sleepBeforeView.setBackgroundResource(R.color.nomel_color);
                        break;
                    case 2:
                        if (sleepNum == 0) {
                            sleepBeforeView.setBackgroundResource(R.color.small_color);
                        } else {
                            sleepBeforeView.setBackgroundResource(R.color.bitsmall_color);
                        }
                        break;
                }
                sleepBeforeView.setText(sleep);
                sleepBeforeView.setTextColor(mContext.getResources().getColor(
                        R.color.white));
            } else {
                // A before-sleep level with no reading leaves the cell blank and white, just like
                // a missing level.
                TextView sleepBeforeEmptyView = helper.getView(R.id.glu_sleep_before);
                sleepBeforeEmptyView.setText("");
                sleepBeforeEmptyView.setBackgroundResource(R.color.white);
            }
        } else {
            TextView sleepBeforeLevView = helper.getView(R.id.glu_sleep_before);
            sleepBeforeLevView.setText("");
            sleepBeforeLevView.setBackgroundResource(R.color.white);
        }

    }
}

/*
 * Backs a list of one day's diet plan with one row per entry of typeList, choosing a meal row, a
 * water row or a fixed "not suitable" row from each entry's type, and filling it from the
 * IndexMeals at the same index of item. Rows of types 3, 5 and 6 compare the meal's last time with
 * the clock, then ask the local ChooseFoods table through isComple and getSelectFoods whether
 * every food group of the meal has a selection. Rows of types 1, 2 and 4 show a guide list taken
 * from autos instead. Clicks lead out of the adapter: meal rows open ChooseMealActivity, the water
 * row opens a popup, the fixed row sends encoded health flags to NewsActivity, and sharing encodes
 * the chosen foods into a link passed to the share SDK on a worker thread. Calling
 * updataChooseFoods after selections change makes the next getView call inflate its row afresh.
 */
package cherish.elrebex.net.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.activity.ChooseMealActivity;
import cherish.elrebex.net.activity.DietGuidanceActivity;
import cherish.fitcome.net.activity.NewsActivity;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.elrebex.net.entity.ChooseFoods;
import cherish.elrebex.net.entity.GuideDietBean;
import cherish.elrebex.net.entity.IndexHealthy;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.ScoreValue;
import cherish.fitcome.net.i.I_ShareSdkCall;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.CircleLayoutView;
import cherish.fitcome.net.view.OptionPopupwinAdvice;

import cn.sharesdk.framework.Platform;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps state that rows share: fro is rewritten by each setData call and read right after by
 * isComple, and uid is reread from preferences before it goes into any outgoing URL.
 */
public class NewFoodsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Set by updataChooseFoods and cleared by the first getView call after it, which then throws
     * away its convertView.
     */
    private boolean isUpdateUI1 = false;
    /**
     * Per-row meal data, read with the same position as typeList, so it must hold at least
     * getCount() entries in the same order.
     */
    private ArrayList<IndexMeals> item;
    /**
     * Food-group indexes of the meal most recently bound through setData; isComple reads it, so
     * its contents are only meaningful straight after setData fills it.
     */
    private int[] fro;
    /**
     * Drinks whose names make up the water row's label, and the popup's content when the time type
     * is 1 or 2 or fidArrayy has no entries.
     */
    private ArrayList<IndexMeals> drinkArray;
    /**
     * Sets the row count and, through getItemViewType, which layout each row uses.
     */
    private List<DietGuidanceActivity.TypeBean> typeList;
    /**
     * Other popup content for the water row, used only when the time type is neither 1 nor 2 and
     * this list has entries.
     */
    private ArrayList<IndexMeals> fidArrayy;
    /**
     * Guide lists for the fixed meal rows: index 0 feeds type 1, index 1 type 2 and index 2 type
     * 4, so it needs three entries whenever type 4 appears.
     */
    private ArrayList<ArrayList<GuideDietBean>> autos;
    /**
     * User id read from preferences by setShould and setShare; alarm_delete and the share links
     * use whatever value was read last.
     */
    private String uid;
    /**
     * Keyed by the water row's shown title; the first IndexMeals bound under a title is kept and
     * later ones with the same title don't replace it.
     */
    private Map<String, IndexMeals> waterData = new HashMap<>();

    /**
     * Selected foods of the last completed meal bound by setData, replaced on each such binding.
     */
    private ArrayList<ChooseFoods> chooseist;

    /**
     * Keeps the given lists by reference, so changes the caller makes to them show up on the next
     * getView; the custom list becomes autos.
     */
    public NewFoodsAdapter(Context mContext, ArrayList<IndexMeals> item, List<DietGuidanceActivity.TypeBean> typeList, ArrayList<IndexMeals> drinkArray, ArrayList<IndexMeals> fidArrayy, ArrayList<ArrayList<GuideDietBean>> custom) {
        this.mContext = mContext;
        this.item = item;
        this.typeList = typeList;
        this.drinkArray = drinkArray;
        this.fidArrayy = fidArrayy;
        this.autos = custom;
    }

    @Override
    public int getCount() {
        // The count comes from typeList alone; item is read at the same positions in getView.
        return typeList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; getView reads its data straight from item.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The TypeBean type is the view type, with types that fall to the "not suitable" row
        // mapped to 7, so convertView handed back for a position was built for the same layout.
        int type = typeList.get(position).type;
        // Example: 8 gives 7 and 12 gives 7, while 9 stays 9, so only the values 1 to 7 and 9 ever
        // come back.
        if (type < 1 || type > 9 || type == 8) type = 7;
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must be larger than the highest returned type, 9, because the list treats view types as
        // indexes from 0 to this count minus one.
        return 10;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        ViewHolder4 holder4 = null;
        ViewHolder5 holder5 = null;
        ViewHolder6 holder6 = null;
        ViewHolder7 holder7 = null;
        ViewHolder9 holder9 = null;

        // Reads item with the row position, so item must be at least as long as typeList.
        IndexMeals indexmex = item.get(position);
        int type = getItemViewType(position);

        // Dropping the recycled view sends this row down the inflation path; the flag is cleared
        // at once, so only this one call is affected.
        if (isUpdateUI1) {
            convertView = null;
            isUpdateUI1 = false;
        }

        if (convertView == null) {
            LogUtils.e("getViewNULL", position + " " + indexmex + " " + type);
            ArrayList<GuideDietBean> guideDietBeen;
            // This branch binds data for types 1 to 6 when inflating. The else branch rebinds a
            // recycled row of those types.
            switch (type) {
                case 1:
                    // autos entry 0 belongs to type 1; a list with no entries throws here.
                    guideDietBeen = autos.get(0);
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_meal, null);
                    holder1 = new ViewHolder1(convertView);
                    lunch(holder1, indexmex, guideDietBeen);
                    // The tag lets the else branch fetch this holder when the view comes back as
                    // convertView.
                    convertView.setTag(holder1);
                    break;
                case 2:
                    // autos entry 1 belongs to type 2.
                    guideDietBeen = autos.get(1);
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_meal1, null);
                    holder2 = new ViewHolder2(convertView);
                    lunch(holder2, indexmex, guideDietBeen);
                    convertView.setTag(holder2);
                    break;
                case 3:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_meal2, null);
                    holder3 = new ViewHolder3(convertView);
                    // Type 3 gets no guide list; its lunch overload checks the clock and the
                    // stored selections instead.
                    lunch(holder3, indexmex);
                    convertView.setTag(holder3);
                    break;
                case 4:
                    // autos entry 2 belongs to type 4.
                    guideDietBeen = autos.get(2);
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_meal3, null);
                    holder4 = new ViewHolder4(convertView);
                    lunch(holder4, indexmex, guideDietBeen);
                    convertView.setTag(holder4);
                    break;
                case 5:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_meal4, null);
                    holder5 = new ViewHolder5(convertView);
                    lunch(holder5, indexmex);
                    convertView.setTag(holder5);
                    break;
                case 6:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_meal5, null);
                    holder6 = new ViewHolder6(convertView);
                    lunch(holder6, indexmex);
                    convertView.setTag(holder6);
                    break;
                case 7:
                    // No tag is stored for type 7 or 9, which is why the else branch inflates
                    // these types again.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shouldnot, null);
                    holder7 = new ViewHolder7(convertView);
                    notSuitable(holder7);
                    break;
                case 9:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_water, null);
                    holder9 = new ViewHolder9(convertView);
                    // The position passed here is not read by water.
                    water(holder9, indexmex, position);
                    break;
                default:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shouldnot, null);
                    holder7 = new ViewHolder7(convertView);
                    notSuitable(holder7);
                    break;
            }
        } else {
            LogUtils.e("getView", position + " " + indexmex + " " + type);
            // Recycled rows of types 1 to 6 reuse their tagged holder; the list only hands back
            // views of the same view type, so each cast matches the layout inflated for that type.
            switch (type) {
                case 1:
                    LogUtils.e("改变", "" + isUpdateUI1);
                    holder1 = (ViewHolder1) convertView.getTag();
                    // Rebinding with autos entry 0 refreshes the guide list the recycled row
                    // already carries.
                    lunch(holder1, indexmex, autos.get(0));
                    break;
                case 2:
                    holder2 = (ViewHolder2) convertView.getTag();
                    lunch(holder2, indexmex, autos.get(1));
                    break;
                case 3:
                    holder3 = (ViewHolder3) convertView.getTag();
                    lunch(holder3, indexmex);
                    break;
                case 4:
                    holder4 = (ViewHolder4) convertView.getTag();
                    lunch(holder4, indexmex, autos.get(2));
                    break;
                case 5:
                    holder5 = (ViewHolder5) convertView.getTag();
                    lunch(holder5, indexmex);
                    break;
                case 6:
                    holder6 = (ViewHolder6) convertView.getTag();
                    lunch(holder6, indexmex);
                    break;
                case 7:
                    // Types 7 and 9 never set a tag, so a fresh view is inflated even though one
                    // was recycled.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shouldnot, null);
                    holder7 = new ViewHolder7(convertView);
                    notSuitable(holder7);
                    break;
                case 9:
                    // The water row is rebuilt from scratch on every call, so its listener and
                    // label always match this position.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_water, null);
                    holder9 = new ViewHolder9(convertView);
                    water(holder9, indexmex, position);
                    break;
                default:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shouldnot, null);
                    holder7 = new ViewHolder7(convertView);
                    notSuitable(holder7);
                    break;
            }
        }
        // The view returned is either the recycled one rebound or a newly inflated one.
        return convertView;
    }

    /**
     * Binds a type 1 row: the title is last time plus name, the share, home, timeout and
     * choose-meal parts stay hidden, and the guide list shows guideDietBeen.
     */
    @SuppressLint("SimpleDateFormat")
    private void lunch(ViewHolder1 holder, final IndexMeals item, final ArrayList<GuideDietBean> guideDietBeen) {
        final IndexMeals item1 = item;
        holder.img_share.setVisibility(View.GONE);
        String time = item.getLast_time();
        holder.closed_0.setText(time + " " + item.getName());
        holder.layout_home.setVisibility(View.GONE);
        holder.lt_timeout.setVisibility(View.GONE);
        holder.lt_choose_meal.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(guideDietBeen)) {
            // A recycled row already carries a GuideDietAdapter, which is refilled with setData
            // instead of being replaced.
            GuideDietAdapter guideDietAdapter = (GuideDietAdapter) holder.listView3.getAdapter();
            if (StringUtils.isEmpty(guideDietAdapter)) {
                GuideDietAdapter guideDietAdapter1 = new GuideDietAdapter(mContext, guideDietBeen);
                holder.listView3.setAdapter(guideDietAdapter1);
            } else {
                guideDietAdapter.setData(guideDietBeen);
            }
        }

        // Listeners are set on every bind so they point at the IndexMeals of this position, not
        // one from an earlier use of the view.
        holder.img_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares only the foods marked selected for this meal number, ordered by group
                // through getSelectFoods.
                int each_meal = item1.getEach_meal();
                ArrayList<ChooseFoods> shareFoods = getSelectFoods(each_meal + "");
                setShare(shareFoods);
            }
        });
        holder.layout_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // form is read as a JSON array of [group index, calories] pairs; for example
                // [[2,300],[5,150]] gives indexFro {2,5} and calories {300,150}.
                String from = item1.getForm();
                try {
                    JSONArray array = new JSONArray(from);
                    int[] indexFro = new int[array.length()];
                    int[] calories = new int[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        JSONArray arr = array.getJSONArray(i);
                        // The casts need whole numbers: a value such as 300.5 comes back as a
                        // Double, throws, and the empty catch below swallows it, so nothing opens.
                        int index = (Integer) arr.get(0);
                        int calorie = (Integer) arr.get(1);
                        indexFro[i] = index;
                        calories[i] = calorie;
                    }
                    if (!StringUtils.isEmpty(indexFro)) {
                        Intent chooseIntent = new Intent(mContext, ChooseMealActivity.class);
                        chooseIntent.putExtra("form", indexFro);
                        chooseIntent.putExtra("calories", calories);
                        // position tells ChooseMealActivity which row type started it; each lunch
                        // overload passes its own type number, and type is always 0 from this
                        // adapter.
                        chooseIntent.putExtra("position", 1);
                        chooseIntent.putExtra("type", 0);
                        LogUtils.e("传入的参数", "1");
                        chooseIntent.putExtra("name", item1.getName());
                        chooseIntent.putExtra("whichLunch",item1.getEach_meal());
                        chooseIntent.putExtra("id", item1.getId());
                        mContext.startActivity(chooseIntent);
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    @SuppressLint("SimpleDateFormat")
    private void lunch(ViewHolder2 holder, final IndexMeals item, final ArrayList<GuideDietBean> guideDietBeen) {
        final IndexMeals item1 = item;
        holder.img_share.setVisibility(View.GONE);
        String time = item.getLast_time();
        holder.closed_0.setText(time + " " + item.getName());
        holder.layout_home.setVisibility(View.GONE);
        holder.lt_timeout.setVisibility(View.GONE);
        holder.lt_choose_meal.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(guideDietBeen)) {
            // As for type 1, an adapter already on the list is refilled rather than replaced.
            GuideDietAdapter guideDietAdapter = (GuideDietAdapter) holder.listView3.getAdapter();
            if (StringUtils.isEmpty(guideDietAdapter)) {
                GuideDietAdapter guideDietAdapter1 = new GuideDietAdapter(mContext, guideDietBeen);
                holder.listView3.setAdapter(guideDietAdapter1);
            } else {
                guideDietAdapter.setData(guideDietBeen);
            }
        }

        holder.img_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int each_meal = item1.getEach_meal();
                ArrayList<ChooseFoods> shareFoods = getSelectFoods(each_meal + "");
                setShare(shareFoods);
            }
        });
        holder.layout_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same [group index, calories] pair format as for type 1; any failure ends the
                // click without opening anything.
                String from = item1.getForm();
                try {
                    JSONArray array = new JSONArray(from);
                    int[] indexFro = new int[array.length()];
                    int[] calories = new int[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        JSONArray arr = array.getJSONArray(i);
                        int index = (Integer) arr.get(0);
                        int calorie = (Integer) arr.get(1);
                        indexFro[i] = index;
                        calories[i] = calorie;
                    }
                    if (!StringUtils.isEmpty(indexFro)) {
                        Intent chooseIntent = new Intent(mContext, ChooseMealActivity.class);
                        chooseIntent.putExtra("form", indexFro);
                        chooseIntent.putExtra("whichLunch",item1.getEach_meal());
                        chooseIntent.putExtra("calories", calories);
                        // Row type 2 is sent as the position extra.
                        chooseIntent.putExtra("position", 2);
                        chooseIntent.putExtra("type", 0);
                        LogUtils.e("传入的参数", "2");
                        chooseIntent.putExtra("name", item1.getName());
                        chooseIntent.putExtra("id", item1.getId());
                        mContext.startActivity(chooseIntent);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private void lunch(ViewHolder3 holder, IndexMeals item) {
        final IndexMeals item1 = item;
        holder.img_share.setVisibility(View.GONE);
        holder.img_share.setVisibility(View.GONE);
        String time = item.getLast_time();
        holder.closed_0.setText(time + " " + item.getName());
        try {
            // Both times go through the same HH:mm formatter, so they land on the same date and
            // only the time of day is compared.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Date curDate = new Date(System.currentTimeMillis());
            String str = formatter.format(curDate);
            Date date_01 = formatter.parse(time);
            Date date_02 = formatter.parse(str);
            // Example: last time 09:30 and now 10:15 give true and the timeout part shows; at
            // exactly 10:15 before is false and the home part shows.
            boolean times = date_01.before(date_02);
            if (times) {
                holder.lt_timeout.setVisibility(View.VISIBLE);
                holder.lt_choose_meal.setVisibility(View.GONE);
                holder.layout_home.setVisibility(View.GONE);
            } else {
                holder.layout_home.setVisibility(View.VISIBLE);
                holder.lt_timeout.setVisibility(View.GONE);
                holder.lt_choose_meal.setVisibility(View.GONE);
            }
            // setData runs after this first pass and can override it: a completed meal hides home
            // and timeout and shows the share button and the chosen-food list.
            setData(item1, times, holder.lt_choose_meal, holder.listView3, holder.img_share, 3, holder.layout_home, holder.img_picture, holder.layout_picture, holder.lt_timeout);

        } catch (ParseException e) {
            // A last time that doesn't parse also skips setData, so the row's parts keep the
            // visibility set before this try.
            e.printStackTrace();
        }

        holder.img_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int each_meal = item1.getEach_meal();
                ArrayList<ChooseFoods> shareFoods = getSelectFoods(each_meal + "");
                setShare(shareFoods);
            }
        });
        holder.layout_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same pair format as the other rows; group indexes and calories travel to
                // ChooseMealActivity as two int arrays of equal length.
                String from = item1.getForm();
                try {
                    JSONArray array = new JSONArray(from);
                    int[] indexFro = new int[array.length()];
                    int[] calories = new int[array.length()];

                    for (int i = 0; i < array.length(); i++) {
                        JSONArray arr = array.getJSONArray(i);
                        int index = (Integer) arr.get(0);
                        int calorie = (Integer) arr.get(1);
                        indexFro[i] = index;
                        calories[i] = calorie;
                    }

                    if (!StringUtils.isEmpty(indexFro)) {
                        Intent chooseIntent = new Intent(mContext, ChooseMealActivity.class);
                        chooseIntent.putExtra("form", indexFro);
                        chooseIntent.putExtra("whichLunch",item1.getEach_meal());
                        chooseIntent.putExtra("calories", calories);
                        // Row type 3 is sent as the position extra.
                        chooseIntent.putExtra("position", 3);
                        chooseIntent.putExtra("type", 0);
                        LogUtils.e("传入的参数", "3");
                        chooseIntent.putExtra("name", item1.getName());
                        chooseIntent.putExtra("id", item1.getId());
                        mContext.startActivity(chooseIntent);
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    @SuppressLint("SimpleDateFormat")
    private void lunch(ViewHolder4 holder, final IndexMeals item, final ArrayList<GuideDietBean> guideDietBeen) {
        final IndexMeals item1 = item;
        holder.img_share.setVisibility(View.GONE);
        String time = item.getLast_time();
        holder.closed_0.setText(time + " " + item.getName());
        holder.layout_home.setVisibility(View.GONE);
        holder.lt_timeout.setVisibility(View.GONE);
        holder.lt_choose_meal.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(guideDietBeen)) {
            // The existing adapter is refilled on a recycled row, so scroll-back shows autos entry
            // 2 again.
            GuideDietAdapter guideDietAdapter = (GuideDietAdapter) holder.listView3.getAdapter();
            if (StringUtils.isEmpty(guideDietAdapter)) {
                GuideDietAdapter guideDietAdapter1 = new GuideDietAdapter(mContext, guideDietBeen);
                holder.listView3.setAdapter(guideDietAdapter1);
            } else {
                guideDietAdapter.setData(guideDietBeen);
            }
        }

        holder.img_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int each_meal = item1.getEach_meal();
                ArrayList<ChooseFoods> shareFoods = getSelectFoods(each_meal + "");
                setShare(shareFoods);
            }
        });
        holder.layout_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String from = item1.getForm();
                try {
                    JSONArray array = new JSONArray(from);
                    int[] indexFro = new int[array.length()];
                    int[] calories = new int[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        JSONArray arr = array.getJSONArray(i);
                        int index = (Integer) arr.get(0);
                        int calorie = (Integer) arr.get(1);
                        indexFro[i] = index;
                        calories[i] = calorie;
                    }
                    if (!StringUtils.isEmpty(indexFro)) {
                        Intent chooseIntent = new Intent(mContext, ChooseMealActivity.class);
                        chooseIntent.putExtra("form", indexFro);
                        chooseIntent.putExtra("whichLunch",item1.getEach_meal());
                        chooseIntent.putExtra("calories", calories);
                        // Row type 4 is sent as the position extra.
                        chooseIntent.putExtra("position", 4);
                        chooseIntent.putExtra("type", 0);
                        LogUtils.e("传入的参数", "4");
                        chooseIntent.putExtra("name", item1.getName());
                        chooseIntent.putExtra("id", item1.getId());
                        mContext.startActivity(chooseIntent);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private void lunch(ViewHolder5 holder, IndexMeals item) {
        final IndexMeals item1 = item;
        holder.img_share.setVisibility(View.GONE);
        String time = item.getLast_time();
        holder.closed_0.setText(time + " " + item.getName());
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Date curDate = new Date(System.currentTimeMillis());
            String str = formatter.format(curDate);
            Date date_01 = formatter.parse(time);
            Date date_02 = formatter.parse(str);
            // Same time-of-day comparison as type 3: true means the last time is earlier than the
            // current minute.
            boolean times = date_01.before(date_02);
            if (times) {
                holder.lt_timeout.setVisibility(View.VISIBLE);
                holder.lt_choose_meal.setVisibility(View.GONE);
                holder.layout_home.setVisibility(View.GONE);
            } else {
                holder.layout_home.setVisibility(View.VISIBLE);
                holder.lt_timeout.setVisibility(View.GONE);
                holder.lt_choose_meal.setVisibility(View.GONE);
            }
            // The row type 5 given here reaches ChooseMealAdapter when the meal is complete.
            setData(item1, times, holder.lt_choose_meal, holder.listView3, holder.img_share, 5, holder.layout_home, holder.img_picture, holder.layout_picture, holder.lt_timeout);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.img_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int each_meal = item1.getEach_meal();
                ArrayList<ChooseFoods> shareFoods = getSelectFoods(each_meal + "");
                setShare(shareFoods);
            }
        });
        holder.layout_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String from = item1.getForm();
                try {
                    JSONArray array = new JSONArray(from);
                    int[] indexFro = new int[array.length()];
                    int[] calories = new int[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        JSONArray arr = array.getJSONArray(i);
                        int index = (Integer) arr.get(0);
                        int calorie = (Integer) arr.get(1);
                        indexFro[i] = index;
                        calories[i] = calorie;
                    }
                    if (!StringUtils.isEmpty(indexFro)) {
                        Intent chooseIntent = new Intent(mContext, ChooseMealActivity.class);
                        chooseIntent.putExtra("form", indexFro);
                        chooseIntent.putExtra("whichLunch",item1.getEach_meal());
                        chooseIntent.putExtra("id", item1.getId());
                        chooseIntent.putExtra("calories", calories);
                        // Row type 5 is sent as the position extra.
                        chooseIntent.putExtra("position", 5);
                        chooseIntent.putExtra("type", 0);
                        LogUtils.e("传入的参数", "5");
                        chooseIntent.putExtra("name", item1.getName());
                        mContext.startActivity(chooseIntent);
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    @SuppressLint("SimpleDateFormat")
    private void lunch(ViewHolder6 holder, IndexMeals item) {
        final IndexMeals item1 = item;
        holder.img_share.setVisibility(View.GONE);
        String time = item.getLast_time();
        holder.closed_0.setText(time + " " + item.getName());
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Date curDate = new Date(System.currentTimeMillis());
            String str = formatter.format(curDate);
            Date date_01 = formatter.parse(time);
            Date date_02 = formatter.parse(str);
            // True means the meal's last time is already past today.
            boolean times = date_01.before(date_02);
            if (times) {
                holder.lt_timeout.setVisibility(View.VISIBLE);
                holder.lt_choose_meal.setVisibility(View.GONE);
                holder.layout_home.setVisibility(View.GONE);
            } else {
                holder.layout_home.setVisibility(View.VISIBLE);
                holder.lt_timeout.setVisibility(View.GONE);
                holder.lt_choose_meal.setVisibility(View.GONE);
            }
            // The row type 6 given here reaches ChooseMealAdapter when the meal is complete.
            setData(item1, times, holder.lt_choose_meal, holder.listView3, holder.img_share, 6, holder.layout_home, holder.img_picture, holder.layout_picture, holder.lt_timeout);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.img_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int each_meal = item1.getEach_meal();
                ArrayList<ChooseFoods> shareFoods = getSelectFoods(each_meal + "");
                setShare(shareFoods);
            }
        });
        holder.layout_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String from = item1.getForm();
                try {
                    JSONArray array = new JSONArray(from);
                    int[] indexFro = new int[array.length()];
                    int[] calories = new int[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        JSONArray arr = array.getJSONArray(i);
                        int index = (Integer) arr.get(0);
                        int calorie = (Integer) arr.get(1);
                        indexFro[i] = index;
                        calories[i] = calorie;
                    }
                    if (!StringUtils.isEmpty(indexFro)) {
                        Intent chooseIntent = new Intent(mContext, ChooseMealActivity.class);
                        chooseIntent.putExtra("form", indexFro);
                        chooseIntent.putExtra("whichLunch",item1.getEach_meal());
                        chooseIntent.putExtra("id", item1.getId());
                        chooseIntent.putExtra("calories", calories);
                        // Row type 6 is sent as the position extra.
                        chooseIntent.putExtra("position", 6);
                        chooseIntent.putExtra("type", 0);
                        LogUtils.e("传入的参数", "5");
                        chooseIntent.putExtra("name", item1.getName());
                        mContext.startActivity(chooseIntent);
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Binds the water row: showTime fills the title, then the label lists drink names followed by
     * the planned intake in millilitres.
     */
    private void water(ViewHolder9 holder, IndexMeals item, int position) {
        final IndexMeals item1 = item;
        holder.txt_point.setVisibility(View.VISIBLE);
        GuidanceBusiness.showTime(holder.closed_0, item, " " + item.getName());
        // The map is keyed by the title just written, so it must be read after showTime; a
        // repeated title keeps its earlier entry.
        if (StringUtils.isEmpty(waterData.get(holder.closed_0.getText().toString())))
            waterData.put(holder.closed_0.getText().toString(), item1);
        String str = "";
        // Time types 1 and 2 always list drinkArray; other types prefer the meal's own text and
        // fall back to drinkArray when it is empty.
        if (!item.getTime_type().equals("1") && !item.getTime_type().equals("2")) {
            String str1 = item.getWatchRan();
            if (!StringUtils.isEmpty(str1)) {
                str = str1;
            } else {
                // Example: names A and B give A、B, because the separator is only appended after
                // the first name.
                for (int i = 0; i < drinkArray.size(); i++) {
                    if (i == 0) {
                        str += drinkArray.get(i).getName() + "、";
                    } else {
                        str += drinkArray.get(i).getName();
                    }
                }
            }
        } else {
            for (int i = 0; i < drinkArray.size(); i++) {
                if (i == 0) {
                    str += drinkArray.get(i).getName() + "、";
                } else {
                    str += drinkArray.get(i).getName();
                }
            }
        }
        // The intake value is shown in brackets after the names with the millilitre unit.
        holder.txt_name.setText(str + "(" + item.getT_intake() + "毫升)");
        holder.rl_backound.setBackgroundResource(R.drawable.watch_backound_item);
        holder.lt_watch.setOnClickListener(new View.OnClickListener() {
            // A new popup is built on every click and held in this field of the listener.
            private OptionPopupwinAdvice advice;

            @Override
            public void onClick(View v) {
                // Follows the label rule: for time types other than 1 and 2, fidArrayy is listed
                // when it has entries, otherwise drinkArray.
                if (!"1".equals(item1.getTime_type()) && !"2".equals(item1.getTime_type())) {
                    if (!StringUtils.isEmpty(fidArrayy)) {
                        advice = new OptionPopupwinAdvice(mContext, fidArrayy);
                    } else {
                        advice = new OptionPopupwinAdvice(mContext, drinkArray);
                    }
                } else {
                    advice = new OptionPopupwinAdvice(mContext, drinkArray);
                }
                advice.stataPopupWindow(v);
            }
        });
    }

    /**
     * Fills the fixed row with text and orange ring colours that depend on no data; tapping it
     * runs setShould.
     */
    private void notSuitable(ViewHolder7 holder) {
        holder.txt_point.setVisibility(View.VISIBLE);
        // Outer and inner ring get the same colour resource.
        holder.img_icon.setOutColor(mContext.getResources().getColor(R.color.food_orange));
        holder.img_icon.setInternalColor(mContext.getResources().getColor(R.color.food_orange));
        holder.closed_0.setText("今日不宜多食");
        holder.tv_content.setText("面筋·奶油蛋糕·油...");
        holder.rl_backound.setBackgroundResource(R.drawable.dite_select);
        holder.rl_backound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setShould();
            }
        });
    }

    /**
     * Shared by the type 3, 5 and 6 rows: parses form into fro and many, then chooses between the
     * completed and the open look of the meal; position is the row type passed on to
     * ChooseMealAdapter.
     */
    private void setData(IndexMeals item, boolean times, LinearLayout lt_choose_meal, ListView listView3, LinearLayout img_share, int position, RelativeLayout layout_home, ImageView img_picture, FrameLayout layout_picture, LinearLayout lt_timeout) {
        String from = item.getForm();
        // A JSON or cast failure anywhere below is swallowed, leaving visibility as the calling
        // lunch overload set it.
        try {
            JSONArray array = new JSONArray(from);
            // fro is a field because isComple, called a few lines below, reads it, so the two
            // steps must stay in this order.
            fro = new int[array.length()];
            // many holds the calorie figure of each group at the same index as fro.
            int[] many = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONArray arr = array.getJSONArray(i);
                int index = (Integer) arr.get(0);
                int calorie = (Integer) arr.get(1);
                fro[i] = index;
                many[i] = calorie;
            }
            int each_meal = item.getEach_meal();
            // True only when every food group in fro has a selected ChooseFoods row for this meal
            // number.
            boolean isOk = isComple(each_meal);
            LogUtils.e("是否选择餐:", isOk + "    " + each_meal + "   " + Arrays.toString(fro));
            if (isOk) {
                layout_home.setVisibility(View.GONE);
                lt_timeout.setVisibility(View.GONE);
                // The chosen foods are stored in chooseist and handed to the list adapter below.
                chooseist = getSelectFoods(each_meal + "");
                img_share.setVisibility(View.VISIBLE);
                LogUtils.e("选择数据:", chooseist);
                int type = item.getEach_meal();
                // The adapter gets the picked foods, their groups and calories, the elapsed flag,
                // the meal number, the row type and the meal name.
                ChooseMealAdapter chooseMealAdapter = new ChooseMealAdapter(mContext, chooseist, fro, many, times, type, position, item.getName());
                listView3.setAdapter(chooseMealAdapter);
                lt_choose_meal.setVisibility(View.GONE);
            } else {
                img_share.setVisibility(View.GONE);
                // Open meal: the timeout part shows once its last time has passed, otherwise the
                // home part invites choosing.
                if (times) {
                    layout_home.setVisibility(View.GONE);
                    lt_timeout.setVisibility(View.VISIBLE);
                } else {
                    layout_home.setVisibility(View.VISIBLE);
                    lt_timeout.setVisibility(View.GONE);
                }
                // Meal numbers 1 to 6 pick the background, picture and colour; other numbers keep
                // what the layout or an earlier binding set.
                switch (each_meal) {
                    case 1:
                        layout_home.setBackgroundResource(R.drawable.eat_breakfirst);
                        img_picture.setBackgroundResource(R.drawable.foods_breakfast);
                        layout_picture.setBackgroundColor(Color.rgb(255, 196, 127));
                        break;
                    case 2:
                        layout_home.setBackgroundResource(R.drawable.eat_lunch);
                        img_picture.setBackgroundResource(R.drawable.foods_chinese);
                        layout_picture.setBackgroundColor(Color.rgb(252, 142, 145));
                        break;
                    case 3:
                        layout_home.setBackgroundResource(R.drawable.eat_lunch);
                        img_picture.setBackgroundResource(R.drawable.foods_meat);
                        layout_picture.setBackgroundColor(Color.rgb(252, 142, 145));
                        break;
                    case 4:
                        layout_home.setBackgroundResource(R.drawable.eat_dinner);
                        img_picture.setBackgroundResource(R.drawable.foods_dinner);
                        layout_picture.setBackgroundColor(Color.rgb(138, 146, 255));
                        break;
                    case 5:
                        layout_home.setBackgroundResource(R.drawable.eat_dinner);
                        img_picture.setBackgroundResource(R.drawable.foods_dinner_meat);
                        layout_picture.setBackgroundColor(Color.rgb(138, 146, 255));
                        break;
                    case 6:
                        layout_home.setBackgroundResource(R.drawable.eat_breakfirst);
                        img_picture.setBackgroundResource(R.drawable.foods_plus);
                        layout_picture.setBackgroundColor(Color.rgb(255, 196, 127));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Walks fro in order, querying each group, and stops at the first group with no selection.
     * Example: fro {2,5} with no row for group 5 returns false; when every group has rows, the
     * last query has entries and it returns true.
     */
    private boolean isComple(int each_meal) {
        ArrayList<ChooseFoods> chooseFoodss = null;
        // With an empty fro no query runs and the null list goes straight to the final check.
        for (int i = 0; i < fro.length; i++) {
            chooseFoodss = getSelectrTypeFoods(fro[i] + "", each_meal + "");
            if (StringUtils.isEmpty(chooseFoodss))
                break;
        }
        return !StringUtils.isEmpty(chooseFoodss);
    }

    /**
     * Selected foods (_isSelect 1) of one group for one meal number, with the values bound as
     * query arguments.
     */
    private ArrayList<ChooseFoods> getSelectrTypeFoods(String type, String whichlunch) {
        QueryBuilder<ChooseFoods> qb = new QueryBuilder<ChooseFoods>(ChooseFoods.class)
                .where("_isSelect =? AND _type =? AND _whichLunch =?  ", new String[]{"1", type + "", whichlunch});
        return Constants.Config.db.query(qb);
    }

    /**
     * All selected foods of one meal number, sorted ascending by group so shared and listed foods
     * follow group order.
     */
    private ArrayList<ChooseFoods> getSelectFoods(String whichLunch) {
        QueryBuilder<ChooseFoods> qb = new QueryBuilder<ChooseFoods>(ChooseFoods.class)
                .where("_isSelect =? AND _whichLunch =? ", new String[]{"1", whichLunch + ""})
                .appendOrderAscBy("_type");
        return Constants.Config.db.query(qb);
    }

    /**
     * Caches the water row's views once per inflation; closed_0 maps to tv_text as in every
     * holder.
     */
    class ViewHolder9 {
        public LinearLayout lt_watch;
        public CircleLayoutView img_icon;
        public TextView txt_table;
        public TextView txt_name;
        public TextView closed_0;
        public ImageView txt_point;
        public RelativeLayout rl_backound;
        public TextView tv_content;

        public ViewHolder9(View view) {
            this.img_icon = (CircleLayoutView) view.findViewById(R.id.img_icon);
            this.rl_backound = (RelativeLayout) view.findViewById(R.id.rl_backound);
            this.closed_0 = (TextView) view.findViewById(R.id.tv_text);
            this.tv_content = (TextView) view.findViewById(R.id.tv_content);
            this.txt_point = (ImageView) view.findViewById(R.id.txt_point);
            this.txt_name = (TextView) view.findViewById(R.id.txt_name);
            this.txt_table = (TextView) view.findViewById(R.id.txt_table);
            // lt_watch is the part whose click opens the drink popup.
            this.lt_watch = (LinearLayout) view.findViewById(R.id.lt_watch);
        }
    }

    /**
     * Caches the fixed row's views; a new one is made on every getView for this type.
     */
    class ViewHolder7 {

        public CircleLayoutView img_icon;
        public TextView closed_0;
        public RelativeLayout rl_backound;
        public ImageView txt_point;
        public TextView tv_content;

        public ViewHolder7(View view) {
            this.img_icon = (CircleLayoutView) view.findViewById(R.id.img_icon);
            this.rl_backound = (RelativeLayout) view.findViewById(R.id.rl_backound);
            this.closed_0 = (TextView) view.findViewById(R.id.tv_text);
            this.tv_content = (TextView) view.findViewById(R.id.tv_content);
            this.txt_point = (ImageView) view.findViewById(R.id.txt_point);
        }
    }

    /**
     * Holders 1 to 6 look up the same nine views, since all six meal layouts share these ids.
     */
    class ViewHolder6 {

        public CircleLayoutView img_icon;
        public TextView closed_0;
        public LinearLayout img_share;
        public LinearLayout lt_choose_meal;
        public LinearLayout lt_timeout;
        public FrameLayout layout_picture;
        public RelativeLayout layout_home;
        public ImageView img_picture;
        public ListView listView3;


        public ViewHolder6(View view) {
            this.img_icon = (CircleLayoutView) view.findViewById(R.id.img_icon);
            this.closed_0 = (TextView) view.findViewById(R.id.tv_text);
            this.lt_choose_meal = (LinearLayout) view.findViewById(R.id.lt_choose_meal);
            this.listView3 = (ListView) view.findViewById(R.id.listView3);
            this.img_share = (LinearLayout) view.findViewById(R.id.img_share);
            this.img_picture = (ImageView) view.findViewById(R.id.img_picture);
            this.layout_home = (RelativeLayout) view.findViewById(R.id.layout_home);
            this.layout_picture = (FrameLayout) view.findViewById(R.id.layout_picture);
            this.lt_timeout = (LinearLayout) view.findViewById(R.id.lt_timeout);
        }

    }

    /**
     * View cache for the type 5 layout, stored as the row's tag for reuse.
     */
    class ViewHolder5 {

        public CircleLayoutView img_icon;
        public TextView closed_0;
        public LinearLayout img_share;
        public LinearLayout lt_choose_meal;
        public LinearLayout lt_timeout;
        public FrameLayout layout_picture;
        public RelativeLayout layout_home;
        public ImageView img_picture;
        public ListView listView3;

        public ViewHolder5(View view) {
            this.img_icon = (CircleLayoutView) view.findViewById(R.id.img_icon);
            this.closed_0 = (TextView) view.findViewById(R.id.tv_text);
            this.lt_choose_meal = (LinearLayout) view.findViewById(R.id.lt_choose_meal);
            this.listView3 = (ListView) view.findViewById(R.id.listView3);
            this.img_share = (LinearLayout) view.findViewById(R.id.img_share);
            this.img_picture = (ImageView) view.findViewById(R.id.img_picture);
            this.layout_home = (RelativeLayout) view.findViewById(R.id.layout_home);
            this.layout_picture = (FrameLayout) view.findViewById(R.id.layout_picture);
            this.lt_timeout = (LinearLayout) view.findViewById(R.id.lt_timeout);
        }

    }

    /**
     * View cache for the type 4 layout, stored as the row's tag for reuse.
     */
    class ViewHolder4 {

        public CircleLayoutView img_icon;
        public TextView closed_0;
        public LinearLayout lt_choose_meal;
        public LinearLayout img_share;
        public LinearLayout lt_timeout;
        public FrameLayout layout_picture;

        public ListView listView3;
        public ImageView img_picture;
        public RelativeLayout layout_home;

        public ViewHolder4(View view) {
            this.img_icon = (CircleLayoutView) view.findViewById(R.id.img_icon);
            this.closed_0 = (TextView) view.findViewById(R.id.tv_text);
            this.lt_choose_meal = (LinearLayout) view.findViewById(R.id.lt_choose_meal);
            this.listView3 = (ListView) view.findViewById(R.id.listView3);
            this.img_share = (LinearLayout) view.findViewById(R.id.img_share);
            this.img_picture = (ImageView) view.findViewById(R.id.img_picture);
            this.layout_home = (RelativeLayout) view.findViewById(R.id.layout_home);
            this.layout_picture = (FrameLayout) view.findViewById(R.id.layout_picture);
            this.lt_timeout = (LinearLayout) view.findViewById(R.id.lt_timeout);
        }

    }

    /**
     * View cache for the type 3 layout, stored as the row's tag for reuse.
     */
    class ViewHolder3 {

        public CircleLayoutView img_icon;
        public TextView closed_0;
        public LinearLayout img_share;
        public LinearLayout lt_choose_meal;
        public LinearLayout lt_timeout;
        public FrameLayout layout_picture;
        public RelativeLayout layout_home;
        public ImageView img_picture;
        public ListView listView3;

        public ViewHolder3(View view) {
            this.img_icon = (CircleLayoutView) view.findViewById(R.id.img_icon);
            this.closed_0 = (TextView) view.findViewById(R.id.tv_text);
            this.lt_choose_meal = (LinearLayout) view.findViewById(R.id.lt_choose_meal);
            this.listView3 = (ListView) view.findViewById(R.id.listView3);
            this.img_share = (LinearLayout) view.findViewById(R.id.img_share);
            this.img_picture = (ImageView) view.findViewById(R.id.img_picture);
            this.layout_home = (RelativeLayout) view.findViewById(R.id.layout_home);
            this.layout_picture = (FrameLayout) view.findViewById(R.id.layout_picture);
            this.lt_timeout = (LinearLayout) view.findViewById(R.id.lt_timeout);
        }

    }

    /**
     * View cache for the type 2 layout, stored as the row's tag for reuse.
     */
    class ViewHolder2 {

        public CircleLayoutView img_icon;
        public TextView closed_0;
        public LinearLayout img_share;
        public LinearLayout lt_choose_meal;
        public LinearLayout lt_timeout;
        public FrameLayout layout_picture;
        public RelativeLayout layout_home;
        public ImageView img_picture;

        public ListView listView3;

        public ViewHolder2(View view) {
            this.img_icon = (CircleLayoutView) view.findViewById(R.id.img_icon);
            this.closed_0 = (TextView) view.findViewById(R.id.tv_text);
            this.lt_choose_meal = (LinearLayout) view.findViewById(R.id.lt_choose_meal);
            this.listView3 = (ListView) view.findViewById(R.id.listView3);
            this.img_share = (LinearLayout) view.findViewById(R.id.img_share);
            this.img_picture = (ImageView) view.findViewById(R.id.img_picture);
            this.layout_home = (RelativeLayout) view.findViewById(R.id.layout_home);
            this.layout_picture = (FrameLayout) view.findViewById(R.id.layout_picture);
            this.lt_timeout = (LinearLayout) view.findViewById(R.id.lt_timeout);
        }

    }

    /**
     * View cache for the type 1 layout, stored as the row's tag for reuse.
     */
    class ViewHolder1 {

        public CircleLayoutView img_icon;
        public TextView closed_0;
        public LinearLayout lt_choose_meal;
        public LinearLayout img_share;
        public LinearLayout lt_timeout;
        public FrameLayout layout_picture;
        public RelativeLayout layout_home;
        public ImageView img_picture;
        public ListView listView3;

        public ViewHolder1(View view) {
            this.img_icon = (CircleLayoutView) view.findViewById(R.id.img_icon);
            this.closed_0 = (TextView) view.findViewById(R.id.tv_text);
            this.lt_choose_meal = (LinearLayout) view.findViewById(R.id.lt_choose_meal);
            this.listView3 = (ListView) view.findViewById(R.id.listView3);
            this.img_share = (LinearLayout) view.findViewById(R.id.img_share);
            this.img_picture = (ImageView) view.findViewById(R.id.img_picture);
            this.layout_home = (RelativeLayout) view.findViewById(R.id.layout_home);
            this.layout_picture = (FrameLayout) view.findViewById(R.id.layout_picture);
            this.lt_timeout = (LinearLayout) view.findViewById(R.id.lt_timeout);
        }

    }

    // Opens the "not suitable" foods page, passing the user's elevated health flags
    protected void setShould() {
        // uid is reread here because alarm_delete builds its URL from this field.
        uid = PreferenceHelper.readString("user", "uid");
        QueryBuilder<ScoreValue> qb = new QueryBuilder<ScoreValue>(ScoreValue.class)
                .where("_uid =? ", new String[]{uid});
        ArrayList<ScoreValue> score = Constants.Config.db.query(qb);
        // Nothing opens when the user has no stored ScoreValue; when there are several, only the
        // first row is used.
        if (!StringUtils.isEmpty(score)) {
            ScoreValue scvlaue = score.get(0);
            JSONObject person = new JSONObject();
            // Each of the four getters must return an object with a numeric flag string, which
            // setFlag then maps.
            IndexHealthy item1 = scvlaue.getGlucose();
            IndexHealthy item2 = scvlaue.getPressure();
            IndexHealthy item3 = scvlaue.getLipid();
            IndexHealthy item4 = scvlaue.getUric_acid();
            String glucose = item1.getFlag();
            String pressure = item2.getFlag();
            String lipid = item3.getFlag();
            String uric_acid = item4.getFlag();

            // Example: flags glucose 4, pressure 1, lipid 3 and uric acid 2 give glu "3", lip "3"
            // and empty pre and uric.
            String glu = setFlag(glucose);
            String pre = setFlag(pressure);
            String lip = setFlag(lipid);
            String uric = setFlag(uric_acid);
            LogUtils.e("偏高或者超高", glu + "   " + pre + "   " + lip + "   " + uric);
            try {
                if (!StringUtils.isEmpty(glu))
                    person.put("glucose", glu + "");
                if (!StringUtils.isEmpty(lip))
                    person.put("lipid", lip + "");
                if (!StringUtils.isEmpty(uric))
                    person.put("uric_acid", uric + "");
                if (!StringUtils.isEmpty(pre))
                    person.put("pressure", pre + "");
                // Only raised indicators become keys, so the example sends
                // {"glucose":"3","lipid":"3"} as Base64 with line breaks removed; with none raised
                // an empty string is passed and no hi parameter is added.
                if (person.length() != 0) {
                    String enToStr = Base64.encodeToString(person.toString().getBytes(),
                            Base64.DEFAULT).replace("\r", "").replace("\n", "");
                    alarm_delete(enToStr);
                } else {
                    alarm_delete("");
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Maps levels 3 and 4 to "3" and every other number to an empty string. Integer.valueOf throws
     * NumberFormatException on text that isn't a number, and setShould only catches JSONException,
     * so such a flag ends the click with an exception.
     */
    private String setFlag(String glucose) {
        String glu = "";
        int value = Integer.valueOf(glucose);
        switch (value) {
            case 3:
                glu = "3";
                break;
            case 4:
                glu = "3";
                break;
        }
        return glu;
    }

    /**
     * Opens NewsActivity on a foods page URL built from AppConfig.GET_FOODS_DIS and the current
     * uid field; a non-empty aid is appended as the hi parameter.
     */
    private void alarm_delete(String aid) {
        String url;
        // For an empty string both checks hold, so the URL carries the uid only.
        if (StringUtils.isEmpty(aid) && "".equals(aid)) {
            url = "http://data.app.example/" + AppConfig.GET_FOODS_DIS + "uid=" + uid;
        } else {
            url = "http://data.app.example/" + AppConfig.GET_FOODS_DIS + "uid=" + uid + "&hi=" + aid;
        }
        Intent in = new Intent(mContext, NewsActivity.class);
        in.putExtra("url", url);
        // stata is always 0 from this adapter.
        in.putExtra("stata", 0);
        mContext.startActivity(in);
    }

    /**
     * Sets the flag before notifying, so the first row rebound by the refresh is inflated again
     * instead of reusing its recycled view.
     */
    public void updataChooseFoods(int whichLunch) {
        isUpdateUI1 = true;
        notifyDataSetChanged();
    }

    @SuppressLint("SimpleDateFormat")
    public void setShare(final ArrayList<ChooseFoods> chooseist) {
        if (!StringUtils.isEmpty(chooseist)) {
            JSONArray phone = new JSONArray();
            for (int i = 0; i < chooseist.size(); i++) {
                JSONObject person = new JSONObject();

                ChooseFoods item = chooseist.get(i);
                int weight = item.getWeight();
                String ft = item.getType();
                String fid = item.getFid();
                String mealTimes = item.getWhichLunch();

                try {
                    // Every value is put in as a string, and the keys are kept exactly as written
                    // here.
                    person.put("weigth", weight + "");
                    person.put("ft", ft + "");
                    person.put("id", fid + "");
                    person.put("classify", mealTimes + "");
                    phone.put(person);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.e("分享的数据", phone.toString());
            // Line breaks added by Base64.DEFAULT are removed and the rest URL-encoded, so the data
            // fits in one URL parameter and its '+' is not read as a space.
            String data = Base64.encodeToString(
                    phone.toString().getBytes(), Base64.DEFAULT).replace("\r", "")
                    .replace("\n", "");
            try {
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run; if it did, the unencoded Base64 text would be used.
                data = URLEncoder.encode(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            final String enToStr = data;
            LogUtils.e("加密的数据", enToStr);
            // uid is refreshed so the link names the current user.
            uid = PreferenceHelper.readString("user", "uid");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());
            // Today's date in year-month-day form goes into the link next to uid.
            final String datetime = formatter.format(curDate);
            // enToStr and datetime are final copies captured by the callback, while uid is read
            // from the field when onShare builds the link.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Only onShare is filled in; the two other callbacks do nothing.
                    SystemUtils.showShare(new I_ShareSdkCall() {

                        @Override
                        public void onElrebexMoments(View v) {

                        }

                        @Override
                        public void onElrebex(View v) {

                        }

                        @Override
                        public void onShare(Platform platform,
                                            cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
                            // The short-message branch sends plain text with a download link and
                            // clears the image.
                            if ("ShortMessage".equals(platform.getName())) {
                                paramsToShare.setImageUrl(null);
                                paramsToShare.setText("我今天严格的按照科学的方式安排了饮食，为我的健康加分，你也来试试，一起走向健康快乐的生活.(示例应用. 示例团队)，下载地址：http://dl.app.example/");
                            } else if ("WechatMoments".equals(platform.getName())) {
                                // This branch sends a web page share with icon, title, text and
                                // the data link in setUrl.
                                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                                paramsToShare.setImageUrl("http://files.app.example/share/icon_food.png");
                                paramsToShare.setTitle(mContext.getString(R.string.health_happy));
                                paramsToShare.setUrl("http://data.app.example/web/share/foods?data=" + enToStr.trim() + "&uid=" + uid + "&datetime=" + datetime);
                                paramsToShare.setText(mContext.getString(R.string.health_happy));
                            } else if ("QZone".equals(platform.getName())) {
                                // This branch sets the data link through setTitleUrl and sets no
                                // text.
                                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                                paramsToShare.setImageUrl("http://files.app.example/share/icon_food.png");
                                paramsToShare.setTitle(mContext.getString(R.string.health_happy));
                                paramsToShare.setTitleUrl("http://data.app.example/web/share/foods?data=" + enToStr.trim() + "&uid=" + uid + "&datetime=" + datetime);
                            } else {
                                // Any other platform gets both the title URL and the URL, plus a
                                // different title string.
                                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                                paramsToShare.setImageUrl("http://files.app.example/share/icon_food.png");
                                paramsToShare.setTitle(mContext.getString(R.string.healthy_diet));
                                paramsToShare.setText(mContext.getString(R.string.health_happy));
                                paramsToShare.setTitleUrl("http://data.app.example/web/share/foods?data=" + enToStr.trim() + "&uid=" + uid + "&datetime=" + datetime);
                                paramsToShare.setUrl("http://data.app.example/web/share/foods?data=" + enToStr.trim() + "&uid=" + uid + "&datetime=" + datetime);
                            }

                        }
                    });
                }
            }).start();
        }
    }
}

/*
 * Drives a ListView with one row per food category, using two parallel int arrays indexed by row
 * position: fro holds a category code from 0 to 13 that picks the row's name and icon, and many
 * holds a value shown as whole thousands with a kilocalorie label. The row count comes from fro
 * alone, so many must be at least as long as fro or getView throws. Each row's background and its
 * two edge views (view1, view2) depend on whether it is the only row, the last row, the first row
 * or a middle row. updata and setData swap in new arrays and then call notifyDataSetChanged so the
 * list redraws; only updata also replaces times.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.IndexMeals;

/**
 * 无餐ListViewAdapter
 */
public class NotMealAdapter extends BaseAdapter {
    /**
     * Category codes, one per row; its length sets getCount, and the row branches in getView
     * compare positions against it.
     */
    private int[] fro;
    /**
     * Per-row values in the same order as fro, read by position and divided by 1000 before
     * display.
     */
    private int[] many;
    private Context con;
    IndexMeals item;
    /**
     * Only changes the drawn result when there is exactly one row: true gives view1 the rightangle
     * background, false gives it wholefoot.
     */
    private boolean times;

    /**
     * Keeps the passed arrays by reference, so later changes to them show up on the next redraw.
     */
    public NotMealAdapter(Context mContext, int[] fro, int[] many, IndexMeals item, boolean times) {
        this.con = mContext;
        this.fro = fro;
        this.many = many;
        this.item = item;
        this.times = times;
    }

    public int getCount() {
        return fro.length;
    }

    /**
     * Returns the category code at the position, boxed as an Integer, not the row's calorie value.
     */
    public Object getItem(int position) {

        return fro[position];
    }

    /**
     * Replaces every bound value, including times, then notifies the list so all visible rows are
     * rebound.
     */
    public void updata(int[] fro, int[] many, IndexMeals item, boolean times) {
        this.fro = fro;
        this.many = many;
        this.item = item;
        this.times = times;
        notifyDataSetChanged();
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled row is given; the holder stored as the tag saves repeated
        // findViewById calls when a row is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(con).inflate(R.layout.diet_item, null);
            holder.layout_home = (RelativeLayout) convertView.findViewById(R.id.layout_home);
            holder.img_picture = (ImageView) convertView.findViewById(R.id.img_picture);
            holder.lt_time = (TextView) convertView.findViewById(R.id.txt_table);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_point = (ImageView) convertView.findViewById(R.id.txt_point);
            holder.view1 = convertView.findViewById(R.id.view1);
            holder.view2 = convertView.findViewById(R.id.view2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These two views are hidden on every bind, so a recycled row never shows them.
        holder.lt_time.setVisibility(View.GONE);
        holder.txt_point.setVisibility(View.GONE);
        // Each branch sets the visibility of both view1 and view2, because a recycled row may
        // still carry the state of a row from another branch.
        if (fro.length == 1) {
            if (times) {
                holder.layout_home.setBackgroundResource(R.drawable.list_select_rightangle);
                holder.view1.setBackgroundResource(R.drawable.list_select_rightangle);
                holder.view2.setBackgroundResource(R.drawable.list_select_angle);
            } else {
                holder.view1.setBackgroundResource(R.drawable.list_select_wholefoot);
                holder.layout_home.setBackgroundResource(R.drawable.list_select_rightangle);
                holder.view2.setBackgroundResource(R.drawable.list_select_angle);
            }

            holder.view1.setVisibility(View.VISIBLE);
            holder.view2.setVisibility(View.VISIBLE);
        } else if (position == fro.length - 1) {
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.VISIBLE);
            holder.layout_home.setBackgroundResource(R.drawable.list_select_rightangle);
            holder.view2.setBackgroundResource(R.drawable.list_select_angle);
        } else if (position == 0) {
            if (times) {
                holder.layout_home.setBackgroundResource(R.drawable.list_select_rightangle);
                holder.view1.setBackgroundResource(R.drawable.list_select_wholefoot);
            } else {
                holder.view1.setBackgroundResource(R.drawable.list_select_wholefoot);
                holder.layout_home.setBackgroundResource(R.drawable.list_select_rightangle);
            }

            holder.view1.setVisibility(View.VISIBLE);
            holder.view2.setVisibility(View.GONE);

        } else {
            holder.layout_home.setBackgroundResource(R.drawable.list_select_rightangle);
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
        }

        // The cast applies before the division, so this is integer division that truncates: 2500
        // gives 2 and the text "2千卡"; 999 gives 0.
        float v = Integer.valueOf(many[position]);
        int grams = (int) v / 1000;
        holder.txt_time.setText(grams+"千卡");
        int ft = Integer.valueOf(fro[position]);

        // Codes outside 0 to 13 match no case, so the name and icon keep whatever a recycled row
        // last showed, or the layout defaults on a new row.
        switch (ft) {
            case 0:
                holder.txt_name.setText("主食");
                holder.img_picture.setBackgroundResource(R.drawable.icon_staple);
                break;
            case 1:
                holder.txt_name.setText("薯类");
                holder.img_picture.setBackgroundResource(R.drawable.icon_potato);
                break;
            case 2:
                holder.txt_name.setText("蔬菜类");
                holder.img_picture.setBackgroundResource(R.drawable.icon_vegetables);
                break;
            case 3:
                holder.txt_name.setText("畜肉类");
                holder.img_picture.setBackgroundResource(R.drawable.icon_meat);
                break;
            case 4:
                holder.txt_name.setText("禽肉类");
                holder.img_picture.setBackgroundResource(R.drawable.icon_meat1);
                break;
            case 5:
                holder.txt_name.setText("蛋类");
                holder.img_picture.setBackgroundResource(R.drawable.icon_ege);
                break;
            case 6:
                holder.txt_name.setText("乳类");
                holder.img_picture.setBackgroundResource(R.drawable.icon_milk);
                break;
            case 7:
                holder.txt_name.setText("大豆类");
                holder.img_picture.setBackgroundResource(R.drawable.icon_soybean);
                break;
            case 8:
                holder.txt_name.setText("鱼虾蟹");
                holder.img_picture.setBackgroundResource(R.drawable.icon_fish);
                break;
            case 9:
                holder.txt_name.setText("坚果类");
                holder.img_picture.setBackgroundResource(R.drawable.icon_nuts);
                break;
            case 10:
                holder.txt_name.setText("水果类");
                holder.img_picture.setBackgroundResource(R.drawable.icon_fruit);
                break;
            case 11:
                holder.txt_name.setText("藻菌类");
                holder.img_picture.setBackgroundResource(R.drawable.icon_algae);
                break;
            case 12:
                holder.txt_name.setText("小吃");
                holder.img_picture.setBackgroundResource(R.drawable.icon_snacks);
                break;
            case 13:
                holder.txt_name.setText("水饮料");
                holder.img_picture.setBackgroundResource(R.drawable.icon_drink);
                break;
        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated row; it is stored as the row's tag and read back when
     * the row is reused.
     */
    static class ViewHolder {
        public RelativeLayout layout_home;
        public ImageView img_picture;
        public TextView lt_time;
        public TextView txt_name;
        public TextView txt_time;
        public ImageView txt_point;
        public View view1;
        public View view2;
    }

    /**
     * Same as updata, except that times keeps its current value.
     */
    public void setData(int[] fr, int[] man, IndexMeals itemdata) {
        this.fro = fr;
        this.many = man;
        this.item = itemdata;
        this.notifyDataSetChanged();
    }
}

/*
 * Shows one meal section for each inner list of GuideDietBean. Positions 0, 1 and 2 get a
 * breakfast, lunch and dinner title, each with its own colour strip. Every section holds a
 * NestListView of foods driven by a GuideDietAdapter. That inner adapter is created the first time
 * a section view is bound and is refilled through its setData when the view is recycled. setData
 * on this adapter replaces the outer list and redraws every section.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.GuideDietBean;
import cherish.fitcome.net.view.NestListView;

import java.util.ArrayList;

import net.elrebex.frame.uitl.StringUtils;

public class GuideDietBeanAdapter extends BaseAdapter {
    private ArrayList<ArrayList<GuideDietBean>> autos;
    private Context con;
    private ViewHolder holder;
    ArrayList<GuideDietBean> guideDietBeen;
    public GuideDietBeanAdapter(Context con, ArrayList<ArrayList<GuideDietBean>> custom) {
        this.con = con;
        this.autos = custom;
    }

    @Override
    public int getCount() {
        return autos.size();
    }

    @Override
    public Object getItem(int position) {
        return autos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(con).inflate(
                    R.layout.item_revision_food, null);
            holder.tv_backound = (TextView) convertView
                    .findViewById(R.id.tv_backound);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.img_share = (ImageView) convertView.findViewById(R.id.img_share);
            holder.listView3 = (NestListView) convertView.findViewById(R.id.listView3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The share icon is hidden on every bind, and its click listener below has an empty body.
        holder.img_share.setVisibility(View.GONE);
        // There is no default case, so a position past 2 keeps the title and strip colour that its
        // recycled view last had.
        switch (position){
            case 0:
                holder.tv_backound.setBackgroundResource(R.color.new_movement1);
                holder.tv_title.setText("早餐");
                break;
            case 1:
                holder.tv_backound.setBackgroundResource(R.color.new_movement2);
                holder.tv_title.setText("午餐");
                break;
            case 2:
                holder.tv_backound.setBackgroundResource(R.color.new_movement4);
                holder.tv_title.setText("晚餐");
                break;
        }

        // If StringUtils.isEmpty reports the meal list empty, the nested list's adapter is
        // removed so it shows no foods.
        guideDietBeen = autos.get(position);
        if (!StringUtils.isEmpty(guideDietBeen)){
            // A recycled section's nested list already holds a GuideDietAdapter from an earlier
            // bind. That adapter is reused and handed this meal's list, and a new one is made only
            // when the nested list has none.
            GuideDietAdapter guideDietAdapter = (GuideDietAdapter) holder.listView3.getAdapter();
            if (StringUtils.isEmpty(guideDietAdapter)){
                guideDietAdapter = new GuideDietAdapter(con,guideDietBeen);
                holder.listView3.setAdapter(guideDietAdapter);
            }else{
                guideDietAdapter.setData(guideDietBeen);
            }
        }else{
            holder.listView3.setAdapter(null);
        }

        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    /**
     * Replaces the list of meals and rebinds every visible section, which in turn refills each
     * nested food list.
     */
    public void setData(ArrayList<ArrayList<GuideDietBean>> data) {
        this.autos = data;
        this.notifyDataSetChanged();
    }

    /**
     * Holds the section's title strip, title, share icon and nested food list.
     */
    static class ViewHolder {
        public TextView tv_backound;
        public TextView tv_title;
        public ImageView img_share;
        public NestListView listView3;

    }
}

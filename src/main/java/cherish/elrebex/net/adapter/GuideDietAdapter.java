/*
 * Shows one food row for each GuideDietBean in a list. Each row is inflated once, its child views
 * are cached in a ViewHolder stored as the view's tag, and recycled rows are rebound from that
 * holder. Binding fills the name and a staple or side-dish label from the bean's class value and
 * picks a background by where the row sits. It then loads the picture through the ImageLoader
 * singleton, using the options built in the constructor, and opens DetailsActivity with the bean's
 * uid on a click. setData replaces the held list reference and redraws.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.activity.DetailsActivity;
import cherish.elrebex.net.entity.GuideDietBean;
import cherish.elrebex.net.util.NetDisposeUrl;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.elrebex.frame.uitl.LogUtils;

public class GuideDietAdapter extends BaseAdapter {
    private ArrayList<GuideDietBean> autos;
    private Context con;
    private ViewHolder holder;
    GuideDietBean guideDietBean;
    protected DisplayImageOptions options;
    public GuideDietAdapter(Context con, ArrayList<GuideDietBean> custom) {
        this.con = con;
        this.autos = custom;
        // Built once and shared by every row. An empty picture URI or a failed load shows the
        // loading icon, and loaded images are cached in memory and on disk. RGB_565 stores 2 bytes
        // per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_loading)
                .showImageOnFail(R.drawable.icon_loading)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        // The row count follows whatever list setData or the constructor last supplied.
        return autos.size();
    }

    @Override
    public Object getItem(int position) {
        return autos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across a setData call.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row pays for inflation and findViewById. A recycled row gets the same child
        // views back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the row root's own layout params are not applied
            // against the list.
            convertView = LayoutInflater.from(con).inflate(
                    R.layout.iten_newrevision_food, null);
            holder.lt_bac = (LinearLayout) convertView
                    .findViewById(R.id.lt_bac);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_table = (TextView) convertView.findViewById(R.id.txt_table);
            holder.img_picture = (ImageView) convertView.findViewById(R.id.img_picture);
            holder.layout_home = (RelativeLayout) convertView.findViewById(R.id.layout_home);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        guideDietBean = autos.get(position);

        String classes = guideDietBean.getClasses();
        // A value that is not a decimal string is treated as an unknown class. Only
        // 1 and 2 set the name and label. Any other value leaves both texts as the recycled row
        // had them.
        int classes1;
        try {
            classes1 = Integer.valueOf(classes);
        } catch (NumberFormatException e) {
            classes1 = 0;
        }
        switch (classes1) {
            case 1:
                holder.txt_name.setText(guideDietBean.getName());
                holder.txt_table.setText("(主食)");

                break;

            case 2:
                holder.txt_name.setText(guideDietBean.getName());
                holder.txt_table.setText("(副食)");
                break;


            default:
                break;
        }

        // The first row, the last row and the middle rows each get their own background. With 3
        // items, rows 0, 1 and 2 get select1, select2 and select3. A one-item list gets select1,
        // because position 0 is tested before the last-row check.
        if (position == 0) {
            holder.lt_bac.setBackgroundResource(R.drawable.new_food_select1);
        } else if (position == autos.size() - 1) {
            holder.lt_bac.setBackgroundResource(R.drawable.new_food_select3);
        } else {
            holder.lt_bac.setBackgroundResource(R.drawable.new_food_select2);
        }

        // The listener is set again on every bind so a recycled row opens the item now at its
        // position. The uid is read from autos at click time, so after setData it comes from the
        // new list.
        holder.lt_bac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = autos.get(position).getUid();
                Intent intent = new Intent(con, DetailsActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("uid", uid);
                con.startActivity(intent);


            }
        });
        LogUtils.e("地址111", guideDietBean.getPic());
        // The bean's pic value goes through NetDisposeUrl.Imgurl before loading into the row's
        // picture.
        ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(guideDietBean.getPic()), holder.img_picture, options);
        return convertView;
    }

    /**
     * Keeps the caller's list itself, then asks the list view to rebind all visible rows.
     */
    public void setData(ArrayList<GuideDietBean> data) {
        this.autos = data;
        this.notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so rebinding does not search the view tree again.
     */
    static class ViewHolder {
        public LinearLayout lt_bac;
        public TextView txt_name;
        public TextView txt_time;
        public TextView txt_table;
        public ImageView img_picture;
        public RelativeLayout layout_home;
    }
}

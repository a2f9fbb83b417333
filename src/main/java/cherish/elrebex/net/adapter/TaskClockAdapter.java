/*
 * Lists check-in tasks (MissBean) in a BaseAdapter that caches each row's views in a view holder.
 * Each row shows a name, a digest, a punched/total counter with a progress bar, an action label, a
 * prize icon and an icon image. The action label's text is chosen from status and is_punch, then
 * read back to decide which code a click reports to the CompileListener: 3 for "去打卡", 2 for "已打卡"
 * and 4 for "已完成".
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.MissBean;
import cherish.fitcome.net.i.CompileListener;
import cherish.elrebex.net.view.CustomRoundAngleImageView;
import cherish.elrebex.net.view.MyProgress;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TaskClockAdapter extends BaseAdapter {

    private Context context;
    private List<MissBean> missBeanList;
    private CompileListener compileListener;
    /**
     * Built once; loading, empty-URI and failure states all show R.drawable.icon.
     */
    private DisplayImageOptions options;

    public TaskClockAdapter(Context context, List<MissBean> missBeanList, CompileListener compileListener) {
        this.context = context;
        this.missBeanList = missBeanList;
        this.compileListener = compileListener;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon).showImageForEmptyUri(R.drawable.icon)
                .showImageOnFail(R.drawable.icon).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // missBeanList must be non-null; an empty list yields no rows.
        return missBeanList.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, then asks attached views to redraw.
     */
    public void setData(List<MissBean> missBeanList) {
        this.missBeanList = missBeanList;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return missBeanList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports id 0, so callers identify a task by position or getItem.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates item_task_clock without a parent and caches its child views in a
        // ViewHolder tag; a recycled row just reads the tag back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_clock, null);
            holder.iv_icon = (CustomRoundAngleImageView) convertView.findViewById(R.id.tv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_digest = (TextView) convertView.findViewById(R.id.tv_digest);
            holder.progress = (MyProgress) convertView.findViewById(R.id.progress);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.tv_task = (TextView) convertView.findViewById(R.id.tv_task);
            holder.iv_prize = (ImageView) convertView.findViewById(R.id.iv_prize);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MissBean missBean = missBeanList.get(position);
        holder.tv_name.setText(missBean.getName());
        holder.tv_digest.setText(missBean.getDigest());
        // Shows punched over total, for example "3/10" when 3 of 10 days are punched. The bar uses
        // the same two numbers as its progress and max.
        holder.tv_number.setText(missBean.getPunch_days() + "/" + missBean.getDays());
        // getDays and getPunch_days must be integer strings, since Integer.valueOf throws on
        // anything else.
        holder.progress.setMax(Integer.valueOf(missBean.getDays()));
        holder.progress.setProgress(Integer.valueOf(missBean.getPunch_days()));
        String task = null;
        int color = 0;
        String is_punch = missBean.getIs_punch();
        String status = missBean.getStatus();
        // Status "1" with is_punch "0" gives 去打卡 in color5; status "1" with is_punch "1" gives 已打卡
        // in color1; status "2" gives 已完成 in color1. Any other combination leaves task null and
        // color 0, which shows an empty label in a fully transparent colour.
        if (status.equals("1")) {
            // A switch on a String throws NullPointerException when is_punch is null, so status
            // "1" needs a non-null is_punch.
            switch (is_punch) {
                case "0":
                    //未打卡/打卡
                    task = "去打卡";
                    color = context.getResources().getColor(R.color.color5);
                    break;
                case "1":
                    //已打卡
                    task = "已打卡";
                    color = context.getResources().getColor(R.color.color1);
                    break;
            }
        } else if (status.equals("2")) {
            //已完成
            task = "已完成";
            color = context.getResources().getColor(R.color.color1);
        }
        holder.tv_task.setText(task);
        holder.tv_task.setTextColor(color);

        // Hidden first so a recycled row does not keep the prize from its previous item; only "1"
        // shows it.
        holder.iv_prize.setVisibility(View.GONE);
        String rewards = missBean.getIs_rewards();
        switch (rewards) {
            case "1":
                holder.iv_prize.setVisibility(View.VISIBLE);
                break;
            case "0":
                holder.iv_prize.setVisibility(View.GONE);
                break;
        }

        ImageLoader.getInstance().displayImage(missBean.getIcon(), holder.iv_icon, options);
        // The label text just set is read back to pick the click code, so these case strings must
        // match the label strings above exactly.
        String tvTask = holder.tv_task.getText().toString();
        switch (tvTask) {
            case "去打卡":
                holder.tv_task.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured as final, so each click reports the row this bind
                        // was for.
                        compileListener.onCompileClickListener(position, 3);
                    }
                });
                break;
            case "已打卡":
                holder.tv_task.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        compileListener.onCompileClickListener(position, 2);
                    }
                });
                break;
            case "已完成":
                holder.tv_task.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        compileListener.onCompileClickListener(position, 4);
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so later binds skip findViewById.
     */
    static class ViewHolder {
        public TextView tv_task;
        public TextView tv_name;
        public TextView tv_digest;
        public TextView tv_number;
        public CustomRoundAngleImageView iv_icon;
        public MyProgress progress;
        public ImageView iv_prize;
    }
}

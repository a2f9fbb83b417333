/*
 * Feeds a ListView from a list of GuidingHealthCareBean items using the view-holder pattern. Each
 * row shows the bean's title, a category label mapped from its classify code, and a picture that
 * Glide loads from the URL produced by NetDisposeUrl.Imgurl. setData swaps in a new list and asks
 * the list view to redraw.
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
import cherish.elrebex.net.entity.GuidingHealthCareBean;
import cherish.elrebex.net.util.NetDisposeUrl;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class GuidanceCareAdapter extends BaseAdapter {
    private ViewHolder holder;
    private Context con;
    private List<GuidingHealthCareBean> autos;
    protected DisplayImageOptions options;


    public GuidanceCareAdapter(Context con, List<GuidingHealthCareBean> custom) {
        this.con = con;
        this.autos = custom;

        // Universal Image Loader options: a loading icon for an empty URI or a failure, memory and
        // disk caching, EXIF orientation handling, and RGB_565 bitmaps.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_loading)
                .showImageOnFail(R.drawable.icon_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        // The list is read directly, so a null list from the constructor or from setData throws
        // NullPointerException here.
        return autos.size();
    }

    @Override
    public Object getItem(int position) {
        return autos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled convertView brings
        // its holder back through its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(con).inflate(
                    R.layout.item_new_health, null);
            holder.img_reduce = (ImageView) convertView.findViewById(R.id.img_reduce);
            holder.tv_title1 = (TextView) convertView.findViewById(R.id.tv_title1);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GuidingHealthCareBean bean = autos.get(position);

        holder.tv_title1.setText(bean.getTitle());

        String classify = bean.getClassify();
        LogUtils.e("cclassify", classify + "");
        // classify is compared as a string; null, or any value other than "0", "1" and "2", gets
        // the fourth label.
        if ("0".equals(classify)) {
            holder.tv_content.setText("理疗养生");
        } else if ("1".equals(classify)) {
            holder.tv_content.setText("经络养生");
        } else if ("2".equals(classify)) {
            holder.tv_content.setText("情志养生");
        } else {
            holder.tv_content.setText("五音养生");

        }


        String url = bean.getPic();
        // An empty or null pic skips loading entirely, so a recycled row keeps the image of the
        // bean it showed before.
        if (!StringUtils.isEmpty(url)) {
            // Any URL that contains "gif" anywhere, not only as an extension, is loaded as an
            // animated GIF. Both paths resize to 300 by 240, show the loading icon while waiting
            // and on error, and cache the source data on disk.
            if (url.contains("gif")) {
                Glide.with(con).load(NetDisposeUrl.Imgurl(url)).asGif().override(300, 240)
                        .placeholder(R.drawable.icon_loading)
                        .error(R.drawable.icon_loading)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.img_reduce);
            } else {
                Glide.with(con).load(NetDisposeUrl.Imgurl(url)).asBitmap().override(300, 240)
                        .placeholder(R.drawable.icon_loading)//准备图片
                        .error(R.drawable.icon_loading)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.img_reduce);
            }
        }

        return convertView;
    }
    /**
     * Stores the caller's list reference itself, then asks the list view to redraw.
     */
    public void setData(List<GuidingHealthCareBean> data) {
        autos = data;
        notifyDataSetChanged();
    }

    /**
     * Holds one row's child views, so the findViewById lookups run once per inflated row.
     */
    static class ViewHolder {
        public ImageView img_reduce;
        public TextView tv_title1, tv_content;

    }
}

/*
 * Binds SportRankItem rows for a ranking list: a rank badge or number, avatar, name, sex, age and
 * step count. The current year is read once in the constructor, and each row's age is that year
 * minus the first four characters of the row's birth string. The row at position 0 gets a
 * highlighted style with the information block hidden; every other row gets the plain style.
 */
package cherish.elrebex.net.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.SportRankItem;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.SystemUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elrebex.frame.uitl.AppConfig;

public class SportRankAdapter extends YHAdapter<SportRankItem> {

    /**
     * Used only with the "yyyy" pattern, to turn the current date into the four-digit year stored
     * in newyear.
     */
    SimpleDateFormat sDateFormat;
    int newyear = 0;

    @SuppressLint("SimpleDateFormat")
    public SportRankAdapter(AbsListView view, Collection<SportRankItem> mDatas, int itemLayoutId, Context mContext) {
        super(view, mDatas, itemLayoutId, mContext);
        sDateFormat = new SimpleDateFormat("yyyy");
        // Fixed at construction and reused for every row's age.
        newyear = Integer.parseInt(sDateFormat.format(new Date()));//获取当前年份的int值
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading).showImageForEmptyUri(R.drawable.icon_loading)
                .showImageOnFail(R.drawable.icon_loading).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Although declared after the constructor, this initializer runs before the constructor body,
     * because field initializers run right after super().
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    @Override
    public void convert(AdapterHolder helper, SportRankItem item, boolean isScrolling) {

        TextView txt_rank = helper.getView(R.id.txt_rank);
        // Cleared first because a recycled row may still show a medal or a number from its
        // previous item.
        txt_rank.setBackgroundDrawable(null);
        txt_rank.setText("");
        //设置排名
        String rank = item.getRanking();

        // "-1" shows "99+"; "1" to "3" show a medal drawable with no text; any other value is
        // shown as given, so "12" appears as 12.
        if (rank.equals("-1")) {
            rank = "99+";
            txt_rank.setText(rank);
        } else if (rank.equals("1")) {
            txt_rank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.one));
        } else if (rank.equals("2")) {
            txt_rank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.two));
        } else if (rank.equals("3")) {
            txt_rank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.three));
        } else {
            txt_rank.setText(rank);
        }

        ImageView img_face = helper.getView(R.id.img_face);
        String faceurl = item.getFace();
        // The face URL passes through NetDisposeUrl.Imgurl and then SystemUtils.getFaceUrl with
        // AppConfig.HIGHT_IMG before loading. The shared listener fades each URI in only on its
        // first load.
        ImageLoader.getInstance().displayImage(SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(faceurl), AppConfig.HIGHT_IMG), img_face, options,
                animateFirstListener);
        helper.setText(R.id.txt_name, item.getName());
        //设置性别 1-男 其余-女
        int sex = Integer.valueOf(item.getSex()).intValue();
        if (sex == 1) {
            helper.setText(R.id.txt_sex, "男");
        } else {
            helper.setText(R.id.txt_sex, "女");
        }
        //设置年龄
        int myyear = Integer.parseInt(item.getBirth().substring(0, 4));
        int age = newyear - myyear;
        helper.setText(R.id.txt_age, age + "岁");
        // txt_step gets its text here and is fetched again below so its colour can be set.
        helper.setText(R.id.txt_step, item.getStep());


        FrameLayout layout_all = helper.getView(R.id.layout_all);
        LinearLayout view=helper.getView(R.id.layout_top);
        LinearLayout layout_information=helper.getView(R.id.layout_information);
        View vw_battom = helper.getView(R.id.vw_battom);

        TextView txt_step=helper.getView(R.id.txt_step);
        TextView txt_util=helper.getView(R.id.txt_util);
        // Both branches set the same five properties, so a recycled row that once showed position
        // 0 does not keep the highlighted style.
        if(helper.getPosition()==0){
            vw_battom.setVisibility(View.VISIBLE);
            layout_information.setVisibility(View.GONE);
            txt_step.setTextColor(mContext.getResources().getColor(R.color.main_page_bg));
            txt_util.setTextColor(mContext.getResources().getColor(R.color.main_page_bg));
            // A colour resource is loaded through getDrawable, which returns it as a
            // ColorDrawable.
            layout_all.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.other_icon3_bg));

        }else{
            vw_battom.setVisibility(View.GONE);
            layout_information.setVisibility(View.VISIBLE);
            txt_step.setTextColor(mContext.getResources().getColor(R.color.other_gray_bg));
            txt_util.setTextColor(mContext.getResources().getColor(R.color.other_gray_bg));
            layout_all.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_found_list_bg));

        }

    }

    /**
     * Same first-load fade logic as the listener in SportListAdapter; each adapter instance keeps
     * its own set of seen URIs.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load records nothing, so a later successful load still animates.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}

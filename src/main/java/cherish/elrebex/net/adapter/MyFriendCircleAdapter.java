/*
 * Binds a person's timeline posts: a picture block whose layout depends on the picture count, the
 * post text, and a day/month header. The header shows only where the date changes. The constructor
 * records whether the timeline belongs to the stored user and freezes the current time as a
 * string. convert later splits that string and each post's time by character position. Because
 * rows are recycled, convert first hides every picture layout and then reveals the one that fits.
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
import cherish.elrebex.net.entity.CircleFriendsBean;
import cherish.elrebex.net.entity.ImageItem;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.PreferenceHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.elrebex.frame.uitl.LogUtils;

/**
 * 我的朋友圈适配器
 */
public class MyFriendCircleAdapter extends YHAdapter<CircleFriendsBean> {

    /**
     * Current time formatted once at construction as yyyy-MM-dd HH:mm:ss, so "today" stays the
     * construction day for the adapter's whole life.
     */
    private String nowtime;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * True when the uid passed in equals the one stored under user/uid in preferences; only then
     * may the first post hide its date header.
     */
    private boolean ismy = true;

    @SuppressLint("SimpleDateFormat")
    public MyFriendCircleAdapter(AbsListView view, Collection<CircleFriendsBean> mDatas, int itemLayoutId,String uid, Context mContext) {
        super(view, mDatas, itemLayoutId,mContext);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_loading)
                .showImageForEmptyUri(R.drawable.icon_loading)
                .showImageOnFail(R.drawable.icon_loading).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        String muid = PreferenceHelper.readString("user", "uid");
        if(uid.equals(muid)){
            ismy = true;
        }else {
            ismy = false;
        }
        Calendar calendardata = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        nowtime = df.format(calendardata.getTime());
    }

    @Override
    public void convert(AdapterHolder helper, CircleFriendsBean item,boolean isScrolling) {
        // Type 1 marks a video post; it changes the look only when the post has exactly one
        // picture.
        int tybe = item.getType();
        String time = item.getDatetime();

        TextView txt_day_time = helper.getView(R.id.txt_day_time);//日期
        TextView txt_month_time = helper.getView(R.id.txt_month_time);//几月
        FrameLayout layout_img = helper.getView(R.id.layout_img);//图片父布局

        //图片布局显示多少张图片布局
        FrameLayout layout_one = helper.getView(R.id.layout_one);//一张图片布局
        ImageView img_one = helper.getView(R.id.img_one);//一张图片
        ImageView img_video = helper.getView(R.id.img_video);//视频图片
        LinearLayout layout_img_two = helper.getView(R.id.layout_img_two);//两张图片布局
        ImageView img_two_one = helper.getView(R.id.img_two_one);//第一张图片
        ImageView img_two_two = helper.getView(R.id.img_two_two);//第二张图片
        FrameLayout layout_img_more = helper.getView(R.id.layout_img_more);//多张图片布局
        ImageView img_more_one = helper.getView(R.id.img_more_one);//第一张图片
        ImageView img_more_two = helper.getView(R.id.img_more_two);//第二张图片
        ImageView img_more_three = helper.getView(R.id.img_more_three);//第三张图片
        ImageView img_more_four = helper.getView(R.id.img_more_four);//第四张图片
        TextView txt_img_number = helper.getView(R.id.txt_img_number);//图片多少张

        // Every picture layout and the count label start hidden, with the fourth thumbnail
        // visible, so nothing from a recycled row survives; a post with no pictures keeps the
        // whole block hidden.
        img_more_four.setVisibility(View.VISIBLE);
        layout_img.setVisibility(View.GONE);
        layout_one.setVisibility(View.GONE);
        layout_img_two.setVisibility(View.GONE);
        layout_img_more.setVisibility(View.GONE);
        txt_img_number.setVisibility(View.GONE);

        // piclist must not be null, since its size picks the layout: one, two, or three and more.
        List<ImageItem> imglist = item.piclist;
        int listsize = imglist.size();
        if(listsize != 0) {
            if (listsize == 1) {//单张图片
                layout_img.setVisibility(View.VISIBLE);
                layout_one.setVisibility(View.VISIBLE);
                txt_img_number.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(imglist.get(0).imagePath), img_one, options,animateFirstListener);

                // A video shows its play marker and hides the count, which would otherwise read
                // 共1张.
                if (tybe == 1) {//视频
                    img_video.setVisibility(View.VISIBLE);
                    txt_img_number.setVisibility(View.GONE);
                } else {
                    img_video.setVisibility(View.GONE);
                }
            } else if (listsize == 2) {//两张图片
                layout_img.setVisibility(View.VISIBLE);
                layout_img_two.setVisibility(View.VISIBLE);
                txt_img_number.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(imglist.get(0).imagePath), img_two_one, options,animateFirstListener);
                ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(imglist.get(1).imagePath), img_two_two, options,animateFirstListener);
            } else {//多张图片
                layout_img.setVisibility(View.VISIBLE);
                layout_img_more.setVisibility(View.VISIBLE);
                txt_img_number.setVisibility(View.VISIBLE);

                // Three pictures hide the fourth slot. Four or more show only the first four, and
                // the label carries the real total, so eight pictures fill four slots and read
                // 共8张.
                if(listsize>=4){
                    ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(imglist.get(0).imagePath), img_more_one, options,animateFirstListener);
                    ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(imglist.get(1).imagePath), img_more_two, options,animateFirstListener);
                    ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(imglist.get(2).imagePath), img_more_three, options,animateFirstListener);
                    ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(imglist.get(3).imagePath), img_more_four, options,animateFirstListener);
                    img_more_four.setVisibility(View.VISIBLE);
                }else {
                    ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(imglist.get(0).imagePath), img_more_one, options,animateFirstListener);
                    ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(imglist.get(1).imagePath), img_more_two, options,animateFirstListener);
                    ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(imglist.get(2).imagePath), img_more_three, options,animateFirstListener);
                    img_more_four.setVisibility(View.GONE);
                }
            }
        }

        // The text is set even while the label is hidden, for example on a post with no pictures.
        txt_img_number.setText("共" + listsize + "张");

        helper.setText(R.id.txt_content, item.getContent());


        // Dates are read by fixed positions in a yyyy-MM-dd HH:mm:ss string: year from characters
        // 0-3, month from 5-6 and day from 8-9. Integer.valueOf drops a leading zero, so 07 prints
        // as 7日.
        int day = Integer.valueOf(time.substring(8, 10));
        int month = Integer.valueOf(time.substring(5, 7));
        int year = Integer.valueOf(time.substring(0, 4));
        // The first row hides its header only on the owner's own timeline and only for a post
        // dated today; on anyone else's timeline the first row always shows its date.
        if (getPosition() == 0) {
            int nowday = Integer.valueOf(nowtime.substring(8, 10));
            int nowmonth = Integer.valueOf(nowtime.substring(5, 7));
            int nowyear = Integer.valueOf(nowtime.substring(0, 4));
            if (nowmonth == month && nowday == day && nowyear == year && ismy) {
                txt_day_time.setVisibility(View.GONE);
                txt_month_time.setVisibility(View.GONE);
            } else {
                txt_day_time.setVisibility(View.VISIBLE);
                txt_month_time.setVisibility(View.VISIBLE);
                txt_day_time.setText(day + "日");
                txt_month_time.setText(month + "月");
            }
        } else {
            // Later rows hide the header when the previous item has the same year, month and day,
            // so posts from one day share a single header.
            String oldtime = getItem(getPosition()-1).getDatetime();
            int oldday = Integer.valueOf(oldtime.substring(8, 10));
            int oldmonth = Integer.valueOf(oldtime.substring(5, 7));
            int oldyear = Integer.valueOf(oldtime.substring(0, 4));
            LogUtils.e("个人",oldday+"   "+oldmonth+"   "+oldyear);
            if (oldmonth == month && oldday == day && oldyear == year) {
                txt_day_time.setVisibility(View.GONE);
                txt_month_time.setVisibility(View.GONE);
            } else {
                txt_day_time.setVisibility(View.VISIBLE);
                txt_month_time.setVisibility(View.VISIBLE);
                txt_day_time.setText(day + "日");
                txt_month_time.setText(month + "月");
            }
        }

    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * URIs already faded in, shared by every row of this adapter; the synchronized list
         * serializes access.
         */
        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A bitmap fades in over 500 ms only on its first successful load; a reload of a
            // remembered URI skips the animation.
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

/*
 * Binds article entries to list rows: a title, a reading count ending in 阅, a cover picture and a
 * relative-time label. convert sends covers whose URL ends in gif to Glide and all others to
 * ImageLoader with the constructor's options. It then parses the post time and steps down from
 * years to minutes using the three static difference helpers. These helpers compare calendar
 * fields, not elapsed milliseconds.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.ArticlesListBean;
import cherish.elrebex.net.util.NetDisposeUrl;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import net.elrebex.frame.uitl.StringUtils;

/**
 * 我的消息适配器
 */
public class MessagesAdapter extends YHAdapter<ArticlesListBean> {

    public MessagesAdapter(AbsListView view, Collection<ArticlesListBean> mDatas, int itemLayoutId, Context mContext) {
        super(view, mDatas, itemLayoutId,mContext);
        // Assigns the options field supplied by YHAdapter. The loading icon covers loading, an
        // empty URI and failure, and images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_loading)
                .showImageForEmptyUri(R.drawable.icon_loading)
                .showImageOnFail(R.drawable.icon_loading).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public void convert(AdapterHolder helper, ArticlesListBean item,boolean isScrolling) {

        ImageView img_icon = helper.getView(R.id.img_icon);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_reading = helper.getView(R.id.tv_reading);//阅读人数
        tv_title.setText(item.getTitle());
        tv_reading.setText(item.getBrowser()+" 阅");
        String time = item.getDatetime();
        String url = item.getCover();
        // Both labels are shown on every bind, so a recycled row never keeps them hidden.
        tv_reading.setVisibility(View.VISIBLE);
        tv_time.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(url)) {
            // The suffix test takes the last three characters and is case-sensitive. A name ending
            // in .gif plays as an animation sized 232x174; .GIF or any other ending goes to
            // ImageLoader.
            String path = url.substring(url.length() - 3, url.length());
            if (path.equals("gif")) {
                Glide.with(mContext).load(url).asGif().override(232, 174)
                        .placeholder(R.drawable.icon_loading)
                        .error(R.drawable.icon_loading).into(img_icon);
            } else {
                ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(url), img_icon, options);
            }

        }

        // The post time must match yyyy-MM-dd HH:mm:ss; a ParseException makes the label read 未知.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(time);
            Date now_date = new Date();//取当前系统时间
            int day_difference = daysOfTwo(date, now_date);
            // Years and months are whole blocks of 365 and 30 days: 400 days shows 1年前, 45 days
            // shows 1月前 and 29 days shows 29天前.
            if(day_difference>=365){
                int difference = day_difference / 365;
                tv_time.setText(difference+ "年前");
            }else if (day_difference>=30){
                int difference = day_difference / 30;
                tv_time.setText(difference+ "月前");
            }else if (day_difference>=1){
                tv_time.setText(day_difference+ "天前");
            }else {
                // Reached when both times fall on the same calendar day (or the post is dated
                // later), so only hour-of-day fields are compared; a post at 10:50 read at 11:10
                // shows 1小时前.
                int hour_difference = hoursOfTwo(date, now_date);//相差的小时
                if(hour_difference >=1){
                    tv_time.setText(hour_difference+ "小时前");
                }else {
                    int minutes_difference = minutesOfTwo(date, now_date);//相差的分钟
                    // Zero minutes is shown as 1分钟前, so a fresh post never reads 0.
                    if(minutes_difference ==0){
                        tv_time.setText("1分钟前");
                    }else {
                        tv_time.setText(minutes_difference + "分钟前");
                    }
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
            tv_time.setText("未知");
        }
    }

    //取当前时间和发表时间相差的天数
    public static int daysOfTwo(Date fDate, Date oDate) {
        // Counts the calendar-day boundaries crossed. It adds the day-of-year difference to the
        // length of each year from year1 up to year2. Day 365 of one year to day 2 of the next
        // gives 2 - 365 = -363, plus 365, which is 2; a leap year adds 366.
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTime(fDate);
        int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);
        int year1 = aCalendar.get(Calendar.YEAR);
        aCalendar.setTime(oDate);
        int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);
        int year2 = aCalendar.get(Calendar.YEAR);
        int days = day2 - day1;
        for (int y = year1; y < year2; y++) {
            aCalendar.set(y, Calendar.JANUARY, 1);
            days += aCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return days;
    }

    //取当前时间和发表时间相差的小时
    public static int hoursOfTwo(Date fDate, Date oDate) {
        // Compares only HOUR_OF_DAY and ignores minutes and date, so 10:59 to 11:01 gives 1.
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTime(fDate);
        int hour1 = aCalendar.get(Calendar.HOUR_OF_DAY);
        aCalendar.setTime(oDate);
        int hour2 = aCalendar.get(Calendar.HOUR_OF_DAY);
        return hour2 - hour1;
    }

    //取当前时间和发表时间相差的分钟
    public static int minutesOfTwo(Date fDate, Date oDate) {
        // Compares only MINUTE fields; convert calls it only when the hour fields match, so 10:05
        // to 10:47 gives 42.
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTime(fDate);
        int minutes1 = aCalendar.get(Calendar.MINUTE);
        aCalendar.setTime(oDate);
        int minutes2 = aCalendar.get(Calendar.MINUTE);
        return minutes2 - minutes1;
    }
}

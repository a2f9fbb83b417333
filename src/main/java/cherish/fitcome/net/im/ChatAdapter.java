/*
 * Turns each chat message of a list view into one of many row layouts and binds its text, images
 * and tap actions. getView picks the layout from the item's sar value ("0" uses the closed_
 * layouts, "1" uses the hair_ layouts, except that sent notifications reuse closed_ ones) and from
 * its type. For type "0" it also reads a numeric "type" field inside the JSON content. Every setX
 * helper calls setMsg first to fill the shared time header, avatar and send-state views, then
 * wires taps that either start activities directly or report to the host through I_GetData.
 * Watch-location notifications go through jumpMap, a database lookup, getDeviceInfo's network
 * request and refreshWatch; these share loadingUtil, wDatas and watchList, and every exit closes
 * the loading dialog again.
 */
package cherish.fitcome.net.im;

import cherish.elrebex.net.im.ChatMSGItem;
import cherish.elrebex.net.im.FriendItem;
import cherish.elrebex.net.im.LookLocationActivity;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.activity.BodyMeasureActivity;
import cherish.fitcome.net.activity.GluMeasureActivity;
import cherish.fitcome.net.activity.GuideActivity;
import cherish.fitcome.net.activity.HealthSafetyActivity;
import cherish.elrebex.net.activity.MeasureVideoActivity;
import cherish.fitcome.net.activity.NewsActivity;
import cherish.fitcome.net.activity.PlayVideoActivity;
import cherish.fitcome.net.activity.PreMeasureActivity;
import cherish.fitcome.net.activity.ThmMeasureActivity;
import cherish.elrebex.net.adapter.AdapterHolder;
import cherish.elrebex.net.adapter.YHAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.fitcome.net.appsdk.GuidanceMeasureBusiness;
import cherish.elrebex.net.entity.DeviceBean;
import cherish.elrebex.net.entity.DynPointListItem;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.DensityUtils;
import cherish.elrebex.net.util.LoadingUtil;
import cherish.elrebex.net.util.MathUtil;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.util.TipsUtil;
import cherish.elrebex.net.view.MyAlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tb.emoji.EmojiUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends YHAdapter but leaves its convert hook empty and overrides getCount, getItem and getView
 * against its own mItem list. The list is what rows are drawn from and what setMsg reads when it
 * compares neighbouring message times.
 */
@SuppressLint("InflateParams")
public class ChatAdapter extends YHAdapter<ChatMSGItem> {

    /**
     * The list every row is read from. refresh replaces the reference instead of filling it, so
     * getCount, getItem and setMsg's look at the previous item always see the same list.
     */
    private ArrayList<ChatMSGItem> mItem;
    /**
     * The current user's id. It is passed to SystemUtils.isHaveDefultDevice in measurement taps,
     * appended to channel article URLs, and put into the bundle that refreshWatch sends.
     */
    private String uid;
    /**
     * Used to start activities and build dialogs. getDeviceInfo casts it to BaseActivity to tag
     * its request, so watch-location taps need it to be a BaseActivity instance.
     */
    private Context mContext;

    /**
     * 图片加载第一次显示监听器
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Passes the list, layout id and context to YHAdapter and also keeps the list in mItem,
     * because every read in this class goes through mItem and not through the superclass.
     */
    public ChatAdapter(AbsListView abslistview, ArrayList<ChatMSGItem> datas, int itemLayoutId, Context mContext, String uid) {
        super(abslistview, datas, itemLayoutId, mContext);
        this.mContext = mContext;
        this.mItem = datas;
        this.uid = uid;
        // Created here because jumpMap opens this dialog and the asynchronous callbacks in
        // getDeviceInfo and refreshWatch later close it, so one instance has to live across the
        // whole chain.
        loadingUtil = new LoadingUtil(mContext);

        // One option set is shared by every image load in the adapter. Empty or failed URIs show
        // icon_loading, bitmaps are cached in memory and on disk, EXIF orientation is applied,
        // decoding downsamples by an integer factor, and RGB_565 uses two bytes per pixel instead
        // of four but drops alpha.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_loading)
                .showImageOnFail(R.drawable.icon_loading).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * How rows report actions they cannot finish alone. The code string and action number used in
     * this class are: "4" with 1 on every long press, "4" with 3 on an image tap, "4" with 4 on a
     * received voice tap, "6" or "7" with 2 from the friend-request buttons, and "5" with 0 from
     * the resend tap.
     */
    public interface I_GetData {
        void getFriend(ChatMSGItem item, String code, int action);
    }

    /**
     * Called inside listeners without a null check, so setI_GetData must run before the user can
     * long-press or tap any row that reports through it.
     */
    private I_GetData i_GetData;

    public void setI_GetData(I_GetData i_GetData) {
        this.i_GetData = i_GetData;
    }

    /**
     * Swaps in the new collection by reference and redraws. A null argument becomes an empty list,
     * so getCount returns 0. The cast requires the caller to pass an ArrayList; any other
     * Collection throws ClassCastException here.
     */
    @Override
    public void refresh(Collection<ChatMSGItem> datas) {
        this.mItem = (ArrayList<ChatMSGItem>) (datas == null ? new ArrayList<ChatMSGItem>(0) : datas);
        notifyDataSetChanged();
    }

    /**
     * Counts mItem, not the superclass data, so after refresh the count and the rows stay in step.
     */
    @Override
    public int getCount() {
        return mItem.size();
    }

    /**
     * mItem is declared as an ArrayList, so the List branch returns the element at i directly. An
     * index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    @Override
    public ChatMSGItem getItem(int i) {
        ChatMSGItem item = null;
        if (this.mItem instanceof List) {
            item = this.mItem.get(i);
        } else if (this.mItem instanceof Set) {
            item = new ArrayList<>(this.mItem).get(i);
        }
        return item;
    }

    /**
     * Uses the position as the id, so ids are not stable: after refresh, the same id can refer to
     * a different message.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Left empty because getView is overridden and builds every row itself without calling this
     * hook.
     */
    @Override
    public void convert(AdapterHolder helper, ChatMSGItem item, boolean isScrolling) {

    }

    /**
     * Chooses a layout and a binder for each row. sar "0" means received and "1" means sent. type
     * "0" is parsed as JSON and switched on its inner "type". Types "1" to "7" map straight to
     * chat_closed_N, and sent types "1" to "5" map to chat_hair_N. Example: sar "0", type "0",
     * content {"type":"11","content":"…","datetime":"…","uid":"42"} goes to chat_closed_0_4, with
     * "42" passed in the url slot of setClosed0_4.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        setPosition(position);
        final ChatMSGItem item = getItem(position);
        AdapterHolder holder;
        // equals is called on sar and type directly, so an item with a null sar or type throws
        // NullPointerException before any layout is picked.
        final String sar = item.getSar();
        String type = item.getType();
        if (sar.equals("0")) {
            if (type.equals("0")) {
                // A missing key or content that is not JSON raises JSONException, and the catch
                // below then shows the raw content as plain text. A non-numeric inner "type"
                // raises NumberFormatException, which this catch does not cover.
                try {
                    final JSONObject json0 = new JSONObject(item.getContent());
                    // Read once before the switch for cases 0, 1, 2, 7, 23 and default. Because it
                    // is read first, a payload without a "content" key falls to the plain-text
                    // fallback whatever its type.
                    final String content = json0.getString("content");
                    switch (Integer.parseInt(json0.getString("type"))) {
                        // Inner types 0 and 1 (and 2, 7 and unknown values below) are plain chat
                        // text, shown with emoji support in chat_closed_0.
                        case 0:
                        case 1:
                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0, position);
                            return setClosed0(holder, item, content, position);
                        // Fixed title with the payload's content and datetime. The chat_closed_0_3
                        // row reads its content aloud when tapped.
                        case 3://自定义提醒通知
                            String title3 = "自定义提醒通知";
                            String content3 = json0.getString("content");
                            String datetime3 = json0.getString("datetime");
                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_3, position);
                            return setClosed0_3(holder, item, content3, title3, datetime3, position, 3);
                        // Questionnaire: title, content and url all come from the payload. The url
                        // is opened unchanged in NewsActivity when the row is tapped.
                        case 4://问卷信息
                            String title4 = json0.getString("title");
                            String content4 = json0.getString("content");
                            final String url4 = json0.getString("url");
                            holder = AdapterHolder.getIM(convertView, parent,
                                    R.layout.chat_closed_0_ques, position);
                            return setClosed0_ques(holder, item, content4, title4, url4, position, 4);
                        // Layout depends on the sender. When fid equals AppConfig.XxiID, the row
                        // is the tappable chat_closed_0_4 and measure_type fills the url slot,
                        // which setClosed0_4 uses to choose a measuring screen. Any other sender
                        // gets the read-aloud chat_closed_0_3 row, and measure_type is ignored.
                        case 5://数据采集消息通知
                            String title5 = "测量通知";
                            String content5 = json0.getString("content");
                            String datetime5 = json0.getString("datetime");
                            String measure_type5 = json0.getString("measure_type");
                            if (!AppConfig.XxiID.equals(item.getFid())) {
                                holder = AdapterHolder
                                        .getIM(convertView, parent, R.layout.chat_closed_0_3,
                                                position);
                                return setClosed0_3(holder, item, content5, title5, datetime5, position, 5);
                            } else {
                                holder = AdapterHolder
                                        .getIM(convertView, parent, R.layout.chat_closed_0_4,
                                                position);
                                return setClosed0_4(holder, item, content5, title5, datetime5, measure_type5, position, 5);
                            }
                        // Same sender-based choice as case 5, with a different fixed title. Its
                        // tap handling in setClosed0_4 shares the case-5 branch.
                        case 6://数据超时消息通知
                            String title6 = "测量超时通知";
                            String content6 = json0.getString("content");
                            String datetime6 = json0.getString("datetime");
                            String measure_type6 = json0.getString("measure_type");
                            if (!AppConfig.XxiID.equals(item.getFid())) {
                                holder = AdapterHolder.getIM(convertView, parent,
                                        R.layout.chat_closed_0_3, position);
                                return setClosed0_3(holder, item, content6, title6, datetime6, position, 6);
                            } else {
                                holder = AdapterHolder
                                        .getIM(convertView, parent, R.layout.chat_closed_0_4,
                                                position);
                                return setClosed0_4(holder, item, content6, title6, datetime6, measure_type6, position, 6);
                            }
                        case 2:
                        case 7:
                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0, position);
                            return setClosed0(holder, item, content, position);
                        // action_type fills the url slot, and setClosed0_4's case 8 maps it to a
                        // GuideActivity tab.
                        case 8://健康指导通知
                            String title8 = "健康指导通知";
                            String content8 = json0.getString("content");
                            String datetime8 = json0.getString("datetime");
                            String action_type8 = json0.getString("action_type");
                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_4, position);
                            return setClosed0_4(holder, item, content8, title8, datetime8, action_type8, position, 8);
                        // Cases 9, 10, 16, 17, 20 and 21 put a page url in the url slot.
                        // setClosed0_4 opens it in NewsActivity when it is not empty.
                        case 9://信息通知
                            String title9 = "信息通知";
                            String content9 = json0.getString("content");
                            String url9 = json0.getString("url");
                            String datetime9 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_4, position);
                            return setClosed0_4(holder, item, content9, title9, datetime9, url9, position, 9);
                        case 10://新闻info
                            String title10 = "新闻内容";
                            String content10 = json0.getString("content");
                            String url10 = json0.getString("url");
                            String datetime10 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_4, position);
                            return setClosed0_4(holder, item, content10, title10, datetime10, url10, position, 10);
                        // The payload's uid fills the url slot. For types 11 and 12, setClosed0_4
                        // hands it to jumpMap as the friend id whose watch is looked up.
                        case 11:// SOS求助, 通知
                            String title11 = "SOS求助通知";
                            String content11 = json0.getString("content");
                            String datetime11 = json0.getString("datetime");
                            String uid11 = json0.getString("uid");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_4, position);
                            return setClosed0_4(holder, item, content11, title11, datetime11, uid11, position, 11);
                        case 12:// 电子围栏
                            String title12 = "电子围栏通知";
                            String content12 = json0.getString("content");
                            String datetime12 = json0.getString("datetime");
                            String uid12 = json0.getString("uid");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_4, position);
                            return setClosed0_4(holder, item, content12, title12, datetime12, uid12, position, 12);
                        // Low-battery, weather (15), pulse (18) and custom-title (22) notices
                        // share the read-aloud chat_closed_0_3 layout.
                        case 13: //手表低电量消息
                            String title13 = "手表低电量通知";
                            String content13 = json0.getString("content");
                            String datetime13 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_3, position);
                            return setClosed0_3(holder, item, content13, title13, datetime13, position, 13);
                        // Watch text messages use chat_closed_0_2, which has no logo or time line
                        // and speaks its content on tap.
                        case 14: // 手表短信
                            String title14 = "手表短信通知";
                            String content14 = json0.getString("content");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_2, position);
                            return setClosed0_2(holder, item, content14, title14, position);
                        case 15:
                            String title15 = "天气预报";
                            String content15 = json0.getString("content");
                            String datetime15 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_3, position);
                            return setClosed0_3(holder, item, content15, title15, datetime15, position, 15);
                        case 16://健康报告
                            String title16 = "健康报告";
                            String content16 = json0.getString("content");
                            String url16 = json0.getString("url");
                            String datetime16 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_4, position);
                            return setClosed0_4(holder, item, content16, title16, datetime16, url16, position, 16);
                        case 17://昨日健康总结
                            String title17 = "昨日健康总结";
                            String content17 = json0.getString("content");
                            String url17 = json0.getString("url");
                            String datetime17 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_4, position);
                            return setClosed0_4(holder, item, content17, title17, datetime17, url17, position, 17);
                        case 18: //手表脉率测量
                            String title18 = "手表脉率测量";
                            String content18 = json0.getString("content");
                            String datetime18 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_3, position);
                            return setClosed0_3(holder, item, content18, title18, datetime18, position, 18);
                        // Channel item with a cover picture. The payload supplies the title, and
                        // the uid field is appended to the url when the row is tapped.
                        case 19:
                            String title19 = json0.getString("title");
                            String content19 = json0.getString("content");
                            String url19 = json0.getString("url");
                            String cover19 = json0.getString("cover");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_cannal, position);
                            return setClosed0_cannal(holder, item, content19, title19, url19, cover19, position, 19);
                        case 20://医生随访通知消息;
                            String title20 = "医生随访通知";
                            String content20 = json0.getString("content");
                            String url20 = json0.getString("url");
                            String datetime20 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_4, position);
                            return setClosed0_4(holder, item, content20, title20, datetime20, url20, position, 20);
                        case 21://医生指导饮食通知;
                            String title21 = "医生指导饮食通知";
                            String content21 = json0.getString("content");
                            String url21 = json0.getString("url");
                            String datetime21 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_4, position);
                            return setClosed0_4(holder, item, content21, title21, datetime21, url21, position, 21);
                        // Unlike the other closed_0_3 notices, the title here comes from the
                        // payload and not from a fixed string.
                        case 22:
                            String title22 = json0.getString("title");
                            String content22 = json0.getString("content");
                            String datetime22 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_3, position);
                            return setClosed0_3(holder, item, content22, title22, datetime22, position, 22);
                        // Withdrawn message on a received row: the payload's content text is shown
                        // as given.
                        case 23:
                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_withdraw, position);
                            return setChat_withdraw(holder, content, position, 23);
                        default:
                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0, position);
                            return setClosed0(holder, item, content, position);
                    }
                } catch (JSONException e) {
                    // Reached when the content is not JSON or lacks "type" or "content". The
                    // two-argument setClosed0 overload shows item.getContent() as plain text
                    // without emoji parsing.
                    holder = AdapterHolder
                            .getIM(convertView, parent, R.layout.chat_closed_0, position);
                    return setClosed0(holder, item, position);
                }
            } else if (type.equals("1")) {
                holder = AdapterHolder
                        .getIM(convertView, parent, R.layout.chat_closed_1, position);
                return setClosed1(holder, item, position);
            } else if (type.equals("2")) {
                holder = AdapterHolder
                        .getIM(convertView, parent, R.layout.chat_closed_2, position);
                return setClosed2(holder, item, position);
            } else if (type.equals("3")) {
                holder = AdapterHolder
                        .getIM(convertView, parent, R.layout.chat_closed_3, position);
                return setClosed3(holder, item, position);
            } else if (type.equals("4")) {
                holder = AdapterHolder
                        .getIM(convertView, parent, R.layout.chat_closed_4, position);
                return setClosed4(holder, item, position);
            } else if (type.equals("5")) {
                holder = AdapterHolder
                        .getIM(convertView, parent, R.layout.chat_closed_5, position);
                return setClosed5(holder, item, position);
            } else if (type.equals("6")) {
                holder = AdapterHolder
                        .getIM(convertView, parent, R.layout.chat_closed_6, position);
                return setClosed6(holder, item, position);
            } else if (type.equals("7")) {
                holder = AdapterHolder
                        .getIM(convertView, parent, R.layout.chat_closed_7, position);
                return setClosed7(holder, item, position);
            }
        } else if (sar.equals("1")) {
            if (type.equals("0")) {
                try {
                    // No "content" is read before this switch, so text payloads are parsed again
                    // inside setHair0, and notification cases read only the keys they need.
                    final JSONObject json0 = new JSONObject(item.getContent());
                    switch (Integer.parseInt(json0.getString("type"))) {
                        // Inner types 0, 1, 7 and unknown values (including 2, which is not
                        // listed) all go to setHair0. setHair0 decides again whether to show the
                        // inner content or the whole raw string.
                        case 0:
                        case 1:
                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_hair_0, position);
                            return setHair0(holder, item, position);
                        // A notification on a sent row is drawn on the received-side layout, so
                        // its look and tap behaviour match case for case with the sar "0" branch
                        // above.
                        case 3://自定义提醒通知
                            String title3 = "自定义提醒通知";
                            String content3 = json0.getString("content");
                            String datetime3 = json0.getString("datetime");
                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_3, position);
                            return setClosed0_3(holder, item, content3, title3, datetime3, position, 3);
                        case 4://问卷信息
                            String title4 = json0.getString("title");
                            String content4 = json0.getString("content");
                            final String url4 = json0.getString("url");
                            holder = AdapterHolder.getIM(convertView, parent,
                                    R.layout.chat_closed_0_ques, position);
                            return setClosed0_ques(holder, item, content4, title4, url4, position, 4);
                        case 5://数据采集消息通知
                            String title5 = "测量通知";
                            String content5 = json0.getString("content");
                            String datetime5 = json0.getString("datetime");
                            String measure_type5 = json0.getString("measure_type");
                            if (!AppConfig.XxiID.equals(item.getFid())) {
                                holder = AdapterHolder
                                        .getIM(convertView, parent, R.layout.chat_closed_0_3,
                                                position);
                                return setClosed0_3(holder, item, content5, title5, datetime5, position, 5);
                            } else {
                                holder = AdapterHolder
                                        .getIM(convertView, parent, R.layout.chat_closed_0_4,
                                                position);
                                return setClosed0_4(holder, item, content5, title5, datetime5, measure_type5, position, 5);
                            }
                        case 6://数据超时消息通知
                            String title6 = "测量超时通知";
                            String content6 = json0.getString("content");
                            String datetime6 = json0.getString("datetime");
                            String measure_type6 = json0.getString("measure_type");
                            if (!AppConfig.XxiID.equals(item.getFid())) {
                                holder = AdapterHolder.getIM(convertView, parent,
                                        R.layout.chat_closed_0_3, position);
                                return setClosed0_3(holder, item, content6, title6, datetime6, position, 6);
                            } else {
                                holder = AdapterHolder
                                        .getIM(convertView, parent, R.layout.chat_closed_0_4,
                                                position);
                                return setClosed0_4(holder, item, content6, title6, datetime6, measure_type6, position, 6);
                            }
                        case 7:
                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_hair_0, position);
                            return setHair0(holder, item, position);
                        case 8: //健康指导通知
                            String title8 = "健康指导通知";
                            String content8 = json0.getString("content");
                            String datetime8 = json0.getString("datetime");
                            String action_type8 = json0.getString("action_type");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_4, position);
                            return setClosed0_4(holder, item, content8, title8, datetime8, action_type8, position, 8);
                        case 9://信息通知
                            String title9 = "信息通知";
                            String content9 = json0.getString("content");
                            String url9 = json0.getString("url");
                            String datetime9 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_4, position);
                            return setClosed0_4(holder, item, content9, title9, datetime9, url9, position, 9);
                        case 10://新闻info
                            String title10 = "新闻内容";
                            String content10 = json0.getString("content");
                            String url10 = json0.getString("url");
                            String datetime10 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_4, position);
                            return setClosed0_4(holder, item, content10, title10, datetime10, url10, position, 10);
                        case 11:// SOS求助, 通知
                            String title11 = "SOS求助通知";
                            String content11 = json0.getString("content");
                            String datetime11 = json0.getString("datetime");
                            String uid11 = json0.getString("uid");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_4, position);
                            return setClosed0_4(holder, item, content11, title11, datetime11, uid11, position, 11);
                        case 12:// 电子围栏
                            String title12 = "电子围栏通知";
                            String content12 = json0.getString("content");
                            String datetime12 = json0.getString("datetime");
                            String uid12 = json0.getString("uid");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_4, position);
                            return setClosed0_4(holder, item, content12, title12, datetime12, uid12, position, 12);
                        case 13:
                            String title13 = "手表低电量通知";
                            String content13 = json0.getString("content");
                            String datetime13 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_3, position);
                            return setClosed0_3(holder, item, content13, title13, datetime13, position, 13);
                        case 14:
                            String title14 = "手表短信通知";
                            String content14 = json0.getString("content");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_2, position);
                            return setClosed0_2(holder, item, content14, title14, position);
                        case 15:
                            String title15 = "天气预报";
                            String content15 = json0.getString("content");
                            String datetime15 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_3, position);
                            return setClosed0_3(holder, item, content15, title15, datetime15, position, 15);
                        case 16://健康报告
                            String title16 = "健康报告";
                            String content16 = json0.getString("content");
                            String url16 = json0.getString("url");
                            String datetime16 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_4, position);
                            return setClosed0_4(holder, item, content16, title16, datetime16, url16, position, 16);
                        case 17://昨日健康总结
                            String title17 = "昨日健康总结";
                            String content17 = json0.getString("content");
                            String url17 = json0.getString("url");
                            String datetime17 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_4, position);
                            return setClosed0_4(holder, item, content17, title17, datetime17, url17, position, 17);
                        case 18: //手表脉率测量
                            String title18 = "手表脉率测量";
                            String content18 = json0.getString("content");
                            String datetime18 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_3, position);
                            return setClosed0_3(holder, item, content18, title18, datetime18, position, 18);
                        case 19:
                            String title19 = json0.getString("title");
                            String content19 = json0.getString("content");
                            String url19 = json0.getString("url");
                            String cover19 = json0.getString("cover");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_cannal, position);
                            return setClosed0_cannal(holder, item, content19, title19, url19, cover19, position, 19);
                        case 20://医生随访通知消息;
                            String title20 = "医生随访通知";
                            String content20 = json0.getString("content");
                            String url20 = json0.getString("url");
                            String datetime20 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_4, position);
                            return setClosed0_4(holder, item, content20, title20, datetime20, url20, position, 20);
                        case 21://医生指导饮食通知;
                            String title21 = "医生指导饮食通知";
                            String content21 = json0.getString("content");
                            String url21 = json0.getString("url");
                            String datetime21 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_4, position);
                            return setClosed0_4(holder, item, content21, title21, datetime21, url21, position, 21);
                        case 22:
                            String title22 = json0.getString("title");
                            String content22 = json0.getString("content");
                            String datetime22 = json0.getString("datetime");

                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_closed_0_3, position);
                            return setClosed0_3(holder, item, content22, title22, datetime22, position, 22);
                        // Sent withdrawals show a fixed local sentence and ignore whatever content
                        // the payload holds.
                        case 23:
                            String content23 = "你撤回了一条消息";
                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_withdraw, position);
                            return setChat_withdraw(holder, content23, position, 23);
                        default:
                            holder = AdapterHolder
                                    .getIM(convertView, parent, R.layout.chat_hair_0, position);
                            return setHair0(holder, item, position);
                    }
                } catch (JSONException e) {
                    // The fallback for sent rows is the same received plain-text layout used when
                    // a received row's JSON fails.
                    holder = AdapterHolder
                            .getIM(convertView, parent, R.layout.chat_closed_0, position);
                    return setClosed0(holder, item, position);
                }
            } else if (type.equals("1")) {
                holder = AdapterHolder
                        .getIM(convertView, parent, R.layout.chat_hair_1, position);
                return setHair1(holder, item, position);
            } else if (type.equals("2")) {
                holder = AdapterHolder
                        .getIM(convertView, parent, R.layout.chat_hair_2, position);
                return setHair2(holder, item, position);
            } else if (type.equals("3")) {
                holder = AdapterHolder
                        .getIM(convertView, parent, R.layout.chat_hair_3, position);
                return setHair3(holder, item, position);
            } else if (type.equals("4")) {
                holder = AdapterHolder
                        .getIM(convertView, parent, R.layout.chat_hair_4, position);
                return setHair4(holder, item, position);
            } else if (type.equals("5")) {
                holder = AdapterHolder
                        .getIM(convertView, parent, R.layout.chat_hair_5, position);
                return setHair5(holder, item, position);
            }
        }
        // Reached only when sar is neither "0" nor "1", or when type has no layout for that side.
        return null;
    }


    /**
     * 带封面的内容推送
     */
    private View setClosed0_cannal(AdapterHolder holder, final ChatMSGItem item, String content, String title, final String url, final String cover, int position, final int type) {

        // Called first in every binder except setChat_withdraw, so the shared time header, avatar
        // and state views are reset before row-specific views are filled.
        setMsg(holder, item, position);

        LinearLayout closed_0_cannal = holder.getView(R.id.closed_0_cannal);

        ImageView closed_0_ques_logo = holder.getView(R.id.closed_0_cannal_logo);
        // The cover path is passed through NetDisposeUrl.Imgurl and loaded with the shared
        // options, so a missing or failed cover shows icon_loading. The first display fades in
        // through animateFirstListener.
        ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(cover), closed_0_ques_logo, options, animateFirstListener);

        TextView closed_0_cannal_title = holder.getView(R.id.closed_0_cannal_title);
        TextView closed_0_cannal_msg = holder.getView(R.id.closed_0_cannal_msg);

        // The title is cut to 14 characters and the body to 44 by StringUtils.ellipsize. Because
        // the body is set as plain text and not parsed as HTML, "&nbsp;" entities are first
        // replaced with spaces.
        closed_0_cannal_title.setText(StringUtils.ellipsize(title, 14));
        closed_0_cannal_msg.setText(StringUtils.ellipsize(content.replace("&nbsp;", " "), 44));

        closed_0_cannal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops any chat voice clip through PlayAudioFilesUtil before the article opens,
                // the same first step as the other tap handlers that leave or speak.
                PlayAudioFilesUtil.getInstance().stopPlayRecord();
                new Thread(){
                    @Override
                    public void run() {
                        Intent intent;
                        // The intent carries no FLAG_ACTIVITY_NEW_TASK, so starting it depends on
                        // mContext being an activity context.
                        intent = new Intent(MyApplication.getInstance().getApplicationContext(),NewsActivity.class);
                        // uid is appended with a leading "&", so the stored url is expected to
                        // already hold a query string. For example, "…?id=7" becomes "…?id=7&uid="
                        // followed by the user id.
                        intent.putExtra("url",url+"&uid="+uid);
                        intent.putExtra("isRefresh",false);
                        mContext.startActivity(intent);
                    }
                }.start();
            }
        });

        closed_0_cannal.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press reports code "4" with action 1. Returning false leaves the long press
                // unconsumed, so under Android's View rules the click listener also runs when the
                // finger lifts.
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        return holder.getConvertView();
    }



    /**
     * 撤回消息
     */
    private View setChat_withdraw(AdapterHolder holder, String content, int position, final int type) {
        // Sets only the text. setMsg is not called, so the withdraw row never updates a time
        // header or avatar.
        TextView withdraw_content = holder.getView(R.id.withdraw_content);
        withdraw_content.setText(content);
        return holder.getConvertView();
    }


    /**
     * 问卷信息
     */
    private View setClosed0_ques(AdapterHolder holder, final ChatMSGItem item, String content, String title, final String url, int position, final int type) {

        // The questionnaire row shares setMsg and setLogo with the other notification binders, so
        // type 4 gets closed_4_icon as its logo.
        setMsg(holder, item, position);

        LinearLayout closed_0_ques = holder.getView(R.id.closed_0_ques);

        ImageView closed_0_ques_logo = holder.getView(R.id.closed_0_ques_logo);
        setLogo(closed_0_ques_logo, type);

        TextView closed_0_ques_par = holder.getView(R.id.closed_0_ques_par);
        // The call-to-action label depends on type: 4 gets the "join now" wording, any other type
        // the "view now" wording.
        if (4 == type) {
            closed_0_ques_par.setText("立即参与");
        } else {
            closed_0_ques_par.setText("立即查看");
        }

        TextView closed_0_ques_title = holder.getView(R.id.closed_0_ques_title);
        TextView closed_0_ques_text = holder.getView(R.id.closed_0_ques_text);

        closed_0_ques_title.setText(title);
        // Type 17 text is shown plain and cut to 28 characters. Every other type has its content
        // parsed with Html.fromHtml, so tags in the payload are rendered rather than shown.
        if (17 == type) {
            closed_0_ques_text.setText(StringUtils.ellipsize(content, 28));
        } else {
            closed_0_ques_text.setText(Html.fromHtml(content));
        }

        closed_0_ques.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayAudioFilesUtil.getInstance().stopPlayRecord();
                new Thread(){
                    @Override
                    public void run() {
                        Intent intent;
                        intent = new Intent(MyApplication.getInstance().getApplicationContext(),NewsActivity.class);
                        // The url is passed unchanged, unlike the channel row in
                        // setClosed0_cannal, which appends the user id before opening
                        // NewsActivity.
                        intent.putExtra("url",url);
                        intent.putExtra("isRefresh",false);
                        mContext.startActivity(intent);
                    }
                }.start();
            }
        });

        closed_0_ques.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        return holder.getConvertView();
    }

    /**
     * 跳转页面
     */
    private View setClosed0_4(AdapterHolder holder, final ChatMSGItem item, String content, String title, String datetime, final String url, final int position, final int type) {

        // Shared binder for tappable notifications. The url argument carries different things by
        // type: a measure type for 5 and 6, an action_type for 8, a friend id for 11 and 12, and a
        // page url for the others. The tap switch below reads it accordingly.
        setMsg(holder, item, position);

        LinearLayout closed_0_4 = holder.getView(R.id.closed_0_4);

        ImageView closed_0_4_logo = holder.getView(R.id.closed_0_4_logo);
        setLogo(closed_0_4_logo, type);

        TextView closed_0_4_title = holder.getView(R.id.closed_0_4_title);
        TextView closed_0_4_content = holder.getView(R.id.closed_0_4_content);
        TextView closed_0_4_time = holder.getView(R.id.closed_0_4_time);

        closed_0_4_title.setText(title);
        // Content is parsed as HTML here, whereas setClosed0_3 sets its content as plain text.
        closed_0_4_content.setText(Html.fromHtml(content));
        closed_0_4_time.setText(datetime);

        closed_0_4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayAudioFilesUtil.getInstance().stopPlayRecord();
                // Dispatches on the notification type fixed when the row was bound, not on
                // anything read at tap time. Types with no case do nothing on tap beyond stopping
                // playback.
                switch (type) {
                    case 5:
                    case 6:
                        // A fresh GuidanceMeasureBusiness is created on each tap, using the
                        // current activity's class name. Its isGuideFitTime decides below whether
                        // the tap opens the measuring screen directly or first shows a hint
                        // dialog.
                        GuidanceMeasureBusiness business = new GuidanceMeasureBusiness(mContext, mContext.getClass().getName());
                        ArrayList<StrategyBean> strategyBean = GuidanceMeasureBusiness.getStrategyBean();
                        // The measure type arrives as a string. "0" goes to glucose-style
                        // measuring when a device whose name starts with "FitBld_" or "FitGlu_" is
                        // the default for uid, and to MeasureVideoActivity with type 0 when the
                        // default starts with "Fitgprs_xt_". With neither, the tap does nothing.
                        if ("0".equals(url)) {
                            if (SystemUtils.isHaveDefultDevice(uid, new String[]{"FitBld_", "FitGlu_"})) {
                                List<IndexMeals> giulists = GuidanceMeasureBusiness.getMeasureGuidance(0, strategyBean);
                                // Inside the time window of the guidance strategy for measure type
                                // 0, GluMeasureActivity opens with measure_type 0. Outside it,
                                // ProducePopupWindowUtil.showHitiDialog1 gets the hint strings and
                                // the target activity instead.
                                if (business.isGuideFitTime(giulists)) {
                                    Intent in = new Intent(mContext, GluMeasureActivity.class);
                                    in.putExtra("measure_type", 0);
                                    mContext.startActivity(in);
                                } else {
                                    ProducePopupWindowUtil.showHitiDialog1(mContext, R.string.health_hint, R.string.measure_into_hiti,
                                            R.string.back, R.string.determine, GluMeasureActivity.class);
                                }
                            } else if (SystemUtils.isHaveDefultDevice(uid, new String[]{"Fitgprs_xt_"})) {
                                // Fallback for a default device starting with "Fitgprs_xt_". It is
                                // checked only when no "FitBld_"/"FitGlu_" default exists, so the
                                // first prefix wins when both match.
                                Intent measurevideoin = new Intent(mContext, MeasureVideoActivity.class);
                                measurevideoin.putExtra("type", 0);
                                mContext.startActivity(measurevideoin);
                            }
                        } else if ("1".equals(url)) {
                            if (SystemUtils.isHaveDefultDevice(uid, new String[]{"FitPre_"})) {
                                List<IndexMeals> prelists = GuidanceMeasureBusiness.getMeasureGuidance(1, strategyBean);
                                if (business.isGuideFitTime(prelists)) {
                                    Intent in = new Intent(mContext, PreMeasureActivity.class);
                                    // The extra key is "tybe", spelled as it stands, so the
                                    // receiving activity must read that exact key.
                                    in.putExtra("tybe", 1);
                                    mContext.startActivity(in);
                                } else {
                                    ProducePopupWindowUtil.showHitiDialog1(mContext, R.string.health_hint, R.string.measure_into_hiti,
                                            R.string.back, R.string.determine, PreMeasureActivity.class);
                                }
                            } else if (SystemUtils.isHaveDefultDevice(uid, new String[]{"Fitgprs_xy_"})) {
                                Intent measurevideoin = new Intent(mContext, MeasureVideoActivity.class);
                                measurevideoin.putExtra("type", 1);
                                mContext.startActivity(measurevideoin);
                            }
                        } else if ("3".equals(url)) {
                            if (SystemUtils.isHaveDefultDevice(uid, new String[]{"FitThm_"})) {
                                List<IndexMeals> thmlists = GuidanceMeasureBusiness.getMeasureGuidance(3, strategyBean);
                                if (business.isGuideFitTime(thmlists)) {
                                    // This intent is built with the application context, not
                                    // mContext, although it is still started through mContext.
                                    Intent in = new Intent(MyApplication.getInstance().getApplicationContext(), ThmMeasureActivity.class);
                                    mContext.startActivity(in);
                                } else {
                                    ProducePopupWindowUtil.showHitiDialog1(mContext, R.string.health_hint, R.string.measure_into_hiti,
                                            R.string.back, R.string.determine, ThmMeasureActivity.class);
                                }
                            }
                        } else if ("7".equals(url)) {
                            if (SystemUtils.isHaveDefultDevice(uid, new String[]{"FitBld_", "FitGlu_"})) {
                                List<IndexMeals> fatlists = GuidanceMeasureBusiness.getMeasureGuidance(7, strategyBean);
                                if (business.isGuideFitTime(fatlists)) {
                                    Intent in = new Intent(mContext, GluMeasureActivity.class);
                                    in.putExtra("measure_type", 7);
                                    mContext.startActivity(in);
                                } else {
                                    final MyAlertDialog myDialog = new MyAlertDialog(mContext);
                                    myDialog.setTitle(R.string.health_hint, 0.0F);
                                    myDialog.setMessage(R.string.measure_into_hiti);
                                    myDialog.setNegativeButton(R.string.back, new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            myDialog.dismiss();
                                        }
                                    });
                                    myDialog.setPositiveButton(R.string.determine, new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            myDialog.dismiss();
                                            Intent in = new Intent(mContext, GluMeasureActivity.class);
                                            in.putExtra("measure_type", 7);
                                            mContext.startActivity(in);
                                        }
                                    });
                                }
                            }
                        } else if ("8".equals(url)) {
                            if (SystemUtils.isHaveDefultDevice(uid, new String[]{"FitBld_", "FitGlu_"})) {
                                List<IndexMeals> fatlists = GuidanceMeasureBusiness.getMeasureGuidance(8, strategyBean);
                                if (business.isGuideFitTime(fatlists)) {
                                    Intent in = new Intent(mContext, GluMeasureActivity.class);
                                    in.putExtra("measure_type", 8);
                                    mContext.startActivity(in);
                                } else {
                                    final MyAlertDialog myDialog = new MyAlertDialog(mContext);
                                    myDialog.setTitle(R.string.health_hint, 0.0F);
                                    myDialog.setMessage(R.string.measure_into_hiti);
                                    myDialog.setNegativeButton(R.string.back, new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            myDialog.dismiss();
                                        }
                                    });
                                    myDialog.setPositiveButton(R.string.determine, new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            myDialog.dismiss();
                                            Intent in = new Intent(mContext, GluMeasureActivity.class);
                                            in.putExtra("measure_type", 8);
                                            mContext.startActivity(in);
                                        }
                                    });
                                }
                            }
                        } else if ("9".equals(url)) {
                            if (SystemUtils.isHaveDefultDevice(uid, new String[]{"FitSca_"})) {
                                List<IndexMeals> bosylists = GuidanceMeasureBusiness.getMeasureGuidance(9, strategyBean);
                                if (business.isGuideFitTime(bosylists)) {
                                    Intent in = new Intent(mContext, BodyMeasureActivity.class);
                                    mContext.startActivity(in);
                                } else {
                                    ProducePopupWindowUtil.showHitiDialog1(mContext, R.string.health_hint, R.string.measure_into_hiti,
                                            R.string.back, R.string.determine, BodyMeasureActivity.class);
                                }
                            }
                        }
                        break;
                    case 11:
                    case 12:
                        // For location notices, url holds the friend id from the payload's uid.
                        // jumpMap checks the local watch permission before any network call.
                        jumpMap(url);
                        break;
                    case 8:
                        // SystemUtils.isFastDoubleClick filters repeated taps so that a double tap
                        // does not start GuideActivity twice.
                        if (!SystemUtils.isFastDoubleClick()) {
                            // GuideActivity opens only when GuidanceBusiness has strategy data
                            // loaded. Otherwise the tap is silently ignored.
                            if (!StringUtils.isEmpty(GuidanceBusiness.getStrategyBean())) {
                                Intent heal8 = new Intent(mContext, GuideActivity.class);
                                // Maps the action_type string to a GuideActivity tab: "0"–"7" give
                                // type 2, "8"–"12" give type 1, "13"–"16" give type 3. For
                                // example, "10" gives 1. Any other value, such as "17", starts the
                                // activity with no type extra.
                                if (url.equals("0") || url.equals("1") || url.equals("2") || url.equals("3") || url.equals("4") || url.equals("5") || url.equals("6") || url.equals("7")) {
                                    heal8.putExtra("type", 2);
                                } else if (url.equals("8") || url.equals("9") || url.equals("10") || url.equals("11") || url.equals("12")) {
                                    heal8.putExtra("type", 1);
                                } else if (url.equals("13") || url.equals("14") || url.equals("15") || url.equals("16")) {
                                    heal8.putExtra("type", 3);
                                }
                                mContext.startActivity(heal8);
                            }
                        }
                        break;
                    case 13:
                    case 18:
                        // Opens HealthSafetyActivity for the friend whose id is in url, with type
                        // 1.
                        Intent heal = new Intent(mContext, HealthSafetyActivity.class);
                        heal.putExtra("fid", url);
                        heal.putExtra("type", 1);
                        mContext.startActivity(heal);
                        break;
                    case 16:
                    case 17:
                    case 9:
                    case 10:
                    case 20:
                    case 21:
                        // Page notices with an empty url do nothing on tap. A non-empty url is
                        // opened unchanged in NewsActivity.
                        if (!StringUtils.isEmpty(url)) {
                            Intent intent = new Intent(mContext, NewsActivity.class);
                            intent.putExtra("url", url);
                            mContext.startActivity(intent);
                        }
                        break;
                }
            }
        });

        closed_0_4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Same long-press report as every other row: the whole item with code "4" and
                // action 1.
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        return holder.getConvertView();
    }

    /**
     * 带时间的提醒通知,点击后语音播报内容
     */
    private View setClosed0_3(AdapterHolder holder, final ChatMSGItem item, final String content, String title, String datetime, int position, final int type) {

        // Binder for timed read-aloud notices. The logo comes from setLogo by type, and the title,
        // content and time are shown as plain text.
        setMsg(holder, item, position);

        LinearLayout closed_0_3 = holder.getView(R.id.closed_0_3);

        ImageView closed_0_3_logo = holder.getView(R.id.closed_0_3_logo);
        setLogo(closed_0_3_logo, type);

        TextView closed_0_3_title = holder.getView(R.id.closed_0_3_title);
        TextView closed_0_3_content = holder.getView(R.id.closed_0_3_content);
        TextView closed_0_3_time = holder.getView(R.id.closed_0_3_time);

        closed_0_3_title.setText(title);
        closed_0_3_content.setText(content);
        closed_0_3_time.setText(datetime);

        closed_0_3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tap first stops chat voice playback, then on a worker thread stops
                // MyApplication.offline and passes the content to SystemUtils.speakToStr. Every
                // read-aloud handler in this class uses the same order.
                PlayAudioFilesUtil.getInstance().stopPlayRecord();
                new Thread() {
                    @Override
                    public void run() {
                        MyApplication.offline.stop();
                        SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(), content, false);
                    }
                }.start();
            }
        });

        closed_0_3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        return holder.getConvertView();
    }

    /**
     * 手表短信
     */
    private View setClosed0_2(AdapterHolder holder, final ChatMSGItem item, final String content, String title, int position) {

        // Like setClosed0_3 but without a logo or time, and the tap handler below differs in
        // threading and in what it stops.
        setMsg(holder, item, position);

        LinearLayout closed_0_2 = holder.getView(R.id.closed_0_2);

        TextView closed_0_2_title = holder.getView(R.id.closed_0_2_title);
        TextView closed_0_2_content = holder.getView(R.id.closed_0_2_content);

        closed_0_2_title.setText(title);
        closed_0_2_content.setText(content);

        closed_0_2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs on the UI thread and does not call PlayAudioFilesUtil.stopPlayRecord,
                // unlike the other read-aloud handlers, which stop playback first and speak from a
                // worker thread.
                MyApplication.offline.stop();
                SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(), content, false);
            }
        });

        closed_0_2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        return holder.getConvertView();
    }

    /**
     * 解析后的文字信息,支持表情
     */
    private View setClosed0(AdapterHolder hodler, final ChatMSGItem item, final String content, int position) {

        // Text binder for parsed JSON messages. content is the inner "content" field, not the raw
        // JSON.
        setMsg(hodler, item, position);

        LinearLayout closed_0 = hodler.getView(R.id.closed_0_1);

        TextView closed_0_1_text = hodler.getView(R.id.closed_0_1_text);
        try {
            // EmojiUtil.handlerEmojiText puts the text into the view with emoji codes rendered. If
            // it throws IOException, the error is logged and the plain content is set, so the view
            // is never left with the previous row's text.
            EmojiUtil.handlerEmojiText(closed_0_1_text, content, mContext);
        } catch (IOException e) {
            LogUtils.e("emoji", "出错了");
            closed_0_1_text.setText(content);
        }
        // Tapping speaks the same inner content that is shown, after stopping voice playback and
        // MyApplication.offline.
        closed_0.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayAudioFilesUtil.getInstance().stopPlayRecord();
                new Thread() {
                    @Override
                    public void run() {
                        MyApplication.offline.stop();
                        SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(), content, false);
                    }

                }.start();
            }
        });

        closed_0.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        return hodler.getConvertView();
    }

    /**
     * messageType为普通类型的文字信息
     */
    private View setClosed0(AdapterHolder holder, final ChatMSGItem item, int position) {

        // Fallback text binder for content that failed JSON parsing. The raw item content is shown
        // and spoken as is, with no emoji handling.
        setMsg(holder, item, position);

        LinearLayout closed_0 = holder.getView(R.id.closed_0_1);

        final String msg = item.getContent();
        TextView closed_0_1_text = holder.getView(R.id.closed_0_1_text);
        closed_0_1_text.setText(msg);

        closed_0.setOnClickListener(new OnClickListener() {
            // The listener keeps the PlayAudioFilesUtil instance in a field, but fetches it again
            // on every tap before stopping playback.
            private PlayAudioFilesUtil util;

            @Override
            public void onClick(View v) {
                util = PlayAudioFilesUtil.getInstance();
                util.stopPlayRecord();
                new Thread() {
                    @Override
                    public void run() {
                        MyApplication.offline.stop();
                        SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(), msg, false);
                    }
                }.start();
            }
        });
        closed_0.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        return holder.getConvertView();
    }

    /**
     * messageType为图片类型的信息
     */
    private View setClosed1(AdapterHolder holder, final ChatMSGItem item, int position) {

        // Received image row. The image view is sized from the payload's width and height before
        // loading, so the row has its final height while the bitmap downloads.
        setMsg(holder, item, position);

        // Both sides start at 100. If the JSON fails, the image view stays 100×100 pixels and the
        // url stays empty.
        int width = 100;
        int height = 100;
        ImageView closed_1_icon = holder.getView(R.id.closed_1_icon);
        String url = "";
        String msg = item.getContent();
        try {
            JSONObject json = new JSONObject(msg);
            url = json.getString("url");
            width = Integer.parseInt(json.getString("width"));
            height = Integer.parseInt(json.getString("height"));

            // First the width is reduced. From 800 up, both sides are divided by width/400, so
            // 1200×900 uses a divisor of 3 and becomes 400×300. From 400 to 799, both sides become
            // 4/5, so 500 wide becomes 400. Integer division truncates at each step.
            if (width >= 800) {
                int con = width / 400;
                height = height / con;
                width = width / con;
            } else if (width >= 400) {
                height = (height / 5) * 4;
                width = (width / 5) * 4;
            }

            // Then the height is reduced using the already reduced values. For example, 600×1200
            // first becomes 480×960, and because 960 is at least 800 it becomes (960/8)*7 = 840
            // high and (480/8)*7 = 420 wide.
            if (height >= 2000) {
                height = height / 3;
                width = width / 3;
            } else if (height >= 1500) {
                height = height / 2;
                width = width / 2;
            } else if (height >= 1000) {
                height = (height / 4) * 3;
                width = (width / 4) * 3;
            } else if (height >= 800) {
                height = (height / 8) * 7;
                width = (width / 8) * 7;
            }

        } catch (JSONException e) {
            LogUtils.e("json解析", "失败");
        }

        // The sizes are raw pixels, not dp, and RelativeLayout.LayoutParams assumes the icon's
        // parent in chat_closed_1 is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        closed_1_icon.setLayoutParams(params);

        ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(url), closed_1_icon, options, animateFirstListener);

        // A tap on the picture is reported with code "4" and action 3, leaving it to the host to
        // show the image.
        closed_1_icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                i_GetData.getFriend(item, "4", 3);
            }
        });

        closed_1_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        return holder.getConvertView();
    }

    /**
     * messageType为音频类型的信息
     */
    private View setClosed2(AdapterHolder holder, final ChatMSGItem item, final int position) {

        // Received voice row. The unplayed marker, clip length label and bubble spacing come from
        // the item state and the JSON "url"/"length" fields.
        setMsg(holder, item, position);

        LinearLayout closed_2 = holder.getView(R.id.closed_2);

        TextView voice_state = holder.getView(R.id.voice_state);
        String state = item.getState();
        // The marker shows only while state is "1". The tap handler sets state to "0", so the
        // marker goes away the next time the row is bound.
        if (!"1".equals(state)) {
            voice_state.setVisibility(View.GONE);
        } else {
            voice_state.setVisibility(View.VISIBLE);
        }

        int lenthInt = 1;
        String url = "";
        String lenth = "";
        String msg = item.getContent();
        try {
            JSONObject json = new JSONObject(msg);
            url = json.getString("url");
            lenth = json.getString("length");
        } catch (Exception e) {
            LogUtils.e("json解析", "失败");
        }

        // The length is capped at 10 for layout only: a 25-second clip spaces like a 10-second
        // one, while its label still shows 25.
        if (!StringUtils.isEmpty(lenth)) {
            lenthInt = Integer.parseInt(lenth);
            if (10 < lenthInt) lenthInt = 10;
        }

        final String url22 = url;
        final ImageView voice_icon = holder.getView(R.id.voice_icon);
        // Each bind resets the icon to the static voice_right3 frame before passing the view and
        // row position to PlayAudioFilesUtil.startAnimation, so a recycled view starts from the
        // static frame.
        voice_icon.setImageResource(R.drawable.voice_right3);
        PlayAudioFilesUtil.getInstance().startAnimation(voice_icon, position);

        closed_2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The state is changed on the in-memory item before reporting code "4" with action
                // 4, so the host receives the item already marked "0".
                item.setState("0");
                i_GetData.getFriend(item, "4", 4);
                // Playback gets the item's sar, the row position and the icon to animate. The same
                // call is used for sent clips in setHair2.
                PlayAudioFilesUtil.getInstance().playAudio(url22, voice_icon, item.getSar(),
                        MyApplication.getInstance().getApplicationContext(), position);
            }

        });
        closed_2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        LinearLayout.LayoutParams paramsCenter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The start margin grows 3 dp per second of clip on top of 4 dp. A 5-second clip gives 19
        // dp, and anything from 10 seconds up gives 34 dp.
        paramsCenter.setMarginStart(DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 4 + 3 * lenthInt));
        TextView voice_lenth = holder.getView(R.id.voice_lenth);
        voice_lenth.setText(lenth + "''");
        voice_lenth.setLayoutParams(paramsCenter);

        return holder.getConvertView();
    }

    /**
     * messageType为视频类型的信息
     */
    private View setClosed3(AdapterHolder holder, final ChatMSGItem item, int position) {

        // Received video row. The "pic" field supplies the thumbnail, and the "url" field is
        // played in PlayVideoActivity on tap.
        setMsg(holder, item, position);

        RelativeLayout closed_3 = holder.getView(R.id.closed_3);

        String url = "";
        String pic = "";
        String msg = item.getContent();
        try {
            JSONObject json = new JSONObject(msg);
            url = json.getString("url");
            pic = json.getString("pic");
        } catch (JSONException e) {
            LogUtils.e("json解析", "失败");
        }

        ImageView closed_3_icon = holder.getView(R.id.closed_3_icon);
        // The thumbnail always goes through NetDisposeUrl.Imgurl. Unlike setHair3, there is no
        // local-file branch here.
        ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(pic), closed_3_icon, options, animateFirstListener);

        final String url33 = url;
        final String pic33 = pic;
        closed_3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops MyApplication.offline before the player opens. Chat voice playback is not
                // stopped on this path.
                MyApplication.offline.stop();
                Intent intent = new Intent(mContext, PlayVideoActivity.class);
                intent.putExtra("path", url33);
                // PlayVideoActivity gets type 13 and "voide_type" 0 (key spelled as it stands).
                // The sent-video row passes the same values.
                intent.putExtra("type", 13);
                intent.putExtra("imgpath", pic33);
                intent.putExtra("voide_type", 0);
                mContext.startActivity(intent);
            }

        });
        closed_3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        return holder.getConvertView();
    }

    /**
     * 链接
     */
    private View setClosed4(AdapterHolder holder, final ChatMSGItem item, int position) {

        // Link row. Only the payload's title is shown, and the url is kept for the click label's
        // listener.
        setMsg(holder, item, position);

        LinearLayout closed_4 = holder.getView(R.id.closed_4);

        String url4 = "";
        String title4 = "";
        String msg = item.getContent();
        try {
            JSONObject json = new JSONObject(msg);
            url4 = json.getString("url");
            title4 = json.getString("title");
        } catch (JSONException e) {
            LogUtils.e("json解析", "失败");
        }

        TextView closed_4_text = holder.getView(R.id.closed_4_text);
        closed_4_text.setText(title4);

        final String url44 = url4;
        // The tap listener sits on the closed_4_click label, while the long press sits on the
        // whole closed_4 container.
        TextView closed_4_click = holder.getView(R.id.closed_4_click);
        closed_4_click.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.e("url4", url44);
            }
        });
        closed_4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        return holder.getConvertView();
    }

    /**
     * 地图
     */
    private View setClosed5(AdapterHolder holder, final ChatMSGItem item, int position) {

        // Received location row. It shows a static map picture and opens LookLocationActivity on
        // tap.
        setMsg(holder, item, position);

        RelativeLayout closed_5 = holder.getView(R.id.closed_5);

        TextView closed_5_title = holder.getView(R.id.closed_5_title);
        ImageView closed_5_icon = holder.getView(R.id.closed_5_icon);

        // If the JSON fails, all three fields stay empty, and the map request below is then built
        // with an empty location.
        String title = "";
        String lon = "";
        String lat = "";
        String msg = item.getContent();
        try {
            JSONObject json = new JSONObject(msg);
            title = json.getString("title");
            lon = json.getString("lon");
            lat = json.getString("lat");
        } catch (JSONException e) {
            LogUtils.e("json解析", "失败");
        }

        // Builds a static-map request centred on lon,lat at zoom 17 and 420*280 size, with marker
        // A at the same point. Longitude comes before latitude in both places.
        String url = "http://restapi.amap.com/v3/staticmap?location=" + lon + "," + lat + "&zoom=17" + "&size=420*280&markers=mid,,A:" + lon + "," + lat + "&key=YOUR_AMAP_KEY";

        final String title5 = title;
        final String lon5 = lon;
        final String lat5 = lat;

        closed_5_title.setText(title);

        // The map URL is still passed through NetDisposeUrl.Imgurl, like stored picture paths,
        // before loading with the shared options.
        ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(url), closed_5_icon, options, animateFirstListener);

        // lat, lon and title are passed as the raw strings from the payload, not parsed into
        // numbers.
        closed_5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, LookLocationActivity.class);
                in.putExtra("lat", lat5);
                in.putExtra("lon", lon5);
                in.putExtra("title", title5);
                mContext.startActivity(in);
            }
        });
        closed_5.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        return holder.getConvertView();
    }

    /**
     * messageType为加好友信息
     */
    private View setClosed6(AdapterHolder holder, final ChatMSGItem item, int position) {
        // Friend-request row. It shows the requester and message, then either the ignore/agree
        // buttons or a single result label, depending on the item state and age.
        setMsg(holder, item, position);

        LinearLayout closed_6 = holder.getView(R.id.closed_6);

        String name = "";
        String msg = "";
        String message = item.getContent();
        try {
            JSONObject json = new JSONObject(message);
            name = json.getString("name");
            msg = json.getString("title");
        } catch (JSONException e) {
            LogUtils.e("添加好友", "解析错误");
        }

        // The name is HTML-escaped before it goes into the coloured span, so markup inside a name
        // shows as literal text when Html.fromHtml renders the sentence.
        String html = "<span> <font color=\"#0cc478\">"
                + TextUtils.htmlEncode(name) + "</font>请求添加你为好友</span>";

        TextView closed_6_name = holder.getView(R.id.closed_6_name);
        closed_6_name.setText(Html.fromHtml(html));

        TextView closed_6_msg = holder.getView(R.id.closed_6_msg);
        closed_6_msg.setText("留言: " + msg);

        closed_6.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        LinearLayout closed_6_choose = holder.getView(R.id.closed_6_choose);

        LinearLayout closed_6_choose_type = holder.getView(R.id.closed_6_choose_type);

        TextView closed_6_ignore = holder.getView(R.id.closed_6_ignore);
        // Ignore marks the in-memory item as state "6" and reports code "6" with action 2. The
        // state switch below then shows the ignored label on the next bind.
        closed_6_ignore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                item.setState("6");
                i_GetData.getFriend(item, "6", 2);
            }
        });

        TextView closed_6_agreed = holder.getView(R.id.closed_6_agreed);
        // Agree reports code "7" with action 2 but does not change the item state, unlike ignore.
        closed_6_agreed.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                i_GetData.getFriend(item, "7", 2);
            }
        });

        // All five result labels are hidden first because rows are recycled. The switch then makes
        // at most one of them visible.
        TextView closed_6_agreed_type = holder.getView(R.id.closed_6_agreed_type);
        closed_6_agreed_type.setVisibility(View.GONE);

        TextView closed_6_ignore_type = holder.getView(R.id.closed_6_ignore_type);
        closed_6_ignore_type.setVisibility(View.GONE);

        TextView closed_6_add_type = holder.getView(R.id.closed_6_add_type);
        closed_6_add_type.setVisibility(View.GONE);

        TextView closed_6_overdue_type = holder.getView(R.id.closed_6_overdue_type);
        closed_6_overdue_type.setVisibility(View.GONE);

        TextView closed_6_over_type = holder.getView(R.id.closed_6_over_type);
        closed_6_over_type.setVisibility(View.GONE);

        // Message time and the current time, both in "yyyy-MM-dd HH:mm:ss", are compared for
        // pending requests.
        String time = item.getTime();
        String d_time = MathUtil.getTime("yyyy-MM-dd HH:mm:ss");

        // The state string is parsed as an int, so a non-numeric state throws
        // NumberFormatException. States 2 to 5, or above 10, leave both panels as the recycled
        // view had them.
        switch (Integer.parseInt(item.getState())) {
            case 0:
            case 1:
                // A pending request (state 0 or 1) whose MathUtil.differData against now is 2880
                // or more shows the expired label instead of the buttons. Below 2880 the buttons
                // show.
                if (2880 <= MathUtil.differData(time, d_time, "yyyy-MM-dd HH:mm:ss")) {
                    closed_6_choose.setVisibility(View.GONE);
                    closed_6_choose_type.setVisibility(View.VISIBLE);
                    closed_6_over_type.setVisibility(View.VISIBLE);
                } else {
                    closed_6_choose.setVisibility(View.VISIBLE);
                    closed_6_choose_type.setVisibility(View.GONE);
                }
                break;
            // States 6 to 10 each hide the buttons and show one fixed label: 6 ignored, 7 agreed,
            // 8 add, 9 overdue, 10 over, the last matching the expired look above.
            case 6:
                closed_6_choose.setVisibility(View.GONE);
                closed_6_choose_type.setVisibility(View.VISIBLE);
                closed_6_ignore_type.setVisibility(View.VISIBLE);
                break;
            case 7:
                closed_6_choose.setVisibility(View.GONE);
                closed_6_choose_type.setVisibility(View.VISIBLE);
                closed_6_agreed_type.setVisibility(View.VISIBLE);
                break;
            case 8:
                closed_6_choose.setVisibility(View.GONE);
                closed_6_choose_type.setVisibility(View.VISIBLE);
                closed_6_add_type.setVisibility(View.VISIBLE);
                break;
            case 9:
                closed_6_choose.setVisibility(View.GONE);
                closed_6_choose_type.setVisibility(View.VISIBLE);
                closed_6_overdue_type.setVisibility(View.VISIBLE);
                break;
            case 10:
                closed_6_choose.setVisibility(View.GONE);
                closed_6_choose_type.setVisibility(View.VISIBLE);
                closed_6_over_type.setVisibility(View.VISIBLE);
                break;
        }

        return holder.getConvertView();
    }

    /**
     * Measurement card. It shows a title, an amount with its unit and a coloured level, and reads
     * the "voice" text aloud when tapped.
     */
    private View setClosed7(AdapterHolder holder, final ChatMSGItem item, int position) {
        setMsg(holder, item, position);

        LinearLayout closed_7 = holder.getView(R.id.closed_7);

        String title = "";
        String amount = "";
        String unit = "";
        String level = "";
        // Black is the fallback if parsing stops before "color" is read.
        String color = "#000000";
        String voice = "";

        String message = item.getContent();
        LogUtils.e("jsonxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx", message);
        // Keys are read in order: title, amount, unit, level, color, voice. The first missing key
        // stops the rest, so a payload without "unit" leaves unit, level, color and voice at their
        // defaults even if later keys are present.
        try {
            JSONObject json = new JSONObject(message);
            title = json.getString("title");
            amount = json.getString("amount");
            unit = json.getString("unit");
            level = json.getString("level");
            color = json.getString("color");
            voice = json.getString("voice");
        } catch (Exception e) {
            LogUtils.e("msg", message);
        }

        TextView closed_7_title = holder.getView(R.id.closed_7_title);
        TextView closed_7_amount = holder.getView(R.id.closed_7_amount);
        TextView closed_7_unit = holder.getView(R.id.closed_7_unit);
        TextView closed_7_level = holder.getView(R.id.closed_7_level);
        closed_7_title.setText(title);
        closed_7_amount.setText(amount);
        closed_7_unit.setText(unit);

        closed_7_level.setText(level);
        // Color.parseColor throws IllegalArgumentException for an unknown colour and
        // StringIndexOutOfBoundsException for an empty string. Both fall back to black.
        try {
            closed_7_level.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            closed_7_level.setTextColor(Color.BLACK);
        }

        // The spoken text is the payload's "voice" field, which need not match what the card
        // shows.
        final String voice77 = voice;
        closed_7.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayAudioFilesUtil.getInstance().stopPlayRecord();
                new Thread() {
                    @Override
                    public void run() {
                        MyApplication.offline.stop();
                        SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(), voice77, false);
                    }
                }.start();
            }
        });

        closed_7.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        return holder.getConvertView();
    }

    /**
     * Sent text row. The content is parsed again here because getView passes only the item.
     */
    private View setHair0(AdapterHolder holder, final ChatMSGItem item, int position) {
        setMsg(holder, item, position);
        LinearLayout hair_0 = holder.getView(R.id.hair_0);
        TextView hair_0_text = holder.getView(R.id.hair_0_text);
        final String msg = item.getContent();

        try {
            JSONObject json0 = new JSONObject(msg);
            String type0 = json0.getString("type");
            // Only inner types "0" and "1" show the inner "content". Other types that reach here,
            // such as 2 and 7, show and speak the whole raw content string, JSON text included.
            if ("0".equals(type0) || "1".equals(type0)) {
                final String content0 = json0.getString("content");
                try {
                    // If emoji handling throws IOException, the plain inner content is set. The
                    // two branches below only log, so their text view keeps whatever the handler
                    // left.
                    EmojiUtil.handlerEmojiText(hair_0_text, content0, mContext);
                } catch (IOException e) {
                    LogUtils.e("emoji", "出错了");
                    hair_0_text.setText(content0);
                }

                hair_0.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PlayAudioFilesUtil.getInstance().stopPlayRecord();
                        new Thread() {
                            @Override
                            public void run() {
                                MyApplication.offline.stop();
                                SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(), content0, false);
                            }

                        }.start();
                    }
                });

            } else {
                try {
                    EmojiUtil.handlerEmojiText(hair_0_text, msg, mContext);
                } catch (IOException e) {
                    LogUtils.e("emoji", "出错了");
                }
                hair_0.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PlayAudioFilesUtil.getInstance().stopPlayRecord();
                        new Thread() {
                            @Override
                            public void run() {
                                MyApplication.offline.stop();
                                SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(), msg, false);
                            }

                        }.start();
                    }
                });
            }
        } catch (JSONException e) {
            // Content that is not JSON at all is shown with emoji handling and spoken as the full
            // raw string.
            try {
                EmojiUtil.handlerEmojiText(hair_0_text, msg, mContext);
            } catch (IOException e1) {
                LogUtils.e("emoji", "出错了");
            }
            hair_0.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    PlayAudioFilesUtil.getInstance().stopPlayRecord();
                    new Thread() {
                        @Override
                        public void run() {
                            MyApplication.offline.stop();
                            SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(), msg, false);
                        }

                    }.start();
                }
            });
        }

        hair_0.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        return holder.getConvertView();
    }

    /**
     * Sent image row. It uses the same sizing steps as setClosed1, and can also show a local file
     * path.
     */
    private View setHair1(AdapterHolder holder, final ChatMSGItem item, int position) {
        setMsg(holder, item, position);

        final String msg = item.getContent();

        ImageView hair_1_icon = holder.getView(R.id.hair_1_icon);

        String url = "";
        int width = 100;
        int height = 100;
        try {
            JSONObject json = new JSONObject(msg);
            url = json.getString("url");
            width = Integer.parseInt(json.getString("width"));
            height = Integer.parseInt(json.getString("height"));

            if (width >= 800) {
                int con = width / 400;
                height = height / con;
                width = width / con;
            } else if (width >= 400) {
                height = (height / 5) * 4;
                width = (width / 5) * 4;
            }

            if (height >= 2000) {
                height = height / 3;
                width = width / 3;
            } else if (height >= 1500) {
                height = height / 2;
                width = width / 2;
            } else if (height >= 1000) {
                height = (height / 4) * 3;
                width = (width / 4) * 3;
            } else if (height >= 800) {
                height = (height / 8) * 7;
                width = (width / 8) * 7;
            }

        } catch (JSONException e) {
            LogUtils.e("json解析", "失败");
        }

        // Same pixel-based RelativeLayout.LayoutParams as the received image row, with 100×100
        // when parsing fails.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        hair_1_icon.setLayoutParams(params);

        if (!StringUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://"))
                ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(url), hair_1_icon, options, animateFirstListener);
            else
                ImageLoader.getInstance().displayImage("file://" + url, hair_1_icon, options, animateFirstListener);
        }

        hair_1_icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                i_GetData.getFriend(item, "4", 3);
            }
        });

        hair_1_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        return holder.getConvertView();
    }

    /**
     * Sent voice row. It mirrors setClosed2 but has no unplayed marker, reports nothing on tap,
     * and spaces the label with an end margin.
     */
    private View setHair2(AdapterHolder holder, final ChatMSGItem item, int position) {

        setMsg(holder, item, position);

        LinearLayout hair_2 = holder.getView(R.id.hair_2);

        String msg = item.getContent();
        String url = "";
        String lenth = "";
        try {
            JSONObject json = new JSONObject(msg);
            url = json.getString("url");
            lenth = json.getString("length");
        } catch (JSONException e) {
            LogUtils.e("json解析", "失败");
        }

        // As on the received side, a length above 10 is capped to 10 for spacing, and a missing
        // length keeps 1.
        int lenthInt = 1;
        if (!StringUtils.isEmpty(lenth)) {
            lenthInt = Integer.parseInt(lenth);
            if (10 < lenthInt) lenthInt = 10;
        }
        final String url22 = url;
        final ImageView voice_icon_hair = holder.getView(R.id.voice_icon_hair);
        // Reset to the static left-facing frame before PlayAudioFilesUtil.startAnimation takes the
        // view for this position.
        voice_icon_hair.setImageResource(R.drawable.voice_left3);
        PlayAudioFilesUtil.getInstance().startAnimation(voice_icon_hair, position);
        // Tapping only calls playAudio. No state change and no getFriend report, unlike received
        // voice rows.
        hair_2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayAudioFilesUtil.getInstance().playAudio(url22, voice_icon_hair, item.getSar(),
                        MyApplication.getInstance().getApplicationContext(), position);

            }
        });
        hair_2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        LinearLayout.LayoutParams paramsCenter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // End margin of 4 dp plus 3 dp per second, for example 13 dp for a 3-second clip.
        paramsCenter.setMarginEnd(DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 4 + 3 * lenthInt));
        TextView voice_lenth_hair = holder.getView(R.id.voice_lenth_hair);
        voice_lenth_hair.setText(lenth + "''");
        voice_lenth_hair.setLayoutParams(paramsCenter);
        return holder.getConvertView();
    }

    /**
     * Sent video row. It mirrors setClosed3 but can load a local thumbnail and does not stop
     * MyApplication.offline on tap.
     */
    private View setHair3(AdapterHolder holder, final ChatMSGItem item, int position) {

        setMsg(holder, item, position);

        RelativeLayout hair_3 = holder.getView(R.id.hair_3);

        String msg = item.getContent();
        String url = "";
        String pic = "";
        try {
            JSONObject json = new JSONObject(msg);
            url = json.getString("url");
            pic = json.getString("pic");
        } catch (JSONException e) {
            LogUtils.e("json解析", "失败");
        }

        ImageView hair_3_icon = holder.getView(R.id.hair_3_icon);

        if (!StringUtils.isEmpty(pic)) {
            if (pic.startsWith("http://") || pic.startsWith("https://"))
                ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(pic), hair_3_icon, options, animateFirstListener);
            else
                ImageLoader.getInstance().displayImage("file://" + pic, hair_3_icon, options, animateFirstListener);
        }

        final String url33 = url;
        final String pic33 = pic;
        hair_3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlayVideoActivity.class);
                intent.putExtra("path", url33);
                intent.putExtra("type", 13);
                intent.putExtra("imgpath", pic33);
                intent.putExtra("voide_type", 0);
                mContext.startActivity(intent);
            }
        });
        hair_3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });
        return holder.getConvertView();
    }

    /**
     * Only makes hair_4 visible after the shared setMsg work. The payload is not read and no
     * listeners are attached.
     */
    private View setHair4(AdapterHolder holder, ChatMSGItem item, int position) {
        setMsg(holder, item, position);
        TextView hair_4 = holder.getView(R.id.hair_4);
        hair_4.setVisibility(View.VISIBLE);

        return holder.getConvertView();
    }

    /**
     * Sent location row. It builds the same static-map request as setClosed5 and opens
     * LookLocationActivity the same way.
     */
    private View setHair5(AdapterHolder holder, final ChatMSGItem item, int position) {

        setMsg(holder, item, position);

        RelativeLayout hair_5 = holder.getView(R.id.hair_5);

        String msg = item.getContent();

        TextView hair_5_title = holder.getView(R.id.hair_5_title);
        ImageView hair_5_icon = holder.getView(R.id.hair_5_icon);

        String lon = "";
        String lat = "";
        String title = "";
        try {
            JSONObject json = new JSONObject(msg);
            lon = json.getString("lon");
            lat = json.getString("lat");
            title = json.getString("title");
        } catch (JSONException e) {
            LogUtils.e("json解析", "失败");
        }

        // The same map parameters as the received row, so both sides request identical pictures
        // for identical coordinates.
        String url = "http://restapi.amap.com/v3/staticmap?location=" + lon + "," + lat + "&zoom=17" + "&size=420*280&markers=mid,,A:" + lon + "," + lat + "&key=YOUR_AMAP_KEY";

        final String title5 = title;
        final String lon5 = lon;
        final String lat5 = lat;
        hair_5_title.setText(title5);

        ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(url), hair_5_icon, options, animateFirstListener);

        hair_5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, LookLocationActivity.class);
                in.putExtra("lat", lat5);
                in.putExtra("lon", lon5);
                in.putExtra("title", title5);
                mContext.startActivity(in);
            }
        });

        hair_5.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        return holder.getConvertView();
    }

    /**
     * Fades an image in only the first time a given URI finishes loading through this listener.
     * Later loads of that URI appear without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * A synchronized LinkedList of URIs that have already faded in. Entries are never removed,
         * so each URI fades in at most once for the life of the adapter.
         */
        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            LogUtils.e("图片地址：", imageUri);
            // A null bitmap means nothing was decoded, so neither the fade nor the record happens
            // and the next successful load of that URI can still fade in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // 500 ms fade on first display, after which the URI is recorded.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Sets the notification icon as the view's background by type. Types 5 and 6 share one
     * drawable. Types with no branch, such as 9, leave the background unchanged.
     */
    private void setLogo(ImageView logo, int type) {
        if (3 == type) {
            logo.setBackgroundResource(R.drawable.closed_icon_3);
        } else if (4 == type) {
            logo.setBackgroundResource(R.drawable.closed_4_icon);
        } else if (5 == type) {
            logo.setBackgroundResource(R.drawable.closed_icon_5);
        } else if (6 == type) {
            logo.setBackgroundResource(R.drawable.closed_icon_5);
        } else if (7 == type) {
            logo.setBackgroundResource(R.drawable.closed_7_icon);
        } else if (8 == type) {
            logo.setBackgroundResource(R.drawable.closed_icon_8);
        } else if (10 == type) {
            logo.setBackgroundResource(R.drawable.closed_icon_10);
        } else if (11 == type) {
            logo.setBackgroundResource(R.drawable.closed_icon_11);
        } else if (12 == type) {
            logo.setBackgroundResource(R.drawable.closed_icon_12);
        } else if (13 == type) {
            logo.setBackgroundResource(R.drawable.closed_icon_13);
        } else if (14 == type) {
            logo.setBackgroundResource(R.drawable.closed_icon_14);
        } else if (15 == type) {
            logo.setBackgroundResource(R.drawable.closed_icon_15);
        } else if (16 == type) {
            logo.setBackgroundResource(R.drawable.closed_icon_16);
        } else if (17 == type) {
            logo.setBackgroundResource(R.drawable.closed_icon_17);
        } else if (18 == type) {
            logo.setBackgroundResource(R.drawable.closed_icon_18);
        } else if (19 == type) {
            logo.setBackgroundResource(R.drawable.closed_icon_19);
        } else if (20 == type) {
            logo.setBackgroundResource(R.drawable.closed_icon_20);
        } else if (21 == type) {
            logo.setBackgroundResource(R.drawable.closed_icon_21);
        } else if (22 == type) {
            logo.setBackgroundResource(R.drawable.closed_icon_22);
        }
    }

    /**
     * Fills the parts shared by every row: the time header from the gap to the previous message,
     * the avatar and its tap for the side chosen below, and the sending or failed state of sent
     * rows.
     */
    private void setMsg(AdapterHolder holder, final ChatMSGItem item, int position) {

        TextView chat_time = holder.getView(R.id.chat_time);

        // Made visible first because rows are recycled. Only a short gap to the previous message
        // hides it again below.
        chat_time.setVisibility(View.VISIBLE);
        // The first row always shows its time, formatted by MathUtil.getChatTime.
        if (position == 0) {
            String currentTime = item.getTime();
            chat_time.setText(MathUtil.getChatTime(currentTime));
        } else if (!StringUtils.isEmpty(mItem)) {
            long differTime = MathUtil.differData(mItem.get(position - 1).getTime(), item.getTime(), "yyyy-MM-dd HH:mm:ss");
            if (differTime >= 5) {
                String currentTime = item.getTime();
                chat_time.setText(MathUtil.getChatTime(currentTime));
            } else {
                chat_time.setVisibility(View.GONE);
            }
        }

        String sar = item.getSar();
        String state = item.getState();
        String type = item.getType();
        // For type "0" the inner type is pulled out of the JSON again. A parse failure leaves 0,
        // which puts a sent row on the sent-side avatar path.
        int type0 = 0;
        if (type.equals("0")) {
            try {
                type0 = Integer.parseInt(new JSONObject(item.getContent()).getString("type"));
            } catch (JSONException e) {
            }
        }

        // Received rows, and any row whose inner type is 19, 15 or 10, bind the closed_face avatar
        // and state_view, the view ids found in the closed layouts those types are drawn with.
        if (sar.equals("0") || type0 == 19 || type0 == 15 || type0 == 10) {

            ImageView face = holder.getView(R.id.closed_face);

            // Senders matching AppConfig.XxiID, AppConfig.Edoctor or AppConfig.DoctorID get a
            // fixed drawable. An empty click listener is attached so a recycled view does not keep
            // another sender's profile tap.
            if (AppConfig.XxiID.equals(item.getFid())) {
                face.setBackgroundResource(R.drawable.health_nurse);
                face.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else if (AppConfig.Edoctor.equals(item.getFid()) || AppConfig.DoctorID.equals(item.getFid())) {
                face.setBackgroundResource(R.drawable.exclusive_doctor);
                face.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else {
                // Other senders' faces load from item.getFace() through NetDisposeUrl.Imgurl and
                // SystemUtils.getFaceUrl with AppConfig.HIGHT_IMG. Tapping opens
                // ChatDetailsActivity for that fid with type 1.
                ImageLoader.getInstance().displayImage(SystemUtils.
                        getFaceUrl(NetDisposeUrl.Imgurl(item.getFace()), AppConfig.HIGHT_IMG), face, options, animateFirstListener);

                face.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(mContext, ChatDetailsActivity.class);
                        in.putExtra("fid", item.getFid());
                        in.putExtra("type", 1);
                        mContext.startActivity(in);
                    }

                });
            }

            TextView stateView = holder.getView(R.id.state_view);
            // state_view is set invisible for states "0" and "1". Any other state leaves its
            // visibility as the recycled view had it.
            if (state.equals("0")) {
                stateView.setVisibility(View.INVISIBLE);
            } else if (state.equals("1")) {
                stateView.setVisibility(View.INVISIBLE);
            }
        } else if (sar.equals("1")) {
            // Sent rows take their avatar from the local User table, matching _uid against
            // item.getFid(). The query runs on every bind, and when no row matches, the face view
            // is not reloaded.
            ImageView face = holder.getView(R.id.hair_face);

            QueryBuilder<User> qb = new QueryBuilder<>(User.class).where("_uid =?", new String[]{item.getFid()});
            ArrayList<User> sList = Constants.Config.db.query(qb);
            if (!StringUtils.isEmpty(sList)) {
                ImageLoader.getInstance().displayImage(SystemUtils.
                        getFaceUrl(NetDisposeUrl.Imgurl(sList.get(0).getFace()), AppConfig.HIGHT_IMG), face, options, animateFirstListener);
            }

            LinearLayout hair_state = holder.getView(R.id.hair_state);
            TextView hair_stateing = holder.getView(R.id.hair_stateing);
            TextView hair_stateingfail = holder.getView(R.id.hair_stateingfail);

            // State "3" shows a spinner turning once every 500 ms at constant speed without end.
            // "4" hides the whole state area. "5" shows the failure mark.
            if (state.equals("3")) {
                hair_state.setVisibility(View.VISIBLE);
                hair_stateing.setVisibility(View.VISIBLE);
                hair_stateingfail.setVisibility(View.GONE);
                // 组装转动动画
                RotateAnimation anima = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anima.setDuration(500); // 设置动画时间
                anima.setRepeatCount(Animation.INFINITE); // 设置动画循环次数
                anima.setInterpolator(new LinearInterpolator()); // 设置插值器,匀速
                hair_stateing.startAnimation(anima);
            } else if (state.equals("4")) {
                hair_state.setVisibility(View.GONE);
            } else if (state.equals("5")) {
                hair_state.setVisibility(View.VISIBLE);
                hair_stateing.setVisibility(View.GONE);
                hair_stateingfail.setVisibility(View.VISIBLE);
                // Tapping the failure mark puts the item back into state "3" and reports code "5"
                // with action 0. The spinner then appears the next time the row is bound.
                hair_stateingfail.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        item.setState("3");
                        i_GetData.getFriend(item, "5", 0);
                    }
                });
            }
        }
    }

    /**
     * First step of the watch-location chain. It needs a local FriendItem row with my_watch "1"
     * for this friend id before any request is made.
     */
    private void jumpMap(String fid) {
        QueryBuilder<FriendItem> qb = new QueryBuilder<>(FriendItem.class).where("my_watch =? AND _fid =?",
                new String[]{"1", fid});
        ArrayList<FriendItem> care = Constants.Config.db.query(qb);

        LogUtils.e("xxxxxxxxxxx:", care + " " + fid);
        // With no such row, a tip is shown and the method returns before the loading dialog opens,
        // so nothing needs dismissing.
        if (StringUtils.isEmpty(care)) {
            TipsUtil.showTips("未获取权限");
            return;
        }
        // The dialog opened here stays up through the network request. getDeviceInfo and
        // refreshWatch close it on every path that follows.
        loadingUtil.showDialog();
        // Only the first matching FriendItem supplies the name and face, even if the query returns
        // several rows.
        String name = care.get(0).getnName();
        String face = care.get(0).getFace();
        getDeviceInfo(fid, name, face);
    }

    /**
     * Fetches the friend's devices and keeps only the watches, then hands over to refreshWatch.
     * The loading dialog is closed on every early exit.
     */
    private void getDeviceInfo(final String fid, final String name, final String face) {

        // Without a connection, a tip is shown and the dialog closed without sending the request.
        if (!NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            TipsUtil.showTips("网络连接异常,请检查网络！！");
            loadingUtil.dismissDialog();
            return;
        }
        // A GET to AppConfig.GET_CARE_DEVICE followed by "uid=" and the friend id, named
        // "host_device". The request is tagged with the hosting BaseActivity's TAG.
        YHOkHttp.get("host_device", AppConfig.GET_CARE_DEVICE + "uid=" + fid, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtils.e("设备列表数据：", result);

                // ParserUtils.getDeviceCare turns the response into DeviceBean objects. wDatas is
                // cleared before filling so results from an earlier tap do not mix in.
                List<DeviceBean> bean = ParserUtils.getDeviceCare(mContext, result, null);
                // 只保留当前好友的手表
                wDatas.clear();
                if (!StringUtils.isEmpty(bean)) {
                    for (int i = 0; i < bean.size(); i++) {
                        // Only devices whose type is "10" are kept as watches. getType is called
                        // with equals, so a device with a null type would throw here.
                        if (bean.get(i).getType().equals("10")) {
                            wDatas.add(bean.get(i));
                        }
                    }
                }

                // If no watch remains after filtering, the user gets a tip and the dialog is
                // closed. Only a non-empty wDatas reaches refreshWatch.
                if (StringUtils.isEmpty(wDatas)) {
                    TipsUtil.showTips("没有绑定手表!");
                    loadingUtil.dismissDialog();
                    return;
                }
                refreshWatch(fid, name, face);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Any failed request gets one generic tip and closes the dialog.
                super.onFailure(errorNo, strMsg);
                TipsUtil.showTips("获取手表数据失败,请稍候再试！");
                loadingUtil.dismissDialog();
            }
        }, ((BaseActivity) mContext).TAG);
    }

    /**
     * Shared across jumpMap, getDeviceInfo and refreshWatch so a single dialog spans the
     * asynchronous chain.
     */
    private LoadingUtil loadingUtil;
    /**
     * Rebuilt from wDatas on each refreshWatch call. Only its first entry's IMEI is ever sent on.
     */
    private ArrayList<DynPointListItem> watchList = new ArrayList<>();
    /**
     * Watches from the last successful device request, filled in getDeviceInfo's onSuccess and
     * read by refreshWatch.
     */
    private ArrayList<DeviceBean> wDatas = new ArrayList<>();

    /**
     * Converts the filtered watches into DynPointListItem entries and opens the location feature
     * of a separate app for the first watch.
     */
    private void refreshWatch(String fid, String name, String face) {

        if (!StringUtils.isEmpty(watchList)) {
            watchList.clear();
        }
        // Each entry takes the device name, the device serial as IMEI and the friend id as tid, in
        // the same order as wDatas.
        for (int i = 0; i < wDatas.size(); i++) {
            DynPointListItem wListItem = new DynPointListItem(wDatas.get(i).getName());
            wListItem.setImei(wDatas.get(i).getSn());
            wListItem.setTid(fid);
            watchList.add(wListItem);
        }

        if (!StringUtils.isEmpty(watchList)) {
            try {
                // An explicit component in another application's package. FLAG_ACTIVITY_NEW_TASK
                // lets it start as its own task. The bundle carries fid, the first watch's IMEI,
                // the friend's name and this user's uid.
                ComponentName componet = new ComponentName("safe.cherish.fitcome.net", "safe.cherish.fitcome.net.activity.FeatureListActivity1");
                Intent intent1 = new Intent();
                intent1.setFlags(Intent.FLAG_FROM_BACKGROUND | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.setComponent(componet);
                Bundle bundle = new Bundle();
                bundle.putString("fid", fid);
                bundle.putString("imei", watchList.get(0).getImei());
                bundle.putString("name", name);
                bundle.putString("uid", uid);
                intent1.putExtras(bundle);

                // If the target app is not installed, startActivity throws, and the catch below
                // builds a dialog instead.
                mContext.startActivity(intent1);

            } catch (Exception e) {
                // A MyAlertDialog asking the user to install the companion app. Its OK button
                // opens a fixed download page through an ACTION_VIEW intent, and cancel only
                // dismisses it.
                final MyAlertDialog alertDialog3 = new MyAlertDialog(mContext);
                alertDialog3.setMessage("请下载并安装珍惜安全,才能使用此功能！");
                alertDialog3.setPositiveButton(R.string.ok, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog3.dismiss();
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("http://download.example/safety");
                        intent.setData(content_url);
                        mContext.startActivity(intent);
                    }
                });

                alertDialog3.setNegativeButton(R.string.cancel, new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        alertDialog3.dismiss();
                    }
                });


            }
            // Reached after either the launch or the catch, so the dialog from jumpMap is closed
            // in both cases.
            loadingUtil.dismissDialog();
        } else {
            // Kept for an empty watchList, ending the chain with the same tip and dismissal as
            // getDeviceInfo's empty check.
            TipsUtil.showTips("没有绑定手表!");
            loadingUtil.dismissDialog();
        }
    }
}

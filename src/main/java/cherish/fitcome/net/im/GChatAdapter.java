package cherish.fitcome.net.im;

import cherish.elrebex.net.im.GroupChatItem;
import cherish.elrebex.net.im.LookLocationActivity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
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
import cherish.fitcome.net.activity.GuideActivity;
import cherish.fitcome.net.activity.IntoMeasureActivity;
import cherish.fitcome.net.activity.NewsActivity;
import cherish.fitcome.net.activity.PlayVideoActivity;
import cherish.elrebex.net.adapter.AdapterHolder;
import cherish.elrebex.net.adapter.YHAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.util.DensityUtils;
import cherish.elrebex.net.util.MathUtil;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.SystemUtils;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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

import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The InflateParams suppression covers every row builder in the class. The rows are built by the
 * getView override here, with layouts obtained through AdapterHolder.getIM.
 */
@SuppressLint("InflateParams")
public class GChatAdapter extends YHAdapter<GroupChatItem> {

    /**
     * Backing rows for getCount, getItem and setMsg's look at the previous row. It starts as the
     * same list given to the super constructor, and refresh swaps the reference.
     */
    private ArrayList<GroupChatItem> mItem;
    private Context mContext;
    /**
     * Appended as a uid query parameter to channel-news links opened from setClosed0_cannal.
     */
    private String uid;
    /**
     * One listener instance serves every image this adapter loads, so its record of already-faded
     * URIs spans all rows.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Receives long presses and the other row events listed on I_GetData. The listeners call it
     * directly, so setI_GetData must be called before the list is touched.
     */
    private I_GetData i_GetData;

    public void setI_GetData(I_GetData i_GetData) {
        this.i_GetData = i_GetData;
    }

    /**
     * Calls made in this adapter pass these (groupId, state) pairs: ("4",1) for a long press on
     * any bubble and ("4",3) for a tap on a picture. ("4",4) is a tap on a received voice message,
     * ("6",2) and ("7",2) are ignore and agree on a friend request, and ("5",0) is a tap on a
     * failed own message.
     */
    public interface I_GetData {
        void getFriend(GroupChatItem item, String groupId, int state);
    }

    /**
     * Keeps its own references to the context, data list and uid as well as passing them to
     * YHAdapter.
     */
    public GChatAdapter(AbsListView view, ArrayList<GroupChatItem> mDatas,
                        int itemLayoutId, Context mContext, String uid) {
        super(view, mDatas, itemLayoutId, mContext);
        this.mContext = mContext;
        this.mItem = mDatas;
        this.uid = uid;
        // Image options used by every displayImage call here. The loading icon stands in for empty
        // or failed URIs, results are cached in memory and on disk, and RGB_565 decodes at two
        // bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_loading)// Empty URL的时候显示的图片
                .showImageOnFail(R.drawable.icon_loading)// 加载失败时显示的图片
                .cacheInMemory(true)// 内存
                .cacheOnDisk(true)// sdcard
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();
    }

    @Override
    public void refresh(Collection<GroupChatItem> datas) {
        // A null collection becomes an empty list, so getCount returns 0 rather than failing. Any
        // other collection is cast to ArrayList, so callers must pass an ArrayList.
        mItem = (ArrayList<GroupChatItem>) (datas == null ? new ArrayList<GroupChatItem>(0) : datas);
        notifyDataSetChanged();
    }

    @Override
    public void convert(AdapterHolder helper, GroupChatItem item,
                           boolean isScrolling) {

    }

    @Override
    public GroupChatItem getItem(int position) {
        // Returns the row at position from mItem. position must lie in 0..getCount()-1, or get
        // throws IndexOutOfBoundsException.
        return mItem instanceof List ? mItem.get(position)
                : mItem instanceof Set ? new ArrayList<>(mItem)
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mItem.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        setPosition(position);
        final GroupChatItem item = getItem(position);
        // sar and type are compared with equals, so both must be non-null for every item.
        String sar = item.getSar();
        final String type = item.getType();
        // Received messages: each type string picks a chat_closed_* layout, and the matching
        // setClosed* fills it and returns its root view.
        if (sar.equals("0")) {// 收到的消息
            // Text messages carry JSON such as {"content":"hi","type":"0"}. The inner type chooses
            // between a plain bubble, a withdrawal notice and the card layouts for sub-types 10,
            // 15 and 19.
            if (type.equals("0")) {// 文本信息
                JSONObject json0 = null;
                int type0;
                try {
                    json0 = new JSONObject(item.getContent());
                    final String content = json0.getString("content");
                    // The inner type arrives as a string and is parsed to int. A non-numeric value
                    // throws NumberFormatException and ends in the fallback below.
                    type0 = Integer.parseInt(json0.getString("type"));
                    switch (type0) {
                        // Sub-types 0 and 1, and every sub-type not listed, show the parsed
                        // content as a plain received-side bubble.
                        case 0:
                        case 1:
                            AdapterHolder holder1 = AdapterHolder.getIM(convertView, parent,
                                    R.layout.chat_closed_0, position);
                            view = setClosed0(holder1, item, content, position);
                            break;
                        // For a received withdrawal, the content field itself is the notice text
                        // shown.
                        case 23:// 撤回消息提示
                            AdapterHolder holder23 = AdapterHolder.getIM(convertView, parent,
                                    R.layout.chat_withdraw, position);
                            view = setChat_withdraw(holder23, content, position, type0);
                            break;
                        case 10://养生问答
                            // The card title is fixed here. content is rendered as HTML, and url
                            // is kept for the card's click handler.
                            String title = "新闻内容";
                            String content10 = json0.getString("content");
                            String url = json0.getString("url");
                            final String datetime = json0.getString("datetime");
                            AdapterHolder holder10 = AdapterHolder.getIM(convertView, parent,
                                    R.layout.chat_closed_0_4, position);
                            view = setClosed0_4(holder10, item, content10, title, datetime,
                                    url, position, type0);
                            break;
                        case 15:// 天气预报
                            // Weather cards take no url; tapping one reads the content aloud.
                            final String title3 = "天气预报";
                            final String content3 = json0.getString("content");
                            final String datetime3 = json0.getString("datetime");
                            AdapterHolder holder15 = AdapterHolder.getIM(convertView, parent,
                                    R.layout.chat_closed_0_3, position);
                            view = setClosed0_3(holder15, item, content3, title3, datetime3, position, type0);
                            break;
                        case 19:// 新闻频道
                            // Channel news needs all four keys title, content, url and cover. A
                            // missing key throws JSONException and the row falls back to showing
                            // the raw content.
                            final String title1 = json0.getString("title");
                            final String content1 = json0.getString("content");
                            final String url1 = json0.getString("url");
                            final String cover = json0.getString("cover");
                            AdapterHolder holder19 = AdapterHolder.getIM(convertView, parent,
                                    R.layout.chat_closed_0_cannal, position);
                            view = setClosed0_cannal(holder19, item, content1, title1, url1,
                                    cover, position, type0);
                            break;
                        default:
                            AdapterHolder holder = AdapterHolder.getIM(convertView, parent,
                                    R.layout.chat_closed_0, position);
                            view = setClosed0(holder, item, content, position);
                            break;
                    }
                } catch (JSONException | NumberFormatException e) {
                    // Content that is not JSON, lacks a needed key or has a non-numeric type is
                    // shown verbatim by the two-argument setClosed0.
                    AdapterHolder holder0 = AdapterHolder.getIM(convertView, parent,
                            R.layout.chat_closed_0, position);
                    view = setClosed0(holder0, item, position);
                }

            } else if (type.equals("1")) {// 图文
                // Types 1 to 7 carry their own JSON, which each setClosed* parses with its own
                // defaults when keys are missing.
                AdapterHolder holder1 = AdapterHolder.getIM(convertView, parent,
                        R.layout.chat_closed_1, position);
                view = setClosed1(holder1, item, position);
            } else if (type.equals("2")) {// 语音
                AdapterHolder holder2 = AdapterHolder.getIM(convertView, parent,
                        R.layout.chat_closed_2, position);
                view = setClosed2(holder2, item, position);
            } else if (type.equals("3")) {// 视频
                AdapterHolder holder3 = AdapterHolder.getIM(convertView, parent,
                        R.layout.chat_closed_3, position);
                view = setClosed3(holder3, item, position);
            } else if (type.equals("4")) {// 音乐
                AdapterHolder holder4 = AdapterHolder.getIM(convertView, parent,
                        R.layout.chat_closed_4, position);
                view = setClosed4(holder4, item, position);
            } else if (type.equals("5")) {//地理位置分享
                AdapterHolder holder5 = AdapterHolder.getIM(convertView, parent,
                        R.layout.chat_closed_5, position);
                view = setClosed5(holder5, item, position);
            } else if (type.equals("6")) {//添加好友通知
                AdapterHolder holder6 = AdapterHolder.getIM(convertView, parent,
                        R.layout.chat_closed_6, position);
                view = setClosed6(holder6, item, position);
            } else if (type.equals("7")) {//测量结果信息
                AdapterHolder holder7 = AdapterHolder.getIM(convertView, parent,
                        R.layout.chat_closed_7, position);
                view = setClosed7(holder7, item, position);
            }

        } else if (sar.equals("1")) {// 自己发的消息
            // Own text messages: sub-types 0 and 1 go to the right-side chat_hair_0 bubble.
            // Sub-types 10, 15, 19 and any unlisted value reuse the received-side layouts, and
            // setMsg likewise draws 10, 15 and 19 with the received-side avatar.
            if (type.equals("0")) {// 文本信息
                JSONObject json0 = null;
                int type0;
                try {
                    json0 = new JSONObject(item.getContent());
                    final String content = json0.getString("content");
                    type0 = Integer.parseInt(json0.getString("type"));
                    switch (type0) {
                        case 0:
                        case 1:
                            AdapterHolder holder1 = AdapterHolder.getIM(convertView, parent,
                                    R.layout.chat_hair_0, position);
                            // setHair0 parses the item's content again itself rather than taking
                            // the content parsed here.
                            view = setHair0(holder1, item, position);
                            break;
                        case 23:// 撤回消息提示
                            // For own withdrawals the stored content is not shown; a fixed notice
                            // text replaces it.
                            final String content23 = "你撤回了一条消息";
                            AdapterHolder holder23 = AdapterHolder.getIM(convertView, parent,
                                    R.layout.chat_withdraw, position);
                            view = setChat_withdraw(holder23, content23, position, type0);
                            break;
                        case 10://养生问答
                            String title = "新闻内容";
                            String content10 = json0.getString("content");
                            String url = json0.getString("url");
                            String datetime = json0.getString("datetime");
                            AdapterHolder holder10 = AdapterHolder.getIM(convertView, parent,
                                    R.layout.chat_closed_0_4, position);
                            view = setClosed0_4(holder10, item, content10, title, datetime,
                                    url, position, type0);
                            break;
                        case 15:// 天气预报
                            String title3 = "天气预报";
                            String content3 = json0.getString("content");
                            String datetime3 = json0.getString("datetime");
                            AdapterHolder holder15 = AdapterHolder.getIM(convertView, parent,
                                    R.layout.chat_closed_0_3, position);
                            view = setClosed0_3(holder15, item, content3, title3, datetime3, position, type0);
                            break;
                        case 19:// 新闻频道
                            final String title1 = json0.getString("title");
                            final String content1 = json0.getString("content");
                            final String url1 = json0.getString("url");
                            final String cover = json0.getString("cover");
                            AdapterHolder holder19 = AdapterHolder.getIM(convertView, parent,
                                    R.layout.chat_closed_0_cannal, position);
                            view = setClosed0_cannal(holder19, item, content1, title1, url1,
                                    cover, position, type0);
                            break;
                        default:
                            AdapterHolder holder = AdapterHolder.getIM(convertView, parent,
                                    R.layout.chat_closed_0, position);
                            view = setClosed0(holder, item, content, position);
                            break;
                    }
                } catch (JSONException | NumberFormatException e) {
                    AdapterHolder holder0 = AdapterHolder.getIM(convertView, parent,
                            R.layout.chat_closed_0, position);
                    // Same fallback as for received text: unparsable content appears verbatim in a
                    // received-side bubble.
                    view = setClosed0(holder0, item, position);
                }
            } else if (type.equals("1")) {// 图文
                // Own messages of types 1 to 5 use chat_hair_* layouts. There is no own-side
                // branch for types 6 and 7.
                AdapterHolder holder = AdapterHolder.getIM(convertView, parent,
                        R.layout.chat_hair_1, position);
                view = setHair1(holder, item, position);
            } else if (type.equals("2")) {// 语音
                AdapterHolder holder = AdapterHolder.getIM(convertView, parent,
                        R.layout.chat_hair_2, position);
                view = setHair2(holder, item, position);
            } else if (type.equals("3")) {//视频
                AdapterHolder holder = AdapterHolder.getIM(convertView, parent,
                        R.layout.chat_hair_3, position);
                view = setHair3(holder, item, position);
            } else if (type.equals("4")) {//呼叫
                AdapterHolder holder = AdapterHolder.getIM(convertView, parent,
                        R.layout.chat_hair_4, position);
                view = setHair4(holder, item, position);
            } else if (type.equals("5")) {//地理位置分享
                AdapterHolder holder = AdapterHolder.getIM(convertView, parent,
                        R.layout.chat_hair_5, position);
                view = setHair5(holder, item, position);
            }
        }

        return view;
    }

    /**
     * Only sets the notice text. setMsg is not called, so this row gets no time header, avatar or
     * send state.
     */
    private View setChat_withdraw(AdapterHolder convertView, String content, int position, int type) {
        TextView withdraw_content = convertView.getView(R.id.withdraw_content);
        withdraw_content.setText(content);
        return convertView.getConvertView();
    }

    /**
     * 频道新闻
     */
    private View setClosed0_cannal(AdapterHolder convertView, final GroupChatItem item, String content, final String title, final String url, String cover, int position, int type) {
        // setMsg runs first in every bubble builder, so the shared header and avatar are bound
        // before the type-specific views.
        setMsg(convertView, item, position);
        LinearLayout closed_0_cannal = convertView.getView(R.id.closed_0_cannal);
        ImageView closed_0_ques_logo = convertView.getView(R.id.closed_0_cannal_logo);
        // cover goes through NetDisposeUrl.Imgurl before loading, like the other remote images in
        // this adapter.
        ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(cover),
                closed_0_ques_logo, options, animateFirstListener);
        TextView closed_0_cannal_title = convertView.getView(R.id.closed_0_cannal_title);
        TextView closed_0_cannal_msg = convertView.getView(R.id.closed_0_cannal_msg);
        // The title is cut to 14 characters by StringUtils.ellipsize and the body to 44.
        closed_0_cannal_title.setText(StringUtils.ellipsize(title, 14));
        // "&nbsp;" entities become spaces before the cut, so each counts as one character and the
        // cut cannot split an entity.
        closed_0_cannal_msg.setText(StringUtils.ellipsize(content.replace("&nbsp;", " "), 44));
        // Tapping stops any voice playback, then starts NewsActivity from a new thread with the
        // uid appended. For example, a url ending "?id=5" with uid "42" becomes "?id=5&uid=42", so
        // the url is expected to already hold a query string.
        closed_0_cannal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 停止所有语音播放
                PlayAudioFilesUtil.getInstance().stopPlayRecord();
                new Thread() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), NewsActivity.class);
                        intent.putExtra("url", url + "&uid=" + uid);
                        intent.putExtra("isRefresh", false);
                        mContext.startActivity(intent);
                    }
                }.start();
            }
        });
        // A long press reports ("4",1) and returns false, so the press is not consumed and the
        // view's default long-click handling still follows.
        closed_0_cannal.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });
        return convertView.getConvertView();
    }

    /**
     * 养生问答
     */
    private View setClosed0_4(AdapterHolder convertView, final GroupChatItem item, String content, String title, String datetime, final String url, int position, final int type) {
        // Card for inner sub-type 10, used for both received and own messages.
        setMsg(convertView, item, position);
        LinearLayout closed_0_4 = convertView.getView(R.id.closed_0_4);
        ImageView closed_0_4_logo = convertView.getView(R.id.closed_0_4_logo);
        // setLogo chooses the icon background from the sub-type passed in.
        setLogo(closed_0_4_logo, type);
        TextView closed_0_4_title = convertView.getView(R.id.closed_0_4_title);
        TextView closed_0_4_content = convertView.getView(R.id.closed_0_4_content);
        TextView closed_0_4_time = convertView.getView(R.id.closed_0_4_time);
        closed_0_4_title.setText(title);
        // content is parsed as HTML, so tags and entities in it are rendered rather than shown as
        // text.
        closed_0_4_content.setText(Html.fromHtml(content));
        closed_0_4_time.setText(datetime);
        closed_0_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 停止所有语音播放
                PlayAudioFilesUtil.getInstance().stopPlayRecord();
                // The action depends on the sub-type passed from getView. 5 and 6 open
                // IntoMeasureActivity, and 9 and 10 open NewsActivity when url is non-empty. 8
                // opens GuideActivity, and any other value does nothing beyond stopping playback.
                switch (type) {
                    case 5:// 量血压
                    case 6:// 量血氧
                        Intent intent6 = new Intent(mContext,
                                IntoMeasureActivity.class);
                        mContext.startActivity(intent6);
                        break;
                    case 9:// 谣言识别
                    case 10:// 健康贴士
                        if (!StringUtils.isEmpty(url)) {
                            Intent intent = new Intent(mContext,
                                    NewsActivity.class);
                            intent.putExtra("url", url);
                            mContext.startActivity(intent);
                        }
                        break;
                    case 8:// 知识引导
                        // The guide opens only when the tap is not a fast double click and
                        // GuidanceBusiness returns non-empty strategy data.
                        if (!SystemUtils.isFastDoubleClick()) {
                            ArrayList<StrategyBean> StrategyBean = GuidanceBusiness.getStrategyBean();
                            if (!StringUtils.isEmpty(StrategyBean)) {// 判断返回数据是否为空
                                Intent heal8 = new Intent(mContext, GuideActivity.class);
                                // For this sub-type url holds a number string that selects the
                                // guide section: "0" to "7" give type 0, "8" to "12" give type 1,
                                // and "13" to "16" give type 2. For example, url "10" gives type
                                // 1. Any other value starts GuideActivity with no type extra.
                                if (url.equals("0") || url.equals("1")
                                        || url.equals("2") || url.equals("3")
                                        || url.equals("4") || url.equals("5")
                                        || url.equals("6") || url.equals("7")) {
                                    heal8.putExtra("type", 0);
                                } else if (url.equals("8") || url.equals("9")
                                        || url.equals("10") || url.equals("11")
                                        || url.equals("12")) {
                                    heal8.putExtra("type", 1);
                                } else if (url.equals("13") || url.equals("14")
                                        || url.equals("15") || url.equals("16")) {
                                    heal8.putExtra("type", 2);
                                }
                                mContext.startActivity(heal8);
                            }

                        }
                        break;
                    default:
                        break;
                }
            }
        });
        closed_0_4.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });
        return convertView.getConvertView();
    }

    /**
     * 天气预报
     */
    private View setClosed0_3(AdapterHolder convertView, final GroupChatItem item, final String content, String title, String datetime, int position, int type) {
        // Weather card for sub-type 15; its logo comes from setLogo and its text is spoken on tap.
        setMsg(convertView, item, position);
        LinearLayout closed_0_3 = convertView.getView(R.id.closed_0_3);
        ImageView closed_0_3_logo = convertView.getView(R.id.closed_0_3_logo);
        setLogo(closed_0_3_logo, type);
        TextView closed_0_3_title = convertView.getView(R.id.closed_0_3_title);
        TextView closed_0_3_content = convertView.getView(R.id.closed_0_3_content);
        TextView closed_0_3_time = convertView.getView(R.id.closed_0_3_time);
        closed_0_3_title.setText(title);
        closed_0_3_content.setText(content);
        closed_0_3_time.setText(datetime);
        // Tapping stops voice playback, then on a new thread stops MyApplication.offline and
        // passes the text to SystemUtils.speakToStr. The text, friend-request and measurement rows
        // use the same tap-to-speak pattern.
        closed_0_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 停止所有语音播放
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
        return convertView.getConvertView();
    }

    /**
     * Maps a sub-type to a logo background, with 5 and 6 sharing one drawable. A value with no
     * branch, such as 9 or 2, leaves the current background as it is.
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
        }

    }

    /**
     * 给自己发的文本消息
     */
    private View setClosed0(AdapterHolder hodler, final GroupChatItem item,
                            final String content, int position) {
        // Shows already-parsed text in a received-side bubble. It is used for received sub-types
        // 0, 1 and unlisted ones, and for own unlisted sub-types.
        setMsg(hodler, item, position);

        LinearLayout closed_0 = hodler.getView(R.id.closed_0_1);
        TextView closed_0_1_text = (TextView) hodler
                .getView(R.id.closed_0_1_text);
        // 设置表情
        try {
            // EmojiUtil turns emoji codes in the text into images inside the TextView. If it
            // throws IOException, the plain text is shown instead.
            EmojiUtil.handlerEmojiText(closed_0_1_text, content, mContext);
        } catch (IOException e) {
            LogUtils.e("emoji", "出错了");
            closed_0_1_text.setText(content);
        }

        closed_0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 停止所有语音播放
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
     * 给自己发的文本消息
     */
    private View setClosed0(AdapterHolder convertView, final GroupChatItem item,
                            int position) {
        // Fallback bubble: the item's whole content is shown and spoken verbatim, because it could
        // not be read as text JSON.
        setMsg(convertView, item, position);

        LinearLayout closed_0 = (LinearLayout) convertView
                .getView(R.id.closed_0_1);
        final String msg = item.getContent();

        TextView closed_0_1_text = (TextView) convertView
                .getView(R.id.closed_0_1_text);
        closed_0_1_text.setText(msg);
        closed_0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 停止所有语音播放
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
        closed_0.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });
        return convertView.getConvertView();
    }

    /**
     * 给自己发的图文消息
     */
    private View setClosed1(AdapterHolder convertView,
                            final GroupChatItem item, int position) {
        // Received picture: the content JSON gives url, width and height. The size is scaled down
        // in two passes and then used as the view's layout size.
        setMsg(convertView, item, position);

        ImageView closed_1_icon = (ImageView) convertView
                .getView(R.id.closed_1_icon);
        String url1 = "", msg = item.getContent();
        // 100 x 100 is kept when parsing fails. A failure after width is read keeps the parsed
        // width with the default height, and no scaling runs.
        int width = 100, height = 100;
        LogUtils.e("content", item.getContent());
        JSONObject json1;
        try {
            json1 = new JSONObject(msg);
            url1 = json1.getString("url");
            width = Integer.parseInt(json1.getString("width"));
            height = Integer.parseInt(json1.getString("height"));
            // First pass, by width. 800 or more divides both sides by width/400, which leaves
            // width between 400 and 599. From 400 to 799, both sides scale by 4/5, dividing before
            // multiplying so results round down to multiples of 4. Example: 1000 x 600 gives
            // factor 2 and 500 x 300.
            if (width >= 800) {// 需要压缩
                int contion = width / 400;
                height = height / contion;
                width = width / contion;
            } else if (width >= 400) {// 需要压缩
                height = height / 5 * 4;
                width = width / 5 * 4;
            }
            // Second pass, by the new height: 2000 or more divides by 3, 1500 or more by 2, 1000
            // or more scales by 3/4, and 800 or more by 7/8. Example: 500 x 1200 becomes 400 x 960
            // in the first pass, then 350 x 840 here.
            if (height >= 2000) {// 需要压缩
                height = height / 3;
                width = width / 3;
            } else if (height >= 1500) {// 需要压缩
                height = height / 2;
                width = width / 2;
            } else if (height >= 1000) {// 需要压缩
                height = height / 4 * 3;
                width = width / 4 * 3;
            } else if (height >= 800) {// 需要压缩
                height = height / 8 * 7;
                width = width / 8 * 7;
            }
        } catch (JSONException | NumberFormatException e) {
            LogUtils.e("json解析", "失败");
        }

        // The scaled numbers are used directly as pixel sizes in RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        closed_1_icon.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(url1),
                closed_1_icon, options, animateFirstListener);

        // Tapping the picture only reports ("4",3); no viewer is opened here.
        closed_1_icon.setOnClickListener(new View.OnClickListener() {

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
        return convertView.getConvertView();
    }

    /**
     * 给自己发的语音消息
     */
    @SuppressWarnings("unused")
    private View setClosed2(AdapterHolder convertView,
                            final GroupChatItem item, int position) {
        // Received voice message: the content gives url and length. The item's state decides
        // whether the voice_state marker shows.
        setMsg(convertView, item, position);

        LinearLayout closed_2 = (LinearLayout) convertView
                .getView(R.id.closed_2);
        TextView voice_state = (TextView) convertView
                .getView(R.id.voice_state);
        String state = item.getState();
        // Only the literal "1" shows the marker; null or any other state hides it.
        if (!"1".equals(state)) {
            voice_state.setVisibility(View.GONE);
        } else {
            voice_state.setVisibility(View.VISIBLE);
        }
        String url2 = "", lenth2 = "", msg = item.getContent();
        try {
            JSONObject json2 = new JSONObject(msg);
            url2 = json2.getString("url");
            lenth2 = json2.getString("length");
        } catch (Exception e) {
            LogUtils.e("json解析", "失败");
        }

        // The length sets the bubble spacing. It defaults to 1 when missing or non-numeric and is
        // capped at 10.
        int lenthInt = 1;
        if (!StringUtils.isEmpty(lenth2)) {
            try {
                lenthInt = Integer.parseInt(lenth2);
            } catch (NumberFormatException e) {
                lenthInt = 1;
            }
            if (10 < lenthInt) {
                lenthInt = 10;
            }
        }

        final ImageView voice_icon = (ImageView) convertView
                .getView(R.id.voice_icon);

        // Sets the static frame first, then hands the icon and row position to
        // PlayAudioFilesUtil.startAnimation.
        voice_icon.setImageResource(R.drawable.voice_right3);
        PlayAudioFilesUtil.getInstance().startAnimation(voice_icon, position);
        final String url22 = url2;

        // Copies of url2 and the icon are captured as finals, because url2 is reassigned while
        // parsing.
        closed_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the message as heard on the item, reports ("4",4), then plays url through
                // PlayAudioFilesUtil with the sender flag and row position.
                item.setState("0");
                i_GetData.getFriend(item, "4", 4);
                PlayAudioFilesUtil.getInstance().playAudio(url22, voice_icon,
                        item.getSar(), MyApplication.getInstance().getApplicationContext(), position);
            }
        });
        closed_2.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });
        android.widget.LinearLayout.LayoutParams paramsCenter = new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The start margin in dp is length*3 + 4. Length 1 gives 7 dp, 7 gives 25 dp, and anything
        // over 10 is capped at 34 dp.
        paramsCenter.setMarginStart(DensityUtils.dp2px(
                MyApplication.getInstance().getApplicationContext(), lenthInt * 3 + 4));

        TextView voice_lenth = (TextView) convertView
                .getView(R.id.voice_lenth);
        // The raw length string is shown with two apostrophes appended, for example "7''". It is
        // not capped like the margin.
        voice_lenth.setText(lenth2 + "\'\'");
        voice_lenth.setLayoutParams(paramsCenter);

        return convertView.getConvertView();
    }

    /**
     * 给自己发的视频消息
     */
    private View setClosed3(AdapterHolder convertView,
                            final GroupChatItem item, int position) {
        // Received video: the content gives the video url and the poster pic. A missing key leaves
        // the later value empty.
        setMsg(convertView, item, position);

        RelativeLayout closed_3 = (RelativeLayout) convertView
                .getView(R.id.closed_3);
        String url3 = "", pic3 = "", msg = item.getContent();
        try {
            JSONObject json3 = new JSONObject(msg);
            url3 = json3.getString("url");
            pic3 = json3.getString("pic");
        } catch (JSONException e) {
            LogUtils.e("json解析", "失败");
        }

        ImageView closed_3_icon = (ImageView) convertView
                .getView(R.id.closed_3_icon);

        ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(pic3),
                closed_3_icon, options, animateFirstListener);

        final String url33 = url3;
        final String pic33 = pic3;
        // Tapping stops MyApplication.offline and opens PlayVideoActivity with the path, the
        // poster, type 13 and voide_type 0.
        closed_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyApplication.offline.stop();
                Intent intent = new Intent(mContext, PlayVideoActivity.class);
                intent.putExtra("path", url33);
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

        return convertView.getConvertView();
    }

    /**
     * 给自己发的音乐消息
     */
    private View setClosed4(AdapterHolder convertView,
                            final GroupChatItem item, int position) {
        // Received music: only the title is shown, and tapping the click label only logs the url.
        setMsg(convertView, item, position);

        LinearLayout closed_4 = (LinearLayout) convertView
                .getView(R.id.closed_4);

        String url4 = "", title4 = "", msg = item.getContent();
        try {
            JSONObject json4 = new JSONObject(msg);
            url4 = json4.getString("url");
            title4 = json4.getString("title");
        } catch (JSONException e) {
            LogUtils.e("json解析", "失败");
        }

        TextView closed_4_text = (TextView) convertView
                .getView(R.id.closed_4_text);
        closed_4_text.setText(title4);

        TextView closed_4_click = (TextView) convertView
                .getView(R.id.closed_4_click);

        final String url44 = url4;
        closed_4_click.setOnClickListener(new View.OnClickListener() {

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
        return convertView.getConvertView();
    }

    /**
     * 给自己发的地理位置消息
     */
    private View setClosed5(AdapterHolder convertView,
                            final GroupChatItem item, int position) {
        // Received location: the content gives title, lon and lat, read in that order. A missing
        // title therefore leaves both coordinates empty.
        setMsg(convertView, item, position);
        RelativeLayout closed_5 = (RelativeLayout) convertView
                .getView(R.id.closed_5);
        TextView closed_5_title = (TextView) convertView
                .getView(R.id.closed_5_title);
        ImageView closed_5_icon = (ImageView) convertView
                .getView(R.id.closed_5_icon);
        String lon = "", lat = "", title = "", msg = item.getContent();
        try {
            JSONObject json5 = new JSONObject(msg);
            title = json5.getString("title");
            lon = json5.getString("lon");
            lat = json5.getString("lat");
        } catch (JSONException e) {
            LogUtils.e("json解析", "失败");
        }

        final String lon5 = lon, lat5 = lat, title5 = title;
        // 高德静态地图
        String url = "http://restapi.amap.com/v3/staticmap?location=" + lon + "," + lat
                + "&zoom=17&size=420*280&markers=mid,,A:" + lon + ","
                + lat + "&key=YOUR_AMAP_KEY";
        // The map URL puts lon before lat: lon "120.1" and lat "30.2" give location=120.1,30.2
        // with a marker at the same point, zoom 17 and 420*280. When parsing fails, both are empty
        // and the location is just ",".
        closed_5_title.setText(title);
        ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(url),
                closed_5_icon, options, animateFirstListener);
        // Tapping opens LookLocationActivity with the same lat, lon and title strings used for the
        // thumbnail.
        closed_5.setOnClickListener(new View.OnClickListener() {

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

        return convertView.getConvertView();
    }

    @SuppressLint("SetTextI18n")
    private View setClosed6(AdapterHolder convertView,
                            final GroupChatItem item, int position) {
        // Friend request: the content gives the requester name and a message. The item's state
        // decides whether the ignore/agree buttons or a result label show.
        setMsg(convertView, item, position);

        LinearLayout closed_6 = (LinearLayout) convertView
                .getView(R.id.closed_6);

        String name6 = "", title6 = "";
        try {
            JSONObject json6 = new JSONObject(item.getContent());
            name6 = json6.getString("name");
            title6 = json6.getString("title");
        } catch (JSONException e) {
            LogUtils.e("添加好友", "解析错误");
        }
        final String name66 = name6;
        // The name is placed into the HTML as is and coloured, then Html.fromHtml renders the
        // whole string.
        String html6 = "<span> <font color=\"#45b1df\">" + name6 + "</font>请求添加你为好友</span>";
        TextView closed_6_name = (TextView) convertView
                .getView(R.id.closed_6_name);
        closed_6_name.setText(Html.fromHtml(html6));
        TextView closed_6_msg = (TextView) convertView
                .getView(R.id.closed_6_msg);
        closed_6_msg.setText("留言: " + title6);

        closed_6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //停止所有语音播放
                PlayAudioFilesUtil.getInstance().stopPlayRecord();
                new Thread() {
                    @Override
                    public void run() {
                        MyApplication.offline.stop();
                        SystemUtils.speakToStr(MyApplication.getInstance()
                                .getApplicationContext(), name66 + "请求加你为好友", false);
                    }
                }.start();
            }
        });
        closed_6.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });
        LinearLayout closed_6_choose = (LinearLayout) convertView
                .getView(R.id.closed_6_choose);
        LinearLayout closed_6_choose_type = (LinearLayout) convertView
                .getView(R.id.closed_6_choose_type);
        TextView closed_6_ignore = (TextView) convertView
                .getView(R.id.closed_6_ignore);
        closed_6_ignore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignore sets state "6" on the item before reporting ("6",2), so a redraw shows
                // the ignored label. Agree reports ("7",2) without changing the state.
                item.setState("6");
                i_GetData.getFriend(item, "6", 2);
            }
        });
        TextView closed_6_agreed = (TextView) convertView
                .getView(R.id.closed_6_agreed);
        closed_6_agreed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                i_GetData.getFriend(item, "7", 2);
            }
        });
        TextView closed_6_agreed_type = (TextView) convertView
                .getView(R.id.closed_6_agreed_type);
        // All four result labels are hidden first because the row view may come from another
        // request. The switch then shows only the matching one.
        closed_6_agreed_type.setVisibility(View.GONE);
        TextView closed_6_ignore_type = (TextView) convertView
                .getView(R.id.closed_6_ignore_type);
        closed_6_ignore_type.setVisibility(View.GONE);
        TextView closed_6_add_type = (TextView) convertView
                .getView(R.id.closed_6_add_type);
        closed_6_add_type.setVisibility(View.GONE);
        TextView closed_6_overdue_type = (TextView) convertView
                .getView(R.id.closed_6_overdue_type);
        closed_6_overdue_type.setVisibility(View.GONE);

        // The state must be a numeric string. 6 (ignored), 7 (agreed), 8 (added) and 9 (expired)
        // show the result area with one label. 0 and 1 show the buttons, and any other number
        // changes neither area.
        switch (Integer.parseInt(item.getState())) {
            case 6:// 已忽略
                closed_6_choose.setVisibility(View.GONE);
                closed_6_choose_type.setVisibility(View.VISIBLE);
                closed_6_ignore_type.setVisibility(View.VISIBLE);
                break;
            case 7:// 已同意
                closed_6_choose.setVisibility(View.GONE);
                closed_6_choose_type.setVisibility(View.VISIBLE);
                closed_6_agreed_type.setVisibility(View.VISIBLE);
                break;
            case 8:// 已添加
                closed_6_choose.setVisibility(View.GONE);
                closed_6_choose_type.setVisibility(View.VISIBLE);
                closed_6_add_type.setVisibility(View.VISIBLE);
                break;
            case 9:// 已过期
                closed_6_choose.setVisibility(View.GONE);
                closed_6_choose_type.setVisibility(View.VISIBLE);
                closed_6_overdue_type.setVisibility(View.VISIBLE);
                break;
            case 0:// 等待中
            case 1:// 无数据
                closed_6_choose.setVisibility(View.VISIBLE);
                closed_6_choose_type.setVisibility(View.GONE);
                break;
        }
        return convertView.getConvertView();
    }

    /**
     * 测量结果消息
     */
    private View setClosed7(AdapterHolder convertView,
                            final GroupChatItem item, int position) {
        // Measurement result: the content gives title, msg, amount, unit, level, color and voice.
        // The level text is tinted with color, and tapping speaks voice.
        setMsg(convertView, item, position);
        LinearLayout closed_7 = (LinearLayout) convertView
                .getView(R.id.closed_7);
        // Keys are read in order, so a missing key leaves itself and every later field at these
        // defaults. For example, without "unit", the unit, level and voice stay empty and the
        // level text stays black.
        String title7 = "", msg7 = "", amount7 = "", unit = "", level = "", color7 = "#000000", voice7 = "";

        String msg = item.getContent();
        try {
            JSONObject json7 = new JSONObject(msg);
            title7 = json7.getString("title");
            msg7 = json7.getString("msg");
            amount7 = json7.getString("amount");
            unit = json7.getString("unit");
            level = json7.getString("level");
            color7 = json7.getString("color");
            voice7 = json7.getString("voice");
        } catch (Exception e) {
            // Any exception while parsing logs the raw content and keeps whatever was read before
            // it.
            LogUtils.e("msg", msg);
        }
        TextView closed_7_title = (TextView) convertView
                .getView(R.id.closed_7_title);
        TextView closed_7_amount = (TextView) convertView
                .getView(R.id.closed_7_amount);
        TextView closed_7_unit = (TextView) convertView
                .getView(R.id.closed_7_unit);
        TextView closed_7_level = (TextView) convertView
                .getView(R.id.closed_7_level);
        closed_7_title.setText(title7);
        closed_7_amount.setText(amount7);
        closed_7_unit.setText(unit);
        closed_7_level.setText(level);
        try {
            // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on anything else, or StringIndexOutOfBoundsException on "",
            // so the level falls back to black.
            closed_7_level.setTextColor(Color.parseColor(color7));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            closed_7_level.setTextColor(Color.BLACK);
        }
        final String voice77 = voice7;
        closed_7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //停止所有语音播放
                PlayAudioFilesUtil.getInstance().stopPlayRecord();
                new Thread() {
                    @Override
                    public void run() {
                        MyApplication.offline.stop();
                        SystemUtils.speakToStr(MyApplication.getInstance()
                                .getApplicationContext(), voice77, false);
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
        return convertView.getConvertView();
    }

    /**
     * 给别人发的文本消息
     */
    private View setHair0(AdapterHolder holder, final GroupChatItem item,
                          int position) {
        // Own text bubble: it parses the content again and shows the inner content only for
        // sub-types 0 and 1. Any other sub-type, or content that is not JSON, shows the whole raw
        // content.
        setMsg(holder, item, position);
        LinearLayout hair_0 = holder.getView(R.id.hair_0);
        TextView hair_0_text = holder.getView(R.id.hair_0_text);
        final String msg = item.getContent();
        try {
            JSONObject json0 = new JSONObject(msg);
            String type0 = json0.getString("type");
            if ("0".equals(type0) || "1".equals(type0)) {
                // A type 0 or 1 payload without "content" throws here, and the outer catch then
                // shows the raw content.
                final String content0 = json0.getString("content");
                try {
                    EmojiUtil.handlerEmojiText(hair_0_text, content0, mContext);
                } catch (IOException e) {
                    LogUtils.e("emoji", "出错了");
                    hair_0_text.setText(content0);
                }
                hair_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //停止所有语音播放
                        PlayAudioFilesUtil.getInstance().stopPlayRecord();
                        new Thread() {
                            @Override
                            public void run() {
                                MyApplication.offline.stop();
                                SystemUtils.speakToStr(MyApplication.getInstance()
                                        .getApplicationContext(), content0, false);
                            }
                        }.start();
                    }
                });
            } else {
                // Other sub-types show and speak the full raw JSON string rather than a field of
                // it.
                try {
                    EmojiUtil.handlerEmojiText(hair_0_text, msg, mContext);
                } catch (IOException e) {
                    LogUtils.e("emoji", "出错了");
                    hair_0_text.setText(msg);
                }
                hair_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //停止所有语音播放
                        PlayAudioFilesUtil.getInstance().stopPlayRecord();
                        new Thread() {
                            @Override
                            public void run() {
                                MyApplication.offline.stop();
                                SystemUtils.speakToStr(MyApplication.getInstance()
                                        .getApplicationContext(), msg, false);
                            }
                        }.start();
                    }
                });
            }
        } catch (JSONException e) {
            // Content that is not JSON at all is displayed and spoken as it is.
            try {
                EmojiUtil.handlerEmojiText(hair_0_text, msg, mContext);
            } catch (IOException e1) {
                LogUtils.e("emoji", "出错了");
                hair_0_text.setText(msg);
            }
            hair_0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //停止所有语音播放
                    PlayAudioFilesUtil.getInstance().stopPlayRecord();
                    new Thread() {
                        @Override
                        public void run() {
                            MyApplication.offline.stop();
                            SystemUtils.speakToStr(MyApplication.getInstance()
                                    .getApplicationContext(), msg, false);
                        }
                    }.start();
                }
            });
        }
        // The long press is the same on all three paths, so it is set once after them.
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
     * 给别人发的图文消息
     */
    private View setHair1(AdapterHolder holder, final GroupChatItem item,
                          int position) {
        // Own picture: it uses the same default size and two-pass scaling as setClosed1, but the
        // url may be a local path.
        setMsg(holder, item, position);
        String msg = item.getContent();
        ImageView hair_1_icon = holder.getView(R.id.hair_1_icon);
        String url1 = "";
        int width = 100, height = 100;
        JSONObject json1;
        try {
            json1 = new JSONObject(msg);
            url1 = json1.getString("url");
            width = Integer.parseInt(json1.getString("width"));
            height = Integer.parseInt(json1.getString("height"));
            // Same thresholds and integer order as the received picture, so a given width and
            // height give the same size on both sides.
            if (width >= 800) {// 需要压缩
                int contion = width / 400;
                height = height / contion;
                width = width / contion;
            } else if (width >= 400) {// 需要压缩
                height = height / 5 * 4;
                width = width / 5 * 4;
            }
            if (height >= 2000) {// 需要压缩
                height = height / 3;
                width = width / 3;
            } else if (height >= 1500) {// 需要压缩
                height = height / 2;
                width = width / 2;
            } else if (height >= 1000) {// 需要压缩
                height = height / 4 * 3;
                width = width / 4 * 3;
            } else if (height >= 800) {// 需要压缩
                height = height / 8 * 7;
                width = width / 8 * 7;
            }
        } catch (JSONException | NumberFormatException e) {
            LogUtils.e("json解析", "失败");
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        hair_1_icon.setLayoutParams(params);
        if (!StringUtils.isEmpty(url1)) {
            if (url1.startsWith("http://") || url1.startsWith("https://")) {
                ImageLoader.getInstance().displayImage(
                        NetDisposeUrl.Imgurl(url1), hair_1_icon, options,
                        animateFirstListener);
            } else {
                ImageLoader.getInstance().displayImage("file://" + url1,
                        hair_1_icon, options, animateFirstListener);// 显示本地图片
            }
        }

        hair_1_icon.setOnClickListener(new View.OnClickListener() {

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
     * 给别人发的语音信息
     */
    private View setHair2(AdapterHolder holder, final GroupChatItem item,
                          int position) {
        // Own voice message: it uses the same length rule as setClosed2, but has no voice_state
        // marker.
        setMsg(holder, item, position);
        LinearLayout hair_2 = holder.getView(R.id.hair_2);
        String url2 = "", lenth2 = "", msg = item.getContent();
        JSONObject json2;
        try {
            json2 = new JSONObject(msg);
            url2 = json2.getString("url");
            lenth2 = json2.getString("length");
        } catch (JSONException e) {
            LogUtils.e("json解析", "失败");
        }

        // Same default of 1 and cap of 10 as the received voice bubble.
        int lenthInt = 1;
        if (!StringUtils.isEmpty(lenth2)) {
            try {
                lenthInt = Integer.parseInt(lenth2);
            } catch (NumberFormatException e) {
                lenthInt = 1;
            }
            if (10 < lenthInt) {
                lenthInt = 10;
            }
        }

        final ImageView voice_icon_hair = (ImageView) holder
                .getView(R.id.voice_icon_hair);

        voice_icon_hair.setImageResource(R.drawable.voice_left3);
        PlayAudioFilesUtil.getInstance().startAnimation(voice_icon_hair,
                position);
        final String url22 = url2;

        // Tapping only plays the audio; the item's state is not changed and no callback is made.
        hair_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayAudioFilesUtil.getInstance().playAudio(url22,
                        voice_icon_hair, item.getSar(),
                        MyApplication.getInstance().getApplicationContext(),
                        position);
            }
        });
        hair_2.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                i_GetData.getFriend(item, "4", 1);
                return false;
            }
        });

        android.widget.LinearLayout.LayoutParams paramsCenter = new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The end margin is length*3 + 4 dp, for example 25 dp for a length of 7, mirroring the
        // received side's start margin.
        paramsCenter.setMarginEnd(DensityUtils.dp2px(
                MyApplication.getInstance().getApplicationContext(), lenthInt * 3 + 4));

        TextView voice_lenth = (TextView) holder
                .getView(R.id.voice_lenth_hair);
        voice_lenth.setText(lenth2 + "\'\'");
        voice_lenth.setLayoutParams(paramsCenter);
        return holder.getConvertView();
    }

    /**
     * 给别人发的视频消息
     */
    private View setHair3(AdapterHolder holder, final GroupChatItem item,
                          int position) {
        // Own video: the content gives the video url and the poster pic, as on the received side.
        setMsg(holder, item, position);
        RelativeLayout hair_3 = holder.getView(R.id.hair_3);
        String msg = item.getContent();
        String url3 = "", pic3 = "";
        try {
            JSONObject json3 = new JSONObject(msg);
            url3 = json3.getString("url");
            pic3 = json3.getString("pic");
        } catch (JSONException e) {
            LogUtils.e("json解析", "失败");
        }

        ImageView hair_3_icon = holder.getView(R.id.hair_3_icon);
        // An empty pic loads nothing. An http or https poster is loaded remotely, and any other
        // value is loaded as a file URI built from NetDisposeUrl.Imgurl's result.
        if (!StringUtils.isEmpty(pic3)) {
            if (pic3.startsWith("http://") || pic3.startsWith("https://")) {
                ImageLoader.getInstance().displayImage(
                        NetDisposeUrl.Imgurl(pic3), hair_3_icon, options,
                        animateFirstListener);
            } else {
                ImageLoader.getInstance()
                        .displayImage("file://" + NetDisposeUrl.Imgurl(pic3),
                                hair_3_icon, options, animateFirstListener);// 显示本地图片
            }
        }

        final String url33 = url3, pic33 = pic3;
        hair_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the received video tap, this one opens PlayVideoActivity without first
                // stopping MyApplication.offline.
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
     * 给别人发的呼叫消息
     */
    private View setHair4(AdapterHolder holder, final GroupChatItem item,
                          int position) {
        // Own call message: it only makes the hair_4 view visible, and its text comes from the
        // layout.
        setMsg(holder, item, position);

        TextView mTextView = holder.getView(R.id.hair_4);
        mTextView.setVisibility(View.VISIBLE);

        return holder.getConvertView();
    }

    /**
     * 给别人发的地理位置消息
     */
    private View setHair5(AdapterHolder holder, final GroupChatItem item,
                          int position) {
        // Own location: the map thumbnail and LookLocationActivity tap match setClosed5. Here lon
        // and lat are read before title, so a missing title still leaves the coordinates set.
        setMsg(holder, item, position);
        RelativeLayout hair_5 = holder.getView(R.id.hair_5);
        String msg = item.getContent();
        TextView hair_5_title = holder.getView(R.id.hair_5_title);
        ImageView hair_5_icon = holder.getView(R.id.hair_5_icon);
        String lon = "", lat = "", title = "";
        try {
            JSONObject json5 = new JSONObject(msg);
            lon = json5.getString("lon");
            lat = json5.getString("lat");
            title = json5.getString("title");
        } catch (JSONException e) {
            LogUtils.e("json解析", "失败");
        }
        final String lon5 = lon, lat5 = lat, title5 = title;
        // 高德静态地图
        String url = "http://restapi.amap.com/v3/staticmap?location=" + lon + "," + lat
                + "&zoom=17&size=420*280&markers=mid,,A:" + lon + ","
                + lat + "&key=YOUR_AMAP_KEY";
        hair_5_title.setText(title5);
        ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(url),
                hair_5_icon, options, animateFirstListener);
        hair_5.setOnClickListener(new View.OnClickListener() {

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
     * Binds the parts every bubble shares: the time header, avatar, name and send state. It
     * decides which side's views to use from sar and, for text, from the inner sub-type.
     */
    private View setMsg(AdapterHolder holder, final GroupChatItem item,
                        int position) {
        // 获取发送消息状态，自己或对方发的，发送成功或失败，语音是否已读
        String sar = item.getSar();
        String state = item.getState();
        String type = item.getType();

        int type0 = 0;

        // The header is made visible first because a recycled view may still carry GONE from an
        // earlier row.
        TextView chat_time = holder.getView(R.id.chat_time);
        chat_time.setVisibility(View.VISIBLE);
        // The first row always shows its time. Later rows compare times with the row above through
        // MathUtil.differData with the yyyy-MM-dd HH:mm:ss pattern, and show the time only when
        // the result is 5 or more.
        if (position == 0) {
            String currentTime = item.getTime();
            chat_time.setText(MathUtil.getChatTime(currentTime));
        } else {
            String lastTime = mItem.get(position - 1).getTime();
            String currentTime = item.getTime();
            // 获取两个时间相差分钟数，相差5分钟及以上就显示时间
            long minute = MathUtil.differData(lastTime, currentTime,
                    "yyyy-MM-dd HH:mm:ss");
            if (5 <= minute) {// 相差不少于5分钟就显示消息时间
                chat_time.setText(MathUtil.getChatTime(currentTime));
            } else {// 否则不显示时间
                chat_time.setVisibility(View.GONE);
            }
        }

        // Only text content carries an inner type. For other types, and on a parse failure, type0
        // stays 0.
        if (type.equals("0")) {
            JSONObject json0;
            try {
                json0 = new JSONObject(item.getContent());
                type0 = Integer.parseInt(json0.getString("type"));
            } catch (JSONException | NumberFormatException e) {
            }
        }

        // Received messages, and own sub-types 19, 15 and 10, are drawn with the received-side
        // avatar. This matches the received-side layouts getView chose for them.
        if (sar.equals("0") || type0 == 19 || type0 == 15 || type0 == 10) {// 收到的消息或系统推送

            String name = item.getName();
            String face = item.getFace();
            ImageView face_imageView = (ImageView) holder
                    .getView(R.id.closed_face);
            // The sender name is shown for received rows except friend requests, measurement
            // results and the three card sub-types.
            if (!type.equals("6") && !type.equals("7") && type0 != 19 && type0 != 15 && type0 != 10) {
                // 显示图像名称的TextView实例
                TextView nameView = (TextView) holder
                        .getView(R.id.closed_name);
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(name);
            }

            // Tapping the avatar opens ChatDetailsActivity with the item's fid, name, face and
            // type 2.
            face_imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent in = new Intent(mContext, ChatDetailsActivity.class);
                    in.putExtra("fid", item.getFid());
                    in.putExtra("name", name);
                    in.putExtra("face", face);
                    in.putExtra("type", 2);
                    mContext.startActivity(in);
                }
            });
            ImageLoader.getInstance().displayImage(
                    SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(face), AppConfig.HIGHT_IMG),
                    face_imageView, options, animateFirstListener);

            TextView stateView = (TextView) holder
                    .getView(R.id.state_view);
            // States "0" and "1" both hide the state view while keeping its space in the layout.
            if (state.equals("0")) {// 语音是否已读识别
                stateView.setVisibility(View.INVISIBLE);
            } else if (state.equals("1")) {
                stateView.setVisibility(View.INVISIBLE);
            }

        } else if (sar.equals("1")) {// 自己发的消息

            // 获取头像对应ImageView的实例
            ImageView face_imageView = (ImageView) holder
                    .getView(R.id.hair_face);
            // 从数据库查询该用户的头像
            QueryBuilder<User> qb = new QueryBuilder<>(User.class)
                    .where("_uid =?", new String[]{item.getFid()});
            // The own avatar comes from the first local User row whose _uid equals the item's fid.
            // When no row matches, no avatar is loaded.
            ArrayList<User> sList = Constants.Config.db.query(qb);
            if (!StringUtils.isEmpty(sList)) {
                ImageLoader.getInstance().displayImage(
                        SystemUtils.getFaceUrl
                                (NetDisposeUrl.Imgurl(sList.get(0).getFace()),
                                        AppConfig.HIGHT_IMG), face_imageView, options,
                        animateFirstListener);
            }

            LinearLayout hair_state = (LinearLayout) holder
                    .getView(R.id.hair_state);

            TextView hair_stateing = (TextView) holder
                    .getView(R.id.hair_stateing);
            TextView hair_stateingfail = (TextView) holder
                    .getView(R.id.hair_stateingfail);
            // Send state: "3" (sending) shows a spinner, "4" (sent) hides the state area, and "5"
            // (failed) shows the retry mark.
            if (state.equals("3")) {// 正在发送
                hair_state.setVisibility(View.VISIBLE);
                hair_stateing.setVisibility(View.VISIBLE);
                hair_stateingfail.setVisibility(View.GONE);

                // Spins about its own centre at constant speed, one turn per 500 ms, repeating
                // without end because -1 is Animation.INFINITE.
                RotateAnimation anima = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anima.setDuration(500);
                anima.setRepeatCount(-1);
                anima.setInterpolator(new LinearInterpolator());
                hair_stateing.startAnimation(anima);
            } else if (state.equals("4")) {// 发送成功

                hair_state.setVisibility(View.GONE);

            } else if (state.equals("5")) {// 发送失败
                hair_state.setVisibility(View.VISIBLE);
                hair_stateing.setVisibility(View.GONE);
                hair_stateingfail.setVisibility(View.VISIBLE);

                hair_stateingfail.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the failed mark sets the item back to "3", so a redraw shows the
                        // spinner, and reports ("5",0).
                        item.setState("3");
                        i_GetData.getFriend(item, "5", 0);
                    }
                });
            }
        }

        return holder.getConvertView();
    }

    /**
     * Fades an image in over 500 ms the first time its URI finishes loading. Later loads of the
     * same URI, such as when a row is redrawn, appear at once.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * URIs already faded in. The list is synchronized, contains scans it linearly, and entries
         * are only ever added.
         */
        final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A null bitmap is skipped, so a failed load is neither animated nor recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);// 渐现
                    displayedImages.add(imageUri);
                }
            }
        }
    }


}

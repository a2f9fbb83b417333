package cherish.fitcome.net.im;

import cherish.elrebex.net.im.SessionMSGItem;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.AdapterHolder;
import cherish.elrebex.net.adapter.YHAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.util.DensityUtils;
import cherish.elrebex.net.util.MathUtil;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.SystemUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话列表适配器
 */
public class SessionAdapter extends YHAdapter<SessionMSGItem>{


    public SessionAdapter(AbsListView view, Collection<SessionMSGItem> mDatas, int itemLayoutId, Context mContext) {
        super(view, mDatas, itemLayoutId, mContext);

        // The same placeholder covers loading, empty URI and failure. RGB_565 takes two bytes per
        // pixel instead of four and has no alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_loading) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_loading) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_loading) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片以如何的编码方式显示
                .build();
    }

    /**
     * Fills one session row: preview text from the message type, then name and avatar, the unread
     * badge, the mute mark and the pinned mark.
     */
    @Override
    public void convert(AdapterHolder helper, SessionMSGItem item,
            boolean isScrolling) {

        String name = item.getName();
        String time = item.getTime();
        String unread = item.getUnread();
        String face = item.getFace();
        String dnd = item.getDnd();
        String top = item.getPerm();
        String msg = "";

        // The item type must be a numeric string, since parseInt throws on null or non-digits.
        // Types outside 0–7 leave the preview empty.
        int type = Integer.parseInt(item.getType());

        switch (type) {
            case 0:

                try {
                    JSONObject json = new JSONObject(item.getContent());

                    // An empty inner type counts as 0. A missing "type" key throws JSONException,
                    // so the row falls back to the raw content.
                    int type0 = StringUtils.isEmpty(json.getString("type")) ? 0 : 
                        Integer.parseInt(json.getString("type"));

                    // Types 0, 1 and 23 show their own text, 2–22 show fixed labels, and any other
                    // value leaves msg empty.
                    switch (type0) {
                        case 0:
                        case 1:
                        case 23:
                            msg = json.getString("content");
                            break;

                        case 2:
                            msg = "[好友通知]";
                            break;
                        case 3:
                            msg = "[自定义提醒通知]";
                            break;
                        case 4:
                            msg = "[问卷调查]";
                            break;
                        case 5:
                            msg = "[测量通知]";
                            break;
                        case 6:
                            msg = "[测量超时通知]";
                            break;
                        case 7:
                            msg = "[测量结果通知]";
                            break;
                        case 8:
                            msg = "[健康指导通知]";
                            break;
                        case 9:
                            msg = "[讯息通知]";
                            break;
                        case 10:
                            msg = "[新闻内容]";
                            break;
                        case 11:
                            msg = "[SOS求助通知]";
                            break;
                        case 12:
                            msg = "[电子围栏通知]";
                            break;
                        case 13:
                            msg = "[手表低电量通知]";
                            break;
                        case 14:
                            msg = "[手表短信通知]";
                            break;

                        case 15:
                            msg = "[天气预报]";
                            break;

                        case 16:
                            msg = "[健康报告]";
                            break;

                        case 17:
                            msg = "[昨日健康总结]";
                            break;

                        case 18:
                            msg = "[手表脉率]";
                            break;

                        case 19:
                            msg = "[云频道]";
                            break;

                        case 20:
                            msg = "[医生随访通知]";
                            break;

                        case 21:
                            msg = "[医生指导饮食通知]";
                            break;

                        case 22:
                            msg = "[医生提醒]";
                            break;
                    }

                } catch (JSONException e) {
                    // Content that is not JSON is shown as it is.
                    msg = item.getContent();
                }
                break;

            case 1:
                // 图片
                msg = "[图片]";
                break;

            case 2:
                // 音频
                msg = "[语音]";
                break;

            case 3: // 视频
                msg = "[视频]";
                break;

            case 4: // 文件链接
                msg = "[链接]";
                break;

            case 5: // 位置
                msg = "[位置]";
                break;

            case 6: // 加好友
                msg = "[好友请求]";
                break;
            case 7: // 测量结果
                msg = "[测量结果]";
                break;
        }

        ImageView session_face = helper.getView(R.id.session_face);
        TextView session_name = helper.getView(R.id.session_name);
        TextView session_time = helper.getView(R.id.session_time);
        TextView session_msg = helper.getView(R.id.session_msg);
        TextView session_size = helper.getView(R.id.session_size);
        TextView session_dnd = helper.getView(R.id.session_dnd);
        TextView chat_dnd = helper.getView(R.id.chat_dnd);
        TextView chat_top = helper.getView(R.id.chat_top);

        if (StringUtils.isEmpty(time)) {
            session_time.setText("");
        } else {
            session_time.setText(MathUtil.getSessionTime(time));
        }

        // Mids 1000, 999, 998 and 997 are fixed sessions with a built-in name and image; the
        // item's name and face are not used. All but 999 show a default line when the preview is
        // empty.
        if (AppConfig.XxiID.equals(item.getMid())) {
            session_name.setText("小夕");
            ImageLoader.getInstance().displayImage("drawable://2130837970",
                    session_face, options, animateFirstListener);
            if (StringUtils.isEmpty(msg))
                msg = "贴心的健康话唠";

        } else if (AppConfig.Cchannel.equals(item.getMid())) {
            session_name.setText("云频道");
            ImageLoader.getInstance().displayImage("drawable://2130837719",
                    session_face, options, animateFirstListener);

        } else if (AppConfig.Edoctor.equals(item.getMid())) {
            session_name.setText("健康医生");
            ImageLoader.getInstance().displayImage("drawable://2130837901",
                    session_face, options, animateFirstListener);
            if (StringUtils.isEmpty(msg))
                msg = "守护您健康的专属医生";

        } else if (AppConfig.DoctorID.equals(item.getMid())) {
            session_name.setText("询问医生");
            ImageLoader.getInstance().displayImage("drawable://2130837901",
                    session_face, options, animateFirstListener);
            if (StringUtils.isEmpty(msg))
                msg = "守护您健康的专属医生";

        } else {
            if (!StringUtils.isEmpty(face)) {

                // A face containing "png" or "jpg" is loaded as given; any other face goes through
                // getFaceUrl with HIGHT_IMG.
                if (face.contains("png") || face.contains("jpg")) {

                    ImageLoader.getInstance().displayImage(
                            NetDisposeUrl
                                    .Imgurl(face),
                            session_face, options,
                            animateFirstListener);
                } else {
                    ImageLoader.getInstance().displayImage(
                            SystemUtils.getFaceUrl(
                                    NetDisposeUrl.Imgurl(face), AppConfig.HIGHT_IMG), session_face,
                            options, animateFirstListener);
                }
            }
            session_name.setText(name);
        }

        // The preview is cut by ellipsize to 12.
        session_msg.setText(StringUtils.ellipsize(msg, 12));

        // The badge is considered only when unread is non-empty and not "0". Muted sessions (dnd
        // not "0") show the mute marker instead of the count.
        if (!"0".equals(unread) && !StringUtils.isEmpty(unread)) {
            //消息屏蔽
            if ("0".equals(dnd)) {

                session_dnd.setVisibility(View.GONE);
                session_size.setVisibility(View.VISIBLE);
                // unread must be numeric here. Above 99 the badge shows "99+" in a 26dp-wide box
                // at 50dp; otherwise an 18dp square sits at 58dp. Both end at 76dp (50+26, 58+18),
                // so the right edge stays fixed.
                if (99 < Integer.parseInt(unread)) {
                    // Layout params are set in both branches because rows are reused and would
                    // otherwise keep the previous row's badge size.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(),26),
                            DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(),18));

                    params.setMargins(DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(),50),
                            DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(),4),
                            DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(),4),
                            0);
                    session_size.setLayoutParams(params);
                    session_size.setText("99+");
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(),18),
                            DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(),18));

                    params.setMargins(DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(),58),
                            DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(),4),
                            DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(),4),
                            0);
                    session_size.setLayoutParams(params);
                    session_size.setText(unread);
                }
            } else {
                session_dnd.setVisibility(View.VISIBLE);
                session_size.setVisibility(View.GONE);
            }

        } else {
            session_size.setVisibility(View.GONE);
            session_dnd.setVisibility(View.GONE);
        }

        // This mark depends only on dnd, so it also shows when there are no unread messages.
        if (!StringUtils.isEmpty(dnd) && !"0".equals(dnd)) {
            chat_dnd.setVisibility(View.VISIBLE);
        } else {
            chat_dnd.setVisibility(View.GONE);
        }

        // Only perm "2" marks the session as pinned.
        if ("2".equals(top)) {
            chat_top.setVisibility(View.VISIBLE);
        } else {
            chat_top.setVisibility(View.GONE);
        }
    }

    /**
     * 图片首次加载完成时淡入显示
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Grows by one entry per distinct URI and is never cleared here. Each URI fades in only
         * the first time, and later loads, for example while scrolling, appear at once.
         */
        final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fade lasts 500 ms.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * One listener per adapter, so the fade history is kept per adapter.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
}

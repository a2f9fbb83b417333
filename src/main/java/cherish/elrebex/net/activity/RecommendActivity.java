/*
 * Shows an invite page whose button opens a share panel through SystemUtils.showShare, called from
 * a new background thread. The I_ShareSdkCall callback fills in the share parameters according to
 * the target platform's name. onElrebex instead builds a fixed article as JSON and passes it to
 * ForWerdSessActivity for in-app forwarding. onElrebexMoments does nothing.
 */
package cherish.elrebex.net.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.i.I_ShareSdkCall;
import cherish.fitcome.net.im.ForWerdSessActivity;
import cherish.fitcome.net.util.SystemUtils;

import cn.sharesdk.framework.Platform;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.view.BaseButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友界面
 */
public class RecommendActivity extends BaseActivity {
    @BindView(id = R.id.bt_recommend, click = true)
    public BaseButton bt_recommend;
    @BindView(id = R.id.title_back, click = true)
    public LinearLayout title_back;
    @BindView(id = R.id.location_name, click = true)
    public TextView location_name;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_recommend);
    }

    /**
     * Nothing is loaded here beyond what the base class does; the page content comes from the
     * layout and initWidget.
     */
    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
        location_name.setText(R.string.system_recommend);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.bt_recommend:
                // showShare is called from a fresh thread rather than from the click handler's
                // thread, and the callbacks below run on whatever thread showShare uses to invoke
                // them.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemUtils.showShare(new I_ShareSdkCall() {

                            @Override
                            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                // The short-message target gets plain text carrying the download
                                // link; setImageUrl(null) drops any image.
                                if ("ShortMessage".equals(platform.getName())) {
                                    paramsToShare.setImageUrl(null);
                                    paramsToShare.setText("我使用了珍夕健康管理系统，邀请您关注我的健康，下载地址：http://t.cn/RttniAR");
                                } else if ("WechatMoments".equals(platform.getName())) {
                                    // Webpage share with one fixed sentence used as both title and
                                    // text, and the app share page set through setUrl.
                                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                                    String imageUrl = "http://files.example/share/share_app_small.png";
                                    String content = "我使用了见康云.珍夕健康管理系统，觉得不错，特定给大家分享一下，共同走向健康之路!";
                                    paramsToShare.setImageUrl(imageUrl);
                                    paramsToShare.setTitle(content);
                                    paramsToShare.setUrl("http://app.example/share/app");
                                    paramsToShare.setText(content);
                                } else if ("QZone".equals(platform.getName())) {
                                    // This branch sets titleUrl but neither url nor text, so the
                                    // link travels with the title.
                                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                                    String imageUrl = "http://files.example/share/share_app_small.png";
                                    String content = "我使用了见康云.珍夕健康管理系统，觉得不错，特定给大家分享一下，共同走向健康之路!";
                                    paramsToShare.setImageUrl(imageUrl);
                                    paramsToShare.setTitle(content);
                                    paramsToShare.setTitleUrl("http://app.example/share/app");
                                } else {
                                    // Any other platform gets every field: a fixed title, the same
                                    // link as both url and titleUrl, the image and the text.
                                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                                    String imageUrl = "http://files.example/share/share_app_small.png";
                                    paramsToShare.setImageUrl(imageUrl);
                                    paramsToShare.setTitle("见康云.珍夕精准健康管理系统");
                                    paramsToShare.setUrl("http://app.example/share/app");
                                    paramsToShare.setTitleUrl("http://app.example/share/app");
                                    paramsToShare.setText("我使用了见康云.珍夕健康管理系统，觉得不错，特定给大家分享一下，共同走向健康之路!");
                                }
                            }

                            @Override
                            public void onElrebex(View view) {
                                // JSONObject.put with non-null string values does not throw, so
                                // the catch exists only because JSONException is a checked
                                // exception.
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("title", "抓住康复“关键词” 远离脑中风后遗症");
                                    json.put("type", "19");
                                    json.put("url", "http://forum.example/reply?topic_id=254&uid=1126");
                                    json.put("content", "据有关资料显示:\u3000我国目前现存脑中风患者600万，其中明显致残者450万。中风不仅是一种发病率、死亡率、致残率及复发率均");
                                    json.put("cover", "http://forum.example/storage/cover/201606/993eb09a1ad6e71cc7250d0f813dc7b9.jpg");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // All three extras are strings: type "0", the JSON article as
                                // content, and sar "0".
                                Intent chatF = new Intent(aty, ForWerdSessActivity.class);
                                chatF.putExtra("type", "0");
                                chatF.putExtra("content", json.toString());
                                chatF.putExtra("sar", "0");
                                startActivity(chatF);
                            }

                            @Override
                            public void onElrebexMoments(View view) {

                            }
                        }, 0);
                    }
                }).start();
                break;
        }
    }

}

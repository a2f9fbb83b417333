/*
 * Join-group screen: the group id, name, member count and face come from the launching intent and
 * are shown in initWidget. Tapping add checks connectivity, then sends a GET to GROUP_MSG_ADD with
 * gid and token. When the result is "0", it saves a GroupsMSGItem locally with the count raised by
 * one, opens GChatWindowActivity for the returned id, posts a CHAT_HAIR intent through EventBus,
 * and finishes. Any other result, a JSON parse error or an HTTP failure shows a failure tip, and
 * each callback closes the loading dialog itself.
 */
package cherish.fitcome.net.im;

import cherish.elrebex.net.im.GroupsMSGItem;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddGroupActivity extends BaseActivity{
    @BindView(id = R.id.group_face)
    private ImageView group_face;
    @BindView(id = R.id.group_name)
    private TextView group_name;
    @BindView(id = R.id.group_number)
    private TextView group_number;
    @BindView(click = true, id = R.id.group_add)
    public TextView group_add;
    @BindView(click = true, id = R.id.title_back)
    LinearLayout titleBack;
    /**
     * All of these are filled in initData from the intent and preferences; add_url is built once,
     * so it reflects gid and token at that moment.
     */
    private String token,uid, gid,add_url,face;
    private String name,number;
    int count = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_add_group);
    }

    @Override
    public void initData() {
        super.initData();
        gid = getIntent().getStringExtra("gid");
        token = PreferenceHelper.readString("user", "token");
        uid = PreferenceHelper.readString("user", "uid");
        // Example: gid "12" and token "abc" give GROUP_MSG_ADD followed by "gid=12&token=abc".
        add_url = AppConfig.GROUP_MSG_ADD + "gid=" + gid + "&token=" + token;
        name = getIntent().getStringExtra("name");
        // An extra of "5" is displayed as "(共5人)".
        number = "(共"+ getIntent().getStringExtra("number")+"人)";
        // parseInt throws NumberFormatException if the "number" extra is missing or not numeric,
        // so the caller must pass a numeric string.
        count = Integer.parseInt(getIntent().getStringExtra("number"));
        face = getIntent().getStringExtra("face");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        group_name.setText(name);
        group_number.setText(number);
        ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(face),group_face);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.group_add:    // 添加群组
                addGroup();
                break;
        }
    }

    private void addGroup() {
        // When offline, only a tip is shown and no request is sent.
        if (NetworkUtil.isConnectedOrConnecting(MyApplication
                .getInstance().getApplicationContext())) {
            showDialogByMessage("正在加入该群");

            YHOkHttp.get("host_im", add_url,
                    new HttpCallBack(){
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            LogUtils.e("加入群聊:",t);
                            // The dialog is closed before parsing, so every branch of the success
                            // callback ends with it gone.
                            dismissDialog();
                            try {
                                JSONObject response = new JSONObject(t);
                                String result = response
                                        .getString(AppConfig.RESULT);
                                // Only a result of "0" counts as joined; any other value is
                                // reported as a failure.
                                if ("0".equals(result)) {
                                    GroupsMSGItem gItem = new GroupsMSGItem();
                                    gItem.setGid(response.getString("id"));
                                    gItem.setName(response.getString("name"));
                                    gItem.setFace(response.getString("pic"));
                                    // A newly joined group is stored with dnd, top and show all
                                    // set to "1" and an empty nname.
                                    gItem.setDnd("1");
                                    gItem.setTop("1");
                                    gItem.setShow("1");
                                    gItem.setNname("");
                                    // The user has just joined, so a stored count of 5 is saved as
                                    // "6".
                                    gItem.setCount(""+(count+1));
                                    // The group row is saved before the chat window opens, so the
                                    // row already exists when that screen starts.
                                    Constants.Config.db.save(gItem);
                                    showTips("加入成功");
                                    Intent chatW = new Intent(aty,
                                            GChatWindowActivity.class);
                                    // The chat window uses the id from the response, while the
                                    // event below carries gid from the intent.
                                    chatW.putExtra("fid", response.getString("id"));
                                    startActivity(chatW);
                                    Intent haitIn = new Intent(
                                            "cherish.fitcome.net.CHAT_HAIR");
                                    haitIn.putExtra("uid", uid);
                                    haitIn.putExtra("fid", gid);
                                    // The cast stores the extra as a byte, so receivers must read
                                    // it with getByteExtra.
                                    haitIn.putExtra("type", (byte) 3); // 状态
                                    EventBus.getDefault().post(
                                            new EventBusBean(haitIn));

                                    // Finishing removes this screen, so going back from the chat
                                    // window does not return to the join page.
                                    finish();
                                } else {
                                    showTips("加入失败");
                                }
                            } catch (JSONException e) {
                                showTips("加入失败");
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            // The success path closes the dialog separately, so this one is needed
                            // too.
                            dismissDialog();
                            showTips("加入失败");
                            LogUtils.e("错误码："+errorNo,strMsg);
                        }

                    },TAG);
        } else {
            showTips(R.string.network_no_connection);
        }
    }
}

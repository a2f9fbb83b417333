/*
 * Lets the user look up another user by phone number and open a chat with the first match.
 * initWidget reads the "type" extra: in mode "1" the text listener shows the result row only while
 * the field holds text, and in mode "2" a passed-in number is filled in and shown at once. Tapping
 * the row checks connectivity, shows a progress dialog and calls getAddFriend. That callback
 * dismisses the dialog, then either starts ChatDetailsActivity with the match and closes this
 * screen, or shows a tip.
 */
package cherish.fitcome.net.im;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.view.EditTextWithDel;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriendsActivity extends BaseActivity {
    // 搜索好友
    @BindView(id = R.id.et_phone)
    EditTextWithDel et_phone;
    @BindView(id = R.id.tv_name)
    TextView tv_name;
    @BindView(id = R.id.tv_back, click = true)
    TextView tv_back;
    @BindView(id = R.id.lt_contacts, click = true)
    LinearLayout lt_contacts;

    /**
     * Read once in initWidget. Any value other than "1" or "2" leaves the layout defaults in place
     * and attaches no listener.
     */
    private String type;// 1 为手动输入 2 为传入号码
    private String phone;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_search_friends);

    }


    @Override
    public void initWidget() {
        super.initWidget();

        // The launching intent must carry a "type" extra. If it is absent, getString returns null
        // and the equals call below throws.
        type = getIntent().getExtras().getString("type");

        if (type.equals("1")) {
            tv_back.setText(R.string.cancel_posting);
            lt_contacts.setVisibility(View.GONE);

            // Only manual mode attaches the listener, so only here does the row's visibility
            // follow the typed text.
            et_phone.setEditTextValueChanage(textchanage);
        } else if (type.equals("2")){
            phone = getIntent().getExtras().getString("phone");
            // The field is prefilled as well as the label because getAddFriend builds its query
            // from et_phone, not from the phone field.
            et_phone.setText(phone);
            tv_name.setText(phone);
            tv_back.setText(R.string.cancel_posting);
            lt_contacts.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 搜索用户
     */
    private void getAddFriend() {

        String uid = PreferenceHelper.readString("user", "uid");
        String token = PreferenceHelper.readString("user", "token");
        // The query goes in as the raw field text. For example, typing 12345 ends the URL with
        // "&wd=12345".
        String params = "uid=" + uid + "&token=" + token+ "&wd=" +
                et_phone.getText().toString();

        String url = AppConfig.GET_SEARCH + params;
        LogUtils.e("搜索用户", et_phone.getText().toString());

        YHOkHttp.get("host_user", url,
                new HttpCallBack() {

                    private String buid;
                    private String name;
                    private String face;

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        LogUtils.e("搜索用户", t);
                        dismissDialog();
                        JSONObject json;
                        try {
                            json = new JSONObject(t);

                            // A result of "0" means the lookup ran. Any other result shows the
                            // network-error tip instead of the no-match tip.
                            if (json.optString("result").equals("0")) {
                                JSONArray array = json.getJSONArray("datas");

                                if (!StringUtils.isEmpty(array) && array.length() > 0) {
                                    // Only the first entry of datas is used, even when several
                                    // users match.
                                    JSONObject arr = array.getJSONObject(0);
                                    buid = arr.optString("uid");
                                    name = arr.optString("name");
                                    face = arr.optString("face");

                                    Intent intent = new Intent(aty, ChatDetailsActivity.class);
                                    intent.putExtra("name", name);
                                    intent.putExtra("face", face);
                                    // The chat screen receives type as an int, 3, and the found
                                    // user's uid as fid.
                                    intent.putExtra("type", 3);
                                    intent.putExtra("fid", buid);
                                    startActivity(intent);
                                    // Finishing here means Back from the chat skips this search
                                    // screen.
                                    finish();

                                } else {
                                    showTips(R.string.no_friend_information);
                                }
                            } else {
                                showTips(R.string.network_errors);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        showTips(R.string.request_long);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                }, TAG);
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.lt_contacts:
                // The connectivity check runs before the dialog is shown, so offline taps show a
                // tip and send no request.
                if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                    showDialogById(R.string.being_query);
                    getAddFriend();
                } else {
                    showTips(R.string.network_no_connection);
                }
                break;
        }
    }

    /**
     * 监听输入框
     */
    EditTextWithDel.EditTextValueChanage textchanage = new EditTextWithDel.EditTextValueChanage() {

        @Override
        public void afterTextChanged(boolean isShow) {
            String editMsg = et_phone.getText().toString();

            // Hiding the row when the field is empty keeps manual mode from searching with an
            // empty query.
            if (!StringUtils.isEmpty(editMsg)) {
                lt_contacts.setVisibility(View.VISIBLE);
                tv_name.setText(editMsg);
            } else {
                lt_contacts.setVisibility(View.GONE);
            }
            LogUtils.e("chat_msg:", editMsg);
        }
    };

}

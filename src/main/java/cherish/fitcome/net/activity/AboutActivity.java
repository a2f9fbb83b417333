/*
 * Shows the about page with the installed version name, a feedback entry, the bundled privacy page
 * and a manual update check. Tapping the version row requests version data from the update server
 * and compares it with the installed version code and name. It then either offers a download
 * dialog or reports that no update applies. The application-wide isPopwindowsShow flag is cleared
 * on start and on resume, set when a download popup opens, and read by onKeyDown so that Back
 * leaves the page alone while that popup is up.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.DialogDownloadUpdates;
import cherish.elrebex.net.view.MyAlertDialog;
import cherish.fitcome.net.view.PopwindowsDownloadUpdates;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {
    /**
     * Only the fields marked click = true reach widgetClick; the others are bound only so their
     * text or visibility can be set.
     */
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;
    @BindView(click = true, id = R.id.rl_feedback)
    RelativeLayout rl_feedback;
    @BindView(click = true, id = R.id.rl_guide)
    RelativeLayout rl_guide;
    @BindView(click = true, id = R.id.rl_version)
    RelativeLayout rl_version;
    @BindView(click = true, id = R.id.rl_function_introduced)
    RelativeLayout rl_function_introduced;
    @BindView(id = R.id.location_name)
    TextView location_name;
    @BindView(id = R.id.title_txt)
    TextView title_txt;
    @BindView(id = R.id.tv_version)
    TextView tv_version;
    @BindView(click = true, id = R.id.tv_policy)
    TextView tv_policy;
    @BindView(id = R.id.imageView1)
    ImageView img1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_about_see_kang_yun);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        title_txt.setText(R.string.main_layout_host_item5);
        location_name.setVisibility(View.VISIBLE);
        location_name.setText(R.string.about_elrebex);
    }

    @Override
    public void initData() {
        super.initData();
        // Concatenating with an empty string turns whatever getVerName returns into text, so a
        // null result would show as "null" instead of throwing.
        tv_version.setText("" + SystemUtils.getVerName(MyApplication.getInstance().getApplicationContext()));
        // Cleared here and again in onResume, so a flag left true by an earlier download popup
        // cannot keep Back from closing this page.
        MyApplication.getInstance().isPopwindowsShow = false;
    }

    @Override
    protected void onResume() {
        // Reset before super.onResume, so the flag is already false when the page becomes
        // interactive again.
        MyApplication.getInstance().isPopwindowsShow = false;
        super.onResume();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.rl_feedback:
                showActivity(aty, FeedbackActivity.class);
                break;
            case R.id.rl_version:
                checkForUpdateing();
                break;
            case R.id.tv_policy:
                // NewsActivity receives the path of the local asset page under the "url" extra.
                Intent intent = new Intent(aty, NewsActivity.class);
                intent.putExtra("url", "file:///android_asset/privacy.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only closes the page while no download popup is showing
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!MyApplication.getInstance().isPopwindowsShow) {
                finish();
                return true;
            }
        }
        // Any other key, and Back while a download popup is showing, returns false so the event is
        // not consumed here.
        return false;
    }

    /**
     * 检查更新
     */
    private void checkForUpdateing() {
        String url;
        // The two URLs differ only in the lang parameter: 0 when isLunarSetting returns true, 1
        // otherwise.
        if (SystemUtils.isLunarSetting()) {//农历
            url = "http://update.example//admin/versions/version?appid=1&lang=0";
        } else {//阳历
            url = "http://update.example//admin/versions/version?appid=1&lang=1";
        }
        // Without a connection no request is made and only a tip is shown.
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
                .getApplicationContext())) {
            // This dialog is closed in the callback's onFinish.
            showDialogById(R.string.seaching);
            YHOkHttp.get("", url, new HttpCallBack() {
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        String mApkSize;
                        String mApkUrl;
                        String mApkName;
                        String mApkVersion;
                        String mApkCode;
                        String compel;
                        JSONObject json = new JSONObject(t);
                        // An empty code becomes "0", so the comparison below treats the server
                        // version as code 0.
                        mApkCode = json.getString("code");
                        if (StringUtils.isEmpty(mApkCode)) {
                            mApkCode = "0";
                        }
                        mApkName = json.getString("context");
                        mApkUrl = json.getString("url");
                        mApkSize = json.getString("file_size");
                        compel = json.getString("compel");
                        mApkVersion = json.getString("version");

                        // An update is offered only when the server code is greater than the
                        // installed version code and the version names differ. For example,
                        // installed 55 / "2.1.15" against code "56" / version "2.1.16" offers it,
                        // while code "56" / version "2.1.15" does not.
                        if (SystemUtils.getVerCode(MyApplication.getInstance().getApplicationContext()) < Integer
                                .parseInt(mApkCode) && !SystemUtils.getVerName(MyApplication.getInstance().getApplicationContext()).equals(mApkVersion)) {
                            //正常更新时，停止监听，并隐藏
                            Intent isUpdate = new Intent("cherish.fitcome.net.ISSEND_UPDATE");
                            isUpdate.putExtra("type", false);
                            EventBus.getDefault().post(new EventBusBean(isUpdate));

                            DialogDownloadUpdates myDialog = new DialogDownloadUpdates(aty);
                            myDialog.setMessage(mApkName);
                            // With compel 0 the user chooses between later and now; with compel 1
                            // the only button is upgrade.
                            switch (Integer.parseInt(compel)) {
                                case 0://非强制更新||无需显示
                                    myDialog.setNegativeButton(R.string.another_time, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //下次再说
                                            //非正常更新时，重新监听，并显示
                                            Intent isUpdate = new Intent("cherish.fitcome.net.ISSEND_UPDATE");
                                            isUpdate.putExtra("type", true);
                                            EventBus.getDefault().post(new EventBusBean(isUpdate));
                                            myDialog.dismiss();
                                        }
                                    });
                                    myDialog.setPositiveButton(R.string.upgrade_now, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Set before the download popup opens, so onKeyDown
                                            // keeps Back from finishing the page during the
                                            // download.
                                            MyApplication.getInstance().isPopwindowsShow = true;
                                            myDialog.dismiss();
                                            PopwindowsDownloadUpdates downloadUpdates = new PopwindowsDownloadUpdates(aty, v);
                                            // The size string from the server is parsed to a long
                                            // and passed to the downloader together with the file
                                            // URL.
                                            downloadUpdates.downLoadFile(mApkUrl, Long.parseLong(mApkSize));
                                        }
                                    });
                                    break;
                                case 1://强制更新
                                    myDialog.setCenterButton(R.string.upgrade_now, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MyApplication.getInstance().isPopwindowsShow = true;
                                            myDialog.dismiss();
                                            PopwindowsDownloadUpdates downloadUpdates = new PopwindowsDownloadUpdates(aty, v);
                                            downloadUpdates.downLoadFile(mApkUrl, Long.parseLong(mApkSize));
                                        }
                                    }, 1);
                                    break;
                            }
                        } else {
                            // Reached when no update qualifies; the new_version message gets a
                            // single OK button that dismisses it.
                            MyAlertDialog myDialog = new MyAlertDialog(aty);
                            myDialog.setTitle(R.string.tips, 0.0F);
                            myDialog.setMessage(R.string.new_version);
                            myDialog.setNegativeButton(R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A response missing any of the six keys makes getString throw, so it is
                        // only logged and no dialog appears.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    LogUtils.e("检查更新：", strMsg);
                }

                public void onFinish() {
                    super.onFinish();
                    // Closes the searching dialog that was opened before the request.
                    dismissDialog();
                }
            }, TAG);
        } else {
            showTips(R.string.network_no_connection);
        }
    }
}

/*
 * Lets a user submit ID card verification: a typed ID number plus photos of the card front, the
 * card back and the user holding the card. On start it asks the server for the current review
 * status, then either shows empty upload prompts or fills the form with the earlier submission.
 * Front and back photos come from the ID card camera library; the handheld photo comes from a
 * gallery picker, or from the system camera once camera permission is granted. Each capture result
 * lands in the shared photo array and makes a label visible. The submit handler treats those
 * labels as "photo present" flags, compresses only the local photos and posts a multipart form, so
 * type must be set before any capture is launched.
 */
package cherish.fitcome.net.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.Bimp;
import net.elrebex.frame.uitl.FileUtils;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.ImageSelectorPopupwindows;
import cherish.elrebex.net.view.PopupwindowsIdCard;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wildma.idcardcamera.camera.CameraActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for two popups: the confirm button of the success popup shown after an
 * upload, and the gallery-or-camera choice for the handheld photo.
 */
public class UpdateIdCardActivity extends BaseActivity implements PopupwindowsIdCard.CPMOnclick, ImageSelectorPopupwindows.CPMOnclickCard {

    /**
     * Shows the review state text; it is hidden whenever the server reports no submission.
     */
    @BindView(id = R.id.tv_audit)
    TextView tv_audit;
    @BindView(id = R.id.title_back, click = true)
    LinearLayout title_back;
    @BindView(id = R.id.img_positive)
    ImageView img_positive;
    @BindView(id = R.id.img_reverse)
    ImageView img_reverse;
    @BindView(id = R.id.img_handheld)
    ImageView img_handheld;
    @BindView(id = R.id.rl_positive, click = true)
    RelativeLayout rl_positive;
    /**
     * The visibility of tv_positive, tv_reverse and tv_handheld is the only check submit makes
     * that each photo exists. Captures and a rejected review set it to VISIBLE.
     */
    @BindView(id = R.id.tv_positive, click = true)
    TextView tv_positive;

    @BindView(id = R.id.rl_reverse, click = true)
    RelativeLayout rl_reverse;
    @BindView(id = R.id.tv_reverse, click = true)
    TextView tv_reverse;

    @BindView(id = R.id.rl_handheld, click = true)
    RelativeLayout rl_handheld;
    @BindView(id = R.id.tv_handheld, click = true)
    TextView tv_handheld;

    @BindView(id = R.id.et_content2)
    EditText et_content2;

    @BindView(id = R.id.bt_nextstep, click = true)
    Button bt_nextstep;
    @BindView(id = R.id.tv_reviewstatus)
    TextView tv_reviewstatus;
    /**
     * Container shown only when the server returned an earlier submission with a status other than
     * -1.
     */
    @BindView(id = R.id.lt1)
    LinearLayout lt1;

    /**
     * Slot 0 holds the front photo, slot 1 the back and slot 2 the handheld. Each holds either a
     * local file path from a capture or an http URL from the server, and submit uses "http" to
     * tell the two apart.
     */
    String[] photo = new String[3];
    /**
     * Which slot the pending capture fills (1 front, 2 back, 3 handheld). It is set on click
     * before the capture starts and read when the result comes back.
     */
    int type = 0;
    String obverse, reverse, face_img, content, id_card_status, id_card_num;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_updateidcard);
    }

    /**
     * Fetches the review status only when a network is available; without one it shows a tip and
     * leaves the layout as inflated. The key listener is installed in both cases.
     */
    @Override
    public void initData() {
        super.initData();
        boolean isNet = NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
                .getApplicationContext());
        if (isNet) {
            getIndetityInfo();

        } else {
            showTips("\u8bf7\u6253\u5f00\u7f51\u7edc");
        }

        // The phone input type brings up a numeric keypad, and the accepted characters drop
        // anything except digits and X, so letters other than X cannot be typed.
        et_content2.setKeyListener(new NumberKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                // Digits plus the X check character of ID card numbers
                char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'X', 'x',};
                return numberChars;
            }
        });
    }

    /**
     * Each photo area and its label start the same action, so both can be tapped.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.rl_positive:// ID card front
                // The same number goes to the camera library, and it is stored in type so
                // onActivityResult writes the result into photo[0].
                type = 1;
                CameraActivity.toCameraActivity(this, 1);
                break;
            case R.id.tv_positive:
                type = 1;
                CameraActivity.toCameraActivity(this, 1);
                break;
            case R.id.rl_reverse:// ID card back
                type = 2;
                CameraActivity.toCameraActivity(this, 2);
                break;
            case R.id.tv_reverse:
                type = 2;
                CameraActivity.toCameraActivity(this, 2);
                break;
            case R.id.rl_handheld:// holding the ID card
                type = 3;
                // The popup is anchored to rl_handheld; the user's choice arrives in
                // useOnclickconfirmCard.
                new ImageSelectorPopupwindows(aty, rl_handheld, this);
                break;
            case R.id.tv_handheld:
                type = 3;
                new ImageSelectorPopupwindows(aty, rl_handheld, this);
                break;
            case R.id.bt_nextstep:// submit
                // Checks run in order (number present, length, front, back, handheld, something
                // new to send), and only the first failing check shows its tip.
                id_card_num = et_content2.getText().toString();
                if (StringUtils.isEmpty(id_card_num)) {
                    showTips("\u586b\u5199\u8eab\u4efd\u8bc1\u53f7");
                } else {
                    // Only the length is checked, with no checksum. A 17-character entry gets the
                    // tip, while 18 characters ending in X pass.
                    if (id_card_num.length() != 15 && id_card_num.length() != 18) {
                        showTips("\u586b\u5199\u6b63\u786e\u7684\u8eab\u4efd\u8bc1\u53f7");
                    } else {
                        int positive = tv_positive.getVisibility();
                        if (positive != View.VISIBLE) {
                            showTips("\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u6b63\u9762");
                        } else {
                            int reverse = tv_reverse.getVisibility();
                            if (reverse != View.VISIBLE) {
                                showTips("\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u53cd\u9762");
                            } else {
                                int handheld = tv_handheld.getVisibility();
                                if (handheld != View.VISIBLE) {
                                    showTips("\u8bf7\u4e0a\u4f20\u624b\u6301\u8eab\u4efd\u8bc1");
                                } else {
                                    // When all three slots still hold server URLs, nothing new was
                                    // captured, so the resubmission is refused.
                                    if (photo[0].contains("http") && photo[1].contains("http") && photo[2].contains("http")) {
                                        showTips("\u8bf7\u91cd\u65b0\u4e0a\u4f20\u56fe\u7247");
                                    } else {


                                        // Upload to the server; photos already on the server are not sent again
                                        String img0 = photo[0];
                                        String img1 = photo[1];
                                        String img2 = photo[2];
                                        String uid = PreferenceHelper.readString("user", "uid");
                                        String token = PreferenceHelper.readString("user", "token");
                                        Map<String, Object> httpParams = new HashMap<>();
                                        httpParams.put("uid", uid);
                                        httpParams.put("reqtype", "2");
                                        httpParams.put("identity_code", id_card_num);
                                        // The signature covers only uid, reqtype and
                                        // identity_code. The photo files and the token are put in
                                        // after signing, so they are not part of sig.
                                        String sing = StringUtils.getSign1(httpParams);


                                        // A photo already on the server (an http URL) is left out
                                        // of the form. A local photo is compressed, written back
                                        // as a JPEG file and sent as a File value under its field
                                        // name.
                                        if (!img0.contains("http")) {
                                            Bitmap mBitmap0 = Bimp.compressBitmap(img0);
                                            String Str0 = FileUtils.saveBitmap1(mBitmap0, img0, Bitmap.CompressFormat.JPEG, false);
                                            httpParams.put("frontal_photo", new File(Str0));
                                        }
                                        if (!img1.contains("http")) {
                                            Bitmap mBitmap1 = Bimp.compressBitmap(img1);
                                            String Str1 = FileUtils.saveBitmap1(mBitmap1, img1, Bitmap.CompressFormat.JPEG, false);
                                            httpParams.put("reverse_photo", new File(Str1));
                                        }
                                        if (!img2.contains("http")) {
                                            Bitmap mBitmap2 = Bimp.compressBitmap(img2);
                                            String Str2 = FileUtils.saveBitmap1(mBitmap2, img2, Bitmap.CompressFormat.JPEG, false);
                                            httpParams.put("handheld_photo", new File(Str2));
                                        }
                                        // sig and token go in last, after the signature has been
                                        // computed from the earlier entries.
                                        httpParams.put("sig", sing);
                                        httpParams.put("token", token);
                                        idCardSubmit(httpParams);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Three kinds of result arrive here: 12 from the system camera, 13 from the gallery picker,
     * and results from the ID card camera. Only a result whose request is the camera library code,
     * or whose result code is 18, skips the first branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 17 / 18 are the request and result codes of the ID card camera
        if (requestCode != CameraActivity.REQUEST_CODE && resultCode != 18) {
            // The system camera wrote the image to capturePath, so data is not read; the path is
            // used only when the user confirmed the shot.
            if (requestCode == 12) {
                if (resultCode == RESULT_OK) {
                    if (!StringUtils.isEmpty(capturePath)) {
                        photo[2] = capturePath;
                        ImageLoader.getInstance().displayImage("file://" + capturePath, img_handheld);
                        rl_handheld.setVisibility(View.GONE);
                        tv_handheld.setVisibility(View.VISIBLE);
                        rl_handheld.setVisibility(View.GONE);
                    }
                }
            } else if (requestCode == 13) {
                // The picker leaves its selection in the static Bimp.drr list. Only the first
                // entry is used, and the list is cleared so a later pick does not see it.
                if (Bimp.drr.size() > 0) {
                    photo[2] = Bimp.drr.get(0);
                    ImageLoader.getInstance().displayImage("file://" + Bimp.drr.get(0), img_handheld);
                    rl_handheld.setVisibility(View.GONE);
                    tv_handheld.setVisibility(View.VISIBLE);
                    rl_handheld.setVisibility(View.GONE);
                    Bimp.drr.clear();
                }

            }
        } else if (type == 3) {
            if (!StringUtils.isEmpty(data)) {
                photo[2] = capturePath;
                ImageLoader.getInstance().displayImage("file://" + capturePath, img_handheld);
                rl_handheld.setVisibility(View.GONE);
                tv_handheld.setVisibility(View.VISIBLE);
                rl_handheld.setVisibility(View.GONE);
            }
        } else {
            // Front or back capture from the camera library. An empty path (for example, after a
            // cancel) changes nothing.
            String path = CameraActivity.getImagePath(data);
            if (!TextUtils.isEmpty(path)) {
                LogUtils.e("\u8def\u5f84", path);
                switch (type) {
                    case 1:
                        photo[0] = path;
                        rl_positive.setVisibility(View.GONE);
                        img_positive.setImageBitmap(null);
                        // The image is cleared before the new file is decoded at full size; the
                        // label becomes visible so submit counts this photo.
                        img_positive.setImageBitmap(BitmapFactory.decodeFile(path));
                        tv_positive.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        photo[1] = path;
                        img_reverse.setImageBitmap(null);
                        tv_reverse.setVisibility(View.VISIBLE);
                        rl_reverse.setVisibility(View.GONE);
                        img_reverse.setImageBitmap(BitmapFactory.decodeFile(path));
                        break;
                }
            }
        }

    }

    /**
     * Drops the bitmap references held by the three image views when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        img_reverse.setImageBitmap(null);
        img_positive.setImageBitmap(null);
        img_handheld.setImageBitmap(null);
    }


    /**
     * Posts the form and keeps a progress dialog up until onFinish, which runs after either
     * success or failure.
     */
    private void idCardSubmit(Map<String, Object> httpParams) {
        showDialog();
        String url = "host_cherish";
        String url1 = "/api/v1/Withdrawal/upload_identity_info";
        // The map mixes String values and File values; the request is tagged with TAG.
        YHOkHttp.postForm(url, url1, httpParams, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("\u7ed3\u679c", t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String ret = jsonObject.getString("errcode");
                    // On errcode "0", the success popup is anchored on img_positive; its confirm
                    // button calls useOnclickconfirm.
                    if ("0".equals(ret)) {
                        PopupwindowsIdCard idCard = new PopupwindowsIdCard(aty, img_positive, UpdateIdCardActivity.this);
                        idCard.setText();

                    } else {
                        // optString yields an empty string when errmsg is absent, so the tip may
                        // be blank.
                        String errmag = jsonObject.optString("errmsg");
                        showTips(errmag);

                    }

                } catch (JSONException e) {
                    showTips("\u51fa\u9519");

                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("\u7ed3\u679c", strMsg);
                showTips("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);

    }

    /**
     * Runs from the success popup after an upload: it closes the screen, then shows the success
     * tip.
     */
    @Override
    public void useOnclickconfirm(String str) {
        finish();
        showTips("\u4e0a\u4f20\u6210\u529f");
    }

    /**
     * 1 means the user chose the gallery (result under request 13). Any other value asks for
     * camera permission with request code 1, and permissionSuccess then opens the camera.
     */
    @Override
    public void useOnclickconfirmCard(int str) {
        if (str == 1) {
            Intent intent = new Intent(aty, ImageLoaderPhoto.class);
            startActivityForResult(intent, 13);
        } else {
            // Take a photo with the camera
            requestPermission(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * Shared between permissionSuccess, which picks the output file, and onActivityResult, which
     * reads it back for request 12 and for the type 3 branch.
     */
    private String capturePath = null;

    @Override
    public void permissionFail(int requestCode) {
        super.permissionFail(requestCode);
    }

    /**
     * Any old capture path is reset first, so a stale file is not reused if the camera is not
     * launched.
     */
    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);

        if (!StringUtils.isEmpty(capturePath)) {
            capturePath = "";
        }
        // The camera is opened only when external storage is mounted; otherwise the grant has no
        // visible effect.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Open the camera
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            String out_file_path = "/sdcard/myImage/";
            File dir = new File(out_file_path);
            // Create the folder if it does not exist
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Save the taken photo into that folder
            capturePath = "/sdcard/myImage/" + System.currentTimeMillis() + ".jpg";
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

            // Request 12 routes the result to the system camera branch of onActivityResult.
            startActivityForResult(getImageByCamera, 12);
        }
    }

    /**
     * Loads the current verification for this user and sets up the screen for one of three states:
     * no submission, under review or approved, or rejected with a reason.
     */
    private void getIndetityInfo() {
        showDialogByMessage("\u52a0\u8f7d\u4e2d");
        String uid = PreferenceHelper.readString("user", "uid");
        String token = PreferenceHelper.readString("user", "token");
        String url = "/api/v1/Withdrawal/identity_info_status";
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("reqtype", "2");
        // This query signs with SystemUtils.sign, while the submit uses
        // StringUtils.getSign1. Here too sig is computed before token is added, so token is not
        // signed.
        String sig = SystemUtils.sign(params);
        params.put("sig", sig);
        params.put("token", token);
        // Unlike the submit, which sends a multipart form, this is a plain post of string
        // parameters to the same host key.
        YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("\u7ed3\u679c111", t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String ret = jsonObject.getString("errcode");
                    // A non-zero errcode changes nothing, so the layout stays as inflated.
                    if ("0".equals(ret)) {
                        String data1 = jsonObject.getString("data");
                        JSONObject obj = new JSONObject(data1);
                        if (!StringUtils.isEmpty(obj)) {
                            String status = obj.optString("status");
                            if (!StringUtils.isEmpty(status)) {
                                // Any status other than -1 means an earlier submission exists. The
                                // upload prompts are hidden and the stored photos and number are
                                // shown.
                                if (!"-1".equals(status)) {
                                    lt1.setVisibility(View.VISIBLE);
                                    rl_positive.setVisibility(View.GONE);
                                    rl_reverse.setVisibility(View.GONE);
                                    rl_handheld.setVisibility(View.GONE);
                                    // Show the previously submitted info
                                    String frontal_photo = obj.optString("frontal_photo");
                                    String reverse_photo = obj.optString("reverse_photo");
                                    String handheld_photo = obj.optString("handheld_photo");
                                    String identity_code = obj.optString("identity_code");

                                    // The slots now hold server URLs. A later submit skips these
                                    // and uploads only photos the user replaced.
                                    photo[0] = frontal_photo;
                                    photo[1] = reverse_photo;
                                    photo[2] = handheld_photo;
                                    et_content2.setText(identity_code);
                                    ImageLoader.getInstance().displayImage(frontal_photo, img_positive);
                                    ImageLoader.getInstance().displayImage(reverse_photo, img_reverse);
                                    ImageLoader.getInstance().displayImage(handheld_photo, img_handheld);

                                    switch (status) {
                                        // Rejected: the reason is shown in brackets, and the
                                        // labels become visible so submit passes the photo checks.
                                        // The button is relabelled for resubmission.
                                        case "1":
                                            String reason = obj.optString("reason");
                                            tv_audit.setText("\u62d2\u7edd");
                                            tv_reviewstatus.setVisibility(View.VISIBLE);
                                            tv_reviewstatus.setText("(" + reason + ")");
                                            tv_positive.setVisibility(View.VISIBLE);
                                            tv_reverse.setVisibility(View.VISIBLE);
                                            tv_handheld.setVisibility(View.VISIBLE);
                                            bt_nextstep.setVisibility(View.VISIBLE);
                                            bt_nextstep.setText("\u91cd\u65b0\u63d0\u4ea4\u5ba1\u6838");
                                            break;
                                        // Under review: the labels are hidden and the button is
                                        // made invisible, so no new submission can start.
                                        case "0":
                                            tv_audit.setText("\u5ba1\u6838\u4e2d");
                                            tv_positive.setVisibility(View.GONE);
                                            tv_reverse.setVisibility(View.GONE);
                                            tv_handheld.setVisibility(View.GONE);
                                            bt_nextstep.setVisibility(View.INVISIBLE);
                                            break;
                                        // Approved: handled the same way as under review, with
                                        // only the status text differing.
                                        case "2":
                                            tv_audit.setText("\u5ba1\u6838\u901a\u8fc7");
                                            tv_positive.setVisibility(View.GONE);
                                            tv_reverse.setVisibility(View.GONE);
                                            tv_handheld.setVisibility(View.GONE);
                                            bt_nextstep.setVisibility(View.INVISIBLE);
                                            break;
                                    }
                                } else {
                                    tv_audit.setVisibility(View.GONE);
                                    lt1.setVisibility(View.GONE);
                                    rl_positive.setVisibility(View.VISIBLE);
                                    rl_reverse.setVisibility(View.VISIBLE);
                                    rl_handheld.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tv_audit.setVisibility(View.GONE);
                                lt1.setVisibility(View.GONE);
                                rl_positive.setVisibility(View.VISIBLE);
                                rl_reverse.setVisibility(View.VISIBLE);
                                rl_handheld.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv_audit.setVisibility(View.GONE);
                            lt1.setVisibility(View.GONE);
                            rl_positive.setVisibility(View.VISIBLE);
                            rl_reverse.setVisibility(View.VISIBLE);
                            rl_handheld.setVisibility(View.VISIBLE);
                        }


                    }
                } catch (JSONException E) {
                    LogUtils.e("\u5f02\u5e38", E.toString());
                }
            }

            // A network failure is logged only, with no tip for the user, unlike the submit
            // request.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("\u7ed3\u679c", strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);
    }
}

/*
 * Collects an identity number and three photos (front and back of the card taken through the card
 * camera's CameraActivity, and a handheld photo taken with the system camera or picked from an
 * album), then posts them with a signature as a form. Each click sets type to 1, 2 or 3 before a
 * capture starts, and onActivityResult reads type to decide which slot of photo gets the returned
 * path and which preview to show. A tv_* label becomes visible only once its photo has arrived,
 * and the next-step handler treats that visibility as proof that all three photos exist. After a
 * successful upload a confirmation popup appears, and its confirm callback closes the screen.
 */
package cherish.elrebex.net.activity;

import cherish.fitcome.net.activity.ImageLoaderPhoto;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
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

import cherish.elrebex.net.R;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.Bimp;
import net.elrebex.frame.uitl.FileUtils;
import cherish.fitcome.net.util.PreferenceHelper;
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

public class IdCardActivity extends BaseActivity implements PopupwindowsIdCard.CPMOnclick, ImageSelectorPopupwindows.CPMOnclickCard {
    @BindView(id = R.id.rl_positive, click = true)
    RelativeLayout rl_positive;
    @BindView(id = R.id.rl_reverse, click = true)
    RelativeLayout rl_reverse;
    @BindView(id = R.id.rl_handheld, click = true)
    RelativeLayout rl_handheld;
    @BindView(id = R.id.bt_nextstep, click = true)
    Button bt_nextstep;
    @BindView(id = R.id.tv_positive, click = true)
    TextView tv_positive;
    @BindView(id = R.id.tv_reverse, click = true)
    TextView tv_reverse;
    @BindView(id = R.id.tv_handheld, click = true)
    TextView tv_handheld;
    @BindView(id = R.id.title_back, click = true)
    LinearLayout title_back;
    @BindView(id = R.id.img_positive)
    ImageView img_positive;
    @BindView(id = R.id.img_reverse)
    ImageView img_reverse;
    @BindView(id = R.id.img_handheld)
    ImageView img_handheld;
    @BindView(id = R.id.et_content2)
    EditText et_content2;
    /**
     * Paths of the chosen images, indexed 0 to 2, while type below runs 1 to 3; a slot stays null
     * until its result arrives.
     */
    String[] photo = new String[3];//positive(0),reverse(1),handheld(2)
    /**
     * Which photo the pending capture is for: 1 front, 2 back, 3 handheld; it must be set before
     * the capture starts because onActivityResult reads it to route the returned path, and 0 means
     * nothing has been chosen yet.
     */
    int type = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_idcard);
    }

    @Override
    public void initData() {
        super.initData();
        // Limits typing to digits and X/x, so the next-step handler only has to check the length.
        et_content2.setKeyListener(new NumberKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'X', 'x'};
                return numberChars;
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The frame and the label of each photo start the same capture, so the label that shows
        // after a capture still lets the user retake that photo.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.rl_positive:
                type = 1;
                CameraActivity.toCameraActivity(this, 1);
                break;
            case R.id.tv_positive:
                type = 1;
                CameraActivity.toCameraActivity(this, 1);
                break;
            case R.id.rl_reverse:
                type = 2;
                CameraActivity.toCameraActivity(this, 2);
                break;
            case R.id.tv_reverse:
                type = 2;
                CameraActivity.toCameraActivity(this, 2);
                break;
            case R.id.rl_handheld:
                type = 3;
                // The handheld photo goes through a chooser popup instead, and the choice comes
                // back in useOnclickconfirmCard.
                new ImageSelectorPopupwindows(aty, rl_handheld, this);
                break;
            case R.id.tv_handheld:
                type = 3;
                new ImageSelectorPopupwindows(aty, rl_handheld, this);
                break;
            case R.id.bt_nextstep:             //下一步
                String number = this.et_content2.getText().toString().trim();
                if (StringUtils.isEmpty(number)) {
                    showTips("填写正确的身份证号");
                    return;
                }
                // After trimming, only lengths 15 and 18 pass; a 16-character entry, for example,
                // shows the tip and nothing is uploaded.
                if (number.length() != 15 && number.length() != 18) {
                    showTips("填写正确的身份证号");
                    return;
                }

                // getVisibility() returns 0 for View.VISIBLE, and each tv_* label is made visible
                // only in onActivityResult after its path is stored, so these checks stand in for
                // checking the photo slots.
                int positive = tv_positive.getVisibility();
                if (positive != 0) {
                    showTips("请上传身份证正面");
                    return;
                }
                int reverse = tv_reverse.getVisibility();
                if (reverse != 0) {
                    showTips("请上传身份证反面");
                    return;
                }
                int handheld = tv_handheld.getVisibility();
                if (handheld != 0) {
                    showTips("请上传手持身份证");
                    return;
                }

                String img0 = photo[0];
                String img1 = photo[1];
                String img2 = photo[2];
                // Each photo is recompressed and written as JPEG, and the path returned by
                // saveBitmap1 is what gets uploaded, not the raw capture path.
                Bitmap mBitmap0 = Bimp.compressBitmap(img0);
                Bitmap mBitmap1 = Bimp.compressBitmap(img1);
                Bitmap mBitmap2 = Bimp.compressBitmap(img2);
                String Str0 = FileUtils.saveBitmap1(mBitmap0, img0, Bitmap.CompressFormat.JPEG, false);
                String Str1 = FileUtils.saveBitmap1(mBitmap1, img1, Bitmap.CompressFormat.JPEG, false);
                String Str2 = FileUtils.saveBitmap1(mBitmap2, img2, Bitmap.CompressFormat.JPEG, false);
                //上传
                String uid = PreferenceHelper.readString("user", "uid");
                Map<String, Object> httpParams = new HashMap<String, Object>();
                httpParams.put("uid", uid);//用户id
                httpParams.put("reqtype", "2");//请求类型
                httpParams.put("identity_code", number);//身份证号
                // The signature is computed while the map holds only uid, reqtype and
                // identity_code; token and the three files are added afterwards, so getSign1 never
                // sees them.
                String sing = StringUtils.getSign1(httpParams);
                httpParams.put("sig", sing);
                String token = PreferenceHelper.readString("user", "token");
                httpParams.put("token", token);
                httpParams.put("frontal_photo", new File(Str0));//正面photo
                httpParams.put("reverse_photo", new File(Str1));//反面photo
                httpParams.put("handheld_photo", new File(Str2));//手持photo
                idCardSubmit(httpParams);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Because this test comes first, any result with result code 18 is handled here whatever
        // its request code, and the 12 and 13 branches are never reached for it.
        if (requestCode == CameraActivity.REQUEST_CODE || resultCode == 18) {
            if (type == 3) {
                // For the handheld slot the path is the capturePath set in permissionSuccess, not
                // a path from the intent; the intent only has to be non-empty.
                if (!StringUtils.isEmpty(data)) {
                    photo[2] = capturePath;
                    ImageLoader.getInstance().displayImage("file://" + capturePath, img_handheld);
                    rl_handheld.setVisibility(View.GONE);
                    tv_handheld.setVisibility(View.VISIBLE);
                    rl_handheld.setVisibility(View.GONE);
                }
            } else {
                // Front and back paths come from the card camera's result intent; an empty path
                // leaves the slot and the previews unchanged.
                String path = CameraActivity.getImagePath(data);
                if (!TextUtils.isEmpty(path)) {
                    LogUtils.e("路径", path);
                    switch (type) {
                        case 1:
                            photo[0] = path;
                            rl_positive.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage("file://" + path, img_positive);
                            tv_positive.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            photo[1] = path;
                            tv_reverse.setVisibility(View.VISIBLE);
                            rl_reverse.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage("file://" + path, img_reverse);
                            break;
                    }
                }
            }
        } else if (requestCode == 12) { //照相回执
            // Request 12 is the system camera started in permissionSuccess, which wrote the photo
            // to capturePath, so only the result code and a non-empty path are checked.
            if (resultCode == RESULT_OK) {
                if (!StringUtils.isEmpty(capturePath)) {
                    photo[2] = capturePath;
                    ImageLoader.getInstance().displayImage("file://" + capturePath, img_handheld);
                    rl_handheld.setVisibility(View.GONE);
                    tv_handheld.setVisibility(View.VISIBLE);
                    rl_handheld.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == 13) { //相册回执
            // Request 13 is the album screen started from useOnclickconfirmCard, which hands back
            // its pick through the shared Bimp.drr list; only the first entry is used, and the
            // list is cleared so a later pick starts empty.
            if (Bimp.drr.size() > 0) {
                photo[2] = Bimp.drr.get(0);
                ImageLoader.getInstance().displayImage("file://" + Bimp.drr.get(0), img_handheld);
                rl_handheld.setVisibility(View.GONE);
                tv_handheld.setVisibility(View.VISIBLE);
                rl_handheld.setVisibility(View.GONE);
                Bimp.drr.clear();
            }
        }
    }

    /** * 用来提交认证的请求 */
    private void idCardSubmit(Map<String, Object> httpParams) {
        // The progress dialog shown here is dismissed in onFinish below.
        showDialog();
        String url = "/api/v1/Withdrawal/upload_identity_info";
        YHOkHttp.postForm("host_cherish", url, httpParams, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtils.e("结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String ret = jsonObject.getString("errcode");
                    // errcode is read as a string, so only the exact text "0" counts as success; a
                    // missing errcode makes getString throw JSONException, which the catch
                    // handles.
                    if ("0".equals(ret)) {
                        // The popup's confirm comes back to useOnclickconfirm, which closes this
                        // screen.
                        new PopupwindowsIdCard(aty, img_positive, IdCardActivity.this);
                    } else {
                        String errmag = jsonObject.optString("errmsg");
                        showTips(errmag);
                    }
                } catch (JSONException e) {
                    showTips("出错");
                }
            }

            @Override
            public void onFailure(final int errorNo, final String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("结果", strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);

    }

    @Override
    public void useOnclickconfirm(String msg) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bitmaps held by the three previews as the screen is torn down.
        img_reverse.setImageBitmap(null);
        img_positive.setImageBitmap(null);
        img_handheld.setImageBitmap(null);
    }

    @Override
    public void useOnclickconfirmCard(int choice) {
        // Choice 1 opens the album screen with request 13; any other value asks for camera
        // permission, and the camera itself starts only in permissionSuccess.
        if (choice == 1) {
            Intent intent = new Intent(aty, ImageLoaderPhoto.class);
            startActivityForResult(intent, 13);
        } else {
            requestPermission(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void permissionFail(int requestCode) {
        super.permissionFail(requestCode);
    }

    /**
     * Where the system camera is told to save the handheld photo; set in permissionSuccess and
     * read by both handheld result branches of onActivityResult.
     */
    private String capturePath = null;

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // The old path is cleared first, so if external storage is not mounted no camera starts
        // and no earlier path is left for the result handlers.
        if (!StringUtils.isEmpty(capturePath)) {
            capturePath = "";
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            String out_file_path = "/sdcard/myImage/";
            File dir = new File(out_file_path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The name is built from the current time in milliseconds, so each capture writes a
            // new file in that folder.
            capturePath = "/sdcard/myImage/" + System.currentTimeMillis() + ".jpg";
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // Request code 12 sends the result to the camera branch of onActivityResult.
            startActivityForResult(getImageByCamera, 12);
        }

    }
}

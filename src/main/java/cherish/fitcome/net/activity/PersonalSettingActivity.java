/*
 * Shows the signed-in user's profile and edits the nickname and avatar; other rows open separate
 * screens or only show a tip. Each onStart reloads the cached user into the views and fetches a
 * second copy of that user, by uid, from the database selected with a null name. Successful name
 * or avatar changes are saved to both copies, switching databases in between and back afterwards.
 * The avatar flow runs through onActivityResult: gallery pick or camera capture, then a square
 * crop, then an upload, and each step rebuilds one DCIM/Camera path from the shared field
 * filename.
 */
package cherish.fitcome.net.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.appsdk.UserBusiness;
import cherish.fitcome.net.appsdk.UserRecordBusiness;
import cherish.fitcome.net.appsdk.UserLoginBusiness;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.MyADWithEditText;
import cherish.elrebex.net.view.MyAlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the edit-dialog callback, so the name dialog's buttons land in okClick and
 * cancleClick.
 */
@SuppressLint("InflateParams")
public class PersonalSettingActivity extends BaseActivity implements MyADWithEditText.I_MyADWithEditImpl {
    @SuppressWarnings("unused")
    @BindView(id = R.id.layout)
    private LinearLayout root;
    @BindView(id = R.id.title_txt)
    private TextView title_txt;
    @BindView(click = true, id = R.id.title_back)
    private LinearLayout title_back;
    @BindView(id = R.id.location_name)
    private TextView location_name;
    @BindView(click = true, id = R.id.rl_user_name)
    private RelativeLayout rl_user_name;
    @BindView(id = R.id.tv_user_nick)
    private TextView tv_user_nick;
    @BindView(click = true, id = R.id.rl_user_modification)
    private RelativeLayout rl_user_modification;
    @BindView(click = true, id = R.id.rl_user_card)
    private RelativeLayout rl_user_card;
    @BindView(id = R.id.tv_card)
    private TextView tv_card;
    @BindView(click = true, id = R.id.rl_too_hight)
    private RelativeLayout rl_too_hight;
    @BindView(id = R.id.tv_cm)
    private TextView tv_cm;
    @BindView(click = true, id = R.id.rl_gender)
    private RelativeLayout rl_gender;
    @BindView(click = true, id = R.id.rl_user_age)
    private RelativeLayout rl_user_age;
    @BindView(id = R.id.tv_user_the_age)
    private TextView tv_user_the_age;
    @BindView(id = R.id.rl_user_number)
    private RelativeLayout rl_user_number;
    @BindView(id = R.id.tv_user_number)
    private TextView tv_user_number;
    @BindView(click = true, id = R.id.rl_user_photo)
    private RelativeLayout rl_user_photo;
    @BindView(id = R.id.user_head)
    private ImageView mUserHead;
    @BindView(click = true, id = R.id.rl_rest)
    private RelativeLayout rl_shipping_address;
    @BindView(click = true, id = R.id.exit_login)
    public RelativeLayout mExitLoginLayout;
    @BindView(click = true, id = R.id.layout_account_relevance)
    private RelativeLayout layout_account_relevance;
    @BindView(click = true, id = R.id.rl_dimension)
    private RelativeLayout rl_dimension;
    private TextView code_tv_gengle;
    private TextView code_tv_name;
    private TextView et_sex;
    public UserLoginBusiness loginbusiness;
    public UserBusiness business;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes for the avatar flow. Camera capture (4) or gallery pick (2) leads to a crop
     * (3), and the crop result is uploaded.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 4;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    @BindView(id = R.id.tv_gengle)
    private TextView tv_gengle;
    private MyADWithEditText myADWithEditText;
    /**
     * token and uid are reread from preferences on every onStart, and token is appended to both
     * request URLs.
     */
    private String token;
    private String uid;
    /**
     * Name of the avatar image file under DCIM/Camera. It is set before a gallery pick or camera
     * capture and must keep that value until the crop result arrives, because the crop output and
     * the upload both rebuild the path from it.
     */
    private String filename;
    /**
     * Bitmap decoded from the crop output and shown in the avatar view after a successful upload;
     * recycled in onDestroy.
     */
    private Bitmap photo;
    private String mFace;
    /**
     * mUser is the cached current user; mUserC is the same user's row in the database selected
     * with a null name, and it is left unchanged when no row matches uid.
     */
    private User mUser, mUserC;
    private boolean isUpdate = true;
    /**
     * Request code for SetHeightActivity; onActivityResult has no case for it, so the new height
     * appears through reData when onStart runs again.
     */
    public static final int REQUEST_HEIGHT = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_personal_settings);
    }

    @Override
    public void initData() {
        super.initData();
        loginbusiness = new UserLoginBusiness(aty, TAG);
        //创建 ImageLoader 的配置参数
        options = new DisplayImageOptions.Builder() //
                .showImageOnLoading(R.drawable.icon_loading) //
                .showImageForEmptyUri(R.drawable.icon_loading) //
                .showImageOnFail(R.drawable.icon_loading) //
                .cacheInMemory(true) //
                .cacheOnDisk(true) //
                .considerExifParams(true) //
                .bitmapConfig(Bitmap.Config.RGB_565) //
                .build();

        business = new UserBusiness(aty, TAG);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        title_txt.setText(R.string.main_layout_host_item5);
        location_name.setVisibility(View.VISIBLE);
        location_name.setText(R.string.user_personal_settings);
    }

    /**
     * Called from onStart, so the views refresh whenever this screen returns from the height, rest
     * or password screens.
     */
    @SuppressLint("SimpleDateFormat")
    private void reData() {
        uid = PreferenceHelper.readString("user", "uid");
        token = PreferenceHelper.readString("user", "token");
        //获取缓存用户信息
        mUser = UserBusiness.getUser();
        getUserC();
        tv_user_nick.setText(mUser.getName());
        tv_cm.setText(mUser.getHeight());
        tv_user_the_age.setText(mUser.getAge() + "岁");
        tv_user_number.setText(mUser.getUserName());
        // A sex value of "0" shows the women label; any other value shows men.
        if (mUser.getSex().equals("0")) {
            tv_gengle.setText(R.string.women);
        } else {
            tv_gengle.setText(R.string.men);
        }

        //获取用户图片
        mFace = SystemUtils.getFaceUrl(mUser.getFace(), AppConfig.HIGHT_IMG);
        ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(mFace), mUserHead, options);
    }

    /**
     * Switches to the database chosen by a null name, reads the first row whose _uid equals uid
     * into mUserC, then switches back to the database named by the stored userName. The switch
     * back must follow the query, because later saves of mUser go through Constants.Config.db and
     * must reach the user's own database.
     */
    private void getUserC() {
        SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), null);
        QueryBuilder<User> qb = new QueryBuilder<User>(User.class).where("_uid =?  ", new String[]{uid});
        List<User> use = Constants.Config.db.query(qb);
        if (!StringUtils.isEmpty(use)) {
            mUserC = use.get(0);
        }
        String userName = PreferenceHelper.readString("user", "userName");
        SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), userName);
    }

    @Override
    @SuppressLint("InflateParams")
    public void widgetClick(View v) {
        super.widgetClick(v);

        // Rows bound with click = true arrive here; rl_user_number has no click flag, so the
        // account number is display-only.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.rl_user_photo:
                // isFastDoubleClick keeps a quick repeated tap from opening a second popup.
                if (!SystemUtils.isFastDoubleClick()) {
                    // Full-screen focusable popup; the background drawable together with
                    // setOutsideTouchable lets a touch outside its content dismiss it.
                    final PopupWindow pow = new PopupWindow(aty);
                    View view = View.inflate(aty, R.layout.item_popupwindows, null);
                    view.startAnimation(AnimationUtils.loadAnimation(aty, R.anim.fade_ins));
                    LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(aty, R.anim.push_bottom_in_2));
                    pow.setWidth(LayoutParams.MATCH_PARENT);
                    pow.setHeight(LayoutParams.MATCH_PARENT);
                    pow.setBackgroundDrawable(new BitmapDrawable());
                    pow.setFocusable(true);
                    pow.setOutsideTouchable(true);
                    pow.setContentView(view);
                    pow.showAtLocation(aty.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    pow.update();
                    Button item_popupwindows_camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
                    item_popupwindows_camera.setText(R.string.local_photo);
                    Button item_popupwindows_Photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
                    item_popupwindows_Photo.setText(R.string.mobile_photo);
                    Button item_popupwindows_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
                    // This button, labelled local_photo, opens the gallery. filename is fixed
                    // first because the crop started from the gallery result writes its output
                    // under that name.
                    item_popupwindows_camera.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            getNowTime();
                            filename = getNowTime() + ".jpg";
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                            pow.dismiss();
                        }
                    });

                    item_popupwindows_Photo.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            // Camera capture waits for the CAMERA permission; permissionSuccess
                            // then probes the camera and starts the capture.
                            requestPermission(new String[]{Manifest.permission.CAMERA}, 1);
                            pow.dismiss();
                        }
                    });
                    item_popupwindows_cancel.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            pow.dismiss();
                        }
                    });
                }
                break;
            case R.id.rl_user_name:
                if (!SystemUtils.isFastDoubleClick()) {
                    // Single-field dialog prefilled with the current nickname, with this activity
                    // handling its buttons.
                    myADWithEditText = new MyADWithEditText(aty, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    myADWithEditText.setTitle(R.string.user_name, R.string.user_name, -1);
                    myADWithEditText.setiMyADWithEditImpl(this);
                    myADWithEditText.setVisibilityOneOrTwo(1);//显示一个edittext
                    myADWithEditText.setEditTextLimit(8, 1);
                    myADWithEditText.setEditTextStr(tv_user_nick.getText().toString().trim(), null);
                }
                break;
            case R.id.rl_gender:
                // Sex cannot be changed on this screen; the row only shows a tip, as the card row
                // does.
                showTips(R.string.user_sex_change);
                break;
            case R.id.rl_too_hight:
                // The result comes back with REQUEST_HEIGHT.
                Intent intent = new Intent(this, SetHeightActivity.class);
                intent.putExtra(UserRecordBusiness.into_tybe, UserRecordBusiness.into_modify);
                startActivityForResult(intent, REQUEST_HEIGHT);
                break;
            // Opens UserRestActivity in modify mode, the same extra the height screen receives.
            case R.id.rl_rest:
                Intent inrest = new Intent(aty, UserRestActivity.class);
                inrest.putExtra(UserRecordBusiness.into_tybe, UserRecordBusiness.into_modify);
                showActivity(aty, inrest);
                break;
            case R.id.rl_dimension:
                if (!SystemUtils.isFastDoubleClick()) {
                    business.showCodeLayout(mUser);
                }

                break;
            case R.id.rl_user_card:
                showTips(R.string.user_card_change);
                break;
            case R.id.rl_user_modification:
                Intent in = new Intent(aty, ChangePasswordActivity.class);
                showActivity(aty, in);
                break;
            case R.id.exit_login:
                loginbusiness.Exit_login();// 退出登录
                break;

        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getNowTime() {
        Date date = new Date(System.currentTimeMillis());// 获取当前时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmssSS");
        return dateFormat.format(date);
    }

    /**
     * Reloads profile data every time the screen becomes visible, not only on creation.
     */
    @Override
    protected void onStart() {
        super.onStart();
        reData();
    }

    /**
     * 裁剪
     */
    @SuppressLint("SdCardPath")
    private void startPhotoZoom(Uri uri, int size) {
        // Asks a crop activity for a square image (aspectX = aspectY = 1) of size by size pixels,
        // which is 480 by 480 from onActivityResult. With return-data false the result is written
        // to the output file rather than returned in the Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop=true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", false);
        // Same DCIM/Camera path that the PHOTO_REQUEST_CUT branch decodes and uploads.
        intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/", filename)));
        intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * A blank entry only shows a tip and leaves the dialog open; otherwise the trimmed name is
     * sent, and the request closes the dialog when it finishes.
     */
    @Override
    public void okClick(String text, String other) {
        if (StringUtils.isEmpty(text)) {
            showTips("名称不能为空");
        } else {
            changeNiceName("", text.trim());
        }
    }

    @Override
    public void cancleClick(String text, String other) {
        myADWithEditText.dismiss();
    }

    private void changeNiceName(String url, final String nameString) {
        // Connectivity is checked before the progress dialog appears; offline, only a tip is shown
        // and the name dialog stays open.
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            showDialogById(R.string.change);
            changName(nameString);
        } else {
            showTips(R.string.network_no_connection);
        }
    }

    private void changName(final String nameString) {

        // 设置昵称
        String url = AppConfig.MODIFY_THE_INFORMATION + "token=" + token;
        Map<String, String> httpparams = new HashMap<String, String>();
        httpparams.put("name", nameString.trim());
        YHOkHttp.post("host_user", url, httpparams, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String result = jsonObject.getString(AppConfig.RESULT);
                    if ("0".equals(result)) {
                        // On success the name is saved to mUser in the current database, then to
                        // mUserC in the database chosen by null, and the user's own database is
                        // restored before the view is updated.
                        showTips(R.string.user_chang);
                        mUser.setName(nameString);
                        Constants.Config.db.save(mUser);
                        //切换数据库
                        SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), null);
                        if (mUserC != null) {
                            mUserC.setName(nameString);
                            Constants.Config.db.save(mUserC);
                        }
                        String userName = PreferenceHelper.readString("user", "userName");
                        SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), userName);
                        tv_user_nick.setText(nameString);
                        // Posted on the default EventBus with the userimg_update action, so
                        // subscribers can reload the user's details.
                        EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.userimg_update")));
                    } else {
                        showTips(R.string.request_long);
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed or lacks the result key is reported like a
                    // non-zero result.
                    showTips(R.string.request_long);
                    e.printStackTrace();
                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showTips(R.string.network_errors);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
                myADWithEditText.dismiss();
            }
        }, TAG);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as a cancelled crop, returns at once without reaching super.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
                // The camera wrote its photo to DCIM/Camera/filename, set in permissionSuccess,
                // and that same file is cropped in place.
                startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/", filename)), 480);
                break;
            case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
                // 做非空判断，当我们觉得不满意想重新剪裁的时候便不会报异常
                if (data != null)
                    startPhotoZoom(data.getData(), 480);
                break;
            case PHOTO_REQUEST_CUT:// 返回的结果
                // Reads back the file the crop wrote; the bitmap is kept in photo and only shown
                // once the upload succeeds.
                photo = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + filename);
                showDialogById(R.string.uploading);
                // 上传图片到服务器
                String uploadUrl = AppConfig.CHANGE_USERFACE + "token=" + token;
                LogUtils.e("上传图像：", uploadUrl + "     " + photo);
                Map<String, Object> params = new HashMap<String, Object>();
                // The file itself, not the decoded bitmap, is sent as the multipart field pic.
                params.put("pic", new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + filename));
                YHOkHttp.postForm("host_user", uploadUrl, params, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            // getString throws when the result or face key is missing, which skips
                            // every update below and only prints the stack trace.
                            jsonObject.getString(AppConfig.RESULT);
                            String face = jsonObject.getString("face");
                            //去掉原图像
                            ImageLoader.getInstance().getDiskCache().remove(SystemUtils.getFaceUrl(face, AppConfig.HIGHT_IMG));
                            ImageLoader.getInstance().getMemoryCache().remove(SystemUtils.getFaceUrl(face, AppConfig.HIGHT_IMG));

                            // Saved to both user copies in the same order as a name change:
                            // current database, then the one chosen by null, then back to the
                            // user's own.
                            mUser.setFace(face);
                            Constants.Config.db.save(mUser);
                            //切换数据库
                            SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), null);
                            if (mUserC != null) {
                                mUserC.setFace(face);
                                Constants.Config.db.save(mUserC);
                            }
                            String userName = PreferenceHelper.readString("user", "userName");
                            SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), userName);
                            showTips(R.string.upload_ok);
                            mUserHead.setImageBitmap(photo);
                            //清楚缓存
                            ImageLoader.getInstance().clearMemoryCache();
                            ImageLoader.getInstance().clearDiskCache();
                            EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.userimg_update")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        showTips(R.string.upload_failure);
                    }

                    @Override
                    public void onFinish() {
                        dismissDialog();
                    }
                }, 30000L, 20000L, 60000L, TAG);

                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Recycles the avatar bitmap, if one was decoded, to free its pixel memory.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (photo != null) {
            photo.recycle();
            photo = null;
        }
    }

    @Override
    public void permissionFail(int requestCode) {
        super.permissionFail(requestCode);
    }

    /**
     * Does not check requestCode; CAMERA is the only permission requested in this activity. The
     * camera is opened once as a probe: if open throws, an alert is shown and pressing OK closes
     * the whole activity.
     */
    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        Camera camera = null;
        try {
            camera = android.hardware.Camera.open();
        } catch (Exception e) {
            LogUtils.e("无法打开摄像头", e.getMessage());
            final MyAlertDialog dialog = new MyAlertDialog(aty);
            dialog.setTitle(R.string.tips, 0.0F);
            dialog.setMessage(R.string.scan_nodata);
            dialog.setCenterButton(R.string.ok, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            }, 1);
            return;
        }
        // The probe camera is released at once so the capture app can open it.
        if (camera != null) {
            camera.release();
        }

        // Each capture gets a new stamped file name; the capture app writes to that path, and the
        // PHOTO_REQUEST_TAKEPHOTO branch crops the same file.
        filename = getNowTime() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/", filename)));
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

}

/*
 * Local settings screen for the signed-in user. initData finds the User row in the ORM database by
 * the uid saved in preferences and copies its four switch flags into int fields. Each flag uses 0
 * for the "on" drawable and 1 for the "off" drawable. initWidget draws the switches from these
 * fields, and each click flips one field, updates the drawable and saves the whole User back to
 * the database. The screen also shows the size of the image loader's disk cache and can clear both
 * of its caches after confirmation. onResume labels the current mode from the stored userType.
 */
package cherish.fitcome.net.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import net.elrebex.frame.uitl.FileUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.MyAlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class SystemSettingActivity extends BaseActivity {

    @BindView(id = R.id.title_back, click = true)
    LinearLayout title_back;
    @BindView(id = R.id.title_txt)
    TextView title_txt;
    @BindView(id = R.id.speech_switch, click = true)
    private ImageView speech_switch;//开关
    @BindView(id = R.id.speech_switch1, click = true)
    private ImageView speech_switch_imspeak;//开关
    @BindView(id = R.id.speech_switch2, click = true)
    private ImageView speech_switch_imshock;//开关
    @BindView(id = R.id.speech_switch3, click = true)
    private ImageView speech_switch_imnotice;//开关
    /**
     * Each of these four flags holds 0 or 1. Any other value matches no case in initWidget or
     * widgetClick, so the switch keeps its default background and a click saves the value
     * unchanged.
     */
    private int isSpeak;
    private int isImSpeak;//im开关
    private int isImShock;//im的唤醒设备震动
    private int isImNotice;

    @BindView(id = R.id.about_elrebex, click = true)
    public LinearLayout about_elrebex;

    @BindView(id = R.id.location_name)
    TextView location_name;
    /**
     * The uid read from preferences, used to look up the User row.
     */
    String mUid;
    /**
     * The User row is loaded once in initData, and every switch click saves this same object back
     * to the database.
     */
    User mUser;
    @BindView(id = R.id.lt_moder, click = true)
    LinearLayout lt_moder;
    @BindView(id = R.id.lt_cache, click = true)
    LinearLayout lt_cache;
    @BindView(id = R.id.tv_size)
    TextView tv_size;

    /**
     * Read again in every onResume, so a mode change made on another screen shows up when the user
     * returns here.
     */
    private String usertype;
    @BindView(id = R.id.tv_model)
    TextView tv_model;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_system_setting);
    }

    @Override
    protected void onResume() {
        super.onResume();
        usertype=PreferenceHelper.readString("user", "userType");
        // "0" selects the monitoring-mode label. Any other value, including a missing one, selects
        // the user-mode label; "0".equals(...) also copes with null.
        if("0".equals(usertype)){
            tv_model.setText(getString(R.string.monitoring_mode)+"("+getString(R.string.mode_current)+")");
        }else{
            tv_model.setText(getString(R.string.user_mode)+"("+getString(R.string.mode_current)+")");
        }
    }

    @Override
    public void initData() {
        super.initData();
        mUid = PreferenceHelper.readString("user", "uid");
        QueryBuilder<User> qb = new QueryBuilder<User>(User.class)
                .where("_uid =?", new String[]{mUid});

        ArrayList<User> users = Constants.Config.db.query(qb);
        // If no row exists for this uid, the screen closes, and the return skips reading the flags
        // and the cache size.
        if (!StringUtils.isEmpty(users)) {
            mUser = users.get(0);
        } else {
            finish();
            return;
        }
        // isSpeak is parsed from the stored string as it is. The other three flags fall back to 0,
        // which shows as on, when their stored string is empty.
        isSpeak = Integer.parseInt(mUser.getIsSpeak());
        isImSpeak = StringUtils.isEmpty(mUser.getIsImSpeak()) ? 0 : Integer.parseInt(mUser.getIsImSpeak());
        isImShock = StringUtils.isEmpty(mUser.getIsImShock()) ? 0 : Integer.parseInt(mUser.getIsImShock());
        isImNotice = StringUtils.isEmpty(mUser.getIsImNotice()) ? 0 : Integer.parseInt(mUser.getIsImNotice());

        LogUtils.e("聊天设置状态:",isSpeak + " " + isImSpeak+ " " + isImShock+" " +isImNotice);
        //缓存大小
        File cacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
        long cacheSzie = FileUtils.getFoldeSize(cacheDir);
        String size = FileUtils.getFormatSize(cacheSzie);
        tv_size.setText(size);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        title_txt.setText(R.string.main_layout_host_item5);
        location_name.setVisibility(View.VISIBLE);
        location_name.setText(R.string.system_set);
        // The switches are drawn from the flag values loaded in initData: 0 shows swicth_on and 1
        // shows swicth_off.
        switch (isSpeak) {
            case 0:
                speech_switch.setBackground(getResources().getDrawable(R.drawable.swicth_on));
                break;
            case 1:
                speech_switch.setBackground(getResources().getDrawable(R.drawable.swicth_off));
                break;
        }
        switch (isImSpeak) {
            case 0:
                speech_switch_imspeak.setBackground(getResources().getDrawable(R.drawable.swicth_on));
                break;
            case 1:
                speech_switch_imspeak.setBackground(getResources().getDrawable(R.drawable.swicth_off));
                break;
        }
        switch (isImShock) {
            case 0:
                speech_switch_imshock.setBackground(getResources().getDrawable(R.drawable.swicth_on));
                break;
            case 1:
                speech_switch_imshock.setBackground(getResources().getDrawable(R.drawable.swicth_off));
                break;
        }
        switch (isImNotice) {
            case 0:
                speech_switch_imnotice.setBackground(getResources().getDrawable(R.drawable.swicth_on));
                break;
            case 1:
                speech_switch_imnotice.setBackground(getResources().getDrawable(R.drawable.swicth_off));
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // Each toggle handler follows the same order: swap the drawable, flip the field
            // between 0 and 1, write it into mUser as a string, and save the whole User.
            case R.id.speech_switch:
                switch (isSpeak) {
                    case 0:
                        speech_switch.setBackground(getResources().getDrawable(R.drawable.swicth_off));
                        isSpeak = 1;
                        break;
                    case 1:
                        speech_switch.setBackground(getResources().getDrawable(R.drawable.swicth_on));
                        isSpeak = 0;
                        break;
                }
                // The full User object is saved, so its other fields are written back with the
                // values loaded in initData.
                mUser.setIsSpeak(isSpeak + "");
                Constants.Config.db.save(mUser);
                break;
            case R.id.lt_cache://清除缓存

                // Rapid repeated taps are ignored, so the confirmation dialog is not built several
                // times.
                if (!SystemUtils.isFastDoubleClick()) {
                    delete();
                }
                break;

            case R.id.speech_switch1:
                switch (isImSpeak) {
                    case 0:
                        speech_switch_imspeak.setBackground(getResources().getDrawable(R.drawable.swicth_off));
                        isImSpeak = 1;
                        break;
                    case 1:
                        speech_switch_imspeak.setBackground(getResources().getDrawable(R.drawable.swicth_on));
                        isImSpeak = 0;
                        break;
                }
                mUser.setIsImSpeak(isImSpeak + "");
                Constants.Config.db.save(mUser);
                break;
            case R.id.speech_switch2:
                switch (isImShock) {
                    case 0:
                        speech_switch_imshock.setBackground(getResources().getDrawable(R.drawable.swicth_off));
                        isImShock = 1;
                        break;
                    case 1:
                        speech_switch_imshock.setBackground(getResources().getDrawable(R.drawable.swicth_on));
                        isImShock = 0;
                        break;
                }
                mUser.setIsImShock(isImShock + "");
                Constants.Config.db.save(mUser);
                break;

            case R.id.speech_switch3:
                switch (isImNotice) {
                    case 0:
                        speech_switch_imnotice.setBackground(getResources().getDrawable(R.drawable.swicth_off));
                        isImNotice = 1;
                        break;
                    case 1:
                        speech_switch_imnotice.setBackground(getResources().getDrawable(R.drawable.swicth_on));
                        isImNotice = 0;
                        break;
                }
                mUser.setIsImNotice(isImNotice + "");
                Constants.Config.db.save(mUser);

                break;
            
            case R.id.about_elrebex:
                showActivity(aty, AboutActivity.class);
                break;
            default:
                break;
        }
    }
    /**
     * Builds a confirmation dialog for clearing the cache. The positive button clears the image
     * loader's disk and memory caches on the calling thread and then sets the size label to "0KB"
     * without measuring the folder again. The negative button only closes the dialog.
     */
    private void delete() {
        final MyAlertDialog dialog = new MyAlertDialog(aty);
        dialog.setTitle(R.string.tips, 0.0F);
        dialog.setMessage(R.string.cleak_cache);
        dialog.setPositiveButton(R.string.ok,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The progress dialog is shown and dismissed within the same click
                        // handler, because the clearing runs synchronously.
                        showDialogById(R.string.delete_cache_in);
                        // 清除所有的缓存文件
                        ImageLoader.getInstance().getDiskCache().clear();
                        ImageLoader.getInstance().getMemoryCache().clear();
                        tv_size.setText("0KB");
                        dismissDialog();
                        showTips(R.string.delete_cache_ok);
                    }
                });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}

/*
 * Shows the device's latest images in a grid for multiple selection and hands the result back
 * through the static Bimp.drr list. When the grid opens, entries already in Bimp.drr are marked as
 * selected and copied into selectlist. The adapter receives selectlist and mHandler, and the
 * handler keeps the count on the done button current. Pressing done replaces Bimp.drr with
 * selectlist and closes, while back closes without touching Bimp.drr.
 */
package cherish.elrebex.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.adapter.ImageGridAdapter;
import cherish.fitcome.net.appsdk.ImageItemBusiness;
import cherish.elrebex.net.entity.ImageItem;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.Bimp;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 这个是进入相册显示所有图片的界面
 */
public class ImageGridActivity extends BaseActivity {
    public final static String EXTRA_IMAGE_LIST = "imagelist";
    @BindView(id = R.id.gridview)
    private GridView gridView;
    private ImageGridAdapter adapter;//自定义的适配器
    @BindView(id = R.id.location_name)
    public TextView location_name;
    @BindView(click = true, id = R.id.title_back)
    public LinearLayout title_back;
    @BindView(click = true, id = R.id.title_tis)
    private TextView title_tis;
    private int selectTotal;
    private List<String> selectlist;
    private ImageItemBusiness imageitembusiness;
    private ArrayList<ImageItem> list;
    /**
     * The selection limit checked by mHandler; it is public and static, so every instance shares
     * it.
     */
    public static int photoSize = 9;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg) {
            //此方法在ui线程运行
            if (msg.what > photoSize) {
                showTips("最多选择9张图片");
            } else if (msg.what < 0) {
                showTips("没有选择图片");
            } else {
                //更新界面
                title_tis.setText(getString(R.string.complete) + "(" + msg.what + ")");
            }
        }
    };

    @SuppressLint("SdCardPath")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 5:
                if (resultCode == RESULT_OK) {
                    // Only a result without data is handled: the photo path is taken from
                    // Bimp.capturePath, appended to Bimp.drr and cleared before the screen closes.
                    if (data == null) {
                        Bimp.drr.add(Bimp.capturePath);
                        Bimp.capturePath = null;
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_image_grid);
    }

    @Override
    public void initData() {
        super.initData();
        // -1 is RESULT_OK with no data, set before any finish. The chosen paths travel through
        // Bimp.drr.
        setResult(-1, null);
        imageitembusiness = new ImageItemBusiness(aty, TAG);
        // The count shown on the done button at start, before the user changes anything.
        selectTotal = Bimp.drr.size();
        selectlist = new ArrayList<>();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
        location_name.setText(R.string.photo);
        title_tis.setVisibility(View.VISIBLE);
        if (selectTotal != 0) {
            title_tis.setText(getString(R.string.complete) + "(" + selectTotal + ")");
        } else {
            title_tis.setText(getString(R.string.complete));
        }

        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); //透明选择器 item点击时不会变色
        // Up to 1000 of the latest image paths; an empty result becomes an empty list so the fixed
        // first entry below can still be added.
        list = imageitembusiness.getLatestImagePaths(1000);
        if (StringUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        // A fixed first cell with imageId "0" is inserted at index 0, so real images start at
        // position 1.
        ImageItem firstimg = new ImageItem();
        firstimg.imageId = "0";
        firstimg.imagePath = "2130838439";
        list.add(0, firstimg);
        //判断是否已选择的图片,并把它改成可以显示的x状态   把已选的条目复原
        isSelected();
        adapter = new ImageGridAdapter(this, list, selectlist, mHandler);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The listener only refreshes the grid and changes neither list nor selectlist.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //通知适配器绑定的数据发生了改变
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_tis:
                qiut();
                break;
        }
        super.widgetClick(v);
    }

    /**
     * Marks each grid item whose path equals an entry of Bimp.drr, then seeds selectlist with all
     * of Bimp.drr in its order; a path listed twice in Bimp.drr is added twice.
     */
    private void isSelected() {
        if (StringUtils.isEmpty(list) || Bimp.drr.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            String path = list.get(i).imagePath;
            if (StringUtils.isEmpty(path)) {
                continue;
            }
            for (int j = 0; j < Bimp.drr.size(); j++) {
                String photopath = Bimp.drr.get(j);
                if (photopath.equals(path)) {
                    list.get(i).isSelected = true;
                }
            }
        }
        for (int j = 0; j < Bimp.drr.size(); j++) {
            selectlist.add(Bimp.drr.get(j));
        }
    }

    /**
     * An empty selection shows a tip and keeps the screen open, leaving Bimp.drr as it was;
     * otherwise Bimp.drr is cleared and refilled from selectlist, so its order follows selectlist.
     */
    private void qiut() {
        int j = selectlist.size();   //用户选择的图片个数
        if (j == 0) {
            showTips("未选择任何照片");
            return;
        }
        Bimp.drr.clear();
        for (int i = 0; i < j; i++) {
            Bimp.drr.add(selectlist.get(i));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageitembusiness = null;
    }
}

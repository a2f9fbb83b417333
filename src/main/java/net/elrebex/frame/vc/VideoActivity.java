package net.elrebex.frame.vc;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.entity.DynPointListItem;
import cherish.fitcome.net.frame.BaseActivity;

import net.elrebex.frame.ui.BindView;

/**
 * 看护摄像头的画面页，摄像头由"DynPointListItem"传入（名称、设备号）。
 * 画面来自摄像头设备的连接，这里没有，页面只显示无法连接。
 */
public class VideoActivity extends BaseActivity {
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;
    @BindView(id = R.id.location_name)
    TextView location_name;
    @BindView(id = R.id.tv_sn)
    TextView tv_sn;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_video);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        DynPointListItem item = (DynPointListItem) getIntent().getSerializableExtra("DynPointListItem");
        location_name.setText(item.getName());
        tv_sn.setText(getString(R.string.video_camera_sn, item.getvSN()));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.title_back) {
            finish();
        }
    }
}

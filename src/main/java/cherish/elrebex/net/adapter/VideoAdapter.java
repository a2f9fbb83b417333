/*
 * Binds each DynPointListItem into a video row, showing its name and serial text in two TextViews;
 * inflating and recycling rows is left to YHAdapter.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.widget.AbsListView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.DynPointListItem;

import java.util.Collection;

/**
 * 视频Adapter
 */
public class VideoAdapter extends YHAdapter<DynPointListItem> {


    public VideoAdapter(AbsListView view, Collection<DynPointListItem> mDatas, int itemLayoutId, Context mContext) {
        super(view, mDatas, itemLayoutId, mContext);
    }

    @Override
    public void convert(AdapterHolder helper, final DynPointListItem item, boolean isScrolling) {

        // The serial goes to the video_code view, and the name goes to the view with the video_id
        // identifier.
        String vSN = item.getvSN();
        String vName = item.getName();

        helper.setText(R.id.video_id, vName);
        helper.setText(R.id.video_code, vSN);


    }

}

/*
 * Shows a grid of local pictures. The first cell opens the camera and the other cells toggle
 * selection, up to nine. getView binds each recycled cell through a Holder and loads its picture
 * with the shared ImageLoader. It also installs a click listener that either probes the camera and
 * starts a capture into Bimp.capturePath, or edits dataList, selectlist and selectTotal together.
 * Each count change goes to the owning screen as a Handler message.
 */
package cherish.elrebex.net.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.appsdk.ImageItemBusiness;
import cherish.elrebex.net.entity.ImageItem;
import cherish.fitcome.net.util.Bimp;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.TipsUtil;
import cherish.elrebex.net.view.MyAlertDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 选取本地图片
 */
public class ImageGridAdapter extends BaseAdapter {
    TextCallback textcallback = null;

    final String TAG = getClass().getSimpleName();

    public Activity aty;

    public List<ImageItem> dataList;

    public List<String> selectlist;

    private Handler mHandler;

    /**
     * Running count of selected pictures, seeded from Bimp.drr.size() so pictures picked earlier
     * count toward the nine-picture cap; afterward only the click listener changes it.
     */
    private int selectTotal;

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Shows the loading icon while loading, for an empty URI and on failure, caches in memory and
     * on disk, honours EXIF rotation and decodes as RGB_565 (two bytes per pixel instead of four).
     */
    private DisplayImageOptions options;

    public ImageGridAdapter(Activity act, ArrayList<ImageItem> list, List<String> slist,
            Handler mHandler) {
        aty = act;
        dataList = list;
        selectlist = slist;
        this.mHandler = mHandler;
        selectTotal = Bimp.drr.size();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_loading)
                .showImageForEmptyUri(R.drawable.icon_loading)
                .showImageOnFail(R.drawable.icon_loading)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	// 回调接口
	public interface TextCallback {
		public void onListen(int count);
	}

    @Override
    public int getCount() {
        int count = 0;
        if (dataList != null) {
            count = dataList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // A new cell is inflated and its views looked up once; a recycled cell reuses the Holder
        // kept in its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(aty, R.layout.item_image_grid, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.image);
            holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
            holder.text = (TextView) convertView.findViewById(R.id.item_image_grid_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String itemImageview = dataList.get(position).imagePath;
        if (position != 0) {
            ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl("file://"+itemImageview), holder.iv, options,animateFirstListener);
        }else {
            ImageLoader.getInstance().displayImage("drawable://" + Integer.valueOf(dataList.get(position).imagePath), holder.iv, options);
        }
        // Both branches run on every bind because a recycled cell may still carry the previous
        // item's selection look.
        if (dataList.get(position).isSelected) {
            holder.selected.setImageResource(R.drawable.selete_yes);
            holder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
        } else {
            holder.selected.setImageResource(-1);
            holder.text.setBackgroundColor(0x00000000);
        }
        final Holder holder1 = holder;
        // The new listener replaces the recycled cell's old one, so the captured position always
        // matches the item now shown.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选中后的地址
                String path = dataList.get(position).imagePath;
                if (position == 0) {
                    // 拍照
                    Camera camera;
                    // Opening the camera only tests that it is available; on failure a dialog
                    // explains it, and its OK button also finishes the activity.
                    try {
                        camera = Camera.open();// 检查摄像头能否打开
                    } catch (Exception e) {
                        LogUtils.e("无法打开摄像头", e.getMessage());
                        final MyAlertDialog dialog = new MyAlertDialog(aty);
                        dialog.setTitle(R.string.tips, 0.0F);
                        dialog.setMessage(R.string.scan_nodata);
                        dialog.setCenterButton(R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                aty.finish();
                            }
                        }, 1);
                        return;
                    }
                    // The probe camera is released at once so the capture started next can open
                    // it.
                    if (camera != null) {
                        camera.release();
                    }
                    // An empty returned path only shows an error tip.
                    Bimp.capturePath = ImageItemBusiness.startPhotograph(aty);
                    if (StringUtils.isEmpty(Bimp.capturePath)) {
                        TipsUtil.showTips(R.string.measure_mistake);
                    }
                } else {
                    // 限制了图片最多为9张
                    if (selectTotal <= 9) {
                        if (!dataList.get(position).isSelected) {
                            // With eight selected, a tap selects, raises the count to nine and
                            // sends 9; the next tap on an unselected picture sends 10 and changes
                            // nothing.
                            if (selectTotal == 9) {
                                //已经有9张图片了，不能再增加
                                mHandler.sendEmptyMessage(10);
                            } else {
								// The list, the item flag and this cell's views change together,
								// so the grid stays in step without a full refresh; the new count
								// is then sent as the message code.
								selectlist.add(path);
								dataList.get(position).isSelected = !dataList
										.get(position).isSelected;
								holder1.selected
										.setImageResource(R.drawable.selete_yes);
								holder1.text
										.setBackgroundResource(R.drawable.bgd_relatly_line);
                                selectTotal++;
                                mHandler.sendEmptyMessage(selectTotal);
                            }
                        } else {
                            // Deselecting while the count is zero sends -1 and leaves the item
                            // unchanged, so the count cannot drop below zero.
                            if (selectTotal == 0) {
                                //没有已选图片时
                                mHandler.sendEmptyMessage(-1);
                            } else {
                                selectlist.indexOf(path);
                                // remove(Object) drops the first entry equal to path; the count
                                // then falls by one and is sent, so clearing the last picture
                                // sends 0.
                                selectlist.remove(path);
                                dataList.get(position).isSelected = !dataList
                                        .get(position).isSelected;
                                holder1.selected.setImageResource(-1);
                                holder1.text.setBackgroundColor(0x00000000);
                                selectTotal--;
                                mHandler.sendEmptyMessage(selectTotal);
                            }
                        }
                    }
                }
            }
        });
        return convertView;
    }

    class Holder {
        private ImageView iv;
        private ImageView selected;
        private TextView text;
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * URIs already faded in; the synchronized list serializes access from the loading
         * callbacks.
         */
        final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            // Only the first successful load of a URI fades in over 500 ms; a later load of the
            // same URI, such as when a cell scrolls back, skips the animation.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}

/*
 * Lists saved accounts for switching. Each row shows the name, the username and an avatar loaded
 * through Universal Image Loader. A marker appears only on the row whose username equals the one
 * stored in preferences under "user"/"userName". The constructor fills the inherited options with
 * placeholder images, memory and disk caching and RGB_565 decoding. One listener, shared by every
 * row of this adapter, fades an image in only the first time its URI loads.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.elrebex.frame.uitl.AppConfig;

public class SwitchAccountAdapter extends YHAdapter<User> {

    /**
     * One instance per adapter, so its record of shown URIs lasts across all rebinds of this
     * adapter.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public SwitchAccountAdapter(AbsListView view, Collection<User> mDatas, int itemLayoutId, Context mContext) {
        super(view, mDatas, itemLayoutId, mContext);
        // Loading and failure show the default icon, and an empty URI shows it too. RGB_565 uses
        // two bytes per pixel, saving memory on small avatars.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading)
                .showImageForEmptyUri(R.drawable.icon_default_egt)
                .showImageOnFail(R.drawable.icon_default_egt)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @Override
    public void convert(AdapterHolder helper, User item, boolean isScrolling) {
        ImageView img = helper.getView(R.id.current_face);
        String current_name = item.getName();
        String current_number = item.getUserName();
        String face = item.getFace();
        item.getAge();

        // Read again on every bind, so a changed account is reflected the next time rows are
        // bound.
        String nowaccount = PreferenceHelper.readString("user", "userName");

        ImageView icon=  helper.getView(R.id.current_choose);

        // current_number is the receiver, so a user with a null username throws here. A
        // non-matching row is given icon_no but then hidden with GONE, which collapses its space.
        if (current_number.equals(nowaccount)) {
            helper.setImageResource(R.id.current_choose, R.drawable.icon_yes);
            icon.setVisibility(View.VISIBLE);
        } else {
            helper.setImageResource(R.id.current_choose, R.drawable.icon_no);
            icon.setVisibility(View.GONE);
        }

        helper.setText(R.id.current_name, current_name);
        helper.setText(R.id.current_number, current_number);

        // Passes the face value and the small image size to SystemUtils.getFaceUrl to get the URI,
        // then loads it asynchronously into the avatar view.
        ImageLoader.getInstance().displayImage(SystemUtils.getFaceUrl(face, AppConfig.SMALL_IMG), img, options, animateFirstListener);

    }


    /**
     * Static, so it holds no reference to the adapter; its state is only the list of URIs already
     * faded in.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Synchronized for concurrent access. It gains one entry per distinct URI and is never
         * cleared.
         */
        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Only non-null bitmaps reach this check, so a failed load is never recorded and
                // can still fade in later.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades in over 500 ms the first time; later loads of the same URI, such as
                    // from the memory cache while scrolling, appear at once.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


}

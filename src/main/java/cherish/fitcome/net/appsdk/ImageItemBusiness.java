/*
 * Lists recent gallery images, starts the camera with a file target, opens an image pager and
 * posts form data. startPhotograph returns the path it gives the camera, which the caller keeps to
 * find the photo when the result arrives under take_a_picture.
 */
package cherish.fitcome.net.appsdk;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import cherish.fitcome.net.activity.ImagePagerActivity;
import cherish.elrebex.net.entity.ImageItem;
import net.elrebex.frame.uitl.FileUtils;
import cherish.fitcome.net.util.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;

public class ImageItemBusiness extends BaseBusiness {
    public static final int take_a_picture = 5;//拍照

    public ImageItemBusiness(Context aty, String tag) {
        super(aty, tag);
    }

    /**
     * 获取指定数量图片
     */
    public ArrayList<ImageItem> getLatestImagePaths(int maxCount) {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String key_DATA = MediaStore.Images.Media.DATA;
        final String key_MIME_TYPE = MediaStore.Images.Media.MIME_TYPE;

        // 查询类别为图片的文件，按修改时间排序
        ContentResolver mContentResolver = aty.getContentResolver();
        // Only the file path column is read, for jpg, jpeg and png types, sorted by DATE_MODIFIED
        // ascending, which is why the walk below starts at the last row.
        Cursor cursor = mContentResolver.query(mImageUri, new String[]{key_DATA}, key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
        // Stays null when the cursor is null or has no rows; if every file found is empty, the
        // list is non-null but empty.
        ArrayList<ImageItem> latestImagePaths = null;
        if (cursor != null) {
            if (cursor.moveToLast()) {
                latestImagePaths = new ArrayList<ImageItem>();

                // Walks from newest to oldest, keeping files larger than zero bytes. The count is
                // checked only after a row is read, so a maxCount of 0 can still return one item.
                // Example: maxCount 3, second newest empty, gives the newest, third and fourth.
                do {
                    ImageItem imageItem = new ImageItem();
                    String path = cursor.getString(0);
                    imageItem.imagePath = path;
                    imageItem.isSelected = false;
                    File aPhotoUpSys=new File(path);
                    if(FileUtils.getFileSize(aPhotoUpSys)>0){
                        latestImagePaths.add(imageItem);
                    }
                } while (latestImagePaths.size() < maxCount && cursor.moveToPrevious());
            }
            cursor.close();
        }
        return latestImagePaths;
    }

    /**
     * 不是传输图片的接口
     * @param actionurl  地址
     * @param params 参数
     */
    public void uploadingImageTxt(String host,String actionurl, Map<String, Object> params, HttpCallBack callback) {

        YHOkHttp.postForm(host, actionurl, params, callback,TAG);
    }

    public static String startPhotograph(Activity aty) {
        String capturePath = null;
        // 如果存在SD卡，进入相机拍照
        if (SystemUtils.isSdcardExisting()) {
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            FileUtils.createSDDir("/DCIM/camera");//创建拍照路径
            // Environment.getExternalStorageDirectory()：SD卡的绝对路径

            capturePath=Environment.getExternalStorageDirectory() + "/DCIM/camera/" + System.currentTimeMillis()+".jpg";
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(aty,
                    aty.getPackageName() + ".fileprovider", new File(capturePath)));
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            aty.startActivityForResult(getImageByCamera, take_a_picture);
        }
        return capturePath;
    }


    public static void imageBrower(Activity mContext, int position, String[] urls) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }
}

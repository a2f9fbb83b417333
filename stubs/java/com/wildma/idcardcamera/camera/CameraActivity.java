/* Stand-in for IDCardCamera (com.wildma.idcardcamera), which no registry serves: there is no camera, so it finishes at once with no image. */
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CameraActivity extends Activity {
    public static final int REQUEST_CODE = 17;
    public static final String IMAGE_PATH = "image_path";

    /** Starts the camera for one side of the card (type 1 front, 2 back); the side makes no difference here. */
    public static void toCameraActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The saved picture's path, or null when there is none. */
    public static String getImagePath(Intent data) {
        return data == null ? null : data.getStringExtra(IMAGE_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

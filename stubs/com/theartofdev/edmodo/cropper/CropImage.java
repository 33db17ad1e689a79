// Stands in for Android Image Cropper (com.theartofdev.edmodo.cropper), which the registry does not serve.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Starts CropImageActivity and reads the cropped image it returns. */
public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    static final String EXTRA_GUIDELINES = "GUIDELINES";
    static final String EXTRA_TITLE = "TITLE";
    static final String EXTRA_ASPECT_X = "ASPECT_X";
    static final String EXTRA_ASPECT_Y = "ASPECT_Y";
    static final String EXTRA_MENU_ICON_COLOR = "MENU_ICON_COLOR";
    static final String EXTRA_REQUESTED_WIDTH = "REQUESTED_WIDTH";
    static final String EXTRA_REQUESTED_HEIGHT = "REQUESTED_HEIGHT";
    static final String EXTRA_REQUESTED_SIZE_OPTIONS = "REQUESTED_SIZE_OPTIONS";

    private CropImage() {
    }

    /** With a null uri the crop activity first lets the user take or pick an image. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result in the data of onActivityResult for CROP_IMAGE_ACTIVITY_REQUEST_CODE, or null. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult(data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT));
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        private ActivityBuilder(Uri source) {
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            intent.putExtra(EXTRA_GUIDELINES, guidelines);
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            intent.putExtra(EXTRA_TITLE, title);
            return this;
        }

        /** Also fixes the crop window to that aspect ratio. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            if (aspectRatioX <= 0 || aspectRatioY <= 0) {
                throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
            }
            intent.putExtra(EXTRA_ASPECT_X, aspectRatioX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectRatioY);
            return this;
        }

        public ActivityBuilder setActivityMenuIconColor(int color) {
            intent.putExtra(EXTRA_MENU_ICON_COLOR, color);
            return this;
        }

        public ActivityBuilder setRequestedSize(int reqWidth, int reqHeight, CropImageView.RequestSizeOptions options) {
            intent.putExtra(EXTRA_REQUESTED_WIDTH, reqWidth);
            intent.putExtra(EXTRA_REQUESTED_HEIGHT, reqHeight);
            intent.putExtra(EXTRA_REQUESTED_SIZE_OPTIONS, options);
            return this;
        }

        public Intent getIntent(Context context) {
            return new Intent(intent).setClass(context, CropImageActivity.class);
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The cropped image, saved as a JPEG file in the app's cache. */
        public Uri getUri() {
            return uri;
        }
    }
}

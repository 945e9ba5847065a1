// Replacement for the ImagePicker library: pickImage starts a chooser between the gallery
// (ACTION_GET_CONTENT image/*) and the camera (ACTION_IMAGE_CAPTURE) for a result under
// PICK_IMAGE_ID; getImageFromResult decodes the answer: the camera's "data" bitmap extra, or the
// gallery's content URI through the ContentResolver. It returns null for another request code, a
// cancelled pick or an unreadable image.
package com.mvc.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class ImagePicker {

    public static final int PICK_IMAGE_ID = 234;

    private ImagePicker() {
    }

    public static void pickImage(Activity activity, String chooserTitle) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent chooser = Intent.createChooser(gallery, chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
        activity.startActivityForResult(chooser, PICK_IMAGE_ID);
    }

    public static Bitmap getImageFromResult(Context context, int requestCode, int resultCode, Intent imageReturnedIntent) {
        if (requestCode != PICK_IMAGE_ID || resultCode != Activity.RESULT_OK || imageReturnedIntent == null) {
            return null;
        }
        Object cameraBitmap = imageReturnedIntent.getExtras() != null
                ? imageReturnedIntent.getExtras().get("data") : null;
        if (cameraBitmap instanceof Bitmap) {
            return (Bitmap) cameraBitmap;
        }
        Uri uri = imageReturnedIntent.getData();
        if (uri == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.d("ImagePicker", Log.getStackTraceString(e));
            return null;
        }
    }
}

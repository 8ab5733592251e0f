/*
 * Stand-in for the PhotoSelector library's picker screen (not served). It hands the choice to the
 * system's content picker (ACTION_GET_CONTENT for images, several at once where the picker allows
 * it; ACTION_PICK where there is none), copies each chosen image into a file of the app's cache,
 * and answers RESULT_OK with the Bundle extra "photos": the photos it was given followed by the
 * new ones, as PhotoModels.
 */
package com.photoselector.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.photoselector.model.PhotoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            try {
                startActivityForResult(pick, PICK);
            } catch (ActivityNotFoundException noPicker) {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<PhotoModel> photos = new ArrayList<>();
        Bundle given = getIntent().getExtras();
        if (given != null && given.getSerializable("photos") != null) {
            photos.addAll((List<PhotoModel>) given.getSerializable("photos"));
        }
        for (Uri uri : uris) {
            String path = copy(uri);
            if (path != null) {
                photos.add(new PhotoModel(path, true));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("photos", photos);
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    /** Copies the image into the cache folder and returns the file's path, or null if it can't be read. */
    private String copy(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String type = getContentResolver().getType(uri);
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "photo_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode())
                        + ("image/png".equals(type) ? ".png" : ".jpg"));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

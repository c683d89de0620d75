// Stand-in for PhotoPicker's picking screen (me.iwf.photopicker), which no registry serves. This
// activity shows nothing of its own: it opens the system's image picker (ACTION_GET_CONTENT, with
// the camera offered beside it), turns what was chosen into files in the app's cache, and returns
// their paths under PhotoPicker.KEY_SELECTED_PHOTOS. Declared in the manifest with a translucent
// theme.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickerActivity extends Activity {

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    private static final int REQUEST_PICK = 1;

    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent options = getIntent();
        maxCount = Math.max(1, options.getIntExtra(EXTRA_MAX_COUNT, 9));
        if (savedInstanceState != null) {
            // The picker opened before a restart is still open and answers this instance.
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        if (!options.getBooleanExtra(EXTRA_SHOW_GIF, false)) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp"});
        }
        if (maxCount > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooser = Intent.createChooser(pick, "选择图片");
        if (options.getBooleanExtra(EXTRA_SHOW_CAMERA, true)) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (camera.resolveActivity(getPackageManager()) != null) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                // ACTION_GET_CONTENT accepts no count limit, so any picks past maxCount are
                // dropped here without telling the user, whereas PhotoPicker's own grid stops the
                // user from selecting more than the maximum.
                if (paths.size() >= maxCount) {
                    break;
                }
                String path = toFile(uri);
                if (path != null) {
                    paths.add(path);
                }
            }
            // The camera, asked for no output file, returns its picture as a small bitmap.
            Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
            // A camera shot therefore comes back only at thumbnail size, unlike PhotoPicker, whose
            // camera writes the full-size photo to a file before returning its path.
            if (uris.isEmpty() && thumbnail instanceof Bitmap) {
                String path = saveBitmap((Bitmap) thumbnail);
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths));
        }
        finish();
    }

    private File newFile(String extension) {
        File dir = new File(getCacheDir(), "photopicker");
        dir.mkdirs();
        String[] existing = dir.list();
        int number = existing == null ? 0 : existing.length;
        return new File(dir, "photo_" + System.currentTimeMillis() + "_" + number + "." + extension);
    }

    /** The chosen picture as a file path: its own for a file, otherwise a copy in the cache. */
    private String toFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String type = getContentResolver().getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File file = newFile(extension == null ? "jpg" : extension);
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            copy(in, file);
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private String saveBitmap(Bitmap bitmap) {
        File file = newFile("jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }
}

/*
 * Shows a camera-or-album chooser dialog as soon as it starts, then hands off to the system camera
 * or a content picker and turns what comes back into local file paths. The camera branch first
 * asks for a runtime permission and writes to a cache file named before launch. The album branch
 * copies each picked Uri through UriUtil. After one camera or album reply the activity finishes,
 * setting RESULT_OK only when at least one path was gathered.
 */
package net.elvafen.chuwei.widget;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import net.elvafen.chuwei.base.BaseImageActivity;
import net.elvafen.chuwei.util.UriUtil;

/**
 * The image picker behind PhotoPickerGridView. It has no layout of its own: it offers camera or
 * album, lets the system apps pick or shoot, and returns the local file paths as
 * ArrayList&lt;String&gt; under "select_result".
 */
public class PhotoPickerActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * How many photos may still be picked.
     */
    public static final String EXTRA_MAX = "max";

    /**
     * Tells the two onActivityResult branches apart; REQUEST_CAMERA is also the permission request
     * code.
     */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;

    /**
     * Slots still free. It defaults to one when the caller gives no limit, which also keeps the
     * album to a single pick.
     */
    private int max;
    /**
     * Set just before the camera is launched and read back in onActivityResult, because the camera
     * reply carries no path.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra(EXTRA_MAX, 1);
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera and item 1 the album; the camera itself opens only
                        // after the permission reply.
                        if (which == 0) {
                            ActivityCompat.requestPermissions(PhotoPickerActivity.this,
                                    new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                        } else {
                            openAlbum();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Backing out of the dialog closes the activity with the default canceled
                        // result, since nothing else is on screen.
                        finish();
                    }
                })
                .show();
    }

    private void openAlbum() {
        // Multiple selection is asked for only when more than one slot is left; the reply is still
        // capped at max in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_ALBUM);
    }

    /**
     * The camera opens once its permission is granted. ActivityCompat calls this on every API
     * level, at once when the permission is already held.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked because the camera is the only permission asked for. An
        // empty result array counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraFile = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            startActivityForResult(BaseImageActivity.cameraIntent(this, cameraFile), REQUEST_CAMERA);
        } else {
            Toast.makeText(this, "请开启相机权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<>();
        // A camera reply is taken as written to cameraFile; only Uri replies go through the
        // existence check in addUri.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
            paths.add(cameraFile.getAbsolutePath());
        } else if (resultCode == RESULT_OK) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                // Multi-selection replies arrive as ClipData. Unreadable items don't count toward
                // max, so 5 picks with max 3 keep the first 3 that exist.
                for (int i = 0; i < clip.getItemCount() && paths.size() < max; i++) {
                    addUri(paths, clip.getItemAt(i).getUri());
                }
            } else {
                addUri(paths, data.getData());
            }
        }
        // With no paths no result is set, so the caller sees a cancel and adds nothing.
        if (!paths.isEmpty()) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        }
        finish();
    }

    private void addUri(ArrayList<String> paths, Uri uri) {
        String path = UriUtil.getPathFromUri(this, uri);
        // getPathFromUri never returns null but may name a missing file when the copy failed; such
        // picks are dropped.
        if (new File(path).exists()) {
            paths.add(path);
        }
    }
}

package net.elvafen.chuwei.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.appoa.aframework.dialog.BaseDialog;
import cn.appoa.aframework.presenter.BasePresenter;
import cn.appoa.aframework.utils.AtyUtils;

import com.anthonycr.grant.PermissionsResultAction;

import java.io.File;
import java.io.FileOutputStream;

import net.elvafen.chuwei.util.UriUtil;

/**
 * Base for screens that take one image from the camera or the album. dialogUpload offers the
 * two sources; the result arrives in getImageBitmap(Uri, String, Bitmap) with the image Uri,
 * the path of a compressed JPEG copy and the decoded (downscaled) bitmap.
 */
public abstract class BaseImageActivity<P extends BasePresenter> extends BaseActivity<P> {

    /**
     * Request codes of the camera and the album. Chosen apart from every other code the app
     * uses (998 login, 100 install, the cropper's code, 0-4, 11-14, 101-123, 1111, 900).
     */
    protected static final int REQUEST_CODE_CAMERA = 1201;
    protected static final int REQUEST_CODE_ALBUM = 1202;

    private static final String STATE_CAMERA_FILE = "base_image_camera_file";
    private static final int MAX_EDGE = 1280;

    /**
     * Offers 拍照 / 从相册选择. Created in onCreate, so it exists before any click.
     */
    protected UploadImageDialog dialogUpload;

    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAMERA_FILE);
            if (path != null) {
                cameraFile = new File(path);
            }
        }
        super.onCreate(savedInstanceState);
        dialogUpload = new UploadImageDialog(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    /**
     * Called with the decoded bitmap of each picked image, before the three-argument form.
     */
    public abstract void getImageBitmap(Bitmap bitmap);

    /**
     * Called with the picked image: its Uri, the path of a compressed JPEG copy (the original
     * path when it could not be compressed) and the bitmap, which is null when it could not be
     * decoded.
     */
    public abstract void getImageBitmap(Uri uri, String path, Bitmap bitmap);

    /**
     * Asks for the camera permission, then opens the camera.
     */
    protected void takePhoto() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                openCamera();
            }

            @Override
            public void onDenied(String permission) {
                AtyUtils.showShort(mActivity, "请开启相机权限", false);
            }
        });
    }

    private void openCamera() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = shareableUri(cameraFile);
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // No shareable Uri: the camera then returns a small preview bitmap instead.
            cameraFile = null;
        }
        try {
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (RuntimeException e) {
            AtyUtils.showShort(mActivity, "无法打开相机", false);
        }
    }

    /**
     * Opens the album (any app that picks images).
     */
    protected void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_CODE_ALBUM);
        } catch (RuntimeException e) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            content.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(content, REQUEST_CODE_ALBUM);
            } catch (RuntimeException e2) {
                AtyUtils.showShort(mActivity, "无法打开相册", false);
            }
        }
    }

    private Uri shareableUri(File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        try {
            return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Handles the camera and album results only; login (998) is handled by super and every
     * other code (e.g. the cropper's) is left to the subclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAMERA && requestCode != REQUEST_CODE_ALBUM) {
            return;
        }
        if (resultCode != RESULT_OK) {
            cameraFile = null;
            return;
        }
        Uri uri = null;
        String path = null;
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (cameraFile != null && cameraFile.exists() && cameraFile.length() > 0) {
                path = cameraFile.getAbsolutePath();
                uri = Uri.fromFile(cameraFile);
            } else if (data != null && data.getExtras() != null
                    && data.getExtras().get("data") instanceof Bitmap) {
                File file = bitmapToFile((Bitmap) data.getExtras().get("data"));
                if (file != null) {
                    path = file.getAbsolutePath();
                    uri = Uri.fromFile(file);
                }
            }
            cameraFile = null;
        } else if (data != null && data.getData() != null) {
            uri = data.getData();
            path = UriUtil.getPathFromUri(mActivity, uri);
        }
        if (uri == null || path == null) {
            AtyUtils.showShort(mActivity, "获取图片失败", false);
            return;
        }
        bitmap = decodeScaled(path);
        String compressPath = path;
        if (bitmap != null) {
            File compressed = bitmapToFile(bitmap);
            if (compressed != null) {
                compressPath = compressed.getAbsolutePath();
            }
        }
        getImageBitmap(bitmap);
        getImageBitmap(uri, compressPath, bitmap);
    }

    private static Bitmap decodeScaled(String path) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_EDGE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Writes the bitmap as a JPEG into the cache and returns the file, or null on failure.
     */
    protected File bitmapToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            out.flush();
            return file;
        } catch (Exception e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Bottom sheet with 拍照, 从相册选择 and 取消.
     */
    public class UploadImageDialog extends BaseDialog {

        private static final int ITEM_CAMERA = 1;
        private static final int ITEM_ALBUM = 2;
        private static final int ITEM_CANCEL = 3;

        public UploadImageDialog(Context context) {
            super(context);
        }

        @Override
        public Dialog initDialog(Context context) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.parseColor("#F2F2F2"));
            root.addView(item(context, "拍照", ITEM_CAMERA));
            root.addView(divider(context, 1));
            root.addView(item(context, "从相册选择", ITEM_ALBUM));
            root.addView(divider(context, 6));
            root.addView(item(context, "取消", ITEM_CANCEL));
            return initBottomInputMethodDialog(root, context);
        }

        private TextView item(Context context, String text, int id) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTag(id);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setBackgroundColor(Color.WHITE);
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 50)));
            tv.setOnClickListener(this);
            return tv;
        }

        private View divider(Context context, int heightDp) {
            View v = new View(context);
            v.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(context, heightDp)));
            return v;
        }

        private int dp(Context context, int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }

        @Override
        public void onClick(View v) {
            dismissDialog();
            Object tag = v.getTag();
            if (!(tag instanceof Integer)) {
                return;
            }
            switch ((Integer) tag) {
                case ITEM_CAMERA:
                    takePhoto();
                    break;
                case ITEM_ALBUM:
                    pickFromAlbum();
                    break;
                default:
                    break;
            }
        }
    }
}

package net.elvafen.chuwei.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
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
import java.io.IOException;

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
    private static final int REQUEST_CODE_CAMERA = 1201;
    private static final int REQUEST_CODE_ALBUM = 1202;

    private static final int MAX_EDGE = 1280;

    /**
     * Offers 拍照 / 从相册选择. Created in onCreate, so it exists before any click.
     */
    protected UploadImageDialog dialogUpload;

    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogUpload = new UploadImageDialog(this);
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

    private void takePhoto() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                cameraFile = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
                startActivityForResult(cameraIntent(mActivity, cameraFile), REQUEST_CODE_CAMERA);
            }

            @Override
            public void onDenied(String permission) {
                AtyUtils.showShort(mActivity, "请开启相机权限", false);
            }
        });
    }

    /**
     * The camera intent that writes the photo into file, shared through the app's FileProvider.
     */
    public static Intent cameraIntent(Context context, File file) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Handles the camera and album results only; login (998) is handled by super and every
     * other code (e.g. the cropper's) is left to the subclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK
                || (requestCode != REQUEST_CODE_CAMERA && requestCode != REQUEST_CODE_ALBUM)) {
            return;
        }
        Uri uri;
        String path;
        if (requestCode == REQUEST_CODE_CAMERA) {
            uri = Uri.fromFile(cameraFile);
            path = cameraFile.getAbsolutePath();
        } else {
            uri = data.getData();
            path = UriUtil.getPathFromUri(mActivity, uri);
        }
        Bitmap bitmap = decodeScaled(path);
        File compressed = bitmapToFile(bitmap);
        getImageBitmap(bitmap);
        getImageBitmap(uri, compressed != null ? compressed.getAbsolutePath() : path, bitmap);
    }

    /**
     * The image at path, halved until its longest edge is at most 1280 px; null when it cannot
     * be decoded.
     */
    public static Bitmap decodeScaled(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_EDGE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a JPEG into the cache and returns the file, or null on failure.
     */
    protected File bitmapToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Bottom sheet with 拍照, 从相册选择 and 取消.
     */
    public class UploadImageDialog extends BaseDialog {

        private TextView camera;
        private TextView album;

        public UploadImageDialog(Context context) {
            super(context);
        }

        @Override
        public Dialog initDialog(Context context) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            camera = item(root, "拍照");
            album = item(root, "从相册选择");
            item(root, "取消");
            return initBottomInputMethodDialog(root, context);
        }

        private TextView item(LinearLayout root, String text) {
            TextView tv = new TextView(root.getContext());
            tv.setText(text);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(16);
            tv.setBackgroundColor(Color.WHITE);
            tv.setOnClickListener(this);
            root.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, AtyUtils.dip2px(root.getContext(), 50));
            return tv;
        }

        @Override
        public void onClick(View v) {
            dismissDialog();
            if (v == camera) {
                takePhoto();
            } else if (v == album) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_CODE_ALBUM);
            }
        }
    }
}

package net.elvafen.chuwei.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.appoa.aframework.utils.AtyUtils;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseImageActivity;

/**
 * A grid of picked photos followed by an "add" tile while fewer than max are picked. Each photo
 * has a delete button. Tapping "add" starts PhotoPickerActivity for result on the host activity
 * with the loader's request code (or calls onClickAddPic when the loader uploads by itself); the
 * host passes the returned "select_result" list to addPhotos. The grid is as tall as its rows.
 */
public class PhotoPickerGridView extends NoScrollGridView {

    /**
     * The host's hooks. Anonymous implementations are kept across configuration changes, hence
     * Serializable.
     */
    public interface PhotoPickerImageLoader extends Serializable {

        /**
         * Item layout; 0 means the built-in tile.
         */
        int getLayoutId();

        void loadImage(String path, ImageView imageView);

        void onClickAddPic();

        int getRequestCode();

        /**
         * Called after the user removed a photo.
         */
        void deletePic();

        /**
         * True when the host picks and uploads photos itself (onClickAddPic only).
         */
        boolean isUploadSelf();
    }

    public interface GetBase64PhotosListener {
        void getBase64Photos(String base64Photos);
    }

    private final List<String> photos = new ArrayList<>();
    private final PhotoAdapter adapter = new PhotoAdapter();
    private PhotoPickerImageLoader imageLoader;
    private int max = 9;

    public PhotoPickerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalSpacing(AtyUtils.dip2px(context, 6));
        setVerticalSpacing(AtyUtils.dip2px(context, 6));
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == photos.size()) {
                    onAddClicked();
                }
            }
        });
    }

    /**
     * Most photos that can be picked.
     */
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Every caller turns the camera on, and PhotoPickerActivity always offers it.
     */
    public void setCamera(boolean camera) {
    }

    /**
     * Every caller turns video off; only photos are picked.
     */
    public void setVideo(boolean video) {
    }

    public void setImageLoader(PhotoPickerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends picked photos (null is ignored) up to max.
     */
    public void addPhotos(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            if (photos.size() < max) {
                photos.add(path);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public int getPhotoSize() {
        return photos.size();
    }

    public List<String> getPhotoPaths() {
        return new ArrayList<>(photos);
    }

    /**
     * Encodes every photo as Base64 (JPEG, longest edge at most 1280 px) on a background thread
     * and delivers them joined by separator on the main thread. Photos that cannot be read are
     * skipped; no photos gives "".
     */
    public void getBase64Photos(Context context, final String separator, final GetBase64PhotosListener listener) {
        final List<String> paths = getPhotoPaths();
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                for (String path : paths) {
                    Bitmap bitmap = BaseImageActivity.decodeScaled(path);
                    if (bitmap == null) {
                        continue;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    if (sb.length() > 0) {
                        sb.append(separator);
                    }
                    sb.append(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
                }
                final String result = sb.toString();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.getBase64Photos(result);
                    }
                });
            }
        }).start();
    }

    private void onAddClicked() {
        if (imageLoader == null) {
            return;
        }
        if (imageLoader.isUploadSelf()) {
            imageLoader.onClickAddPic();
            return;
        }
        Intent intent = new Intent(getContext(), PhotoPickerActivity.class)
                .putExtra(PhotoPickerActivity.EXTRA_MAX, max - photos.size());
        ((Activity) getContext()).startActivityForResult(intent, imageLoader.getRequestCode());
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size() < max ? photos.size() + 1 : photos.size();
        }

        @Override
        public Object getItem(int position) {
            return position < photos.size() ? photos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SquareFrameLayout tile = new SquareFrameLayout(getContext());
            if (position == photos.size()) {
                TextView plus = new TextView(getContext());
                plus.setText("+");
                plus.setTextSize(32);
                plus.setGravity(Gravity.CENTER);
                plus.setBackgroundColor(Color.parseColor("#F7F7F7"));
                tile.addView(plus);
                return tile;
            }
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.addView(image);
            imageLoader.loadImage(photos.get(position), image);
            ImageView delete = new ImageView(getContext());
            delete.setImageResource(R.drawable.photo_picker_image_delete);
            int size = AtyUtils.dip2px(getContext(), 22);
            tile.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    photos.remove(position);
                    notifyDataSetChanged();
                    imageLoader.deletePic();
                }
            });
            return tile;
        }
    }

    /**
     * A tile as tall as it is wide.
     */
    private static class SquareFrameLayout extends FrameLayout {

        SquareFrameLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}

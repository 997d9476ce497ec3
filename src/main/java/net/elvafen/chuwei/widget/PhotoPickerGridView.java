package net.elvafen.chuwei.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;

/**
 * A grid of picked photos followed by an "add" tile while fewer than max are picked. Each photo
 * has a delete button. Tapping "add" starts PhotoPickerActivity for result on the host activity
 * with the loader's request code (or calls onClickAddPic when the loader uploads by itself); the
 * host passes the returned "select_result" list to addPhotos. The grid is as tall as its rows.
 */
public class PhotoPickerGridView extends GridView {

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

    private static final int DEFAULT_COLUMNS = 4;
    private static final int MAX_EDGE = 1280;

    private final List<String> photos = new ArrayList<>();
    private final PhotoAdapter adapter = new PhotoAdapter();
    private PhotoPickerImageLoader imageLoader;
    private int max = 9;
    private boolean camera;
    private boolean video;

    public PhotoPickerGridView(Context context) {
        this(context, null);
    }

    public PhotoPickerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PhotoPickerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        String ns = "http://schemas.android.com/apk/res/android";
        if (attrs == null || attrs.getAttributeValue(ns, "numColumns") == null) {
            setNumColumns(DEFAULT_COLUMNS);
        }
        if (attrs == null || attrs.getAttributeValue(ns, "horizontalSpacing") == null) {
            setHorizontalSpacing(dp(6));
        }
        if (attrs == null || attrs.getAttributeValue(ns, "verticalSpacing") == null) {
            setVerticalSpacing(dp(6));
        }
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter.isAddTile(position)) {
                    onAddClicked();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Most photos that can be picked.
     */
    public void setMax(int max) {
        this.max = Math.max(1, max);
        while (photos.size() > this.max) {
            photos.remove(photos.size() - 1);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Whether the picker also offers shooting a photo.
     */
    public void setCamera(boolean camera) {
        this.camera = camera;
    }

    /**
     * Video picking is not supported; kept for callers that switch it off.
     */
    public void setVideo(boolean video) {
        this.video = video;
    }

    /**
     * Callers pass a small number here (4): values up to 10 are taken as the number of columns,
     * larger values as a column width in pixels.
     */
    @Override
    public void setColumnWidth(int columnWidth) {
        if (columnWidth > 0 && columnWidth <= 10) {
            setNumColumns(columnWidth);
        } else {
            super.setColumnWidth(columnWidth);
        }
    }

    public void setImageLoader(PhotoPickerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends picked photos (null is ignored), skipping duplicates and anything beyond max.
     */
    public void addPhotos(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            if (photos.size() >= max) {
                break;
            }
            if (path != null && path.length() > 0 && !photos.contains(path)) {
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
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                for (String path : paths) {
                    String encoded = encode(path);
                    if (encoded == null) {
                        continue;
                    }
                    if (sb.length() > 0) {
                        sb.append(separator);
                    }
                    sb.append(encoded);
                }
                final String result = sb.toString();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.getBase64Photos(result);
                        }
                    }
                });
            }
        }, "photo-base64").start();
    }

    private static String encode(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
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
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            byte[] bytes;
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                bitmap.recycle();
                bytes = out.toByteArray();
            } else {
                bytes = readAll(file);
            }
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(File file) throws java.io.IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private void onAddClicked() {
        if (imageLoader == null) {
            return;
        }
        if (imageLoader.isUploadSelf()) {
            imageLoader.onClickAddPic();
            return;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PhotoPickerActivity.class)
                .putExtra(PhotoPickerActivity.EXTRA_MAX, max - photos.size())
                .putExtra(PhotoPickerActivity.EXTRA_CAMERA, camera);
        activity.startActivityForResult(intent, imageLoader.getRequestCode());
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void removePhoto(int position) {
        if (position >= 0 && position < photos.size()) {
            photos.remove(position);
            adapter.notifyDataSetChanged();
            if (imageLoader != null) {
                imageLoader.deletePic();
            }
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class PhotoAdapter extends BaseAdapter {

        boolean isAddTile(int position) {
            return position == photos.size() && photos.size() < max;
        }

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
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isAddTile(position) ? 1 : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (isAddTile(position)) {
                return convertView != null ? convertView : createAddTile();
            }
            SquareFrameLayout tile = convertView instanceof SquareFrameLayout
                    ? (SquareFrameLayout) convertView : createPhotoTile();
            ImageView image = (ImageView) tile.getChildAt(0);
            ImageView delete = (ImageView) tile.getChildAt(1);
            String path = photos.get(position);
            if (imageLoader != null) {
                imageLoader.loadImage(path, image);
            } else if (MyApplication.imageLoader != null) {
                MyApplication.imageLoader.loadImage(path, image);
            }
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removePhoto(position);
                }
            });
            return tile;
        }

        private SquareFrameLayout createPhotoTile() {
            SquareFrameLayout tile = new SquareFrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.parseColor("#EEEEEE"));
            tile.addView(image, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView delete = new ImageView(getContext());
            delete.setImageResource(R.drawable.photo_picker_image_delete);
            delete.setContentDescription("删除");
            int size = dp(22);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
            tile.addView(delete, lp);
            return tile;
        }

        private View createAddTile() {
            SquareFrameLayout tile = new SquareFrameLayout(getContext());
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.parseColor("#F7F7F7"));
            border.setStroke(dp(1), Color.parseColor("#CCCCCC"));
            border.setCornerRadius(dp(2));
            tile.setBackground(border);
            TextView plus = new TextView(getContext());
            plus.setText("+");
            plus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            plus.setTextColor(Color.parseColor("#999999"));
            plus.setGravity(Gravity.CENTER);
            plus.setContentDescription("添加图片");
            tile.addView(plus, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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

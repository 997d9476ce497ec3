/*
 * Fills grid cells from two parallel lists, images and optional titles, both read at the same
 * position. The cell count comes from the image list. Each image is either a path loaded from the
 * upload host or a drawable resource id.
 */
package net.elvafen.chuwei.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;

public class SimpleGridAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Entries are String paths or Integer resource ids; nulls and other types leave the inflated
     * image in place.
     */
    List<Object> pics;
    List<String> texts;

    public SimpleGridAdapter(Context context, List<Object> images, List<String> title) {
        mContext = context;
        pics = images;
        texts = title;
    }
    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = View.inflate(mContext, R.layout.grid_pic_item, null);
        ImageView iv_pic = v.findViewById(R.id.grid_item_img);
        TextView title = v.findViewById(R.id.service_item_title);
        // When titles are given, the title list must be at least as long as the image list,
        // because it is read at every image position; a null or empty list keeps the title view as
        // the layout defines it.
        if (texts != null && texts.size() > 0) {
            title.setVisibility(View.VISIBLE);
            title.setText(texts.get(position));
        }
        Object pic = pics.get(position);
        if (pic != null){
            if (pic instanceof String){
                // The logo_b drawable is passed to the loader as an extra argument along with the
                // path and the target view.
                MyApplication.imageLoader.loadImage("https://files.example/upload" + pic, iv_pic,R.drawable.logo_b);
            }else if (pic instanceof Integer){
                iv_pic.setImageResource((int)pic);
            }
        }
        return v;
    }
}

/*
 * Fills list rows for encyclopedia entries with a cover image, title, read count and favourite
 * count. Tapping a row opens BaikeDetailsActivity with the entry id as a string. A delete control
 * in each row reports its adapter position to whatever listener was last passed to
 * setOnDeleteClickListener.
 */
package net.elvafen.chuwei.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.bean.BaikeList;
import net.elvafen.chuwei.ui.second.activity.BaikeDetailsActivity;

public class BaikeListAdapter extends BaseQuickAdapter<BaikeList, BaseViewHolder> {

    private OnDeleteClickLister mDeleteClickListener;

    public interface OnDeleteClickLister {
        void onDeleteClick(View view, int pos);
    }

    public BaikeListAdapter(int layoutResId, @Nullable List<BaikeList> data) {
        super(R.layout.item_baike_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BaikeList item) {

        LinearLayout downRoot = helper.getView(R.id.item_baike_root1);//含title img right

        ImageView coverIv = helper.getView(R.id.baike_cover_iv);
        TextView titleTv = helper.getView(R.id.baike_tv_title);
        TextView readTv = helper.getView(R.id.baike_read_tv);
        TextView favTv = helper.getView(R.id.baike_fav_tv);
        TextView deleteTv = helper.getView(R.id.tv_delete);

        // The tag is refreshed on every bind, but the click listener is attached only once per
        // view and reads the tag at click time, so a recycled row always reports its current
        // position and never a stale one.
        deleteTv.setTag(helper.getAdapterPosition());
        if (!deleteTv.hasOnClickListeners()) {
            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (null != mDeleteClickListener) {
                        // With no listener set the click is ignored; the listener is read at click
                        // time, so it may be registered after rows are bound.
                        mDeleteClickListener.onDeleteClick(view, (Integer) view.getTag());
                    }
                }
            });
        }

        // fengpic is appended to the base address, so it must hold a path under that host.
        String url = "https://api.example/xlaz" + item.fengpic;
        MyApplication.imageLoader.loadImage(url, coverIv);
        titleTv.setText(item.title);
        readTv.setText(item.djnum);
        // Concatenating an empty string turns the count into text before it is shown.
        favTv.setText(item.scnum+"");

        downRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, BaikeDetailsActivity.class)
                        .putExtra("id", String.valueOf(item.id)));
            }
        });
    }

    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        mDeleteClickListener = listener;
    }




}

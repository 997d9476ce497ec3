/*
 * Fills each row of a master (service provider) list with an avatar, name, distance, order count,
 * an authentication badge, a five-star rating, the rating as text, and up to three service tags
 * and four evaluation tags. Every bind first resets the stars and hides all tags, then shows only
 * what the item holds, so reused rows carry nothing over. Tapping a row opens MasterDetailActivity
 * with the master's id in the "s_id" extra.
 */
package net.elvafen.chuwei.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.bean.MasterList;
import net.elvafen.chuwei.ui.first.activity.MasterDetailActivity;
import net.elvafen.chuwei.util.PriceUtil;

public class MasterListAdapter extends BaseQuickAdapter<MasterList, BaseViewHolder> {


    public MasterListAdapter(int layoutResId, List<MasterList> data) {
        super(R.layout.item_master_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MasterList masterList) {

        LinearLayout rootLl = helper.getView(R.id.ll_shop_list);

        ImageView coverIv = helper.getView(R.id.iv_master_cover);

        TextView nameTv = helper.getView(R.id.tv_master_name);
        TextView diseTv = helper.getView(R.id.tv_master_distance);
        TextView odnumTv = helper.getView(R.id.tv_master_odnum);
        ImageView authenticationIv = helper.getView(R.id.iv_master_authentica);
        ImageView starIv1 = helper.getView(R.id.iv_star1);
        ImageView starIv2 = helper.getView(R.id.iv_star2);
        ImageView starIv3 = helper.getView(R.id.iv_star3);
        ImageView starIv4 = helper.getView(R.id.iv_star4);
        ImageView starIv5 = helper.getView(R.id.iv_star5);
        TextView levelTv = helper.getView(R.id.tv_master_lev);

        TextView serviceTv1 = helper.getView(R.id.tv_master_ser1);
        TextView serviceTv2 = helper.getView(R.id.tv_master_ser2);
        TextView serviceTv3 = helper.getView(R.id.tv_master_ser3);
        // All tag views start hidden so a reused row shows only the tags of the current item.
        serviceTv1.setVisibility(View.GONE);
        serviceTv2.setVisibility(View.GONE);
        serviceTv3.setVisibility(View.GONE);
        TextView evaluateTv1 = helper.getView(R.id.tv_master_eval);
        TextView evaluateTv2 = helper.getView(R.id.tv_master_eval2);
        TextView evaluateTv3 = helper.getView(R.id.tv_master_eval3);
        TextView evaluateTv4 = helper.getView(R.id.tv_master_eval4);
        evaluateTv1.setVisibility(View.GONE);
        evaluateTv2.setVisibility(View.GONE);
        evaluateTv3.setVisibility(View.GONE);
        evaluateTv4.setVisibility(View.GONE);

        String url = "https://api.example/xlaz" + masterList.ava;
        // The default avatar image is passed to the loader alongside the address built from the
        // base address plus ava.
        MyApplication.imageLoader.loadImage(url, coverIv, R.drawable.default_avatar_lighter);

        nameTv.setText(masterList.name);
        levelTv.setText(PriceUtil.get1Point(masterList.starlevel));
        diseTv.setText(masterList.distance);

        // Shows the accepted-order count inside a fixed label, for example 12 gives "已接12单".
        odnumTv.setText("已接" + masterList.ordernum + "单");
        // Only isAuth equal to 1 shows the authenticated badge; any other value shows the
        // unauthenticated one.
        if (masterList.isAuth == 1) {
            authenticationIv.setBackgroundResource(R.drawable.authentica);
        } else {
            authenticationIv.setBackgroundResource(R.drawable.noauthentica);
        }

        // Every star is reset to empty before the switch lights some of them, so a reused row
        // never keeps stars from an earlier item.
        starIv1.setImageResource(R.drawable.ic_star_normal);
        starIv2.setImageResource(R.drawable.ic_star_normal);
        starIv3.setImageResource(R.drawable.ic_star_normal);
        starIv4.setImageResource(R.drawable.ic_star_normal);
        starIv5.setImageResource(R.drawable.ic_star_normal);
        // The cast truncates the rating and the cases fall through on purpose: 3.7 becomes 3,
        // which lights stars 3, 2 and 1. 5.x lights all five, while anything below 1 or 6 and
        // above matches no case, so every star stays empty.
        switch ((int) masterList.starlevel) {
            case 5:
                starIv5.setImageResource(R.drawable.ic_star_select);
            case 4:
                starIv4.setImageResource(R.drawable.ic_star_select);
            case 3:
                starIv3.setImageResource(R.drawable.ic_star_select);
            case 2:
                starIv2.setImageResource(R.drawable.ic_star_select);
            case 1:
                starIv1.setImageResource(R.drawable.ic_star_select);
            default:
                break;
        }
        List<TextView> listS = new ArrayList<>();
        listS.add(serviceTv1);
        listS.add(serviceTv2);
        listS.add(serviceTv3);
        List<TextView> listE = new ArrayList<>();
        listE.add(evaluateTv1);
        listE.add(evaluateTv2);
        listE.add(evaluateTv3);
        listE.add(evaluateTv4);


        if (null != masterList.sList && masterList.sList.size() > 0) {
            // Shows at most three service tags: the loop breaks once index 2 is filled, so a
            // master with five services shows only the first three.
            for (int i = 0; i < masterList.sList.size(); i++) {
                listS.get(i).setVisibility(View.VISIBLE);
                listS.get(i).setText(masterList.sList.get(i));
                if (i >= 2)
                    break;

            }
        }

        if (null != masterList.evalList && masterList.evalList.size() > 0) {
            // Same scheme for evaluations, capped at four because the loop breaks after index 3.
            for (int i = 0; i < masterList.evalList.size(); i++) {
                listE.get(i).setVisibility(View.VISIBLE);
                listE.get(i).setText(masterList.evalList.get(i));
                if (i >= 3)
                    break;

            }
        }


        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, MasterDetailActivity.class)

                        .putExtra("s_id", masterList.id));

            }
        });
    }


}

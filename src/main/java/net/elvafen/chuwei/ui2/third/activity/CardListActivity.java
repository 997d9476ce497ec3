/*
 * Shows the user's bank cards in a list, and the intent_type extra decides what a row does: in
 * "pay" mode a row picks the card, and in "look" mode it deletes the card and the add row is
 * shown. initData fetches the list from the server on every onResume, after an add returns, and
 * after a delete succeeds. It clears the shared cardList and posts a Volley request, and a
 * response that passes the filter refills cardList and calls setDatas to build a fresh adapter.
 * Deletes go through the presenter, and its unBindCardSuccess callback triggers the reload.
 * Picking a card returns its bankinfo as the "cardno" extra and finishes.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.adapter.ZmAdapter;
import cn.appoa.aframework.adapter.ZmHolder;
import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.widget.image.SuperImageView;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.master.Bankcard;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.BankCardPresenter;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.BankCardView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class CardListActivity extends BaseActivity<BankCardPresenter> implements BankCardView{

    /**
     * Mode string read from the launching intent and replaced by the AddCardActivity result. "pay"
     * makes rows selectable and "look" makes them deletable; any other value binds rows with
     * neither action.
     */
    String intent_type = "";
    String order_id = "";
    @Bind(R.id.mCardLv)
    ListView mCardLv;
    /**
     * Request code for AddCardActivity; onActivityResult reloads only when this code and
     * AddCardActivity.ADDCARD_CODE both match.
     */
    private static final int REQUESTCODE = 101;
    /**
     * Backing list handed to each adapter built in setDatas. It is created once, then cleared and
     * refilled in place, so every adapter shares this one instance.
     */
    List<Bankcard> cardList;
    @Bind(R.id.act_cardlist_add_ll)
    LinearLayout act_cardlist_add_ll;

    @Override
    public void initIntent(Intent it) {
        intent_type = it.getStringExtra("intent_type");
        order_id = it.getStringExtra("order_id");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("选择银行卡")
                .setLineHeight(0).setBackImage(R.drawable.back_white).create();
    }


    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_bankcard_list);
    }

    @Override
    public void initView() {
        // The add-card row is offered only in "look" mode; in every other mode, including "pay",
        // it is removed from the layout.
        if (intent_type.equals("look")) {
            act_cardlist_add_ll.setVisibility(View.VISIBLE);
        } else {
            act_cardlist_add_ll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when AddCardActivity ended with its own result code and returned data. The
        // intent_type it returns replaces the current mode, so the rebuilt rows follow that mode.
        if (resultCode == AddCardActivity.ADDCARD_CODE && requestCode == REQUESTCODE && data != null) {
            intent_type = data.getStringExtra("intent_type");
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so coming back from any other screen refreshes the cards.
        initData();
    }

    @Override
    public void initData() {
        // The first call creates the list. Later calls empty it and notify the current adapter at
        // once, so the old rows vanish while the request is pending.
        if (cardList == null) {
            cardList = new ArrayList<Bankcard>();
        } else {
            cardList.clear();
            if (mCardLv.getAdapter() != null) ((BaseAdapter) mCardLv.getAdapter()).notifyDataSetChanged();
        }
        Map<String, String> params = new HashMap<>();
        // uid and user_id both carry API.getUserId(), and encrypt is sent alongside them.
        params.put("uid", API.getUserId());
        params.put("user_id", API.getUserId());
        params.put("encrypt", API.getUserENCRYPT());
        ZmStringRequest request = new ZmStringRequest("https://server.example/xlaz/bank/list1", params
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // filterJson gates the update; a rejected response leaves cardList empty from the
                // earlier clear and sets no new adapter.
                if (JsonUtil.filterJson(response, "支付卡列表")) {
                    List<Bankcard> lists = JsonUtil.parseJsonArray(response, Bankcard.class);
                    // Clearing again stops two overlapping requests, for example from
                    // onActivityResult and then onResume, from appending the same cards twice.
                    cardList.clear();
                    cardList.addAll(lists);
                    setDatas();
                }
            }
        }, new VolleyErrorListener(this, "获取支付卡列表"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    public void setDatas() {
        // A new adapter is created on each successful load instead of notifying the old one. Rows
        // read intent_type when they are bound, so a mode change shows up in this rebuild.
        ZmAdapter<Bankcard> adapter = new ZmAdapter<Bankcard>(
                this,
                cardList, R.layout.item_card_simple) {
            @Override
            public void init(ZmHolder holder, final Bankcard card, int position) {
                RelativeLayout ll_item_card_layout = holder.getView(R.id.ll_item_card_layout);
                TextView tv_item_truename = holder.getView(R.id.tv_item_truename);
                TextView tv_item = holder.getView(R.id.tv_item);
                TextView tv_item_select1 = holder.getView(R.id.tv_item_select1);
                SuperImageView iv_item_select = holder.getView(R.id.iv_item_select);
                tv_item_truename.setText(card.trueName);
                tv_item.setText(card.bankinfo);
                // In "pay" mode, tapping either the label or the icon sets RESULT_OK with the
                // card's bankinfo under "cardno" and closes the screen.
                if (intent_type.equals("pay")) {
                    iv_item_select.setImageResource(R.drawable.icon_next);
                    tv_item_select1.setText("选择");
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("cardno", card.bankinfo);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    };
                    tv_item_select1.setOnClickListener(listener);
                    iv_item_select.setOnClickListener(listener);
                } else if (intent_type.equals("look")) {
                    iv_item_select.setImageResource(R.drawable.photo_picker_image_delete);
                    tv_item_select1.setText("删除");
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the card's numeric id as a string; the list is reloaded only
                            // when the presenter calls unBindCardSuccess.
                            mPresenter.unBindCard(mContext, String.valueOf(card.id));
                        }
                    };
                    tv_item_select1.setOnClickListener(listener);
                    iv_item_select.setOnClickListener(listener);
                }
            }
        };
        mCardLv.setAdapter(adapter);
    }

    /**
     * Handles only the add row: it launches AddCardActivity with the current mode and waits for
     * REQUESTCODE in onActivityResult.
     */
    @OnClick({R.id.act_cardlist_add_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_cardlist_add_ll:
                startActivityForResult(new Intent(mActivity, AddCardActivity.class)
                        .putExtra("intent_type", intent_type), REQUESTCODE);
                break;
        }
    }

    @Override
    public BankCardPresenter initPresenter() {
        return new BankCardPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    /**
     * Called after a successful delete: shows a short toast, then reloads the whole list from the
     * server.
     */
    @Override
    public void unBindCardSuccess(String response) {
        AtyUtils.showShort(this, "删除成功", true);
        initData();
    }

    @Override
    public void onSuccessResponse(String response) {

    }

    @Override
    public void onFailedResponse(String response) {

    }
}

/*
 * Shows one page of the master's orders for a status string and a title that both come from the
 * launching intent, with a keyword box shown only for status "5". initIntent fills status and
 * title, and initView, initTitlebar and initData read them, so those fields must be set first.
 * Tapping the left icon of the keyword box opens SearchOrderActivity with the typed text. Both the
 * back arrow and destruction of the activity start MasterMainActivity at index 0.
 */
package net.elvafen.chuwei.ui2.first.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;

import cn.appoa.aframework.adapter.ZmPagerAdapter;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import java.util.ArrayList;
import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.ui2.MasterMainActivity;
import net.elvafen.chuwei.ui2.first.fragment.OrderMasterListFragment;

public class OrderMasterListActivity extends BaseActivity {

    @Bind(R.id.ll_search_order)
    LinearLayout ll_search_order;
    @Bind(R.id.et_serach)
    EditText et_serach;
    private String status,title;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    List<Fragment> listFragment;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        // status must be non-null here, so the intent has to carry a "status" extra; "5" reveals
        // the search row and any other value hides it.
        if (status.equals("5")){
            ll_search_order.setVisibility(View.VISIBLE);
        }else{
            ll_search_order.setVisibility(View.GONE);
        }
        et_serach.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without a left drawable there is no icon to hit, so the touch goes on to normal
                // text editing.
                if (et_serach.getCompoundDrawables()[0]==null){
                    return false;
                }else {
                    // Only touches whose x lies within the icon's width count as taps on it, e.g.
                    // with a 40 px icon a touch at x = 25 qualifies and one at x = 60 does not.
                    if (event.getX() < et_serach.getCompoundDrawables()[0].getBounds().width()) {//图片左侧的位置
                        // the press acts; the lift of the same tap is only consumed
                        if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
                        // 判断有没有输入
                        if (AtyUtils.isTextEmpty(et_serach)) {
                            AtyUtils.showShort(mActivity, "请输入关键词", false);
                        } else {
                            // SearchOrderActivity reads "type" and "key" in its initIntent; the
                            // box is then cleared so it is empty when the user comes back.
                            startActivity(new Intent(mActivity, SearchOrderActivity.class).putExtra("type",2).putExtra("key", AtyUtils.getText(et_serach)));
                            et_serach.setText("");
                        }
                        // Consuming the press stops the EditText from also treating the icon tap
                        // as a cursor placement.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_white)
                .setLineHeight(0)
                .setBackListener(new BaseTitlebar.OnClickBackListener() {
                    @Override
                    public void onClickBack(View backView) {
                        // Back goes to MasterMainActivity at index 0 and closes this page instead
                        // of simply popping the stack.
                        mActivity.startActivity(new Intent(mActivity, MasterMainActivity.class).putExtra("index",0));
                        mActivity.finish();
                    }
                })
                .setTitle(title)
                .create();
    }

    @Override
    public void initIntent(Intent intent) {
        status = intent.getStringExtra("status");
        title = intent.getStringExtra("title");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A repeated launch only re-reads status and title into the fields; nothing here reapplies
        // them to the views or the pager.
        if (intent!=null){
            initIntent(intent);
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.base_list_fragment_act);
    }

    @Override
    public void initData() {
        listFragment = new ArrayList<>();
        // The pager holds exactly one page, an OrderMasterListFragment built for the current
        // status.
        OrderMasterListFragment fragment = OrderMasterListFragment.newInstance(status);
        listFragment.add(fragment);
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment));
    }

    @Override
    protected void onDestroy() {
        // However the activity ends, its destruction also opens MasterMainActivity at index 0.
        mActivity.startActivity(new Intent(mActivity, MasterMainActivity.class).putExtra("index",0));
        mActivity.finish();
        super.onDestroy();
    }
}

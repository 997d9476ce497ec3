/*
 * Shows a list of records in two tab modes, both hosted in fl_main_fragment. Tab 2 is an
 * unfiltered TixanListFragment (type 0, no date), created in initData. Tab 1 opens a
 * year-month-day picker, and only after a date is chosen does onDateSet show a second
 * TixanListFragment (type 1) for that date. Each switch hides both fragments in one transaction.
 * It then adds the target fragment on first use, or shows and refreshes it after that, and commits
 * with state loss allowed. Finally it swaps the label colours so the active tab is colorPrimary
 * and the other is colorText.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.ui2.third.fragment.TixanListFragment;

/**
 * 类描述：提现记录
 */
public class TixianListActivity extends BaseActivity implements OnDateSetListener {
    /**
     * Date-filtered list; created on the first onDateSet and reused for every later date.
     */
    TixanListFragment fragment1;
    /**
     * Unfiltered list; created by initData or by the first tab 2 click, then reused.
     */
    TixanListFragment fragment2;
    @Bind(R.id.ll_base_frag_tab)
    LinearLayout ll_base_frag_tab;
    @Bind(R.id.ui2_frag_tx_1)
    TextView ui2_frag_tx_1;
    @Bind(R.id.ui2_frag_tx_2)
    TextView ui2_frag_tx_2;

    /**
     * Built in initView, and onClick relies on it already existing; its callback is this
     * activity's onDateSet.
     */
    private TimePickerDialog dialogDate;

    @Override
    public void initView() {
        ll_base_frag_tab.setVisibility(View.VISIBLE);
        // The starting colours mark tab 2 as active, which matches the fragment that initData
        // shows.
        ui2_frag_tx_1.setTextColor(getResources().getColor(R.color.colorText));
        ui2_frag_tx_2.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Picks only year, month and day, starting at the current time with non-cyclic wheels; the
        // hour and minute labels are set but unused by this type.
        dialogDate = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("时间选择")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("点")
                .setMinuteText("分")
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(14)
                .build();
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_white)
                .setLineHeight(0)
                .setBackListener(new BaseTitlebar.OnClickBackListener() {
                    @Override
                    public void onClickBack(View view) {
                        finish();
                    }
                })
                .setTitle("提现记录")
                .create();
    }

    @Override
    public void initIntent(Intent intent) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            initIntent(intent);
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.act_txnote);
    }

    /**
     * Both labels route here through the generated binder.
     */
    @OnClick({R.id.ui2_frag_tx_1, R.id.ui2_frag_tx_2})
    public void onClick(View view) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (view.getId()) {
            case R.id.ui2_frag_tx_1:
                // Tab 1 only opens the picker; the fragment switch and the colour change wait for
                // onDateSet, and nothing changes if the picker is dismissed.
                dialogDate.show(mFragmentManager, "year_month_day");
                break;
            case R.id.ui2_frag_tx_2:
                // The first click adds the fragment; later clicks show the existing one and call
                // notifyData to reload it.
                if (fragment2 == null) {
                    fragment2 = TixanListFragment.newInstance(0, null);
                    transaction.add(R.id.fl_main_fragment, fragment2);
                } else {
                    transaction.show(fragment2);
                    fragment2.notifyData();
                }
                // commitAllowingStateLoss still commits after the activity has saved its state;
                // that change can then be lost if the activity is restored.
                transaction.commitAllowingStateLoss();
                ui2_frag_tx_1.setTextColor(getResources().getColor(R.color.colorText));
                ui2_frag_tx_2.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    /**
     * Opens on the unfiltered list, so tab 2 is the initial tab.
     */
    @Override
    public void initData() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (fragment2 == null) {
            fragment2 = TixanListFragment.newInstance(0, null);
            transaction.add(R.id.fl_main_fragment, fragment2);
        } else {
            transaction.show(fragment2);
            fragment2.notifyData();
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * A null transaction is ignored, and only fragments that already exist are hidden.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (transaction == null) {
            return;
        }
        //隐藏掉Fragment
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
    }

    /**
     * The last picked date in epoch milliseconds; it is only used to build the date string.
     */
    private long mSelectData;

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        mSelectData = millseconds;
        AtyUtils.i("TAG", "选择日期" + formatData(mSelectData));
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        // The first pick creates fragment1 with the formatted date; later picks reuse it instead
        // of adding another fragment.
        if (fragment1 == null) {
            fragment1 = TixanListFragment.newInstance(1, formatData(mSelectData));
            transaction.add(R.id.fl_main_fragment, fragment1);
        } else {
            // Writes the new date into fragment1's existing arguments under "mSelectData".
            // initArguments then re-reads them before notifyData reloads the list.
            fragment1.getArguments().putString("mSelectData", formatData(mSelectData));
            fragment1.initArguments(fragment1.getArguments());
            transaction.show(fragment1);
            fragment1.notifyData();
        }
        //提交Fragment事务
        transaction.commitAllowingStateLoss();

        // The date tab becomes active only once a date is set.
        ui2_frag_tx_1.setTextColor(getResources().getColor(R.color.colorPrimary));
        ui2_frag_tx_2.setTextColor(getResources().getColor(R.color.colorText));
    }


    /**
     * Uses the pattern yyyy-MM-dd in the default locale and device time zone, so month 3, day 5
     * come out as "-03-05". A new formatter is made on each call.
     */
    public String formatData(long data) {
        Date date = new Date(data);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return formatter.format(date);
    }

}

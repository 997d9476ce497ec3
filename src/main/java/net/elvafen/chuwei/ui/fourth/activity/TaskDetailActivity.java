/*
 * Shows the task detail layout under a fixed title and opens AddEvaluateActivity when
 * master_call_ll is tapped. Neither initData nor initView does anything, so the screen shows only
 * what activity_taskdetails itself contains.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;

public class TaskDetailActivity extends BaseActivity {

    @Bind(R.id.iv_master_cover)
    ImageView iv_master_cover;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("任务详情")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_taskdetails);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @OnClick(R.id.master_call_ll)
    public void onClick(View v){
        // Only master_call_ll is wired to this method, so the switch has one case; a view added to
        // @OnClick needs its own case here.
        switch (v.getId()){
            case R.id.master_call_ll:
                startActivity(new Intent(mActivity,AddEvaluateActivity.class));
                break;
        }
    }

}

/*
 * Lists service categories, each showing its title above a GridView of child jobs with checkboxes,
 * and gathers the jobs checked in any row into one shared list. On every bind, children already
 * flagged isSelected are added to that list. After that, the "+" and "-" callbacks from each row's
 * SimpleTextWithCheckboxAdapter add and remove jobs, and getSelData exposes the result.
 */
package net.elvafen.chuwei.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.appoa.aframework.listener.OnCallbackListener;
import cn.appoa.aframework.utils.AtyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.bean.ServiceCategoryList;

public class ServiceSelectListAdapter extends BaseQuickAdapter<ServiceCategoryList, BaseViewHolder>{

    /**
     * Shared by all rows; getSelData returns this same list object, so a caller sees later
     * changes.
     */
    private List<ServiceCategoryList> selectData=new ArrayList<>();

    public ServiceSelectListAdapter(int layoutResId, List<ServiceCategoryList> list) {
        super(R.layout.item_service_select_list, list);
        selectData.clear();
    }

    public List<ServiceCategoryList> getSelData()
    {
         return selectData;
    }


    @Override
    protected void convert(BaseViewHolder helper, ServiceCategoryList item) {
        TextView tvName=helper.getView(R.id.tv_servicecategory_name);
        GridView gv = helper.getView(R.id.gv_service);
        // Hidden unless the category has children, so recycled rows do not keep another category's
        // grid.
        gv.setVisibility(View.GONE);
        tvName.setText(item.title);
        if(item.chirdJobs!=null&&item.chirdJobs.size()>0){

            for(int i=0;i<item.chirdJobs.size();i++)
            {
                // rebinding the same row must not add the preselected jobs twice
                if(item.chirdJobs.get(i).isSelected&&!selectData.contains(item.chirdJobs.get(i)))
                    selectData.add(item.chirdJobs.get(i));
            }


            gv.setAdapter(new SimpleTextWithCheckboxAdapter(mContext, item.chirdJobs, new OnCallbackListener() {
                @Override
                public void onCallback(int position, Object... values) {

                    // The child adapter sends the job as values[0] and "+" or "-" as values[1].
                    ServiceCategoryList job= (ServiceCategoryList)values[0];
                    String type=(String) values[1];

                    // The contains checks make both branches idempotent, so a repeated "+" never
                    // adds a duplicate and a "-" for an absent job does nothing.
                    if(type.equals("+")){
                        if(!selectData.contains(job)){
                            selectData.add(job);
                        }
                    }else if(type.equals("-")){
                        if(selectData.contains(job)){
                            selectData.remove(job);
                        }
                    }
                    AtyUtils.i("TAG","选中数量="+selectData.size());
                    // After each change, focus moves to the row item.
                    helper.itemView.setFocusableInTouchMode(true);
                    helper.itemView.requestFocus();
                }
            }));
            gv.setVisibility(View.VISIBLE);
        }

    }
}

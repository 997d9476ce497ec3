package net.elvafen.chuwei.view;

import java.util.List;

import cn.appoa.aframework.view.IBaseView;

import net.elvafen.chuwei.bean.ServiceCategoryList;

/**
 * Screens that list the job (service) categories.
 */
public interface JobView extends IBaseView {

    /**
     * Never null; empty when the server has none.
     */
    void setJobData(List<ServiceCategoryList> jobs);
}

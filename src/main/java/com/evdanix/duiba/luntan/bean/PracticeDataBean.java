package com.evdanix.duiba.luntan.bean;

import java.util.List;

/**
 * One category of the practice page: its name, its topics, its counts, whether its page is the
 * selected one, and the adapter that shows its topics once built.
 */
public class PracticeDataBean {
    private String cateName;
    private List<CateNameBean> cateNameBeans;
    private TopicPageNumBean pageNumBean;
    private boolean isSelect;
    private Object adapter;

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public List<CateNameBean> getCateNameBeans() {
        return cateNameBeans;
    }

    public void setCateNameBeans(List<CateNameBean> cateNameBeans) {
        this.cateNameBeans = cateNameBeans;
    }

    public TopicPageNumBean getPageNumBean() {
        return pageNumBean;
    }

    public void setPageNumBean(TopicPageNumBean pageNumBean) {
        this.pageNumBean = pageNumBean;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public Object getAdapter() {
        return adapter;
    }

    public void setAdapter(Object adapter) {
        this.adapter = adapter;
    }
}

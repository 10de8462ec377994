package com.evdanix.video.bean;

import java.util.List;

/**
 * The ids of the book commodities offered with a sku's videos.
 */
public class BookCommodityBean {
    private List<Integer> bookCommodityList;

    public List<Integer> getBookCommodityList() {
        return bookCommodityList;
    }

    public void setBookCommodityList(List<Integer> bookCommodityList) {
        this.bookCommodityList = bookCommodityList;
    }
}

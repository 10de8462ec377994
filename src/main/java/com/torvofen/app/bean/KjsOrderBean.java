/*
 * Holds one order's company name, cost price, payment number and payment time for display. The
 * String getters return an empty string instead of null, so callers can use them directly.
 * costPrice is a double that stays 0.0 until set.
 */
package com.torvofen.app.bean;

public class KjsOrderBean {
    private String comName;
    private double costPrice;
    private String payNum;
    private String payTime;


    public String getComName() {
        if(comName==null){
            return "";
        }
        return comName;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public String getPayNum() {
        if(payNum==null){
            return "";
        }
        return payNum;
    }

    public String getPayTime() {
        if(payTime==null){
            return "";
        }
        return payTime;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}

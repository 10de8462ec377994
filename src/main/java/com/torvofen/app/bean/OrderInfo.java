/*
 * Holds an order's id, number, paid price, product id and product name in a serializable object.
 * Two constructors are offered: an empty one that leaves defaults (0, 0.0, null) and a full one
 * that sets all five fields.
 */
package com.torvofen.app.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    //订单id
    private int id;
    //订单编号
    private String orderNum;
    //实付价格
    private double realpayPrice;
    //商品ID
    private int programId;
    //商品名称
    private String programName;

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public double getRealpayPrice() {
        return realpayPrice;
    }

    public void setRealpayPrice(double realpayPrice) {
        this.realpayPrice = realpayPrice;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    /**
     * Arguments go to the fields in declaration order, with no checks.
     */
    public OrderInfo(int id, String orderNum, double realpayPrice, int programId, String programName) {
        this.id = id;
        this.orderNum = orderNum;
        this.realpayPrice = realpayPrice;
        this.programId = programId;
        this.programName = programName;
    }

    public OrderInfo() {
    }

    @Override
    public String toString() {
        // The prefix starts lowercase, orderInfo{, unlike the class name. String fields are
        // single-quoted.
        return "orderInfo{" +
                "id=" + id +
                ", orderNum='" + orderNum + '\'' +
                ", realpayPrice=" + realpayPrice +
                ", programId=" + programId +
                ", programName='" + programName + '\'' +
                '}';
    }
}

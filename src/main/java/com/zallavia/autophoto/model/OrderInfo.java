/*
 * Order record exposed through getters only. Because it is Serializable, it can pass between
 * screens as an intent extra, as PayActivity does. type distinguishes electronic, print and resume
 * orders. The receiver, phone, address and shipping fields carry delivery details that
 * LocalOrderDetailsActivity hides.
 */
package com.zallavia.autophoto.model;

import java.io.Serializable;

/**
 * 订单信息，type：1 电子照，2 冲印，3 简历
 */
public class OrderInfo implements Serializable {
    private long id;
    private int type;
    private String orderSn;
    private double amount;
    private int quantity;
    private String receiver;
    private String linkPhone;
    private String address;
    private boolean urgent;
    private String shippingName;
    private String shippingCode;
    private int payStatus;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public double getAmount() {
        return amount;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getAddress() {
        return address;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public String getShippingName() {
        return shippingName;
    }

    public String getShippingCode() {
        return shippingCode;
    }

    public int getPayStatus() {
        return payStatus;
    }
}

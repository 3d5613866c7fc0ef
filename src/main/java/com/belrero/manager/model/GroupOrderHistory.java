package com.belrero.manager.model;

/**
 * One header of the order and history lists with the rows under it.
 */
public class GroupOrderHistory<T> {
    private final String name;
    private final T orderList;

    public GroupOrderHistory(String name, T orderList) {
        this.name = name;
        this.orderList = orderList;
    }

    public String getName() {
        return name;
    }

    public T getOrderList() {
        return orderList;
    }
}

/*
 * Holds one group of submitted-order results: a group identifier, a total amount stored as a
 * double, and the list of item results, each set and read through plain accessors with no checks.
 */
package com.ixdarel.mall.order.model;

import java.util.List;

public class SubmitResultGroup {

    private String GroupId;
    private double TotalAmount;
    private List<SubmitResultItem> items;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String GroupId) {
        this.GroupId = GroupId;
    }

    public List<SubmitResultItem> getItems() {
        return items;
    }

    /**
     * Stores the given list reference itself, and null is accepted.
     */
    public void setItems(List<SubmitResultItem> items) {
        this.items = items;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }
}

/*
 * Holds one sort key as a field name paired with a sort direction string, built empty for setters
 * or filled through the two-argument constructor. It is collected into Params through addOrderBy,
 * where equals lets callers compare two sort keys by value.
 */
package com.rendara.data;

import android.text.TextUtils;

import java.util.Objects;

public class OrderbyItem {
    private String field;
    private String order;

    public OrderbyItem() {
    }

    public OrderbyItem(String field, String order) {
        this.field = field;
        this.order = order;
    }

    @Override
    public boolean equals(Object obj) {
        // Objects that are not OrderbyItem fall back to Object identity comparison.
        if (!(obj instanceof OrderbyItem))
            return super.equals(obj);

        OrderbyItem item = (OrderbyItem) obj;
        // An item whose own field or order is null or empty never equals anything, so only fully
        // set items compare by value; for example ("name","asc") equals ("name","asc"), but ("",
        // "asc") matches nothing.
        if (TextUtils.isEmpty(field) || TextUtils.isEmpty(order)) {
            return false;
        } else return field.equals(item.field) && order.equals(item.order);
    }

    @Override
    public int hashCode() {
        // Hashes the fields that equals compares, so equal objects share a hash code.
        return Objects.hash(field, order);
    }

    public String getField() {
        return field;
    }

    public String getOrder() {
        return order;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}

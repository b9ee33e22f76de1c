/*
 * One filter condition of a request: a field name and the value it must have, collected into
 * Params through addCondition and serialised with it.
 */
package com.rendara.data;

public class ConditionsItem {
    private String field;
    private String value;

    public ConditionsItem() {
    }

    public ConditionsItem(String field, String value) {
        this.field = field;
        this.value = value;
    }
}

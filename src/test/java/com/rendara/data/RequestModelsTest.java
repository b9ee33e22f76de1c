/*
 * Checks that Gson's version setting decides which request fields are written. write() serialises
 * with the given version, so fields marked for a later version are left out. A second test checks
 * equality of order items.
 */
package com.rendara.data;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestModelsTest {

    private static JsonObject write(double version, Object value) {
        Gson gson = new GsonBuilder().setVersion(version).create();
        return gson.toJsonTree(value).getAsJsonObject();
    }

    @Test
    public void sinceVersionsGateParamsFields() {
        Params params = new Params();
        params.setApp_id("app");
        params.addCondition(new ConditionsItem("type_id", "1"));
        // A null condition is not added, so the conditions array below holds one item.
        params.addCondition(null);
        params.addOrderBy(new OrderbyItem("year", "desc"));

        // At version 1.2, client_id is the only one of the checked fields present.
        JsonObject old = write(1.2, params);
        assertTrue(old.has("client_id"));
        assertFalse(old.has("token"));
        assertFalse(old.has("page"));
        assertFalse(old.has("conditions"));
        assertFalse(old.has("app_id"));

        JsonObject current = write(1.6, params);
        assertEquals("app", current.get("app_id").getAsString());
        assertEquals(1, current.getAsJsonArray("conditions").size());
        assertEquals("desc", current.getAsJsonArray("orderby").get(0).getAsJsonObject().get("order").getAsString());
        // card_pwd is absent even at 1.6.
        assertFalse(current.has("card_pwd"));

        assertFalse(write(1.6, new System()).has("nonce"));
        // nonce is written at 2.0 but not at 1.6.
        assertTrue(write(2.0, new System()).has("nonce"));
    }

    @Test
    public void orderItemsCompareOnlyWhenFullySet() {
        assertEquals(new OrderbyItem("name", "asc"), new OrderbyItem("name", "asc"));
        // With an empty name, two otherwise identical items compare unequal.
        assertNotEquals(new OrderbyItem("", "asc"), new OrderbyItem("", "asc"));
    }
}

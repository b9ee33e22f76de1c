/*
 * Runs the vod request helpers against a local stub backend served from the stubs/backend folder.
 * Before each test, the backend starts on a free port and its url becomes both the login host and
 * the vod host in the app_store preferences. The HTTP client is then initialised, and the user
 * singleton is reset to a known id and MAC. After each test, the client is released before the
 * backend stops. The tests parse the raw JSON text each helper returns.
 */
package com.prinolix.cls;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinolix.db.datas.VodKind;
import com.rendara.data.HttpResult;
import com.rendara.data.UsrInfo;
import com.rendara.utils.MHttpDns;
import com.rendara.utils.OKHttpUtils;

import filters.VodFilterParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.util.List;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class VodTagFunsTest {
    private Backend backend;
    private Context ctx;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system choose a free port; url() then gives the address actually in use.
        backend = Backend.start(0, new File("stubs/backend"));
        ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("app_store", Context.MODE_PRIVATE).edit()
                .putString("login_host", backend.url()).putString("vod_host", backend.url()).commit();
        OKHttpUtils.getIns().initNetTools(ctx);
        // Clears any user left by an earlier test before the fields are set.
        UsrInfo.Ins().release();
        UsrInfo.Ins().setUsrID("user1");
        UsrInfo.Ins().setUsrMAC("02:00:00:00:00:01");
    }

    @After
    public void stopBackend() {
        OKHttpUtils.getIns().release();
        backend.stop();
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * Asks for page 1 with two items per page, so each list answer holds at most two entries.
     */
    private static VodFilterParams params(String method) {
        VodFilterParams params = new VodFilterParams();
        params.method = method;
        params.page = 1;
        params.number = 2;
        return params;
    }

    @Test
    public void listAndSearchAreAnsweredByTheBackend() {
        VodKind kind = new VodKind();
        kind.addOrDelGroupParams("type_id", "1");
        kind.addOrDelGroupParams("area", "");
        VodFilterParams params = params("getVideoList");
        // Copies the kind's group params into the request before it is sent.
        kind.restoreGroupParamsToCfg(params);
        JsonObject list = json(VodTagFuns.getListRawDatas(ctx, params));
        // A body code of 0 marks success; with two per page, the stub returns vod ids 1 and 2.
        assertEquals(0, list.get("code").getAsInt());
        JsonArray items = list.getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(2, items.size());
        assertEquals(1, items.get(0).getAsJsonObject().get("vod_id").getAsInt());
        assertEquals(2, items.get(1).getAsJsonObject().get("vod_id").getAsInt());

        VodFilterParams search = params("videoSearch");
        search.searchValue = "earth";
        JsonArray found = json(VodTagFuns.getSearchListRawDatas(ctx, search)).getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(2, found.size());

        VodFilterParams topics = params("videoTopic");
        topics.topicRemarks = "home";
        assertEquals(2, json(VodTagFuns.getTopicsRawDatas(ctx, topics)).getAsJsonArray("data").size());

        // With an empty user id, the same list request gets code 401 in the body.
        UsrInfo.Ins().setUsrID("");
        assertEquals(401, json(VodTagFuns.getListRawDatas(ctx, params)).get("code").getAsInt());

        // For this request the voice search helper returns null instead of JSON text.
        assertNull(VodTagFuns.getVoiceListRawDatas(ctx, params("voiceSearch")));
    }

    @Test
    public void plainHelpersAndLookupOrder() throws Exception {
        HttpResult result = OKHttpUtils.getIns().getJsonUrlStrNew(backend.url() + "/vod/mac/api/getVideoList", "{}");
        // The HTTP status is 200 even though the body's own code is 401; the two codes are
        // separate.
        assertEquals(200, result.code);
        assertEquals(401, json(result.getResult()).get("code").getAsInt());
        // For an unknown path, getUrlStr returns the body text, while pUrl returns the response
        // with its 404 status.
        assertTrue(OKHttpUtils.getIns().getUrlStr(backend.url() + "/nothing").contains("not found"));
        assertEquals(404, OKHttpUtils.getIns().pUrl(backend.url() + "/nothing").code());

        // Looking up a literal address returns that same address first.
        List<InetAddress> literal = new MHttpDns(ctx).lookup("127.0.0.1");
        assertEquals(InetAddress.getByName("127.0.0.1"), literal.get(0));
        // A bracketed IPv6 address counts as a literal; a dotted address with an octet above 255
        // does not.
        assertTrue(MHttpDns.isIpLiteral("[::1]"));
        assertFalse(MHttpDns.isIpLiteral("256.1.1.1"));
    }
}

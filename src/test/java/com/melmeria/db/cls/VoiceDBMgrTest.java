/*
 * Checks two voice-search stores: a manager opened on a chosen folder, and a singleton database
 * kept under the app's database directory. Each test inserts the rows from items() and checks
 * every query method by the vod ids it returns, which ids() collects in result order. The
 * singleton test releases the instance and then takes a new one from Ins(). That new instance
 * reopens the same file, so the earlier rows are still there until the test clears them.
 */
package com.melmeria.db.cls;

import static org.junit.Assert.*;

import android.content.Context;

import com.melmeria.db.datas.VoiceItem;
import com.melmeria.db.gens.VoiceItemDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceDBMgrTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a fresh, mutable list of three items with vod ids 1, 2 and 3. The queries below are
     * judged by which of these ids they return.
     */
    private static List<VoiceItem> items() {
        return new ArrayList<>(Arrays.asList(
                new VoiceItem(null, "流浪地球", "郭帆 吴京", 1, "流浪地球", "1"),
                new VoiceItem(null, "Liulang Diqiu 2", "Guo Fan", 2, "流浪地球2", "1"),
                new VoiceItem(null, "Hero", "Zhang Yimou", 3, "英雄", "2")));
    }

    private static List<Integer> ids(List<VoiceItem> found) {
        List<Integer> ids = new ArrayList<>();
        for (VoiceItem item : found) ids.add(item.getVodId());
        return ids;
    }

    @Test
    public void voiceDatabaseInChosenFolderFindsByText() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File root = tmp.newFolder("voice");
        VoiceDBMgr mgr = new VoiceDBMgr(ctx, root.getAbsolutePath());
        // The constructor creates the database file in the given folder at once, under the name
        // DB_NAME.
        assertTrue(new File(root, VoiceDBMgr.DB_NAME).exists());

        mgr.insertVoiceVodItems(items());
        assertEquals(Arrays.asList(1), ids(mgr.queryVoiceItemsFromText("地球")));
        assertEquals(Arrays.asList(3), ids(mgr.queryVoiceItemsFromText("Yimou")));
        // Each of the two terms matches a different row: the first matches item 1 and "Liulang"
        // matches item 2. The result holds both ids, 1 then 2.
        assertEquals(Arrays.asList(1, 2), ids(mgr.queryVoiceItemsFromTextPinYin("吴京", "Liulang")));
        // Limited to the query-name field, "Diqiu" matches only item 2.
        assertEquals(Arrays.asList(2), ids(mgr.queryVoiceItemsFieldText(VoiceItemDao.Properties.QueryName, "Diqiu")));
        // Limited to the actor/director field, the first term matches item 1 and "Zhang" matches
        // item 3.
        assertEquals(Arrays.asList(1, 3),
                ids(mgr.queryVoiceItemsFieldTextPinYin(VoiceItemDao.Properties.QueryActorDirector, "郭帆", "Zhang")));

        mgr.clearVoiceVodItemsDatas();
        // An empty search text returns every row while rows exist; the second test gets three that
        // way. An empty result here therefore shows the table is empty.
        assertTrue(mgr.queryVoiceItemsFromText("").isEmpty());
        mgr.release();
    }

    @Test
    public void temporaryVoiceDatabaseStartsAgainAfterRelease() {
        Context ctx = RuntimeEnvironment.getApplication();
        VoiceQueryDBMgr.Ins().init(ctx);
        // init creates the temporary database file under the app's database path.
        assertTrue(ctx.getDatabasePath("voice_tmp_datas.db").exists());
        VoiceQueryDBMgr.Ins().insertVoiceVodItems(items());
        assertEquals(Arrays.asList(3), ids(VoiceQueryDBMgr.Ins().queryVoiceItems("Hero")));
        VoiceQueryDBMgr first = VoiceQueryDBMgr.Ins();
        first.release();

        VoiceQueryDBMgr second = VoiceQueryDBMgr.Ins();
        // release drops the singleton, so Ins() returns a different instance.
        assertNotSame(first, second);
        second.init(ctx);
        // The new instance opens the same file, so the three rows inserted before release are
        // still found.
        assertEquals(3, second.queryVoiceItems("").size());
        second.clearVoiceVodItemsDatas();
        assertTrue(second.queryVoiceItems("").isEmpty());
        second.release();
    }
}

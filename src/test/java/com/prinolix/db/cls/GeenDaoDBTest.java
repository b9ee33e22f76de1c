/*
 * Stores each record kind through GeenDaoDB's write session and loads it back through the read
 * session, comparing by toString or by getters. A movie's remark list is stored through
 * StringListConverter. One remark contains a comma and quotes, which shows the converter keeps
 * list items apart. The test also checks that release clears the sessions and the master. The
 * second test covers the converter's handling of an empty list and of null.
 */
package com.prinolix.db.cls;

import static org.junit.Assert.*;

import com.models.live.datas.PlayBackData;
import com.models.vod.db.gens.DaoSession;
import com.models.vod.db.gens.VodMovieDao;
import com.prinolix.db.datas.VODPlayUrl;
import com.prinolix.db.datas.VodKind;
import com.prinolix.db.datas.VodMovie;
import com.prinolix.db.datas.VodTopic;
import com.translate.datas.TransTextItem;

import converter.StringListConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeenDaoDBTest {

    /**
     * The null id lets insert assign one. The vodId and the title vary by call, so two movies can
     * be told apart by a query.
     */
    private static VodMovie movie(int vodId, String title) {
        return new VodMovie(null, vodId, 1, 2, 3, 4, "q" + vodId, "1", title, "src", "img", "pkg", "2021",
                "content", "dir", "act", "a/b", "ex", "code", "bg", "hf", "9", "Drama", "en", "US", "1080",
                new ArrayList<>(Arrays.asList("HD", "new, \"quoted\"")), 42L);
    }

    @Test
    public void storesAndReadsBackEveryRecordKind() {
        // Both the write session and the read session come from this one database object.
        GeenDaoDB db = new GeenDaoDB("vod_test.db");
        DaoSession w = db.getWDaoSession();
        DaoSession r = db.getRDaoSession();

        VodMovie movie = movie(101, "First");
        w.getVodMovieDao().insert(movie);
        w.getVodMovieDao().insert(movie(202, "Second"));
        // insert fills in the entity's id, and load uses that id as the key.
        VodMovie movieBack = (VodMovie) r.getVodMovieDao().load(movie.getId());
        assertEquals(movie.toString(), movieBack.toString());
        // The remark with a comma and quotes comes back whole, so the stored form does not split
        // on either.
        assertEquals(Arrays.asList("HD", "new, \"quoted\""), movieBack.getReMarks());

        // Queries on the vodId column rather than the row key, so only the second movie matches.
        List<?> found = r.getVodMovieDao().queryBuilder().where(VodMovieDao.Properties.VodId.eq(202)).list();
        assertEquals(1, found.size());
        assertEquals("Second", ((VodMovie) found.get(0)).getTitle());

        VodKind kind = new VodKind(null, 3, "Films", "1", "0", "All", "Action,Drama", "US", "en", "A", "B", "C");
        w.getVodKindDao().insert(kind);
        assertEquals(kind.toString(), r.getVodKindDao().load(kind.getId()).toString());

        VodTopic topic = new VodTopic(null, "t1", "Top", "rm", "type", "rel", "en", "sub", "pic", "thumb");
        w.getVodTopicDao().insert(topic);
        VodTopic topicBack = (VodTopic) r.getVodTopicDao().load(topic.getId());
        assertEquals(Arrays.asList("t1", "Top", "rm", "type", "rel", "en", "sub", "pic", "thumb"),
                Arrays.asList(topicBack.getTopicId(), topicBack.getName(), topicBack.getTopicReMarks(),
                        topicBack.getTopicType(), topicBack.getTopicRelVod(), topicBack.getTopicEn(),
                        topicBack.getTopicSub(), topicBack.getTopicPic(), topicBack.getTopicPicThumb()));

        // The second argument is null; the toString comparison shows it is stored and loaded as
        // null.
        VODPlayUrl url = new VODPlayUrl(null, "a.m3u8", null, "Ep 1", "img", 1, 30, 90, 101, 2);
        w.getVODPlayUrlDao().insert(url);
        assertEquals(url.toString(), r.getVODPlayUrlDao().load(url.getId()).toString());

        PlayBackData playBack = new PlayBackData(null, "news", "c1", "live", "CCTV", "http://x/1");
        w.getPlayBackDataDao().insert(playBack);
        PlayBackData playBackBack = (PlayBackData) r.getPlayBackDataDao().load(playBack.getId());
        assertEquals(Arrays.asList("news", "c1", "live", "CCTV", "http://x/1"), Arrays.asList(playBackBack.getCategory(),
                playBackBack.getChannelid(), playBackBack.getType(), playBackBack.getName(), playBackBack.getUrl()));

        TransTextItem item = new TransTextItem();
        item.srcText = "hello";
        item.dstText = "bonjour";
        item.srcLang = "en";
        item.dstLang = "fr";
        w.getTransTextItemDao().insert(item);
        // TransTextItem has public fields, and insert sets id on the item.
        TransTextItem itemBack = (TransTextItem) r.getTransTextItemDao().load(item.id);
        assertEquals("bonjour", itemBack.dstText);
        assertEquals("fr", itemBack.dstLang);

        db.release();
        // After release, both getters return null instead of reopening the database.
        assertNull(db.getWDaoSession());
        assertNull(db.getRDaoMaster());
    }

    @Test
    public void converterKeepsEmptyListsAndNull() {
        // An empty list comes back as an empty list, not as null, and null maps to null in both
        // directions.
        assertEquals(new ArrayList<String>(), StringListConverter.fromDbValue(StringListConverter.toDbValue(new ArrayList<>())));
        assertNull(StringListConverter.toDbValue(null));
        assertNull(StringListConverter.fromDbValue(null));
    }
}

/*
 * Checks the vod data models outside the database. Each parcelable is written and read back with
 * the shared roundTrip helper, and the copy is compared with the original by toString, equals and
 * hashCode. Movie helpers derive a resolution label, audio and subtitle flags, and genre lists
 * from the stored text. Topics are built from parallel arrays, and the detail flags come from its
 * stored fields.
 */
package com.prinolix.db.datas;

import static com.models.live.datas.LiveModelsTest.roundTrip;
import static org.junit.Assert.*;

import com.garnonix.db.datas.GLangParam;
import com.garnonix.db.datas.TranslationEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VodModelsTest {

    @Test
    public void movieSurvivesParcelAndReadsItsVersionText() {
        VodMovie movie = new VodMovie(5L, 101, 3, 10, 24, 60, "q1", "1", "Title", "Src", "img", "pkg",
                "2020", "content", "Dir", "Act", null, "ex", "code", "bg", "hf", "8.1", "Action,Drama",
                "en,zh", "US", "1080/4K/杜比/字幕", null, 99L);
        movie.setDesc("a/b");
        movie.addReMark("HD");
        movie.addReMark("HD");
        // Adding "HD" twice and an empty remark leaves only "HD" and "new", so duplicates and
        // empty text are dropped.
        movie.addReMark("");
        movie.addReMark("new");

        // The remark list added after construction survives the parcel along with the constructor
        // fields.
        VodMovie back = roundTrip(movie, VodMovie.CREATOR);
        assertEquals(movie.toString(), back.toString());
        assertEquals(Arrays.asList("HD", "new"), back.getReMarks());
        assertEquals(movie, back);
        assertEquals(movie.hashCode(), back.hashCode());

        // These answers come from the slash-separated version text given to the constructor. With
        // this text, the dolby and subtitle flags are set, while the audio and short-form flags
        // are not.
        assertEquals("蓝光", back.resolution());
        assertTrue(back.haveDolby());
        assertTrue(back.haveSubtitle());
        assertFalse(back.haveAudio());
        assertFalse(back.isShortFormDrama());
        // The genre text "Action,Drama" splits on the comma.
        assertArrayEquals(new String[]{"Action", "Drama"}, back.splitVClass());
        // A default movie has no language text, so splitLang returns null.
        assertNull(new VodMovie().splitLang());
        assertNotEquals(new VodMovie(), new VodMovie());
    }

    @Test
    public void playUrlAndTranslationSurviveParcel() {
        VODPlayUrl url = new VODPlayUrl(1L, "a.m3u8", "sub.srt", "Ep 1", "img", 0, 30, 90, 7, 2);
        VODPlayUrl urlBack = roundTrip(url, VODPlayUrl.CREATOR);
        assertEquals(url.toString(), urlBack.toString());
        assertEquals(url, urlBack);
        // The copy is equal and has the same hashCode, so the set keeps a single entry.
        assertEquals(1, new HashSet<>(Arrays.asList(url, urlBack)).size());

        VodKind kind = new VodKind(null, 3, "Films", "1", "0", "All", null, null, null, null, null, null);
        // The JSON field name and value are set after construction and are still checked through
        // the parcel.
        kind.setJsonFieldName("type_id");
        kind.setJsonFieldValue("1");
        VodKind kindBack = roundTrip(kind, VodKind.CREATOR);
        assertEquals(kind, kindBack);
        assertEquals(1, new HashSet<>(Arrays.asList(kind, kindBack)).size());

        TranslationEntry entry = new TranslationEntry(null, "hello", "bonjour", "en", "fr");
        TranslationEntry entryBack = roundTrip(entry, TranslationEntry.CREATOR);
        // A null id stays null after the parcel.
        assertNull(entryBack.getId());
        assertEquals(entry.toString(), entryBack.toString());

        GLangParam lang = new GLangParam(2L, "fr", "French");
        GLangParam langBack = roundTrip(lang, GLangParam.CREATOR);
        assertEquals("fr", langBack.getCode());
        assertEquals("French", langBack.getLang());
    }

    @Test
    public void topicGroupsPairArraysByIndex() {
        // Topic i takes its id, name and remark from index i of each array.
        List<VodTopic> topics = VodTopic.makeGroup(new String[]{"1", "2"}, new String[]{"A", "B"},
                new String[]{"r1", "r2"});
        assertEquals(2, topics.size());
        assertEquals("2", topics.get(1).getTopicId());
        assertEquals("B", topics.get(1).getName());
        assertEquals("r2", topics.get(1).getTopicReMarks());
        // An empty id array yields an empty list, even when the name and remark arrays are null.
        assertTrue(VodTopic.makeGroup(new String[0], null, null).isEmpty());
    }

    @Test
    public void detailAnswersFromItsStoredFields() {
        VODDetail detail = new VODDetail();
        assertFalse(detail.isHaveSub());
        detail.setSubLangs(new ArrayList<>(Arrays.asList("en")));
        assertTrue(detail.isHaveSub());
        detail.setPlayUrlNum(2);
        assertTrue(detail.isMultiPlayUrls());
        detail.setvClass("Action, Drama");
        // The text is split on the comma only, so the space before "Drama" is kept.
        assertArrayEquals(new String[]{"Action", " Drama"}, detail.splitvClass());
    }
}

/*
 * Checks the live channel and category models. Each model is written to a Parcel and read back
 * through its CREATOR with roundTrip, then compared by toString, by getters and by equals.
 * Channels also keep a position for each category name, and they sort by id.
 */
package com.models.live.datas;

import static org.junit.Assert.*;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveModelsTest {

    /**
     * Rewinding to position 0 makes the creator read from the start of what was written. The
     * finally block recycles the parcel even when reading throws. Other test classes reuse this
     * helper through a static import.
     */
    public static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void channelSurvivesParcelWithPositionsPerKind() {
        Chal chal = new Chal();
        chal.setId(3);
        chal.setName("CCTV1");
        chal.setUrl("http://a/1.m3u8");
        chal.setOurl("http://b/1.m3u8");
        chal.setSoft(true);
        chal.setIsFav(true);
        chal.saveChalPosInKind("news", 5);
        // The test also stores a position for an empty category name and a negative position, to
        // see how they come back after the parcel.
        chal.saveChalPosInKind("", 2);
        chal.saveChalPosInKind("sport", -1);

        Chal back = roundTrip(chal, Chal.CREATOR);
        assertEquals(chal.toString(), back.toString());
        assertEquals(5, back.getChalPosInKind("news"));
        // The -1 stored for "sport" reads back as 0.
        assertEquals(0, back.getChalPosInKind("sport"));
        assertEquals(chal, back);
        // Two newly built channels are not equal to each other, while the filled channel and its
        // parcelled copy are.
        assertNotEquals(new Chal(), new Chal());
    }

    @Test
    public void channelsOrderById() {
        Chal a = new Chal();
        a.setId(7);
        Chal b = new Chal();
        b.setId(3);
        List<Chal> list = new ArrayList<>(Arrays.asList(a, b));
        // Sorting follows id, so the channel with id 3 comes before the one with id 7.
        Collections.sort(list);
        assertSame(b, list.get(0));
    }

    @Test
    public void kindSurvivesParcelAndComparesByName() {
        Kind kind = new Kind();
        kind.setName("news");
        kind.setShowName("News");
        kind.setPageNum(2);
        kind.setListMod(1);
        kind.setChalNum(40);
        Kind back = roundTrip(kind, Kind.CREATOR);
        assertEquals("News", back.getShowName());
        assertEquals(2, back.getPageNum());
        assertEquals(1, back.getListMod());
        assertEquals(40, back.getChalNum());
        assertEquals(kind, back);
        // As with channels, two newly built kinds compare unequal.
        assertNotEquals(new Kind(), new Kind());
    }
}

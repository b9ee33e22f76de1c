/*
 * Checks the home-screen row models. A list row keeps the id, header, adapter and presenter it is
 * given, and the bottom row data holds a presenter as well. A vod kind toggles its status between
 * 1 and 2, and its equality depends only on the show name.
 */
package com.models.vod.datas;

import static org.junit.Assert.*;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeRowsTest {

    @Test
    public void listRowCarriesItsPresenterAndAdapter() {
        ArrayObjectAdapter adapter = new ArrayObjectAdapter();
        adapter.add("a");
        HomeListRow row = new HomeListRow(7L, new HeaderItem("Movies"), adapter);
        // A new row has no presenter until setPresenter is called.
        assertNull(row.getPresenter());
        RowPresenter presenter = new ListRowPresenter();
        row.setPresenter(presenter);
        assertSame(presenter, row.getPresenter());
        assertSame(adapter, row.getAdapter());
        assertEquals("Movies", row.getHeaderItem().getName());
        assertEquals(7L, row.getId());

        HomeBottomRowData bottom = new HomeBottomRowData();
        bottom.setPresenter(presenter);
        assertSame(presenter, bottom.getPresenter());
    }

    @Test
    public void kindSwapsStatusAndComparesByShowName() {
        HomeVodKind kind = new HomeVodKind("Films", "type_id", "1", 1);
        // wrapStatus flips the status from 1 to 2; the next call flips it back to 1.
        kind.wrapStatus();
        assertEquals(2, kind.getStatus());
        kind.wrapStatus();
        assertEquals(1, kind.getStatus());

        // The field name, field value and status all differ here, yet the kinds are equal because
        // the show names match.
        assertEquals(kind, new VodKindEx("Films", "other", "9", 3));
        assertNotEquals(kind, new VodKindEx("Series", "type_id", "1", 1));
        VodKindEx unnamed = new VodKindEx();
        // A kind with no show name is unequal even to itself.
        assertNotEquals(unnamed, unnamed);
        Presenter p = new ListRowPresenter();
        kind.setPresenter(p);
        assertSame(p, kind.getPresenter());
    }
}

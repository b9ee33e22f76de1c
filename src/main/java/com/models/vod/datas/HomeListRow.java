/*
 * Extends the ListRow row type so each row also carries the RowPresenter presenter used to show it. The three
 * constructors only pass their arguments to the matching ListRow constructors, and the presenter
 * stays null until setPresenter is called.
 */
package com.models.vod.datas;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

/**
 * 列表行，额外保存本行的presenter
 */
public class HomeListRow extends ListRow implements IPresenterRow<RowPresenter> {

    private RowPresenter presenter;

    public HomeListRow(ObjectAdapter dataAdapter) {
        super(dataAdapter);
    }

    public HomeListRow(HeaderItem header, ObjectAdapter adapter) {
        super(header, adapter);
    }

    public HomeListRow(long id, HeaderItem header, ObjectAdapter adapter) {
        super(id, header, adapter);
    }

    public RowPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(RowPresenter presenter) {
        this.presenter = presenter;
    }
}

/*
 * Extends the k0_2 row type so each row also carries the j1_2 presenter used to show it. The three
 * constructors only pass their arguments to the matching k0_2 constructors, and the presenter
 * stays null until setPresenter is called.
 */
package com.models.vod.datas;

import androidx.leanback.widget.c0_2;
import androidx.leanback.widget.j1_2;
import androidx.leanback.widget.k0_2;
import androidx.leanback.widget.r0_2;

/**
 * 列表行，额外保存本行的presenter
 */
public class HomeListRow extends k0_2 implements IPresenterRow<j1_2> {

    private j1_2 presenter;

    public HomeListRow(r0_2 dataAdapter) {
        super(dataAdapter);
    }

    public HomeListRow(c0_2 header, r0_2 adapter) {
        super(header, adapter);
    }

    public HomeListRow(long id, c0_2 header, r0_2 adapter) {
        super(id, header, adapter);
    }

    public j1_2 getPresenter() {
        return presenter;
    }

    public void setPresenter(j1_2 presenter) {
        this.presenter = presenter;
    }
}

/*
 * Row data object that only stores a b1_2 presenter, set and read through the IPresenterRow
 * contract.
 */
package com.models.vod.datas;

import androidx.leanback.widget.b1_2;

public class HomeBottomRowData implements IPresenterRow<b1_2> {
    private b1_2 presenter;

    @Override
    public b1_2 getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(b1_2 presenter) {
        this.presenter = presenter;
    }
}

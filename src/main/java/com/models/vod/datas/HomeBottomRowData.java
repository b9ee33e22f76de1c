/*
 * Row data object that only stores a Presenter presenter, set and read through the IPresenterRow
 * contract.
 */
package com.models.vod.datas;

import androidx.leanback.widget.Presenter;

public class HomeBottomRowData implements IPresenterRow<Presenter> {
    private Presenter presenter;

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }
}

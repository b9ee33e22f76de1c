/*
 * Lets a row object store and return a presenter of type T, which must extend Presenter.
 */
package com.models.vod.datas;

import androidx.leanback.widget.Presenter;

public interface IPresenterRow<T extends Presenter> {

    T getPresenter();

    void setPresenter(T presenter);
}

/*
 * Lets a row object store and return a presenter of type T, which must extend b1_2.
 */
package com.models.vod.datas;

import androidx.leanback.widget.b1_2;

public interface IPresenterRow<T extends b1_2> {

    T getPresenter();

    void setPresenter(T presenter);
}

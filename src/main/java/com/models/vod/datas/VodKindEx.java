/*
 * Describes one video-on-demand kind: a display name, a key, a JSON field name and value, a layout
 * type, a presenter layout id and the Presenter presenter bound to it. It also keeps a current status
 * and a previous status, which wrapStatus swaps. The presenter is held through the IPresenterRow
 * contract, implemented here in raw form, so the getter and setter work with Presenter directly.
 */
package com.models.vod.datas;

import android.text.TextUtils;

import androidx.leanback.widget.Presenter;

import java.util.Objects;

public class VodKindEx implements IPresenterRow{
    private int status;//当前状态
    /**
     * Starts at 2, so the first wrapStatus call on a new kind sets its status to 2.
     */
    private int oldSatus = 2;//上一次状态
    /**
     * Defaults to 1; isRefreshBg returns true only when this value is 2.
     */
    private int contentLayoutType = 1;//内容布局类型
    private int presenterLayoutId;//自定义的presenter布局id
    private String showName;
    private String keyName;
    private String jsonFieldName;
    private String jsonFieldValue;
    private Presenter presenter;

    public VodKindEx() {
    }

    /**
     * Leaves keyName null and contentLayoutType at its default of 1.
     */
    public VodKindEx(String showName, String jsonFieldName, String jsonFieldValue, int status) {
        this.showName = showName;
        this.jsonFieldName = jsonFieldName;
        this.jsonFieldValue = jsonFieldValue;
        this.status = status;
    }
    public VodKindEx(String keyName, String showName, String jsonFieldName, String jsonFieldValue, int status, int contentLayoutType) {
        this.keyName = keyName;
        this.showName = showName;
        this.jsonFieldName = jsonFieldName;
        this.jsonFieldValue = jsonFieldValue;
        this.status = status;
        this.contentLayoutType = contentLayoutType;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VodKindEx){
            // Equality rests on showName alone: a null or empty showName never matches, not even
            // the same object.
            return TextUtils.isEmpty(showName) ? false : (showName.equals(((VodKindEx) obj).showName));
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the fields that equals compares, so equal objects share a hash code.
        return Objects.hash(showName);
    }

    public int getContentLayoutType() {
        return contentLayoutType;
    }

    public String getJsonFieldName() {
        return jsonFieldName;
    }

    public String getJsonFieldValue() {
        return jsonFieldValue;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getShowName() {
        return showName;
    }

    public int getStatus() {
        return status;
    }

    public boolean isRefreshBg(){
        return 2 == contentLayoutType;
    }

    public void setContentLayoutType(int contentLayoutType) {
        this.contentLayoutType = contentLayoutType;
    }

    public void setJsonFieldName(String jsonFieldName) {
        this.jsonFieldName = jsonFieldName;
    }

    public void setJsonFieldValue(String jsonFieldValue) {
        this.jsonFieldValue = jsonFieldValue;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOldSatus() {
        return oldSatus;
    }

    public void setOldSatus(int oldSatus) {
        this.oldSatus = oldSatus;
    }

    // 交换当前状态与上一次状态
    public void wrapStatus(){
        // Swaps through a temporary: with status 1 and oldSatus 2, after the call status is 2 and
        // oldSatus is 1, and a second call restores both.
        int tempStatus = oldSatus;
        this.oldSatus = status;
        this.status = tempStatus;
    }

    public int getPresenterLayoutId() {
        return presenterLayoutId;
    }

    public void setPresenterLayoutId(int presenterLayoutId) {
        this.presenterLayoutId = presenterLayoutId;
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String toString() {
        // Lists every field except the presenter.
        return "VodKindEx{" +
                "status=" + status +
                ", oldSatus=" + oldSatus +
                ", contentLayoutType=" + contentLayoutType +
                ", presenterLayoutId=" + presenterLayoutId +
                ", showName='" + showName + '\'' +
                ", keyName='" + keyName + '\'' +
                ", jsonFieldName='" + jsonFieldName + '\'' +
                ", jsonFieldValue='" + jsonFieldValue + '\'' +
                '}';
    }
}

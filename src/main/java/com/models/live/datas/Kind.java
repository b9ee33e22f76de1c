/*
 * Describes one channel kind: a key name, a display name and three integer settings for page, list
 * mode and channel count. It is carried across Android components as a Parcelable. The default
 * constructor fills in empty strings and zeros, while the Parcel constructor reads the five fields
 * back in the order writeToParcel writes them.
 */
package com.models.live.datas;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

public class Kind implements Parcelable {
    private String name; //key
    private String showName;
    private int pageNum;
    private int listMod;
    private int chalNum;

    public Kind() {
        name = "";
        showName = "";
        pageNum = 0;
        listMod = 0;
        chalNum = 0;
    }

    /**
     * Kinds match by name when the other kind's name is non-empty; otherwise the check falls back
     * to identity, so two unnamed kinds are equal only if they are the same object.
     */
    public boolean equals(Object obj) {
        if (obj instanceof Kind) {
            String kindName = ((Kind) obj).getName();
            if (!TextUtils.isEmpty(kindName)) {
                return kindName.equals(name);
            }
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the fields that equals compares, so equal objects share a hash code.
        return Objects.hash(name);
    }

    public int getChalNum() {
        return chalNum;
    }

    public int getListMod() {
        return listMod;
    }

    public String getName() {
        return name;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getShowName() {
        return showName;
    }

    public void setChalNum(int chalNum) {
        this.chalNum = chalNum;
    }

    public void setListMod(int listMod) {
        this.listMod = listMod;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
    // 写入Parcel中数据的顺序和读出数据的顺序要一致
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //写入基础变量
        dest.writeString(this.name);
        dest.writeString(this.showName);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.listMod);
        dest.writeInt(this.chalNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Kind> CREATOR = new Creator<Kind>() {
        @Override
        public Kind createFromParcel(Parcel source) {
            return new Kind(source);
        }

        @Override
        public Kind[] newArray(int size) {
            return new Kind[size];
        }
    };

    /**
     * Unlike the default constructor, this leaves name or showName null when null was written.
     */
    public Kind(Parcel in) {
        //读取基本变量
        this.name = in.readString();
        this.showName = in.readString();
        this.pageNum = in.readInt();
        this.listMod = in.readInt();
        this.chalNum = in.readInt();
    }
}

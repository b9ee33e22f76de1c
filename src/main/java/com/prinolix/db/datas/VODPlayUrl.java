/*
 * Describes one playable address of a video item, with its title, subtitle, image, position fields
 * and playback progress, and lets it pass between Android components through Parcelable.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order,
 * and CREATOR calls that constructor. equals treats two entries as the same address when they
 * share vodId and a non-empty url.
 */
package com.prinolix.db.datas;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

public class VODPlayUrl implements Parcelable {
    /**
     * Nullable; a null id is sent as a single 0 byte with no long after it.
     */
    private Long id;

    private String url; //视频地址
    private String subtitle;
    private String title;
    private String imgUrl;
    //在第几个url 中的位置。
    private int urlIndex;
    private int playProgress;
    private int playTotalProgress;
    private int vodId;
    private int order;
    /**
     * Neither written to nor read from the Parcel, so a copy made through CREATOR always starts
     * with playOver false.
     */
    private boolean playOver;

    public static final Creator<VODPlayUrl> CREATOR = new Creator<VODPlayUrl>() {
        @Override
        public VODPlayUrl createFromParcel(Parcel in) {
            return new VODPlayUrl(in);
        }

        @Override
        public VODPlayUrl[] newArray(int size) {
            return new VODPlayUrl[size];
        }
    };

    public VODPlayUrl(Parcel in) {
        // The marker byte from writeToParcel tells whether a long follows: 0 means a null id, and
        // any other value means the long is read.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        // The remaining reads follow writeToParcel's order exactly; reordering either side would
        // shift every later field, so for example subtitle would be read into url.
        url = in.readString();
        subtitle = in.readString();
        title = in.readString();
        imgUrl = in.readString();
        urlIndex = in.readInt();
        playProgress = in.readInt();
        playTotalProgress = in.readInt();
        vodId = in.readInt();
        order = in.readInt();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VODPlayUrl) {
            VODPlayUrl p = (VODPlayUrl) obj;
            // Ignores id, titles and progress. An entry with vodId 7 and url "a.m3u8" equals any
            // other entry with vodId 7 and the same url, while an entry whose url is null or empty
            // equals nothing.
            if (this.vodId == p.vodId
                    && !TextUtils.isEmpty(this.url)
                    && this.url.equals(p.getUrl())) return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the fields that equals compares, so equal objects share a hash code.
        return Objects.hash(vodId, url);
    }

    /**
     * Sets every field except playOver, which stays false.
     */
    public VODPlayUrl(Long id, String url, String subtitle, String title,
                      String imgUrl, int urlIndex, int playProgress, int playTotalProgress,
                      int vodId, int order) {
        this.id = id;
        this.url = url;
        this.subtitle = subtitle;
        this.title = title;
        this.imgUrl = imgUrl;
        this.urlIndex = urlIndex;
        this.playProgress = playProgress;
        this.playTotalProgress = playTotalProgress;
        this.vodId = vodId;
        this.order = order;
    }

    public VODPlayUrl() {
    }

    public Long getId() {
        return id;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public int getOrder() {
        return this.order;
    }

    public int getPlayProgress() {
        return this.playProgress;
    }

    public int getPlayTotalProgress() {
        return this.playTotalProgress;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }


    public int getUrlIndex() {
        return this.urlIndex;
    }

    public int getVodId() {
        return this.vodId;
    }

    public boolean isPlayOver() {
        return playOver;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPlayOver(boolean playOver) {
        this.playOver = playOver;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public void setPlayTotalProgress(int playTotalProgress) {
        this.playTotalProgress = playTotalProgress;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    public void setVodId(int vodId) {
        this.vodId = vodId;
    }

    @Override
    public String toString() {
        return "VODPlayUrl{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", title='" + title + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", urlIndex=" + urlIndex +
                ", playProgress=" + playProgress +
                ", playTotalProgress=" + playTotalProgress +
                ", vodId=" + vodId +
                ", order=" + order +
                ", playOver=" + playOver +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A presence byte comes before the id because a Parcel long cannot hold null; the
        // constructor reads this byte first.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(url);
        dest.writeString(subtitle);
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeInt(urlIndex);
        dest.writeInt(playProgress);
        dest.writeInt(playTotalProgress);
        dest.writeInt(vodId);
        dest.writeInt(order);
    }
}

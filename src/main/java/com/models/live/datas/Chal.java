/*
 * Holds one live channel's data (names, number, primary and backup stream URLs, logo, schedule
 * text and flags) and moves it between Android components as a Parcelable. A per-kind map
 * remembers the channel's list position under each kind key: saveChalPosInKind fills it and
 * getChalPosInKind reads it back. writeToParcel and the Parcel constructor must keep exactly the
 * same field order, and CREATOR sends unparceling through that constructor. Equality follows the
 * name, while sorting follows id.
 */
package com.models.live.datas;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.Objects;

/**
 * 频道
 */

public class Chal implements Parcelable, Comparable<Chal> {
    private int id;
    private String category;
    private String name;    //频道名
    private String number;  //频道号
    private String url;     //播放源
    private String ourl;    //备播放源
    private String showName;
    private String searchName; //拼音缩写
    private String logoUrl;
    /**
     * Maps a kind key to this channel's position in that kind's list; it is built by the field
     * initializer, so the Parcel constructor can read entries straight into it.
     */
    private ArrayMap<String, Integer> kindPosMap = new ArrayMap<>();

    private boolean isSoft;  //是否是软件解码
    private String foreshow; // 节目单
    private boolean isHide;  //是否隐藏
    private boolean isFav;

    /**
     * Matches on name alone: a channel whose own name is null or empty equals nothing, not even
     * itself, and any object that is not a Chal gives false.
     */
    public boolean equals(Object obj) {
        if (obj instanceof Chal) {
            Chal chal = (Chal) obj;
            if (!TextUtils.isEmpty(name)) {
                return name.equals(chal.name);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the fields that equals compares, so equal objects share a hash code.
        return Objects.hash(name);
    }

    public Chal() {
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns 0 for a key never saved; for example, after saveChalPosInKind("news", 5), asking for
     * "news" gives 5 and asking for "sport" gives 0.
     */
    public int getChalPosInKind(String kindKey) {
        if (kindPosMap == null) {
            return 0;
        }
        return kindPosMap.getOrDefault(kindKey, 0);
    }

    public void saveChalPosInKind(String kindKey, int pos) {
        if (kindPosMap == null) {
            return;
        }
        // Empty keys and negative positions are dropped, so every stored position is 0 or more;
        // saving an existing key again overwrites its old position.
        if (!TextUtils.isEmpty(kindKey) && pos >= 0) {
            kindPosMap.put(kindKey, pos);
        }
    }

    public String getForeshow() {
        return foreshow;
    }

    public int getId() {
        return id;
    }

    public boolean getIsFav() {
        return isFav;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getOurl() {
        return ourl;
    }

    /**
     * true selects the primary url and false selects the backup ourl; neither value is checked for
     * null.
     */
    public String getPlaybackUrl(boolean isPlayPrimaryLivePlaybackUrl) {
        return isPlayPrimaryLivePlaybackUrl ? url : ourl;
    }

    public String getSearchName() {
        return searchName;
    }

    public String getShowName() {
        return showName;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHide() {
        return isHide;
    }

    public boolean isSoft() {
        return isSoft;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setForeshow(String foreshow) {
        this.foreshow = foreshow;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFav(boolean mIsFav) {
        this.isFav = mIsFav;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOurl(String ourl) {
        this.ourl = ourl;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setSoft(boolean soft) {
        isSoft = soft;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Chal{" +
                "id=" + id +
                ", category='" + category + '\'' +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", url='" + url + '\'' +
                ", showName='" + showName + '\'' +
                ", searchName='" + searchName + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", kindPosMap=" + kindPosMap +
                ", isSoft=" + isSoft +
                ", foreshow='" + foreshow + '\'' +
                ", isHide=" + isHide +
                ", isFav=" + isFav +
                '}';
    }

    /**
     * 将实体类中的数据依次写入Parcel，顺序须与读取时一致
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(category);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(url);
        dest.writeString(ourl);
        dest.writeString(showName);
        dest.writeString(searchName);
        dest.writeString(logoUrl);
        // Each boolean travels as one byte, 1 or 0; the Parcel constructor turns any nonzero byte
        // back into true.
        dest.writeByte(this.isSoft ? (byte) 1 : (byte) 0);
        dest.writeString(foreshow);
        dest.writeByte(this.isFav ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHide ? (byte) 1 : (byte) 0);
        // The map is written last, so it must also be read last.
        dest.writeMap(kindPosMap);
    }

    // 按频道id排序
    @Override
    public int compareTo(Chal o) {
        // Subtracting ids sorts channels by ascending id: ids 3 and 7 give -4, so id 3 comes
        // first.
        return id - o.id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Chal> CREATOR = new Creator<Chal>() {
        @Override
        public Chal createFromParcel(Parcel source) {
            return new Chal(source);
        }

        @Override
        public Chal[] newArray(int size) {
            return new Chal[size];
        }
    };

    public Chal(Parcel in) {
        this();
        // Reads come in the same order writeToParcel wrote them; swapping any two reads would
        // shift every later value onto the wrong field.
        this.id = in.readInt();
        this.category = in.readString();
        this.name = in.readString();
        this.number = in.readString();
        this.url = in.readString();
        this.ourl = in.readString();
        this.showName = in.readString();
        this.searchName = in.readString();
        this.logoUrl = in.readString();
        this.isSoft = in.readByte() != 0;
        this.foreshow = in.readString();
        this.isFav = in.readByte() != 0;
        this.isHide = in.readByte() != 0;
        // Entries are added to the map the field initializer created, using the class loader that
        // loaded ArrayMap to unparcel them.
        in.readMap(this.kindPosMap, ArrayMap.class.getClassLoader());
    }
}

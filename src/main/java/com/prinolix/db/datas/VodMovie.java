/*
 * Holds one video-on-demand record, with catalogue metadata such as titles, images, credits and
 * version text plus playback state such as position and progress, and carries it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep exactly the same
 * field order, because the parcel stores values without names. Identity is the pair vodId and
 * queryKey, which equals and hashCode both use. Helper methods read the free-text vVersion,
 * vClass, lang and desc fields by substring tests or by splitting them on '/' or ','.
 */
package com.prinolix.db.datas;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * Instances are mutable, and setVodId or setQueryKey change both equals and hashCode. An instance
 * should therefore not be changed while it sits in a hash-based set or map, or it can no longer be
 * found there.
 */
public class VodMovie implements Parcelable {

    /**
     * The Parcel framework uses this to rebuild instances. createFromParcel delegates to the
     * Parcel constructor, so fields are read back in the order writeToParcel wrote them, and
     * newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<VodMovie> CREATOR = new Parcelable.Creator<VodMovie>() {
        @Override
        public VodMovie createFromParcel(Parcel source) {
            return new VodMovie(source);
        }

        @Override
        public VodMovie[] newArray(int size) {
            return new VodMovie[size];
        }
    };

    /**
     * Nullable boxed key. writeToParcel marks it with a presence byte, 0 for null or 1 followed by
     * the long, so a null id survives the round trip.
     */
    private Long id;
    /**
     * 标识id
     */
    private int vodId;
    /**
     * 播放到的位置
     */
    private int playPos;
    private int videoNum;
    private int videoTotal;
    private int playProgress;
    /**
     * 查询key
     */
    private String queryKey;
    private String typeId;
    private String title;
    private String srcTitle;
    private String img;
    private String pckName;

    private String year;
    private String content;
    private String director;
    private String actor;
    private String desc;
    private String exDesc;
    private String code;
    private String bgImg;
    private String hfImg;
    //评分
    private String score;
    //视频类别
    private String vClass;
    private String lang;
    private String area;
    //视频版本
    private String vVersion;
    /**
     * When filled through addReMark, the list holds no empty strings and no duplicates. setReMarks
     * stores whatever list it is given, and getReMarks returns that same live list, not a copy.
     */
    private ArrayList<String> reMarks;
    private long insertTs;

    /**
     * Derived from desc only by setDesc, which splits on '/'. The all-fields constructor leaves it
     * null, and it travels through the parcel as its own array after insertTs.
     */
    private String[] descs;

    /**
     * Must read in exactly the order writeToParcel writes: the presence byte and optional id, five
     * ints, twenty strings, the remark list, insertTs and finally descs. Reading one field out of
     * place shifts every later value into the wrong field.
     */
    public VodMovie(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        vodId = in.readInt();
        playPos = in.readInt();
        videoNum = in.readInt();
        videoTotal = in.readInt();
        playProgress = in.readInt();

        queryKey = in.readString();
        typeId = in.readString();
        title = in.readString();
        srcTitle = in.readString();
        img = in.readString();
        pckName = in.readString();

        year = in.readString();
        content = in.readString();
        director = in.readString();
        actor = in.readString();
        desc = in.readString();
        exDesc = in.readString();
        code = in.readString();
        bgImg = in.readString();
        hfImg = in.readString();
        score = in.readString();
        vClass = in.readString();
        lang = in.readString();
        area = in.readString();
        vVersion = in.readString();
        // Pairs with writeStringList, and gives back null when a null list was written.
        reMarks = in.createStringArrayList();
        insertTs = in.readLong();
        descs = in.createStringArray();
    }

    /**
     * Appends item only when it is non-empty and not already present by equals, and creates the
     * list on first use. For example, adding "HD" twice leaves one entry, while adding "" or null
     * changes nothing.
     */
    public void addReMark(String item) {
        if (!TextUtils.isEmpty(item)) {
            if (reMarks == null)
                reMarks = new ArrayList<>();
            if (!reMarks.contains(item)) {
                reMarks.add(item);
            }
        }
    }

    /**
     * The instanceof test also rejects null. A match needs equal vodId values and a non-empty
     * queryKey on this side that equals the other's, so a null or empty queryKey makes the result
     * false for every argument.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VodMovie)) {
            return false;
        }
        VodMovie vodMovie = (VodMovie) obj;
        return this.vodId == vodMovie.vodId
                && !TextUtils.isEmpty(this.queryKey) && this.queryKey.equals(vodMovie.queryKey);
    }

    public String getActor() {
        return actor;
    }

    public String getArea() {
        return area;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public String getDirector() {
        return director;
    }

    public String getExDesc() {
        return exDesc;
    }

    public String getHfImg() {
        return hfImg;
    }

    public Long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public long getInsertTs() {
        return insertTs;
    }

    public String getLang() {
        return lang;
    }

    public String getPckName() {
        return pckName;
    }

    public int getPlayPos() {
        return playPos;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public String getQueryKey() {
        return queryKey;
    }

    public ArrayList<String> getReMarks() {
        return reMarks;
    }

    public String getScore() {
        return score;
    }

    public String getSrcTitle() {
        return srcTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getVClass() {
        return vClass;
    }

    public String getVVersion() {
        return vVersion;
    }

    /**
     * Splits vVersion on '/', so "1080/4K" gives ["1080", "4K"]. When vVersion is null or empty it
     * returns null rather than an empty array, so callers must check for null.
     */
    public String[] getVVersions() {
        if (!TextUtils.isEmpty(vVersion)) {
            return vVersion.split("/");
        }
        return null;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public int getVideoTotal() {
        return videoTotal;
    }

    public int getVodId() {
        return vodId;
    }

    public String getYear() {
        return year;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so two movies that are equal always
        // share a hash code.
        return Objects.hash(vodId, queryKey);
    }

    /**
     * Plain substring test on vVersion. A null or empty version gives false, and the two methods
     * that follow use the same pattern with other markers.
     */
    public boolean haveAudio() {
        return !TextUtils.isEmpty(vVersion) && vVersion.contains("音轨");
    }

    public boolean haveDolby() {
        // 杜比音效
        return !TextUtils.isEmpty(vVersion) && vVersion.contains("杜比");
    }

    public boolean haveSubtitle() {
        return !TextUtils.isEmpty(vVersion) && vVersion.contains("字幕");
    }

    /**
     * Same substring pattern, but applied to vClass rather than vVersion. It gives false when
     * vClass is null or empty.
     */
    public boolean isShortFormDrama() {
        return !TextUtils.isEmpty(vClass) && vClass.contains("短剧");
    }

    /**
     * Maps vVersion to a display label by substring, with the string "-1" as the no-match result.
     * "1080" is tested before "4K", so a version text such as "1080/4K" yields the 1080 label, not
     * "4K".
     */
    public String resolution() {
        // 1080蓝光
        if (TextUtils.isEmpty(this.vVersion)) {
            return "-1";
        } else if (this.vVersion.contains("1080")) {
            return "蓝光";
        } else if (this.vVersion.contains("4K")) {
            return "4K";
        } else {
            return "-1";
        }
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Also refreshes descs by splitting on '/', so "a/b/c" gives three entries. A null or empty
     * desc leaves the earlier descs array in place.
     */
    public void setDesc(String desc) {
        this.desc = desc;
        if (!TextUtils.isEmpty(desc)) {
            descs = desc.split("/");
        }
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setExDesc(String exDesc) {
        this.exDesc = exDesc;
    }

    public void setHfImg(String hfImg) {
        this.hfImg = hfImg;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setInsertTs(long insertTs) {
        this.insertTs = insertTs;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPckName(String pckName) {
        this.pckName = pckName;
    }

    public void setPlayPos(int playPos) {
        this.playPos = playPos;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
    }

    /**
     * Stores the caller's list reference directly. Later changes made by the caller, or through
     * addReMark, affect the same list.
     */
    public void setReMarks(ArrayList<String> reMarks) {
        this.reMarks = reMarks;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSrcTitle(String srcTitle) {
        this.srcTitle = srcTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setVClass(String vClass) {
        this.vClass = vClass;
    }

    public void setVVersion(String vVersion) {
        this.vVersion = vVersion;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public void setVideoTotal(int videoTotal) {
        this.videoTotal = videoTotal;
    }

    public void setVodId(int vodId) {
        this.vodId = vodId;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Splits on ',' rather than the '/' used for vVersion. Java's split drops trailing empty
     * strings, so "a,b," gives two entries, and a null or empty lang gives null.
     */
    public String[] splitLang() {
        return TextUtils.isEmpty(lang) ? null : lang.split(",");
    }

    /**
     * Same comma split as splitLang, applied to vClass. A null or empty vClass gives null.
     */
    public String[] splitVClass() {
        return TextUtils.isEmpty(vClass) ? null : vClass.split(",");
    }

    @Override
    public String toString() {
        return "VodMovie{" +
                "id=" + id +
                ", vodId=" + vodId +
                ", playPos=" + playPos +
                ", videoNum=" + videoNum +
                ", videoTotal=" + videoTotal +
                ", playProgress=" + playProgress +
                ", queryKey='" + queryKey + '\'' +
                ", typeId='" + typeId + '\'' +
                ", title='" + title + '\'' +
                ", srcTitle='" + srcTitle + '\'' +
                ", img='" + img + '\'' +
                ", pckName='" + pckName + '\'' +
                ", year='" + year + '\'' +
                ", content='" + content + '\'' +
                ", director='" + director + '\'' +
                ", actor='" + actor + '\'' +
                ", desc='" + desc + '\'' +
                ", exDesc='" + exDesc + '\'' +
                ", code='" + code + '\'' +
                ", bgImg='" + bgImg + '\'' +
                ", hfImg='" + hfImg + '\'' +
                ", score='" + score + '\'' +
                ", vClass='" + vClass + '\'' +
                ", lang='" + lang + '\'' +
                ", area='" + area + '\'' +
                ", vVersion='" + vVersion + '\'' +
                ", reMarks=" + reMarks +
                ", insertTs=" + insertTs +
                ", descs=" + Arrays.toString(descs) +
                '}';
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The presence byte lets the reader tell a null id apart from a stored value. It must come
        // first, because the Parcel constructor reads it before anything else.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeInt(this.vodId);
        dest.writeInt(this.playPos);
        dest.writeInt(this.videoNum);
        dest.writeInt(this.videoTotal);
        dest.writeInt(this.playProgress);
        dest.writeString(this.queryKey);
        dest.writeString(this.typeId);
        dest.writeString(this.title);
        dest.writeString(this.srcTitle);
        dest.writeString(this.img);
        dest.writeString(this.pckName);
        dest.writeString(this.year);
        dest.writeString(this.content);
        dest.writeString(this.director);
        dest.writeString(this.actor);
        dest.writeString(this.desc);
        dest.writeString(this.exDesc);
        dest.writeString(this.code);
        dest.writeString(this.bgImg);
        dest.writeString(this.hfImg);
        dest.writeString(this.score);
        dest.writeString(this.vClass);
        dest.writeString(this.lang);
        dest.writeString(this.area);
        dest.writeString(this.vVersion);
        // A null list is written as such, so the reader's createStringArrayList returns null
        // rather than an empty list.
        dest.writeStringList(this.reMarks);
        dest.writeLong(this.insertTs);
        // Written last, to match the final read in the Parcel constructor.
        dest.writeStringArray(this.descs);
    }

    /**
     * Assigns every stored field except descs. Even when desc is given here, descs stays null
     * until setDesc runs.
     */
    public VodMovie(Long id, int vodId, int playPos, int videoNum, int videoTotal, int playProgress,
                    String queryKey, String typeId, String title, String srcTitle, String img, String pckName,
                    String year, String content, String director, String actor, String desc, String exDesc, String code,
                    String bgImg, String hfImg, String score, String vClass, String lang, String area, String vVersion,
                    ArrayList<String> reMarks, long insertTs) {
        this.id = id;
        this.vodId = vodId;
        this.playPos = playPos;
        this.videoNum = videoNum;
        this.videoTotal = videoTotal;
        this.playProgress = playProgress;
        this.queryKey = queryKey;
        this.typeId = typeId;
        this.title = title;
        this.srcTitle = srcTitle;
        this.img = img;
        this.pckName = pckName;
        this.year = year;
        this.content = content;
        this.director = director;
        this.actor = actor;
        this.desc = desc;
        this.exDesc = exDesc;
        this.code = code;
        this.bgImg = bgImg;
        this.hfImg = hfImg;
        this.score = score;
        this.vClass = vClass;
        this.lang = lang;
        this.area = area;
        this.vVersion = vVersion;
        this.reMarks = reMarks;
        this.insertTs = insertTs;
    }

    /**
     * Leaves every reference field null and every number zero. Fields are then filled through the
     * setters.
     */
    public VodMovie() {
    }
}

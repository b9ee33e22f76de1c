/*
 * Holds the details of one video item as plain fields with getters and setters, including its play
 * addresses as VODPlayUrl objects and several comma-separated or list-valued attributes. Nothing
 * is checked or derived when a value is set. The few computed answers come from isHaveSub,
 * isMultiPlayUrls and splitvClass, which read the stored fields at call time.
 */
package com.prinolix.db.datas;

import android.text.TextUtils;

import java.util.List;

public class VODDetail {
    private static final String TAG = "VODTagDetail";

    private int vodId;
    private String title;
    private String language;
    private String typeId;
    private String area;
    private String actor;
    private String content;
    private String hfImg;
    private String imgUrl;
    private String bgImgUrl;
    private String duration;
    private String score;
    private String updateTime;
    private String titleEx;
    /**
     * Subtitle languages; isHaveSub treats a null list and an empty list the same way, as having
     * no subtitles.
     */
    private List<String> subLangs;

    // lastSerial 短视频 连续剧 上次的集号
    private String lastSerial;
    // 连续剧分页标题
    private List<String> pageTitles;
    // v_class 电影类型
    private String vClass;
    // 多少视频
    private int videoNum;
    // 总视频数量
    private int videoTotal;
    /**
     * Set separately from playUrls, so it need not match playUrls.size(); isMultiPlayUrls reads
     * this count, not the list.
     */
    private int playUrlNum; //播放地址 总数
    private String director;
    private String year; // 上映时间
    // 状态
    private String vState;
    private String vDesc;
    private String vVserion;

    /**
     * Stays null until setPlayUrls is called; no method here creates the list.
     */
    private List<VODPlayUrl> playUrls; //播放地址


    public String getActor() {
        return actor;
    }

    public String getArea() {
        return area;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getDirector() {
        return director;
    }

    public String getDuration() {
        return duration;
    }

    public String getHfImg() {
        return hfImg;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLanguage() {
        return language;
    }

    public String getLastSerial() {
        return lastSerial;
    }

    public List<String> getPageTitles() {
        return pageTitles;
    }

    // 视频地址数量
    public int getPlayUrlNum() {
        return playUrlNum;
    }

    public List<VODPlayUrl> getPlayUrls() {
        return playUrls;
    }

    public String getScore() {
        return score;
    }

    public List<String> getSubLangs() {
        return subLangs;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getUpdateTime() {
        return updateTime;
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

    public String getvClass() {
        return vClass;
    }

    public String getvDesc() {
        return vDesc;
    }

    public String getvState() {
        return vState;
    }

    public String getvVserion() {
        return vVserion;
    }

    /**
     * True only for a non-null list with at least one entry; null and an empty list both give
     * false.
     */
    public boolean isHaveSub() {
        return subLangs != null && !subLangs.isEmpty();
    }

    /**
     * Uses the stored count alone: playUrlNum 2 gives true, while 1 or 0 gives false, whatever
     * playUrls holds.
     */
    public boolean isMultiPlayUrls() {
        return playUrlNum > 1;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setHfImg(String hfImg) {
        this.hfImg = hfImg;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastSerial(String lastSerial) {
        this.lastSerial = lastSerial;
    }

    public void setPageTitles(List<String> pageTitles) {
        this.pageTitles = pageTitles;
    }

    public void setPlayUrlNum(int playUrlNum) {
        this.playUrlNum = playUrlNum;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getPlayUrls;
     * playUrlNum is not updated to match.
     */
    public void setPlayUrls(List<VODPlayUrl> playUrls) {
        this.playUrls = playUrls;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSubLangs(List<String> subLangs) {
        this.subLangs = subLangs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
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

    public void setvClass(String vClass) {
        this.vClass = vClass;
    }

    public void setvDesc(String vDesc) {
        this.vDesc = vDesc;
    }

    public void setvState(String vState) {
        this.vState = vState;
    }

    public void setvVserion(String vVserion) {
        this.vVserion = vVserion;
    }

    /**
     * Returns null, not an empty array, when vClass is null or empty. Otherwise it splits on
     * commas without trimming, so "Action, Drama" gives "Action" and " Drama". String.split drops
     * trailing empty parts, so "a,b," gives two entries.
     */
    public String[] splitvClass() {
        if (TextUtils.isEmpty(vClass)) return null;
        else return vClass.split(",");
    }
}

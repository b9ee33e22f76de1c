/*
 * One stored playback entry of a live channel: its category, channel id, type, name and the URL
 * that plays it, kept in the PLAY_BACK_DATA table by PlayBackDataDao.
 */
package com.models.live.datas;

public class PlayBackData {
    /**
     * Boxed Long, so the id can be null, as can every String field.
     */
    private Long id;
    private String category;
    private String channelid;
    private String type;
    private String name;
    private String url;

    /**
     * Arguments come in the same order as the fields, and each value is stored as given without
     * any check.
     */
    public PlayBackData(Long id, String category, String channelid, String type, String name, String url) {
        this.id = id;
        this.category = category;
        this.channelid = channelid;
        this.type = type;
        this.name = name;
        this.url = url;
    }

    /**
     * Leaves every field null, for the setters to fill in one by one.
     */
    public PlayBackData() {
    }

    public Long getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    /**
     * The channel id is kept as text, not as a number.
     */
    public String getChannelid() {
        return channelid;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Replaces the id outright; nothing here ties it to a stored row.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

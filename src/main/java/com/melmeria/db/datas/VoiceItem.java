/*
 * One voice search item: the name a spoken query is matched against, the actor and director text
 * matched as well, and the VOD fields that a voice search request carries (vod id, name, type id).
 */
package com.melmeria.db.datas;

public class VoiceItem {
    private Long id;
    private String queryName;
    private String queryActorDirector;
    private int vodId;
    private String vodName;
    private String typeId;

    public VoiceItem(Long id, String queryName, String queryActorDirector, int vodId, String vodName,
                     String typeId) {
        this.id = id;
        this.queryName = queryName;
        this.queryActorDirector = queryActorDirector;
        this.vodId = vodId;
        this.vodName = vodName;
        this.typeId = typeId;
    }

    public VoiceItem() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQueryName() {
        return queryName;
    }

    public String getQueryActorDirector() {
        return queryActorDirector;
    }

    public int getVodId() {
        return vodId;
    }

    public String getVodName() {
        return vodName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }

    public void setQueryActorDirector(String queryActorDirector) {
        this.queryActorDirector = queryActorDirector;
    }

    public void setVodId(int vodId) {
        this.vodId = vodId;
    }

    public void setVodName(String vodName) {
        this.vodName = vodName;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}

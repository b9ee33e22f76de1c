/*
 * What a voice search asks for: the spoken name, the name with director or actor, and the kind of
 * voice request the API is to answer.
 */
package com.prinolix.cfgs;

public class VodVoiceCfg {
    private final String searchName;
    private final String searchNameDirectorActor;
    private final int voiceRequestType;

    public VodVoiceCfg(String searchName, String searchNameDirectorActor, int voiceRequestType) {
        this.searchName = searchName;
        this.searchNameDirectorActor = searchNameDirectorActor;
        this.voiceRequestType = voiceRequestType;
    }

    public String getSearchName() {
        return searchName;
    }

    public String getSearchNameDirectorActor() {
        return searchNameDirectorActor;
    }

    public int getVoiceRequestType() {
        return voiceRequestType;
    }
}

/*
 * Holds one topic entry made of a nullable Long id and string fields for the topic id, name,
 * remarks, type, related vod, subtitle and two images. make and makeGroup build instances from
 * single values or from parallel arrays, and they set only topicId, name and remarks. The other
 * fields come from the full constructor or the setters.
 */
package com.prinolix.db.datas;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VodTopic implements Parcelable {

    private Long id;
    private String topicId;
    private String name;
    private String topicReMarks;
    private String topicType;
    private String topicRelVod;
    private String topicEn;
    private String topicSub;
    private String topicPic;
    private String topicPicThumb;

    /**
     * Sets only topicId and name. The id and all other fields stay null.
     */
    public VodTopic(String topicId, String name) {
        this.topicId = topicId;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Calls the two-argument constructor and then sets the remarks, so every other field stays
     * null.
     */
    public static VodTopic make(String topicId, String name, String topicReMarks) {
        VodTopic vodTopic = new VodTopic(topicId, name);
        vodTopic.setTopicReMarks(topicReMarks);
        return vodTopic;
    }

    /**
     * Builds one topic per index of topicIds and pairs it with names[i] and topicRemarks[i],
     * keeping input order. Both other arrays must be at least as long as topicIds, or an
     * ArrayIndexOutOfBoundsException is thrown, and a null topicIds throws a NullPointerException.
     * For example, ids {"1","2"} give a list of two topics, and an empty topicIds gives an empty
     * list.
     */
    public static List<VodTopic> makeGroup(String[] topicIds, String[] names, String[] topicRemarks) {
        // Presized to the number of topics, since exactly one is added per id.
        List<VodTopic> vodTopics = new ArrayList<>(topicIds.length);
        for (int i = 0, max = topicIds.length; i < max; i++) {
            VodTopic vodTopic = make(topicIds[i], names[i], topicRemarks[i]);
            vodTopics.add(vodTopic);
        }
        return vodTopics;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTopicEn() {
        return topicEn;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicPic() {
        return topicPic;
    }

    public String getTopicPicThumb() {
        return topicPicThumb;
    }

    public String getTopicReMarks() {
        return topicReMarks;
    }

    public String getTopicRelVod() {
        return topicRelVod;
    }

    public String getTopicSub() {
        return topicSub;
    }

    public String getTopicType() {
        return topicType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTopicEn(String topicEn) {
        this.topicEn = topicEn;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicPic(String topicPic) {
        this.topicPic = topicPic;
    }

    public void setTopicPicThumb(String topicPicThumb) {
        this.topicPicThumb = topicPicThumb;
    }

    public void setTopicReMarks(String topicReMarks) {
        this.topicReMarks = topicReMarks;
    }

    public void setTopicRelVod(String topicRelVod) {
        this.topicRelVod = topicRelVod;
    }

    public void setTopicSub(String topicSub) {
        this.topicSub = topicSub;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    /**
     * Full constructor that assigns every field as given, including a possibly null id.
     */
    public VodTopic(Long id, String topicId, String name, String topicReMarks, String topicType, String topicRelVod,
                    String topicEn, String topicSub, String topicPic, String topicPicThumb) {
        this.id = id;
        this.topicId = topicId;
        this.name = name;
        this.topicReMarks = topicReMarks;
        this.topicType = topicType;
        this.topicRelVod = topicRelVod;
        this.topicEn = topicEn;
        this.topicSub = topicSub;
        this.topicPic = topicPic;
        this.topicPicThumb = topicPicThumb;
    }

    /**
     * Leaves every field null, so all values must be set through the setters.
     */
    public VodTopic() {
    }
}

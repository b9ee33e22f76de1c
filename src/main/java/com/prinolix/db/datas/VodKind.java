/*
 * Describes one video category or filter entry: its own and parent type ids and names,
 * comma-separated class, area and language lists with translated counterparts, display settings,
 * and a map of chosen group filter parameters. It implements Parcelable so it can pass between
 * components, and IPresenterRow so a row can carry its Presenter presenter. Group parameters are
 * collected with addOrDelGroupParams and later copied into a VodFilterParams by
 * restoreGroupParamsToCfg. Only the plain fields travel through the Parcel; the presenter and the
 * group parameter map are not included.
 */
package com.prinolix.db.datas;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.leanback.widget.Presenter;

import com.models.vod.datas.IPresenterRow;

import java.util.Map;
import java.util.Objects;

import filters.VodFilterParams;

public class VodKind implements Parcelable, IPresenterRow {
    private static final String TAG = "VodKind";

    public static final Creator<VodKind> CREATOR = new Creator<VodKind>() {
        @Override
        public VodKind createFromParcel(Parcel in) {
            return new VodKind(in);
        }

        @Override
        public VodKind[] newArray(int size) {
            return new VodKind[size];
        }
    };

    private Long id;
    private int sort;
    private String name;
    private String typeId;
    private String pTypeId; //父typde id
    private String pName; //父typde
    private String className;
    private String area;
    private String lang;

    private String classNameTran;
    private String areaTran;
    private String langTran;
    private int status;
    /**
     * Starts at 2 unless a setter or the Parcel overwrites it; the twelve-argument constructor
     * leaves it at 2.
     */
    private int oldSatus = 2;

    private String uiName;

    /**
     * Together with pTypeId and pName, these two fields alone decide equals.
     */
    private String jsonFieldName;
    private String jsonFieldValue;
    //内容展示，样式1，刷新背景2
    private int contentLayoutType = 1;
    private int presenterLayoutId;
    private int bgResId;
    private int iconResId;

    /**
     * Kept only in memory and not parcelled, so an unparcelled copy has a null presenter until
     * setPresenter is called.
     */
    private Presenter presenter;

    private boolean noWithChild;

    /**
     * Each key is a filter field and each value is the chosen option. A field appears at most
     * once, because put replaces the old value. The map starts empty on every construction path,
     * including the Parcel constructor, since it is not parcelled.
     */
    private ArrayMap<String, String> exJsonFieldMap = new ArrayMap<>(); //分组选中的参数

    public VodKind(Parcel in) {
        // Reads must keep writeToParcel's sequence exactly: the id presence byte, then sort, and
        // the strings and ints in the same order, ending with the noWithChild byte.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        sort = in.readInt();
        name = in.readString();
        typeId = in.readString();
        pTypeId = in.readString();
        pName = in.readString();
        className = in.readString();
        area = in.readString();
        lang = in.readString();
        classNameTran = in.readString();
        areaTran = in.readString();
        langTran = in.readString();
        status = in.readInt();
        oldSatus = in.readInt();
        uiName = in.readString();
        jsonFieldName = in.readString();
        jsonFieldValue = in.readString();
        contentLayoutType = in.readInt();
        presenterLayoutId = in.readInt();
        bgResId = in.readInt();
        iconResId = in.readInt();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        noWithChild = in.readByte() != 0;
    }

    /**
     * Synchronized on this object, so concurrent calls change the map one at a time. An empty
     * field is ignored, and an empty or null value removes the field. Otherwise the value replaces
     * any earlier one: ("area","x") then ("area","") leaves the map without area.
     */
    public synchronized void addOrDelGroupParams(String field, String value) {
        if (TextUtils.isEmpty(field)) return;
        if (TextUtils.isEmpty(value)) {
            exJsonFieldMap.remove(field);
        } else {
            exJsonFieldMap.put(field, value);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VodKind) {
            VodKind p = (VodKind) obj;

            // Equal only when this object's pTypeId, pName, jsonFieldName and jsonFieldValue are
            // all non-empty and each one matches the other object's. Sort, id and names are
            // ignored. If any of the four is empty here, the result is false.
            return !TextUtils.isEmpty(pTypeId)
                    && !TextUtils.isEmpty(pName)
                    && !TextUtils.isEmpty(jsonFieldName)
                    && !TextUtils.isEmpty(jsonFieldValue) //4个参数都有效 且都相等
                    && pTypeId.equals(p.getPTypeId())
                    && pName.equals(p.getPName())
                    && jsonFieldName.equals(p.getJsonFieldName())
                    && jsonFieldValue.equals(p.getJsonFieldValue());

        }
        // Reached only for null or non-VodKind arguments, which Object.equals reports as unequal.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the fields that equals compares, so equal objects share a hash code.
        return Objects.hash(pTypeId, pName, jsonFieldName, jsonFieldValue);
    }

    public String getArea() {
        return this.area;
    }

    public String getAreaTran() {
        return this.areaTran;
    }

    public int getBgResId() {
        return this.bgResId;
    }

    public String getClassName() {
        return this.className;
    }

    public String getClassNameTran() {
        return this.classNameTran;
    }

    public int getContentLayoutType() {
        return this.contentLayoutType;
    }


    public int getIconResId() {
        return this.iconResId;
    }

    public Long getId() {
        return id;
    }


    public String getJsonFieldName() {
        return this.jsonFieldName;
    }

    public String getJsonFieldValue() {
        return this.jsonFieldValue;
    }

    public String getLang() {
        return this.lang;
    }

    public String getLangTran() {
        return this.langTran;
    }

    public String getName() {
        return this.name;
    }

    public int getOldSatus() {
        return oldSatus;
    }

    public String getPName() {
        return this.pName;
    }

    public String getPTypeId() {
        return this.pTypeId;
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    public int getPresenterLayoutId() {
        return this.presenterLayoutId;
    }

    public int getSort() {
        return this.sort;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getUiName() {
        return uiName;
    }

    public boolean isNoWithChild() {
        return noWithChild;
    }

    public boolean isRefreshBg() {
        return contentLayoutType == 2; //刷新背景
    }

    /**
     * Each make method splits its comma list the same way: null for a null or empty string,
     * otherwise String.split(","). This keeps spaces and drops trailing empty parts, so "CN,US"
     * gives two entries.
     */
    public String[] makeAreaTrans() {
        return TextUtils.isEmpty(areaTran) ? null : areaTran.split(",");
    }

    public String[] makeAreas() {
        return TextUtils.isEmpty(area) ? null : area.split(",");
    }

    public String[] makeClassNameTrans() {
        return (TextUtils.isEmpty(classNameTran) ? null : classNameTran.split(","));
    }

    public String[] makeClassNames() {
        return TextUtils.isEmpty(className) ? null : className.split(",");
    }

    public String[] makeLangTrans() {
        return (TextUtils.isEmpty(langTran) ? null : langTran.split(","));
    }

    public String[] makeLangs() {
        return TextUtils.isEmpty(lang) ? null : lang.split(",");
    }

    /**
     * Calls cfg.put once for each stored group parameter; keys not in the map are never touched by
     * this method.
     */
    public void restoreGroupParamsToCfg(VodFilterParams cfg) {
        for (Map.Entry<String, String> entry : exJsonFieldMap.entrySet())
            cfg.put(entry.getKey(), entry.getValue());
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaTran(String areaTran) {
        this.areaTran = areaTran;
    }

    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassNameTran(String classNameTran) {
        this.classNameTran = classNameTran;
    }

    public void setContentLayoutType(int contentLayoutType) {
        this.contentLayoutType = contentLayoutType;
    }

    public void setIconResId(int icon) {
        this.iconResId = icon;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJsonFieldName(String jsonFieldName) {
        this.jsonFieldName = jsonFieldName;
    }

    public void setJsonFieldValue(String jsonFieldValue) {
        this.jsonFieldValue = jsonFieldValue;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLangTran(String langTran) {
        this.langTran = langTran;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoWithChild(boolean noWithChild) {
        this.noWithChild = noWithChild;
    }

    public void setOldSatus(int oldSatus) {
        this.oldSatus = oldSatus;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public void setPTypeId(String typeId) {
        this.pTypeId = typeId;
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    public void setPresenterLayoutId(int presenterLayoutId) {
        this.presenterLayoutId = presenterLayoutId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    @Override
    public String toString() {
        return "VodKind{" +
                "id=" + id +
                ", sort=" + sort +
                ", name='" + name + '\'' +
                ", typeId='" + typeId + '\'' +
                ", pTypeId='" + pTypeId + '\'' +
                ", pName='" + pName + '\'' +
                ", className='" + className + '\'' +
                ", area='" + area + '\'' +
                ", lang='" + lang + '\'' +
                ", classNameTran='" + classNameTran + '\'' +
                ", areaTran='" + areaTran + '\'' +
                ", langTran='" + langTran + '\'' +
                ", status=" + status +
                ", oldSatus=" + oldSatus +
                ", uiName='" + uiName + '\'' +
                ", jsonFieldName='" + jsonFieldName + '\'' +
                ", jsonFieldValue='" + jsonFieldValue + '\'' +
                ", contentLayoutType=" + contentLayoutType +
                ", presenterLayoutId=" + presenterLayoutId +
                ", bgResId=" + bgResId +
                ", iconResId=" + iconResId +
                ", presenter=" + presenter +
                ", noWithChild=" + noWithChild +
                ", exJsonFieldMap=" + exJsonFieldMap +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes first, behind a 0 or 1 presence byte. presenter and exJsonFieldMap are not
        // written, and any new parcelled field must be added at the same position here and in the
        // Parcel constructor.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeInt(sort);
        dest.writeString(name);
        dest.writeString(typeId);
        dest.writeString(pTypeId);
        dest.writeString(pName);
        dest.writeString(className);
        dest.writeString(area);
        dest.writeString(lang);
        dest.writeString(classNameTran);
        dest.writeString(areaTran);
        dest.writeString(langTran);
        dest.writeInt(status);
        dest.writeInt(oldSatus);
        dest.writeString(uiName);
        dest.writeString(jsonFieldName);
        dest.writeString(jsonFieldValue);
        dest.writeInt(contentLayoutType);
        dest.writeInt(presenterLayoutId);
        dest.writeInt(bgResId);
        dest.writeInt(iconResId);
        dest.writeByte((byte) (noWithChild ? 1 : 0));
    }

    /**
     * Fills only the identity and list fields. status stays 0, oldSatus 2 and contentLayoutType 1,
     * while the json fields, uiName and resource ids stay null or 0.
     */
    public VodKind(Long id, int sort, String name, String typeId, String pTypeId,
                   String pName, String className, String area, String lang,
                   String classNameTran, String areaTran, String langTran) {
        this.id = id;
        this.sort = sort;
        this.name = name;
        this.typeId = typeId;
        this.pTypeId = pTypeId;
        this.pName = pName;
        this.className = className;
        this.area = area;
        this.lang = lang;
        this.classNameTran = classNameTran;
        this.areaTran = areaTran;
        this.langTran = langTran;
    }

    public VodKind() {
    }
}

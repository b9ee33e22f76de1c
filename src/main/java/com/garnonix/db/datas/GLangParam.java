/*
 * Holds one language option (an optional numeric id, a code string and a lang string) and makes it
 * Parcelable so it can be passed between Android components. The Parcel constructor and
 * writeToParcel must stay mirror images, because fields are read back purely by position.
 */
package com.garnonix.db.datas;

import android.os.Parcel;
import android.os.Parcelable;

public class GLangParam implements Parcelable {

    private Long id;

    private String code;

    private String lang;

    /**
     * Reads the fields in the order writeToParcel writes them: a flag byte, the long only when the
     * flag is non-zero, then code and lang.
     */
    public GLangParam(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        code = in.readString();
        lang = in.readString();
    }

    public static final Creator<GLangParam> CREATOR = new Creator<GLangParam>() {
        @Override
        public GLangParam createFromParcel(Parcel in) {
            return new GLangParam(in);
        }

        @Override
        public GLangParam[] newArray(int size) {
            return new GLangParam[size];
        }
    };

    public String getCode() {
        return code;
    }

    public Long getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public GLangParam(Long id, String code, String lang) {
        this.id = id;
        this.code = code;
        this.lang = lang;
    }

    public GLangParam() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A zero flag byte stands for a null id, since writeLong cannot carry null; a set id
        // writes 1 and then the value.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(code);
        dest.writeString(lang);
    }
}

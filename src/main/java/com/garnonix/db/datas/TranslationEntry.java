/*
 * Carries one translation record (source and destination language, source text, translated text
 * and an optional id) and makes it Parcelable. GoogleTranTextParser fills these records and hands
 * them to TranslationDBMgr. The parcel layout is positional, so the Parcel constructor and
 * writeToParcel must list the fields in the same order.
 */
package com.garnonix.db.datas;

import android.os.Parcel;
import android.os.Parcelable;

public class TranslationEntry implements Parcelable {

    private Long id;

    private String srcLang;

    private String dstLang;

    private String srcText;

    private String translationText;

    /**
     * Texts are read before languages, matching writeToParcel rather than the field declaration
     * order; swapping any two string reads would silently move a value into another field.
     */
    public TranslationEntry(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        srcText = in.readString();
        translationText = in.readString();
        srcLang = in.readString();
        dstLang = in.readString();
    }

    public static final Creator<TranslationEntry> CREATOR = new Creator<TranslationEntry>() {
        @Override
        public TranslationEntry createFromParcel(Parcel in) {
            return new TranslationEntry(in);
        }

        @Override
        public TranslationEntry[] newArray(int size) {
            return new TranslationEntry[size];
        }
    };

    public String getDstLang() {
        return dstLang;
    }

    public Long getId() {
        return id;
    }

    public String getSrcLang() {
        return srcLang;
    }

    public String getSrcText() {
        return srcText;
    }

    public String getTranslationText() {
        return translationText;
    }

    public void setDstLang(String dstLang) {
        this.dstLang = dstLang;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSrcLang(String srcLang) {
        this.srcLang = srcLang;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public void setTranslationText(String translationText) {
        this.translationText = translationText;
    }

    /**
     * Arguments run id, srcText, translationText, srcLang, dstLang, which differs from the field
     * order, so positional callers must follow this order.
     */
    public TranslationEntry(Long id, String srcText, String translationText, String srcLang, String dstLang) {
        this.id = id;
        this.srcText = srcText;
        this.translationText = translationText;
        this.srcLang = srcLang;
        this.dstLang = dstLang;
    }

    public TranslationEntry() {

    }

    @Override
    public String toString() {
        StringBuilder msg = new StringBuilder();
        msg.append("[").append("TranslationEntry").append(": ");
        msg.append("srcText=").append(srcText).append(" ");
        msg.append("translationText=").append(translationText).append(" ");
        msg.append("srcLang=").append(srcLang).append(" ");
        msg.append("dstLang=").append(dstLang).append("]");
        return msg.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id is encoded as a single 0 byte and a set id as 1 followed by the long, which is
        // the flag the Parcel constructor tests.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(srcText);
        dest.writeString(translationText);
        dest.writeString(srcLang);
        dest.writeString(dstLang);
    }
}

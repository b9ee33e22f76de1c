/*
 * Turns a JSON translation reply into TranslationEntry records, saves them through
 * TranslationDBMgr and keeps a source-to-translation map for the caller. parse must run first, and
 * it resets the list, the map and the count on every call, so getTranTextNum and getTranTextMap
 * report only the latest parse. After release, getTranTextMap returns null until parse runs again.
 */
package com.garnonix.db.parsers;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.garnonix.R;
import com.garnonix.db.cls.TranslationDBMgr;
import com.garnonix.db.datas.TranslationEntry;
import com.garnonix.db.interfaces.TranTextParser;

import java.util.ArrayList;
import java.util.List;

public class GoogleTranTextParser implements TranTextParser{
    final static private String TAG = GoogleTranTextParser.class.getSimpleName();
    /**
     * Maps each source segment to its trimmed translation, or one resource key to the whole text
     * in single-line mode; a repeated source segment keeps only its last translation, while
     * entries still holds both.
     */
    private ArrayMap<String, String> tranTextMap;
    private List<TranslationEntry> entries = null;
    private int entryNum;
    @Override
    public int getTranTextNum() {
        return entryNum;
    }

    @Override
    public void parse(Context context,String srcText, String srcLang, String jsonText, String dstLang, String tranTextSeparator) {
        // State is reset before the input checks, so an early return leaves an empty map and a
        // count of 0 rather than the previous result.
        entries = new ArrayList<>();
        tranTextMap = new ArrayMap<>();
        entryNum = 0;

        if(TextUtils.isEmpty(jsonText) || TextUtils.isEmpty(srcText)) {
            return;
        }

        JsonParser parser = new JsonParser();
        // The expected shape is an outer array whose first element is an array of items, each item
        // an array that starts with a text segment; e.g. [[["Hola ",...],["mundo",...]]] joins to
        // "Hola mundo", and items that are empty or start with JSON null add nothing.
        JsonArray jsonArray = parser.parseString(jsonText).getAsJsonArray();
        if (jsonArray == null || jsonArray.size() == 0) {
            return;
        }
        JsonArray info = (JsonArray) jsonArray.get(0);
        int dataCount = info == null ? 0 :info.size();
        if (dataCount == 0) {
            return;
        }
        StringBuilder tranText = new StringBuilder();
        // the first element of each item is a translated text segment
        for(int i=0;i<dataCount;i++){
            JsonArray item = (JsonArray)info.get(i);
            int length = item == null ? 0 : item.size();
            if (length <= 0) {
                continue;
            }
            JsonElement elm = item.get(0);
            if (elm == null) {
                continue;
            }
            if (elm instanceof JsonNull) continue;
            tranText.append(elm.getAsString());
        }
        // With no separator, the whole joined text becomes one entry stored via
        // insertTranslationEntry; the entries list stays empty in this branch.
        if (TextUtils.isEmpty(tranTextSeparator)) {
            String key = context.getString(R.string.google_translation_single_line_key);
            String value = tranText.toString();
            TranslationEntry tranEntry = new TranslationEntry();
            tranEntry.setSrcLang(srcLang);
            tranEntry.setSrcText(srcText);
            tranEntry.setDstLang(dstLang);
            tranEntry.setTranslationText(tranText.toString());
            tranTextMap.put(key, value);
            TranslationDBMgr.Ins().insertTranslationEntry(tranEntry);
            this.entryNum = 1;
            return;
        }
        // handle multi line
        String[] srcTextArr = srcText.split(tranTextSeparator);
        // Both sides are split with the separator as a regular expression, and trailing empty
        // pieces are dropped; e.g. source "a\nb" and joined text "x\n y" split on "\n" pair a with
        // x and b with y after trim.
        String[] tranTextArr = tranText.toString().split(tranTextSeparator);
        int srcTextNum = srcTextArr.length;
        int tranTextNum = tranTextArr.length;
        // Segments are paired by position, so a count mismatch ends the call with nothing stored
        // and entryNum left at 0.
        if (srcTextNum != tranTextNum) {
            return;
        }
        for (int i=0;i<tranTextNum;i++) {
            String sText = srcTextArr[i];
            String tText = tranTextArr[i].trim();
            TranslationEntry tranEntry = new TranslationEntry();
            tranEntry.setSrcLang(srcLang);
            tranEntry.setSrcText(sText);
            tranEntry.setDstLang(dstLang);
            tranEntry.setTranslationText(tText);
            entries.add(tranEntry);
            tranTextMap.put(sText, tText);
        }
        TranslationDBMgr.Ins().insertTranslationEntrys(entries);
        this.entryNum = tranTextNum;
    }

    @Override
    public void release() {
        entries = null;
        tranTextMap = null;
    }

    @Override
    public ArrayMap<String, String> getTranTextMap() {
        return tranTextMap;
    }
}

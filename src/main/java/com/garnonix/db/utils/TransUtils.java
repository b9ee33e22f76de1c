/*
 * Gathers stateless helpers for a translation feature: switching a Context to another locale,
 * mapping language tags to the destination code the app uses, simple character tests, and reading
 * or writing whole text files from assets or the filesystem. getLocale is the shared entry point
 * for tags, falling back to the device default when the tag is empty; isCN, getDstLang and
 * loadLanguageContext all go through it.
 */
package com.garnonix.db.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garnonix.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransUtils {
    final static private String TAG=TransUtils.class.getSimpleName();
    /**
     * Sets the locale list on the context's own resources and returns nothing, unlike
     * createConfigurationResources, which hands back a new context.
     */
    public static void applyLanguage(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        configuration.setLocales(new LocaleList(locale));
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * 创建一个指定的 context
     * 需要 targetApi >= 24
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Context createConfigurationResources(Context context, Locale locale) {
        Resources resources = context.getResources();
        // A copy, so the argument's own configuration keeps its locale.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocales(new LocaleList(locale));
        // The returned context, not the argument, is the one whose resources follow the given
        // locale.
        return context.createConfigurationContext(configuration);
    }

    /**
     * The asset translation/country_code.json must exist and hold a JSON array of objects, each
     * with a "code" string; codes are trimmed and returned in file order, with duplicates kept.
     */
    public static List<String> getCountryCodeList(Context context) {
        String fileName =  "translation/country_code.json";
        String text = getFileContentForAssets(context, fileName);
        JsonParser parser = new JsonParser();
        JsonArray result = parser.parseString(text).getAsJsonArray();

        List<String> codeList = new ArrayList<>();
        JsonObject jsonObj = null;
        String code = null;
        for (int i = 0, size = result.size(); i < size; i++) {
            jsonObj = result.get(i).getAsJsonObject();
            code = jsonObj.get("code").getAsString().trim();
            codeList.add(code);
        }

        return codeList;
    }

    public static boolean isCN() {
        return isCN("");
    }

    /**
     * Goes through getLocale, so an empty tag tests the device default; returns true when the
     * language subtag contains "zh", e.g. "zh-TW" and "zh-Hans" give true and "en-US" gives false.
     */
    public static boolean isCN(String lang) {
        Locale local = getLocale(lang);
        String language = local.getLanguage();
        boolean transCN = language.contains("zh");
        if (transCN) {
            return true;
        }

        return false;
    }

    /**
     * Returns true as soon as one ASCII a-z letter appears; accented letters do not count, and
     * empty or null input gives false.
     */
    public static boolean isContainLowerCase(String content){
        if(TextUtils.isEmpty(content))
            return false;
        String regex = "[a-z]+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        return m.find();
    }

    public static boolean isContainUpperCase(String content){
        if(TextUtils.isEmpty(content))
            return false;
        String regex = "[A-Z]+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        return m.find();
    }

    public static boolean isContainChinese(String str) {
        // 中文标点不在汉字编码范围内，需要单独列出
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // One character from the ideograph range or the listed punctuation is enough for a match,
        // e.g. "ok。" gives true.
        String regstr = "[\u4e00-\u9fa5\\！\\，\\。\\（\\）\\《\\》\\“\\”\\？\\：\\；\\【\\】]";
        Pattern p = Pattern.compile(regstr);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * Reduces a tag to the language code passed on. Non-Chinese tags keep only the language
     * subtag, e.g. "fr-CA" gives "fr", while any "zh" tag becomes one of two resource-configured
     * codes.
     */
    public static String getDstLang (Context context, String dstLang) {
        Locale dstLocale = getLocale(dstLang);
        String country = dstLocale.getCountry().trim();
        String language = dstLocale.getLanguage().trim();
        Resources resources = context.getResources();
        if (language.equals("zh")) {
            String defLangCode = resources.getString(R.string.google_translation_def_simplified_chinese_lang);
            String defTraditionalChineseCode = resources.getString(R.string.google_translation_def_traditional_chinese_lang);
            language = defLangCode;
            String localeStr = dstLocale.toString().trim();
            int pos = 0;
            // Locale.toString writes a script as "_#Script", e.g. "zh-Hant" becomes "zh__#Hant"
            // and "zh-Hans-CN" becomes "zh_CN_#Hans". A present script replaces the country for
            // the check below, so "zh-Hans-CN" is judged by Hans, not CN.
            if (localeStr.contains("_#") && localeStr.indexOf("_#") + 2 < localeStr.length()) {
                pos = localeStr.indexOf("_#") + 2;
            }
            if (pos > 0 && pos < localeStr.length()) {
                country = localeStr.substring(pos);
            }
            // HK, TW and Hant use traditional Chinese
            if (!TextUtils.isEmpty(country) && (country.equalsIgnoreCase("HK") ||
                    country.equalsIgnoreCase("TW") || country.equalsIgnoreCase("HANT"))) {
                // E.g. "zh-TW" has no script, so country stays TW; "zh-Hant" matches via HANT;
                // "zh" and "zh-CN" keep the simplified default.
                language = defTraditionalChineseCode;
            }
        }

        return language;
    }

    /**
     * An empty or null tag falls back to Locale.getDefault(); otherwise the tag is parsed as a
     * hyphen-separated BCP 47 tag.
     */
    public static Locale getLocale(String languageTag) {
        Locale newLocale = null;
        if(TextUtils.isEmpty(languageTag)) {
            newLocale = Locale.getDefault();
        } else {
            newLocale = Locale.forLanguageTag(languageTag);
        }

        return newLocale;
    }

    /**
     * 获取指定语言的 context
     */
    public static Context loadLanguageContext(Context context, String languageTag) {
        // Goes through getLocale and createConfigurationResources, so an empty tag yields a
        // context for the device default, and the API 24 requirement applies here too.
        Locale locale = getLocale(languageTag);
        return TransUtils.createConfigurationResources(context, locale);
    }

    public static String getFileContentForAssets(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        InputStream inputStream = null;
        StringBuilder strBuffer = null;
        try {
            // Reads 1024 characters at a time until read reports 0 or -1, decoding with the
            // platform default charset; any failure, including a missing asset, is printed and
            // turns into null.
            inputStream = context.getAssets().open(fileName);
            // The reader decodes across chunk ends, so a character split between two reads
            // stays whole.
            InputStreamReader reader = new InputStreamReader(inputStream);
            int c = 0;
            char[] buff = new char[1024];
            strBuffer = new StringBuilder();

            while (true) {
                c = reader.read(buff);
                if (c <= 0) {
                    break;
                }
                strBuffer.append(buff, 0, c);
            }
            return strBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {

            }
        }

        return null;
    }

    /**
     * Reads a filesystem path 1024 characters at a time with the default charset; an empty path or
     * any error gives null.
     */
    public static String getFileContentForPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        FileInputStream inputStream = null;
        StringBuilder strBuffer = null;
        try {
            inputStream = new FileInputStream(filePath);
            // The reader decodes across chunk ends, so a character split between two reads
            // stays whole.
            InputStreamReader reader = new InputStreamReader(inputStream);
            int c = 0;
            char[] buff = new char[1024];
            strBuffer = new StringBuilder();

            while (true) {
                c = reader.read(buff);
                if (c <= 0) {
                    break;
                }
                strBuffer.append(buff, 0, c);
            }
            return strBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {

            }
        }

        return null;
    }

    /**
     * Writes with the platform default charset, replacing any existing file; returns false for an
     * empty path or content and for any exception, and true once the write has finished.
     */
    public static boolean saveFileContentForPath(String filePath, String content) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(content)) {
            return false;
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(filePath);
            outputStream.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return  false;
        } finally {
            try {
                outputStream.close();
            } catch (Exception e) {
                // Ignore
            }
        }
        return true;
    }

    public static String getRootPath(Context context) {
        String cacheRootPath = null;
        // Prefers the app-specific external files directory when its storage state is mounted,
        // otherwise the internal files directory.
        File externalRootFile = context.getExternalFilesDir("");
        if (Environment.getExternalStorageState(externalRootFile).equals(Environment.MEDIA_MOUNTED)) {
            // External storage (SD Card)
            cacheRootPath = externalRootFile.getAbsolutePath();
        } else {
            // Internal storage
            cacheRootPath = context.getFilesDir().getAbsolutePath();
        }

        return cacheRootPath;
    }
}

/*
 * Builds and posts signed JSON requests to the VOD API. Each public method copies the fields one
 * endpoint needs from VodFilterParams into a fresh map and passes it with an API name to
 * getRawDatasStream, which adds language, account and device fields, wraps everything as method,
 * params and system objects, and posts it to the chosen host. The String variants read the whole
 * response body through getStrFromBody, while the Stream variants return the body stream for the
 * caller to consume.
 */
package com.prinolix.cls;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rendara.data.Dev;
import com.rendara.data.UsrInfo;
import com.rendara.utils.CYUtil;
import com.rendara.utils.HostUtil;
import com.rendara.utils.OKHttpUtils;
import com.prinolix.cfgs.VodVoiceCfg;
import com.prinolix.utils.LangUtils;

import appstate.AppStateHolder;

import java.util.HashMap;
import java.util.Map;

import text.UrlBuilder;

import okhttp3.ResponseBody;

import filters.VodFilterParams;

public class VodTagFuns {
    private static final String TAG = "VodTagFuns";

    /**
     * Paged list query; filters left empty are omitted, and type_id must be numeric because
     * Integer.parseInt throws NumberFormatException on anything else.
     */
    public static String getListRawDatas(Context context, VodFilterParams params) {
        int page = params.page;
        int number = params.number;
        String typeId = params.filter("type_id");
        String year = params.filter("year");
        String earlierYear = params.filter("earlier_year");
        String typeClass = params.filter("type_class");
        String vodLanguage = params.filter("vod_language");
        String area = params.filter("area");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("number", Integer.valueOf(number));
        paramsMap.put("page", Integer.valueOf(page));
        if (!TextUtils.isEmpty(typeId)) {
            paramsMap.put("type_id", Integer.valueOf(Integer.parseInt(typeId)));
        }
        // A sortType of -1 means no sort field is sent.
        if (-1 != params.sortType) {
            paramsMap.put("sortType", Integer.valueOf(params.sortType));
        }
        // earlier_year wins over year; when both are set only earlier_year is sent.
        if (!TextUtils.isEmpty(earlierYear)) {
            paramsMap.put("earlier_year", earlierYear);
        } else if (!TextUtils.isEmpty(year)) {
            paramsMap.put("year", year);
        }
        if (!TextUtils.isEmpty(typeClass)) {
            paramsMap.put("type_class", typeClass);
        }
        if (!TextUtils.isEmpty(vodLanguage)) {
            paramsMap.put("vod_language", vodLanguage);
        }
        if (!TextUtils.isEmpty(area)) {
            paramsMap.put("area", area);
        }
        return getRawDatas(context, params, paramsMap, "getVideoList");
    }

    public static String getRawDatas(Context context, VodFilterParams params, Map<String, Object> paramsMap, String apiName) {
        return OKHttpUtils.getIns().getStrFromBody(getRawDatasStream(context, params, paramsMap, apiName));
    }

    /**
     * Adds fields to the caller's paramsMap in place, so that map holds the credentials after the
     * call. Resulting body example: {method, params: {filters, client_id, password, device_id,
     * hardware, sn, token}, system: {from, sign, time, version}}.
     */
    public static ResponseBody getRawDatasStream(Context context, VodFilterParams params, Map<String, Object> paramsMap, String apiName) {
        UsrInfo.Ins();
        String method = params.method;
        Map<String, Object> totalMap = new HashMap<>();
        totalMap.put("method", method);
        // An explicit systemLang takes precedence; the device language is looked up only when none
        // is given and useSysLang is true, and system_lang is left out if both yield nothing.
        String systemLang = params.systemLang;
        if (TextUtils.isEmpty(systemLang) && params.useSysLang) {
            systemLang = LangUtils.getSysLangParams(context);
        }
        if (!TextUtils.isEmpty(systemLang)) {
            paramsMap.put("system_lang", systemLang);
        }
        paramsMap.put("client_id", UsrInfo.Ins().getUsrID());
        paramsMap.put("password", UsrInfo.Ins().getUsrPS());
        paramsMap.put("device_id", UsrInfo.Ins().getUsrMAC());
        paramsMap.put("hardware", Dev.Ins().getHardware());
        paramsMap.put("sn", UsrInfo.Ins().getUsrSN());
        paramsMap.put("token", UsrInfo.Ins().getUsrTOKEN());
        totalMap.put("params", paramsMap);
        // sign and time are read from genVS at indices 0 and 1, computed from the same method
        // string sent at the top level.
        String[] vs = CYUtil.genVS(method);
        Map<String, Object> sysMap = new HashMap<>();
        sysMap.put("from", Dev.Ins().getAppID());
        sysMap.put("sign", vs[0]);
        sysMap.put("time", vs[1]);
        sysMap.put("version", "V1");
        totalMap.put("system", sysMap);
        // vodMode selects the current VOD host, otherwise the login host is used; the URL is host
        // + VOD API path + /mac/api/ + apiName.
        String vodHost = AppStateHolder.getIns().vodMode ? HostUtil.Ins().getCurVodHost() : HostUtil.Ins().getLoginHost();
        return OKHttpUtils.getIns().getJsonUrlStrBody(UrlBuilder.of(vodHost).append(Dev.Ins().getVodApiPath()).append("/mac/api/").append(apiName).toString(), new Gson().toJson(totalMap));
    }

    /**
     * Search query; sortord and searchType are always put, while searchValue is sent only when
     * non-empty.
     */
    public static String getSearchListRawDatas(Context context, VodFilterParams params) {
        Map<String, Object> paramsMap = new HashMap<>();
        String typeId = params.filter("type_id");
        if (!TextUtils.isEmpty(typeId)) {
            paramsMap.put("type_id", Integer.valueOf(Integer.parseInt(typeId)));
        }
        String vodLanguage = params.filter("vod_language");
        if (!TextUtils.isEmpty(vodLanguage)) {
            paramsMap.put("vod_language", vodLanguage);
        }
        paramsMap.put("number", Integer.valueOf(params.number));
        paramsMap.put("page", Integer.valueOf(params.page));
        paramsMap.put("sortord", params.sortord);
        paramsMap.put("searchType", params.searchType);
        if (!TextUtils.isEmpty(params.searchValue)) {
            paramsMap.put("searchValue", params.searchValue);
        }
        return getRawDatas(context, params, paramsMap, "videoSearch");
    }

    /**
     * Tag list for one category; with no type_id the params hold only the common fields.
     */
    public static String getTagsRawDatas(Context context, VodFilterParams params) {
        Map<String, Object> paramsMap = new HashMap<>();
        String typeId = params.filter("type_id");
        if (!TextUtils.isEmpty(typeId)) {
            paramsMap.put("type_id", Integer.valueOf(Integer.parseInt(typeId)));
        }
        return getRawDatas(context, params, paramsMap, "getTypeTags");
    }

    public static String getTopicMoviesRawDatas(Context context, VodFilterParams params) {
        return OKHttpUtils.getIns().getStrFromBody(getTopicMoviesRawDatasStream(context, params));
    }

    public static ResponseBody getTopicMoviesRawDatasStream(Context context, VodFilterParams params) {
        Map<String, Object> paramsMap = new HashMap<>();
        // topicId is turned into text and sent as a string; an empty result leaves topic_id out.
        String topicId = params.topicId.toString();
        if (topicId.length() > 0) {
            paramsMap.put("topic_id", topicId);
        }
        return getRawDatasStream(context, params, paramsMap, "videoTopic");
    }

    public static String getTopicsRawDatas(Context context, VodFilterParams params) {
        return OKHttpUtils.getIns().getStrFromBody(getTopicsRawDatasStream(context, params));
    }

    /**
     * Shares the videoTopic endpoint with getTopicMoviesRawDatasStream; this call sends
     * topic_remarks and topic_type instead of topic_id.
     */
    public static ResponseBody getTopicsRawDatasStream(Context context, VodFilterParams params) {
        Map<String, Object> paramsMap = new HashMap<>();
        String topicRemarks = params.topicRemarks;
        String topicType = params.topicType;
        if (!TextUtils.isEmpty(topicRemarks)) {
            paramsMap.put("topic_remarks", topicRemarks);
        }
        if (!TextUtils.isEmpty(topicType)) {
            paramsMap.put("topic_type", topicType);
        }
        return getRawDatasStream(context, params, paramsMap, "videoTopic");
    }

    public static String getVideosRawDatas(Context context, VodFilterParams params) {
        Map<String, Object> paramsMap = new HashMap<>();
        // vod_id is sent unconditionally, whatever its value.
        paramsMap.put("vod_id", params.vodId);
        return getRawDatas(context, params, paramsMap, "getVideoDetails");
    }

    public static String getVoiceListRawDatas(Context context, VodFilterParams params) {
        return OKHttpUtils.getIns().getStrFromBody(getVoiceListRawDatasStream(context, params));
    }

    public static ResponseBody getVoiceListRawDatasStream(Context context, VodFilterParams params) {
        VodVoiceCfg voiceCfg = params.voiceCfg;
        // Without a voice configuration no request is made and null is returned.
        if (null == voiceCfg) {
            return null;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        String typeId = params.filter("type_id");
        if (!TextUtils.isEmpty(typeId)) {
            paramsMap.put("type_id", Integer.valueOf(Integer.parseInt(typeId)));
        }
        int vodId = params.vodId;
        // vod_id is sent only when positive, unlike getVideosRawDatas.
        if (vodId > 0) {
            paramsMap.put("vod_id", Integer.valueOf(vodId));
        }
        String vodName = params.vodName;
        if (!TextUtils.isEmpty(vodName)) {
            paramsMap.put("vod_name", vodName);
        }
        String searchName = voiceCfg.getSearchName();
        if (!TextUtils.isEmpty(searchName)) {
            paramsMap.put("search_name", searchName);
        }
        String searchNameDirectorActor = voiceCfg.getSearchNameDirectorActor();
        if (!TextUtils.isEmpty(searchNameDirectorActor)) {
            paramsMap.put("search_name_director_actor", searchNameDirectorActor);
        }
        paramsMap.put("number", Integer.valueOf(params.number));
        paramsMap.put("page", Integer.valueOf(params.page));
        paramsMap.put("sortord", params.sortord);
        // number, page and sortord come from params as in getSearchListRawDatas, while requestType
        // comes from voiceCfg.
        paramsMap.put("requestType", voiceCfg.getVoiceRequestType());
        return getRawDatasStream(context, params, paramsMap, "voiceSearch");
    }
}

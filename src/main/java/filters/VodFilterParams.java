/*
 * The settings of one VOD API request: the chosen group filters (type_id, year, earlier_year,
 * type_class, vod_language, area), kept in one map, and the paging, sorting, search, topic and
 * voice values that VodTagFuns reads when it builds the request.
 */
package filters;

import com.prinolix.cfgs.VodVoiceCfg;

import java.util.HashMap;
import java.util.Map;

public class VodFilterParams {
    private final Map<String, String> filters = new HashMap<>();

    public int page;
    public int number;
    /** -1 means no sort type is sent. */
    public int sortType = -1;
    public int vodId;
    public String method;
    public String systemLang;
    public boolean useSysLang;
    public String searchValue;
    public String searchType;
    public String sortord;
    public String topicId;
    public String topicRemarks;
    public String topicType;
    public String vodName;
    public VodVoiceCfg voiceCfg;

    public void put(String key, String value) {
        filters.put(key, value);
    }

    /** The chosen value of a filter, or null when none is set. */
    public String filter(String key) {
        return filters.get(key);
    }
}

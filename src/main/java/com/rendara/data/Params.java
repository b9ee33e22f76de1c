/*
 * Carries every request parameter the client sends, as one flat object whose field names match the
 * JSON keys Gson writes. Gson's @Since markers gate fields by protocol version: when Gson is built
 * with a version setting, a field marked @Since(x) is left out if that version is below x, and
 * unmarked fields such as sn, hardware and version are always written. Callers fill the
 * credentials and device fields, then the query fields (category, filters, paging), and append
 * filter and sort entries through addCondition and addOrderBy before serializing. The string
 * fields start as "" rather than null so that Gson still writes them.
 */
package com.rendara.data;

import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

public class Params {
    private String sn = "";
    @Since(1.2)
    private String client_id = "";
    @Since(1.2)
    private String password = "";
    @Since(1.0)
    private String device_id = "";
    @Since(1.3)
    private String token = "";
    @Since(1.4)
    private String card_sn = "";
    /**
     * Unlike card_sn this starts as null, and Gson leaves null fields out by default, so the key
     * is absent until a value is set.
     */
    @Since(1.4)
    private String card_pwd;

    private String hardware = "";
    private String version = "";

    /**
     * id and item_uuid also start null and are omitted until set.
     */
    @Since(1.5)
    private String id;
    @Since(1.5)
    private String item_uuid;
    @Since(1.5)
    private String get = "";
    /**
     * A primitive is always written: an unset category goes out as 0, and the same holds for page
     * and number.
     */
    @Since(1.5)
    private int category;
    @Since(1.5)
    private String title = "";
    @Since(1.5)
    private String letter = "";
    @Since(1.5)
    private List<Integer> tag_ids;
    @Since(1.5)
    private String order = "";
    @Since(1.5)
    private String area = "";
    @Since(1.5)
    private String language = "";
    @Since(1.5)
    private String year = "";
    /**
     * Stays null until addCondition or setConditions runs, so callers reading getConditions must
     * handle null.
     */
    @Since(1.5)
    private List<ConditionsItem> conditions;
    @Since(1.5)
    private List<OrderbyItem> orderby;
    @Since(1.5)
    private int page;
    @Since(1.5)
    private int number;

    /**
     * Only written when the Gson version setting is 1.6 or higher, or when no version is set.
     */
    @Since(1.6)
    private String app_id;

    /**
     * Null conditions are ignored, and the list is created on first use, so repeated calls append
     * in call order.
     */
    public void addCondition(ConditionsItem condition) {
        if (condition == null) return;
        if (conditions == null) {
            conditions = new ArrayList<>();
        }
        conditions.add(condition);
    }

    /**
     * Works the same way as addCondition: a null item is skipped and the list is created lazily.
     */
    public void addOrderBy(OrderbyItem item) {
        if (item == null) return;
        if (orderby == null) {
            orderby = new ArrayList<>();
        }
        orderby.add(item);
    }

    public String getApp_id() {
        return app_id;
    }

    public String getArea() {
        return area;
    }

    public String getCard_pwd() {
        return card_pwd;
    }

    public String getCard_sn() {
        return card_sn;
    }

    public int getCategory() {
        return category;
    }

    public String getClient_id() {
        return client_id;
    }

    public List<ConditionsItem> getConditions() {
        return conditions;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getGet() {
        return get;
    }

    public String getHardware() {
        return hardware;
    }

    public String getId() {
        return id;
    }

    public String getItem_uuid() {
        return item_uuid;
    }

    public String getLanguage() {
        return language;
    }

    public String getLetter() {
        return letter;
    }

    public int getNumber() {
        return number;
    }

    public String getOrder() {
        return order;
    }

    public List<OrderbyItem> getOrderby() {
        return orderby;
    }

    public int getPage() {
        return page;
    }

    public String getPassword() {
        return password;
    }

    public String getSn() {
        return sn;
    }

    public List<Integer> getTag_ids() {
        return tag_ids;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public String getYear() {
        return year;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCard_pwd(String card_pwd) {
        this.card_pwd = card_pwd;
    }

    public void setCard_sn(String card_sn) {
        this.card_sn = card_sn;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    /**
     * Replaces the list outright, and later addCondition calls append to the list passed in here.
     */
    public void setConditions(List<ConditionsItem> conditions) {
        this.conditions = conditions;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setGet(String get) {
        this.get = get;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItem_uuid(String item_uuid) {
        this.item_uuid = item_uuid;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Replaces the sort list, and later addOrderBy calls append to the list passed in here.
     */
    public void setOrderby(List<OrderbyItem> orderby) {
        this.orderby = orderby;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTag_ids(List<Integer> tag_ids) {
        this.tag_ids = tag_ids;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Prints only the identity fields, with no query or paging fields; for example sn "A1" and
     * token "t" with the rest empty give "[Params: sn=A1 client_id= password= device_id=
     * token=t]".
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append(new StringBuilder().append("[").append("Params").append(": ").toString())
                .append("sn=")
                .append(sn)
                .append(" ")
                .append("client_id=")
                .append(client_id)
                .append(" ")
                .append("password=")
                .append(password)
                .append(" ")
                .append("device_id=")
                .append(device_id)
                .append(" ")
                .append("token=")
                .append(token)
                .append("]")
                .toString();
    }
}

/*
 * Adds two layout integers, topMargin and verticalSpacing, to a VodKindEx; both start at 0 and
 * change only through their setters. The constructors hand everything else to VodKindEx, so the
 * four-argument form leaves keyName null and contentLayoutType at 1.
 */
package com.models.vod.datas;

public class HomeVodKind extends VodKindEx{
    private int topMargin;
    private int verticalSpacing;

    public HomeVodKind() {
    }

    public HomeVodKind(String keyName, String showName, String jsonFieldName, String jsonFieldValue, int status, int contentLayoutType) {
        super(keyName, showName, jsonFieldName, jsonFieldValue, status, contentLayoutType);
    }

    public HomeVodKind(String showName, String jsonFieldName, String jsonFieldValue, int status) {
        super(showName, jsonFieldName, jsonFieldValue, status);
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }
}

/*
 * The commands CContentProvider answers, named by the cmd query parameter.
 */
package com.rendara.providers;

public enum ProviderCmdType {
    USR_INFO,
    CACHE_LOGIN_HEART
}

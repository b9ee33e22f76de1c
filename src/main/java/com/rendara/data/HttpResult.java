/*
 * The outcome of one HTTP call: the status code and either the body text or the error message.
 */
package com.rendara.data;

public class HttpResult {
    public int code;
    private String result;
    private String errMsg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}

/*
 * Holds the system header of a request, with protocol version, sender, signature, timestamp and
 * nonce kept as strings that default to "" so Gson always writes them. The nonce is versioned with
 * Gson's @Since, so a Gson instance set to a version below 2.0 leaves it out.
 */
package com.rendara.data;

import com.google.gson.annotations.Since;

/**
 * Inside com.rendara.data, the plain name System refers to this class, so code in this package
 * must write java.lang.System to reach the JDK class.
 */
public class System {
    private String version = "";
    private String from = "";
    private String sign = "";
    private String time = "";
    @Since(2.0)
    private String nonce = "";

    public String getFrom() {
        return from;
    }

    public String getNonce() {
        return nonce;
    }

    public String getSign() {
        return sign;
    }

    public String getTime() {
        return time;
    }

    public String getVersion() {
        return version;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Leaves out nonce; for example version "1.0" and from "app" with the rest empty print
     * "[System: version=1.0 from=app sign= time=]".
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("[System: ")
                .append("version=")
                .append(version)
                .append(" ")
                .append("from=")
                .append(from)
                .append(" ")
                .append("sign=")
                .append(sign)
                .append(" ")
                .append("time=")
                .append(time)
                .append("]")
                .toString();
    }
}

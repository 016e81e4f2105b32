/*
 * Holds the settings for one outgoing POST: the target URL, the body bytes, an int type that
 * HttpUtil.post switches on to choose the packet header, an optional proxy and a completed flag.
 * The class only stores values through setters and getters, except that proxy use is derived from
 * whether a proxy was set.
 */
package com.jallaren.antivirus.http;

import java.net.Proxy;

/**
 * Declare a http request.
 */
public final class HttpRequest {

    /**
     * Request body.
     */
    private byte[] body;
    /**
     * Request type.
     */
    private int type;
    private boolean compressed;
    private boolean completed;
    /**
     * Stays null until setUrl is called; HttpUtil.post builds its URL from it, and RequestTask
     * overwrites it with the Location header on a 302.
     */
    private String url = null;
    private boolean useProxy = false;
    private Proxy proxy = null;
    private boolean wifiConnected;

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public final void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public final void setBody(byte[] body) {
        this.body = body;
    }

    public final void setWifiConnected(boolean wifiConnected) {
        this.wifiConnected = wifiConnected;
    }

    /**
     * Returns true as soon as a proxy has been set, and because useProxy is never reset, it keeps
     * returning true after that.
     */
    public final boolean isUseProxy() {
        if (this.proxy != null) {
            useProxy = true;
        }
        return useProxy;
    }

    public final Proxy getProxy() {
        return proxy;
    }

    public final boolean isCompleted() {
        return completed;
    }

    public final void markCompleted() {
        this.completed = true;
    }

    public final String getUrl() {
        return url;
    }

    public final byte[] getBody() {
        return body;
    }

    public final int getType() {
        return type;
    }
}

/*
 * Reply model for the update check; the download link arrives as an object nested inside url.
 */
package com.example.flyhorse.bean;

public class VersionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String version;
        public int mandatory;
        public String content;
        public UrlBean url;
    }

    public static class UrlBean {
        public String url;
    }
}

/* Stand-in for Pgyer's update bean (a remote update service, not served): the fields of an update notice. */
package com.pgyersdk.javabean;

public class AppBean {
    private String versionName;
    private String releaseNote;
    private String downloadURL;

    public String getVersionName() {
        return versionName;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}

/*
 * Wraps a single version string; the getter returns what setVersionValues last stored.
 */
package com.example.blelibrary.protocol;

public class VersionResponse {
    public String mVersionValues;

    public String getVersionString() {
        return mVersionValues;
    }

    public void setVersionValues(String versionValues) {
        this.mVersionValues = versionValues;
    }
}

// Stand-in for Google Mobile Ads (com.google.android.gms.ads): see README.md in this folder. No ad is ever
// served: every load reports no fill.
package com.google.android.gms.ads;

/** The answer of the ad server; here there is none, so no response id and no adapter. */
public final class ResponseInfo {
    public String getResponseId() {
        return null;
    }

    @Override
    public String toString() {
        return "{ Response ID: null, Mediation Adapter Class Name: null }";
    }
}

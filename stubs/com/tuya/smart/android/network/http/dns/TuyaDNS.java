package com.tuya.smart.android.network.http.dns;

/** Stand-in for the vendor SDK's DNS resolver class; the app uses it only as a lock object. */
public class TuyaDNS {
}

package com.tuya.smart.sdk.bean;

/** Stand-in for the vendor SDK's SIG mesh bean. */
public class SigMeshBean {
}

/*
 * Process-wide holder for a region string and an IP string, reached through a lazily built
 * singleton. Both values live in static fields, so every caller shares them, and getIp and
 * getMqttIP return the same value.
 */
package com.tuya.smart.android.network.http.dns;

public class DNSRegion {
    private static volatile DNSRegion instance;


    private static  String ip ="";

    private static String region = "";


    public static DNSRegion getInstance(){
        if(instance == null){
            synchronized(TuyaDNS.class){
                if(instance == null){
                    instance = new DNSRegion();
                }
            }
        }
        return instance;
    }

    public void setRegion(String value){
        region = value;
    }

    public String getRegion(){
        return region;
    }


    public String getIp(){
        return ip;
    }

    public String getMqttIP(){
        return ip;
    }
}

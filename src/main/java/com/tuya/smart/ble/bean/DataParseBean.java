package com.tuya.smart.ble.bean;

import java.util.List;

import unnamed.HexUtils;

/**
 * Define data point attribute related data
 */
public class DataParseBean {
    /**  Product id */
    public String pid;
    /**  Time data dp */
    public int timeDpId;
    /**  device uuid */
    public String uuid;
    /**  Ota description */
    public String otaDes;
    /**  Device data point definition */
    public List<DpDesBean> dpDesList;
    /**
     *  Batch data
     */
    public List<BatchDps> batchDps;

    @Override
    public String toString() {
        return "DataParseBean{" +
                "pid='" + pid + '\'' +
                ", timeDpId=" + timeDpId +
                ", uuid='" + uuid + '\'' +
                ", otaDes='" + otaDes + '\'' +
                ", dpDesList=" + dpDesList +
                ", batchDps data size = " + (batchDps == null ? "null" : batchDps.size()) +
                '}';
    }

    /**
     *  Device data point definition
     */
    public static class DpDesBean {
        /**
         *  Data point id
         */
        public int dpId;
        /**
         *  Data point type
         */
        public int type;
        /**
         *  Data point length
         */
        public int length;


        /**
         * Supports filtering of single dp data
         *
         */
        public byte[] filterValue;

        @Override
        public String toString() {
            return "DesBean{" +
                    "dpId=" + dpId +
                    ", type=" + type +
                    ", length=" + length +
                    ", filter=" + HexUtils.toHexString(filterValue) +
                    '}' +
                    "\n";
        }
    }

    public static class BatchDps {
        /**
         *  The dp time of this batch of data
         */
        private String dpsTime;
        /**
         *  The specific dps data
         */
        private String dps;

        public String getDpsTime() {
            return dpsTime;
        }

        public void setDpsTime(String dpsTime) {
            this.dpsTime = dpsTime;
        }

        public String getDps() {
            return dps;
        }

        public void setDps(String dps) {
            this.dps = dps;
        }

        @Override
        public String toString() {
            return "BatchDps{" +
                    "dpsTime='" + dpsTime + '\'' +
                    ", dps='" + dps + '\'' +
                    '}';
        }
    }

    /**
     * Filter single dp data
     */
    public void updateDpDesBeanFilter(List<DpDesBean> oldFilterDpdes) {
        if (oldFilterDpdes == null || oldFilterDpdes.size() == 0) {
            return;
        }
        if (dpDesList == null || dpDesList.size() == 0) {
            dpDesList = oldFilterDpdes;
            return;
        }
        //Copy the filter values of matching dps into the current definitions
        for (DpDesBean desBean : dpDesList) {
            for (DpDesBean oldDesBean : oldFilterDpdes) {
                if (desBean.dpId == oldDesBean.dpId) {
                    desBean.filterValue = oldDesBean.filterValue;
                    break;
                }
            }
        }

    }

    /**
     * Replaces the definitions with newDpDes but keeps the filter values the current list held
     * per dpId. An empty current list simply takes newDpDes. A null or empty newDpDes changes
     * nothing.
     */
    public void updateDpDesBean(List<DpDesBean> newDpDes) {
        if (newDpDes == null || newDpDes.size() == 0) {
            return;
        }
        if (dpDesList == null || dpDesList.size() == 0) {
            dpDesList = newDpDes;
            return;
        }
        // The current list is kept aside before the swap so its filter values can be copied onto
        // the new entries.
        List<DpDesBean> currentDpDes = dpDesList;
        dpDesList = newDpDes;
        // Use the given definitions, keeping the filter values of the previous ones
        for (DpDesBean desBean : dpDesList) {
            for (DpDesBean currentDes : currentDpDes) {
                if (desBean.dpId == currentDes.dpId) {
                    desBean.filterValue = currentDes.filterValue;
                    break;
                }
            }
        }
    }

}

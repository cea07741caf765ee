/*
 * Holds one measurement session as a record with public fields. It covers device identity, start
 * and duration, oxygen and heart summaries, raw and curve data as JSON strings, training mode,
 * altitude and position, attached files and tip codes. Each field except id also has a setter that
 * stores its argument unchanged. toString lists every field, including the nested FileData
 * entries, for logging.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.bean;

import java.util.List;

/**
 * Has no logic beyond assignment. Any int field that is never set reads as 0, and any String or
 * list reads as null.
 */
public class HighInfo {

    /**
     * id has no setter and changes only by writing the field directly.
     */
    public int     id;
    public int     clientId;                   //客户编号
    public int     deviceUserId;               //电子设备编号
    public String  sn;                         //设备SN
    public String  mac;                        //设备MAC
    public String  model;                      //型号
    public int     category;		              //测量类型
    public String  startTime; 		          //开始测量时间
    /**
     * Kept as a long because millisecond durations pass the int limit after about 24.8 days
     * (2,147,483,647 ms).
     */
    public long    timeLen                   ; //测量持续时间(毫秒)
    public int     maxOxygen                   ; //最大血氧
    public int     minOxygen    				; //最小血氧
    public int     avgOxygen    				;	//平均血氧
    public int     maxHeart  					;   //最大心率
    public int     minHeart  					; //最小心率
    public int     avgHeart  					; //平均心率
    /**
     * Each raw series with time intervals has a matching curve series without them; both stay
     * unparsed strings here.
     */
    public String  heartJson                 ; //心率原始数据 包括时间间隔
    public String  oxygeJson                 ; //血氧原始数据 包括时间间隔
    public String  heartJsonNeed             ; //心率曲线数据 不包括时间间隔
    public String  oxygeJsonNeed             ; //血氧曲线数据 不包括时间间隔
    public String  piJson                    ; //灌注指数原始数据 包括时间间隔
    public int     trainingMode               ;//训练模式 		0无 1呼吸训练 2吸氧测量
    public int     altitude                   ; //测量高度(米)
    /**
     * When never set, longitude and latitude read 0.0, which is also a real coordinate.
     */
    public double  longitude;                  //测量位置   东经
    public double  latitude;                   //测量位置   北纬
    public String  country                   ; //国家
    public String  province                  ; //省
    public String  city                      ; //城市
    public String  district                  ; //区
    /**
     * This may be null; toString then prints files=null.
     */
    public List<FileData>  files               ; //其他文件
    public int    spo2Tips;                  //血氧提示
    public int     prTipsBig;                  //心率大提示
    public int     prTipsSmall;                  //心率小提示

    /**
     * Describes one attached file by its id, size, type, name and url.
     */
    public static class FileData {
        public int id;                         //文档编号
        public float fileSize;                   //文档大小
        public String fileType;                   //文件类型
        public String fileName;                   //文件名
        public String url;                        //文件路径

        /**
         * String fields appear in single quotes, so a null name prints as 'null', the same as the
         * text "null".
         */
        @Override
        public String toString() {
            return "FileData{" +
                    "id=" + id +
                    ", fileSize=" + fileSize +
                    ", fileType='" + fileType + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
    /**
     * The setters do no null or range checks, so a value such as setMaxOxygen(-1) is stored
     * exactly as given.
     */
    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setDeviceUserId(int deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimeLen(long timeLen) {
        this.timeLen = timeLen;
    }

    public void setMaxOxygen(int maxOxygen) {
        this.maxOxygen = maxOxygen;
    }

    public void setMinOxygen(int minOxygen) {
        this.minOxygen = minOxygen;
    }

    public void setAvgOxygen(int avgOxygen) {
        this.avgOxygen = avgOxygen;
    }

    public void setMaxHeart(int maxHeart) {
        this.maxHeart = maxHeart;
    }

    public void setMinHeart(int minHeart) {
        this.minHeart = minHeart;
    }

    public void setAvgHeart(int avgHeart) {
        this.avgHeart = avgHeart;
    }

    public void setHeartJson(String heartJson) {
        this.heartJson = heartJson;
    }

    public void setOxygeJson(String oxygeJson) {
        this.oxygeJson = oxygeJson;
    }

    public void setHeartJsonNeed(String heartJsonNeed) {
        this.heartJsonNeed = heartJsonNeed;
    }

    public void setOxygeJsonNeed(String oxygeJsonNeed) {
        this.oxygeJsonNeed = oxygeJsonNeed;
    }

    public void setPiJson(String piJson) {
        this.piJson = piJson;
    }

    public void setTrainingMode(int trainingMode) {
        this.trainingMode = trainingMode;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up here.
     */
    public void setFiles(List<FileData> files) {
        this.files = files;
    }

    public void setSpo2Tips(int spo2Tips) {
        this.spo2Tips = spo2Tips;
    }

    public void setPrTipsBig(int prTipsBig) {
        this.prTipsBig = prTipsBig;
    }

    public void setPrTipsSmall(int prTipsSmall) {
        this.prTipsSmall = prTipsSmall;
    }

    /**
     * Prints every raw JSON string in full, so the output can get very long for long sessions.
     */
    @Override
    public String toString() {
        return "HighInfo{" +
                "id=" + id +
                ", clientId=" + clientId +
                ", deviceUserId=" + deviceUserId +
                ", sn='" + sn + '\'' +
                ", mac='" + mac + '\'' +
                ", model='" + model + '\'' +
                ", category=" + category +
                ", startTime='" + startTime + '\'' +
                ", timeLen=" + timeLen +
                ", maxOxygen=" + maxOxygen +
                ", minOxygen=" + minOxygen +
                ", avgOxygen=" + avgOxygen +
                ", maxHeart=" + maxHeart +
                ", minHeart=" + minHeart +
                ", avgHeart=" + avgHeart +
                ", heartJson='" + heartJson + '\'' +
                ", oxygeJson='" + oxygeJson + '\'' +
                ", heartJsonNeed='" + heartJsonNeed + '\'' +
                ", oxygeJsonNeed='" + oxygeJsonNeed + '\'' +
                ", piJson='" + piJson + '\'' +
                ", trainingMode=" + trainingMode +
                ", altitude=" + altitude +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", files=" + files +
                ", spo2Tips=" + spo2Tips +
                ", prTipsBig=" + prTipsBig +
                ", prTipsSmall=" + prTipsSmall +
                '}';
    }
}

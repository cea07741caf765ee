/*
 * Holds one measurement record: identifiers (id, clientId, deviceUserId, sn, mac), measureType,
 * startTime and timeLen, a conclusion, oxygen and heart max, min and average values, counters and
 * judge fields, sleepDeep, sleepSober and sleepShallow, a sleepValues string, attached FileData
 * entries, an ahi string, model and category. All fields are public, and most have setters that
 * store the value unchanged. SleepDownloadInfo holds lists of these records. toString prints every
 * field except model and category.
 */
package com.rennevia.aihealthysleep.monitor.sleep.bean;

import java.util.List;

public class SleepUploadInfo {
    /**
     * id has no setter, so it is either written directly through the public field or left at 0.
     */
    public int id;
    public int clientId;
    public int deviceUserId;
    public String sn;
    public String mac;
    public int measureType;
    /**
     * startTime is kept as text and timeLen as a long; nothing here parses or checks either value.
     */
    public String startTime;
    public long timeLen;
    public int conclusion;
    public String conclusionStr;
    public int maxOxygen;
    public int minOxygen;
    public int avgOxygen;
    public int maxHeart;
    public int minHeart;
    public int avgHeart;
    public int lowOxygenTimelen;
    public int oxygenReduceTimes;
    /**
     * oxygenReduce and lowOxygenRate are the only float fields; their setters store them without
     * rounding.
     */
    public float oxygenReduce;
    public float lowOxygenRate;
    public int oxygeJudge;
    public int heartJudgeHigh;
    public int heartJudgeLow;
    /**
     * oxUnusual1 to oxUnusual5 and prUnusual1 to prUnusual3 are separate numbered ints rather than
     * arrays, so adding another means a new field, a new setter and a new toString entry.
     */
    public int oxUnusual1;
    public int oxUnusual2;
    public int oxUnusual3;
    public int oxUnusual4;
    public int oxUnusual5;
    public int prUnusual1;
    public int prUnusual2;
    public int prUnusual3;
    public int sleepDeep;
    public int sleepSober;
    public int sleepShallow;
    public int oxygenLowTotal;
    /**
     * sleepValues holds its data as one string; this class does not split or parse it.
     */
    public String sleepValues;
    /**
     * files stays null when never set, and toString then prints null; otherwise each entry prints
     * through FileData's own toString.
     */
    public List<FileData> files;
    /**
     * ahi is a String, not an Ahi instance, and nothing in this class converts between the two.
     */
    public String ahi;
    public String model;
    public int   category;



    /**
     * The setters are not in field order. Each one simply stores its argument with no validation,
     * so setFiles keeps the caller's own list reference.
     */
    public void setAhi(String ahi) {
        this.ahi = ahi;
    }

    public void setOxUnusual5(int oxUnusual5) {
        this.oxUnusual5 = oxUnusual5;
    }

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

    public void setMeasureType(int measureType) {
        this.measureType = measureType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimeLen(long timeLen) {
        this.timeLen = timeLen;
    }

    public void setConclusion(int conclusion) {
        this.conclusion = conclusion;
    }

    public void setConclusionStr(String conclusionStr) {
        this.conclusionStr = conclusionStr;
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

    public void setLowOxygenTimelen(int lowOxygenTimelen) {
        this.lowOxygenTimelen = lowOxygenTimelen;
    }

    public void setOxygenReduceTimes(int oxygenReduceTimes) {
        this.oxygenReduceTimes = oxygenReduceTimes;
    }

    public void setOxygenReduce(float oxygenReduce) {
        this.oxygenReduce = oxygenReduce;

    }

    public void setLowOxygenRate(float lowOxygenRate) {
        this.lowOxygenRate = lowOxygenRate;
    }

    public void setOxygeJudge(int oxygeJudge) {
        this.oxygeJudge = oxygeJudge;
    }

    public void setHeartJudgeHigh(int heartJudgeHigh) {
        this.heartJudgeHigh = heartJudgeHigh;
    }

    public void setHeartJudgeLow(int heartJudgeLow) {
        this.heartJudgeLow = heartJudgeLow;
    }

    public void setOxUnusual1(int oxUnusual1) {
        this.oxUnusual1 = oxUnusual1;
    }

    public void setOxUnusual2(int oxUnusual2) {
        this.oxUnusual2 = oxUnusual2;
    }

    public void setOxUnusual3(int oxUnusual3) {
        this.oxUnusual3 = oxUnusual3;
    }

    public void setOxUnusual4(int oxUnusual4) {
        this.oxUnusual4 = oxUnusual4;
    }

    public void setPrUnusual1(int prUnusual1) {
        this.prUnusual1 = prUnusual1;
    }

    public void setPrUnusual2(int prUnusual2) {
        this.prUnusual2 = prUnusual2;
    }

    public void setPrUnusual3(int prUnusual3) {
        this.prUnusual3 = prUnusual3;
    }

    public void setSleepDeep(int sleepDeep) {
        this.sleepDeep = sleepDeep;
    }

    public void setSleepSober(int sleepSober) {
        this.sleepSober = sleepSober;
    }

    public void setSleepShallow(int sleepShallow) {
        this.sleepShallow = sleepShallow;
    }

    public void setOxygenLowTotal(int oxygenLowTotal) {
        this.oxygenLowTotal = oxygenLowTotal;
    }

    public void setSleepValues(String sleepValues) {
        this.sleepValues = sleepValues;
    }

    public void setFiles(List<FileData> files) {
        this.files = files;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Describes one attached file with an id, a float fileSize, fileType, fileName and url, all
     * public fields with no setters or getters.
     */
    public static class FileData {
        public int id;
        public float fileSize;
        public String fileType;
        public String fileName;
        public String url;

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
     * Lists the fields in near declaration order but leaves out model and category; the first
     * separator before clientId has no space after its comma.
     */
    @Override
    public String toString() {
        return "SleepUploadInfo{" +
                "id="+id +
                ",clientId=" + clientId +
                ", deviceUserId=" + deviceUserId +
                ", sn='" + sn + '\'' +
                ", mac='" + mac + '\'' +
                ", measureType=" + measureType +
                ", startTime='" + startTime + '\'' +
                ", timeLen=" + timeLen +
                ", conclusion=" + conclusion +
                ", conclusionStr='" + conclusionStr + '\'' +
                ", maxOxygen=" + maxOxygen +
                ", minOxygen=" + minOxygen +
                ", avgOxygen=" + avgOxygen +
                ", maxHeart=" + maxHeart +
                ", minHeart=" + minHeart +
                ", avgHeart=" + avgHeart +
                ", lowOxygenTimelen=" + lowOxygenTimelen +
                ", oxygenReduceTimes=" + oxygenReduceTimes +
                ", oxygenReduce=" + oxygenReduce +
                ", lowOxygenRate=" + lowOxygenRate +
                ", oxygeJudge=" + oxygeJudge +
                ", heartJudgeHigh=" + heartJudgeHigh +
                ", heartJudgeLow=" + heartJudgeLow +
                ", oxUnusual1=" + oxUnusual1 +
                ", oxUnusual2=" + oxUnusual2 +
                ", oxUnusual3=" + oxUnusual3 +
                ", oxUnusual4=" + oxUnusual4 +
                ", oxUnusual5=" + oxUnusual5 +
                ", prUnusual1=" + prUnusual1 +
                ", prUnusual2=" + prUnusual2 +
                ", prUnusual3=" + prUnusual3 +
                ", sleepDeep=" + sleepDeep +
                ", sleepSober=" + sleepSober +
                ", sleepShallow=" + sleepShallow +
                ", oxygenLowTotal=" + oxygenLowTotal +
                ", sleepValues='" + sleepValues + '\'' +
                ", files=" + files +
                ", ahi=" + ahi +
                '}';
    }
}

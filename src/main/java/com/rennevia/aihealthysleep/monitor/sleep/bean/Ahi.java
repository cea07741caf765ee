/*
 * Holds one set of summary figures as plain values: a float nAHI, eighteen int counters arranged
 * as two prefix groups (AI_ and HI_) by three kinds (Obstructive, Mix, Central) by three measures
 * (Num, MaxTimeLong, TotalTimeLong), six long timestamps for the same prefix and kind pairs, and
 * three resp values. Values go in through the full constructor, and only nAHI can be changed
 * afterwards, through its setter. Every field has a getter. toString writes all 28 fields as
 * name=value pairs in declaration order.
 */
package com.rennevia.aihealthysleep.monitor.sleep.bean;

public class Ahi {
    /**
     * nAHI is the only float field and the only one with a setter, so it is the one value that can
     * be replaced after construction.
     */
    private float nAHI;
    /**
     * The AI_ counters run Obstructive, Mix, Central, each with Num, MaxTimeLong and
     * TotalTimeLong; the HI_ block below repeats the same nine-field layout. Each value is stored
     * exactly as passed, with no unit conversion.
     */
    private int AI_ObstructiveNum;
    private int AI_ObstructiveMaxTimeLong;
    private int AI_ObstructiveTotalTimeLong;
    private int AI_MixNum;
    private int AI_MixMaxTimeLong;
    private int AI_MixTotalTimeLong;
    private int AI_CentralNum;
    private int AI_CentralMaxTimeLong;
    private int AI_CentralTotalTimeLong;
    private int HI_ObstructiveNum;
    private int HI_ObstructiveMaxTimeLong;
    private int HI_ObstructiveTotalTimeLong;
    private int HI_MixNum;
    private int HI_MixMaxTimeLong;
    private int HI_MixTotalTimeLong;
    private int HI_CentralNum;
    private int HI_CentralMaxTimeLong;
    private int HI_CentralTotalTimeLong;

    /**
     * The timestamps are declared in Mix, Obstructive, Central order, unlike the counters above,
     * and the constructor takes them in this same order.
     */
    private long AI_MixTimestamp;
    private long AI_ObstructiveTimestamp;
    private long AI_CentralTimestamp;
    private long HI_MixTimestamp;
    private long HI_ObstructiveTimestamp;
    private long HI_CentralTimestamp;

    /**
     * respMax, respMin and respAvg are stored as given; no check keeps respMin <= respAvg <=
     * respMax.
     */
    private int  respMax;
    private int  respMin;
    private int  respAvg;

    /**
     * Leaves every field at its Java default, 0 or 0.0f. Afterwards only nAHI can be set through
     * the methods here, so a caller that needs other values must use the full constructor.
     */
    public Ahi() {
    }

    /**
     * Takes all 28 values by position: nAHI, then the nine AI_ ints and the nine HI_ ints in
     * Obstructive, Mix, Central order, then the six timestamps in Mix, Obstructive, Central order
     * (AI_ first), then respMax, respMin, respAvg. Because many neighbouring parameters share a
     * type, swapping two still compiles. For example, passing an obstructive timestamp in the
     * first long slot stores it in AI_MixTimestamp.
     */
    public Ahi(float nAHI, int ai_ObstructiveNum, int ai_ObstructiveMaxTimeLong, int ai_ObstructiveTotalTimeLong, int ai_MixNum, int ai_MixMaxTimeLong, int ai_MixTotalTimeLong, int ai_CentralNum, int ai_CentralMaxTimeLong, int ai_CentralTotalTimeLong, int hi_ObstructiveNum, int hi_ObstructiveMaxTimeLong, int hi_ObstructiveTotalTimeLong, int hi_MixNum, int hi_MixMaxTimeLong, int hi_MixTotalTimeLong, int hi_CentralNum, int hi_CentralMaxTimeLong, int hi_CentralTotalTimeLong, long ai_MixTimestamp, long ai_ObstructiveTimestamp, long ai_CentralTimestamp, long hi_MixTimestamp, long hi_ObstructiveTimestamp, long hi_CentralTimestamp, int respMax, int respMin, int respAvg) {
        this.nAHI = nAHI;
        AI_ObstructiveNum = ai_ObstructiveNum;
        AI_ObstructiveMaxTimeLong = ai_ObstructiveMaxTimeLong;
        AI_ObstructiveTotalTimeLong = ai_ObstructiveTotalTimeLong;
        AI_MixNum = ai_MixNum;
        AI_MixMaxTimeLong = ai_MixMaxTimeLong;
        AI_MixTotalTimeLong = ai_MixTotalTimeLong;
        AI_CentralNum = ai_CentralNum;
        AI_CentralMaxTimeLong = ai_CentralMaxTimeLong;
        AI_CentralTotalTimeLong = ai_CentralTotalTimeLong;
        HI_ObstructiveNum = hi_ObstructiveNum;
        HI_ObstructiveMaxTimeLong = hi_ObstructiveMaxTimeLong;
        HI_ObstructiveTotalTimeLong = hi_ObstructiveTotalTimeLong;
        HI_MixNum = hi_MixNum;
        HI_MixMaxTimeLong = hi_MixMaxTimeLong;
        HI_MixTotalTimeLong = hi_MixTotalTimeLong;
        HI_CentralNum = hi_CentralNum;
        HI_CentralMaxTimeLong = hi_CentralMaxTimeLong;
        HI_CentralTotalTimeLong = hi_CentralTotalTimeLong;
        // The parameters are lower-case (ai_, hi_) while the fields are upper-case, so these
        // assignments reach the fields without this.; Java names are case-sensitive, so nothing is
        // shadowed.
        AI_MixTimestamp = ai_MixTimestamp;
        AI_ObstructiveTimestamp = ai_ObstructiveTimestamp;
        AI_CentralTimestamp = ai_CentralTimestamp;
        HI_MixTimestamp = hi_MixTimestamp;
        HI_ObstructiveTimestamp = hi_ObstructiveTimestamp;
        HI_CentralTimestamp = hi_CentralTimestamp;
        this.respMax = respMax;
        this.respMin = respMin;
        this.respAvg = respAvg;
    }

    public float getnAHI() {
        return nAHI;
    }

    /**
     * The class's single mutator; no range check is applied to the new value.
     */
    public void setnAHI(float nAHI) {
        this.nAHI = nAHI;
    }

    /**
     * The getters below return the stored values unchanged, in the same AI_ then HI_ grouping as
     * the fields.
     */
    public int getAI_ObstructiveNum() {
        return AI_ObstructiveNum;
    }

    public int getAI_ObstructiveMaxTimeLong() {
        return AI_ObstructiveMaxTimeLong;
    }

    public int getAI_ObstructiveTotalTimeLong() {
        return AI_ObstructiveTotalTimeLong;
    }

    public int getAI_MixNum() {
        return AI_MixNum;
    }

    public int getAI_MixMaxTimeLong() {
        return AI_MixMaxTimeLong;
    }

    public int getAI_MixTotalTimeLong() {
        return AI_MixTotalTimeLong;
    }

    public int getAI_CentralNum() {
        return AI_CentralNum;
    }

    public int getAI_CentralMaxTimeLong() {
        return AI_CentralMaxTimeLong;
    }

    public int getAI_CentralTotalTimeLong() {
        return AI_CentralTotalTimeLong;
    }

    public int getHI_ObstructiveNum() {
        return HI_ObstructiveNum;
    }

    public int getHI_ObstructiveMaxTimeLong() {
        return HI_ObstructiveMaxTimeLong;
    }

    public int getHI_ObstructiveTotalTimeLong() {
        return HI_ObstructiveTotalTimeLong;
    }

    public int getHI_MixNum() {
        return HI_MixNum;
    }

    public int getHI_MixMaxTimeLong() {
        return HI_MixMaxTimeLong;
    }

    public int getHI_MixTotalTimeLong() {
        return HI_MixTotalTimeLong;
    }

    public int getHI_CentralNum() {
        return HI_CentralNum;
    }

    public int getHI_CentralMaxTimeLong() {
        return HI_CentralMaxTimeLong;
    }

    public int getHI_CentralTotalTimeLong() {
        return HI_CentralTotalTimeLong;
    }

    /**
     * The timestamp getters return the long values exactly as passed to the constructor; an
     * instance built with the no-arg constructor returns 0 from each.
     */
    public long getAI_MixTimestamp() {
        return AI_MixTimestamp;
    }

    public long getAI_ObstructiveTimestamp() {
        return AI_ObstructiveTimestamp;
    }

    public long getAI_CentralTimestamp() {
        return AI_CentralTimestamp;
    }

    public long getHI_MixTimestamp() {
        return HI_MixTimestamp;
    }

    public long getHI_ObstructiveTimestamp() {
        return HI_ObstructiveTimestamp;
    }

    public long getHI_CentralTimestamp() {
        return HI_CentralTimestamp;
    }

    public int getRespMax() {
        return respMax;
    }

    public int getRespMin() {
        return respMin;
    }

    public int getRespAvg() {
        return respAvg;
    }

    /**
     * Concatenating primitives never yields null text, so each field always prints as a number;
     * nAHI is rendered the way Float.toString formats it.
     */
    @Override
    public String toString() {
        return "Ahi{" +
                "nAHI=" + nAHI +
                ", AI_ObstructiveNum=" + AI_ObstructiveNum +
                ", AI_ObstructiveMaxTimeLong=" + AI_ObstructiveMaxTimeLong +
                ", AI_ObstructiveTotalTimeLong=" + AI_ObstructiveTotalTimeLong +
                ", AI_MixNum=" + AI_MixNum +
                ", AI_MixMaxTimeLong=" + AI_MixMaxTimeLong +
                ", AI_MixTotalTimeLong=" + AI_MixTotalTimeLong +
                ", AI_CentralNum=" + AI_CentralNum +
                ", AI_CentralMaxTimeLong=" + AI_CentralMaxTimeLong +
                ", AI_CentralTotalTimeLong=" + AI_CentralTotalTimeLong +
                ", HI_ObstructiveNum=" + HI_ObstructiveNum +
                ", HI_ObstructiveMaxTimeLong=" + HI_ObstructiveMaxTimeLong +
                ", HI_ObstructiveTotalTimeLong=" + HI_ObstructiveTotalTimeLong +
                ", HI_MixNum=" + HI_MixNum +
                ", HI_MixMaxTimeLong=" + HI_MixMaxTimeLong +
                ", HI_MixTotalTimeLong=" + HI_MixTotalTimeLong +
                ", HI_CentralNum=" + HI_CentralNum +
                ", HI_CentralMaxTimeLong=" + HI_CentralMaxTimeLong +
                ", HI_CentralTotalTimeLong=" + HI_CentralTotalTimeLong +
                ", AI_MixTimestamp=" + AI_MixTimestamp +
                ", AI_ObstructiveTimestamp=" + AI_ObstructiveTimestamp +
                ", AI_CentralTimestamp=" + AI_CentralTimestamp +
                ", HI_MixTimestamp=" + HI_MixTimestamp +
                ", HI_ObstructiveTimestamp=" + HI_ObstructiveTimestamp +
                ", HI_CentralTimestamp=" + HI_CentralTimestamp +
                ", respMax=" + respMax +
                ", respMin=" + respMin +
                ", respAvg=" + respAvg +
                '}';
    }
}

/*
 * Plain holder for one waveform value and its status fields, with a getter and setter for every
 * field and a toString that lists them all. The full constructor sets wareform, pulseTone, the
 * three state fields, stickGraph and datetime. It leaves id and the probe and search counters at 0
 * and dataAvalible at true. OxygenBean keeps a reference to one of these, which it returns from
 * getWare.
 */
package com.rennevia.data;

public class WareformEntity {


    /**
     * Neither constructor sets this, so it stays 0 until setId is called.
     */
    private long id;
    /**
     * Has no initializer, so it is 0 after the no-argument constructor.
     */
    private int wareform;
    private int pulseTone = 0;
    private int sensorState = 0;
    private int sportsState = 0;
    private int perfusionState = 0;

    /**
     * The probe and pulse-search counters start at 0, and only their setters change them; neither
     * constructor takes them.
     */
    private int probeError = 0;
    private int probeOff = 0;
    private int probeMiss = 0;
    private int serchPulse = 0;
    private int serchPulseLong = 0;
    /**
     * Starts true under both constructors, and only setDataAvalible(false) turns it off.
     */
    private boolean dataAvalible = true;//值有效

    /**
     * Stays 0 unless the full constructor or setStickGraph supplies a value.
     */
    private int stickGraph;

    /**
     * Stored as given by the full constructor or setDatetime; no unit or conversion is applied
     * inside this class.
     */
    private long datetime;

    /**
     * Leaves every field at its default: numeric fields 0 and dataAvalible true.
     */
    public WareformEntity() {
    }

    /**
     * Argument order matters: six ints followed by the long datetime, so swapping two int
     * arguments still compiles without error.
     */
    public WareformEntity(int wareform, int pulseTone, int sensorState, int sportsState, int perfusionState, int stickGraph, long datetime) {
        this.wareform = wareform;
        this.pulseTone = pulseTone;
        this.sensorState = sensorState;
        this.sportsState = sportsState;
        this.perfusionState = perfusionState;
        this.stickGraph = stickGraph;
        this.datetime = datetime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getWareform() {
        return wareform;
    }

    public void setWareform(int wareform) {
        this.wareform = wareform;
    }

    public int getPulseTone() {
        return pulseTone;
    }

    public void setPulseTone(int pulseTone) {
        this.pulseTone = pulseTone;
    }

    public int getSensorState() {
        return sensorState;
    }

    public void setSensorState(int sensorState) {
        this.sensorState = sensorState;
    }

    public int getSportsState() {
        return sportsState;
    }

    public void setSportsState(int sportsState) {
        this.sportsState = sportsState;
    }

    public int getPerfusionState() {
        return perfusionState;
    }

    public void setPerfusionState(int perfusionState) {
        this.perfusionState = perfusionState;
    }

    public int getStickGraph() {
        return stickGraph;
    }

    public void setStickGraph(int stickGraph) {
        this.stickGraph = stickGraph;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public boolean isDataAvalible() {
        return dataAvalible;
    }

    public void setDataAvalible(boolean dataAvalible) {
        this.dataAvalible = dataAvalible;
    }
    public int getProbeError() {
        return probeError;
    }

    public void setProbeError(int probeError) {
        this.probeError = probeError;
    }

    public int getProbeOff() {
        return probeOff;
    }

    public void setProbeOff(int probeOff) {
        this.probeOff = probeOff;
    }

    public int getProbeMiss() {
        return probeMiss;
    }

    public void setProbeMiss(int probeMiss) {
        this.probeMiss = probeMiss;
    }

    public int getSerchPulse() {
        return serchPulse;
    }

    public void setSerchPulse(int serchPulse) {
        this.serchPulse = serchPulse;
    }

    public int getSerchPulseLong() {
        return serchPulseLong;
    }

    public void setSerchPulseLong(int serchPulseLong) {
        this.serchPulseLong = serchPulseLong;
    }

    /**
     * Output order differs from declaration order: stickGraph and datetime are printed before the
     * probe and search fields.
     */
    @Override
    public String toString() {
        return "WareformEntity{" +
                "id=" + id +
                ", wareform=" + wareform +
                ", pulseTone=" + pulseTone +
                ", sensorState=" + sensorState +
                ", sportsState=" + sportsState +
                ", perfusionState=" + perfusionState +
                ", stickGraph=" + stickGraph +
                ", datetime=" + datetime +
                ", probeError=" + probeError +
                ", probeOff=" + probeOff +
                ", probeMiss=" + probeMiss +
                ", serchPulse=" + serchPulse +
                ", serchPulseLong=" + serchPulseLong +
                ", dataAvalible=" + dataAvalible +
                '}';
    }
}

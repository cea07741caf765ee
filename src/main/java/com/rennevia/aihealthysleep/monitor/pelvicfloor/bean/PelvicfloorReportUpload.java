/*
 * Carries one pelvic floor exercise report as public fields, with setters that only assign and a
 * toString that lists every field. It implements Serializable, so an instance can be put into an
 * Intent or Bundle or written with Java object serialization. Every field is a String or a
 * primitive, so the whole object serializes with no further work.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.bean;

import java.io.Serializable;

/**
 * 盆底肌锻炼报告
 */
public class PelvicfloorReportUpload implements Serializable {
    public String clientId;
    public String mac;
    public String startTime;
    /**
     * A long; apart from the float muscleGrade1Time, every other number in this class is an int.
     */
    public long timeLong;
    public int fillingState;
    public int assessmentResults;
    /**
     * The only float here; setMuscleGrade1Time takes a float, so a double has to be cast before it
     * is set.
     */
    public float muscleGrade1Time;
    /**
     * Kept as raw text: nothing in this class parses or checks it, and muscleGrade1Json is handled
     * the same way.
     */
    public String muscleGrade2Json;
    public int shrink1;
    public int muscleGrade1;
    public int grade1;
    public int shrink;
    public int resting;
    public String muscleGrade1Json;
    public int muscleGrade2Number;
    public int shrink2;
    public int muscleGrade2;
    public int grade2;

    /**
     * None of the setters validates ranges or nulls, so any value, including a null string,
     * reaches toString and serialization as given.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }

    public void setFillingState(int fillingState) {
        this.fillingState = fillingState;
    }

    public void setAssessmentResults(int assessmentResults) {
        this.assessmentResults = assessmentResults;
    }

    public void setMuscleGrade1Time(float muscleGrade1Time) {
        this.muscleGrade1Time = muscleGrade1Time;
    }

    public void setMuscleGrade2Json(String muscleGrade2Json) {
        this.muscleGrade2Json = muscleGrade2Json;
    }

    public void setShrink1(int shrink1) {
        this.shrink1 = shrink1;
    }

    public void setMuscleGrade1(int muscleGrade1) {
        this.muscleGrade1 = muscleGrade1;
    }

    public void setGrade1(int grade1) {
        this.grade1 = grade1;
    }

    public void setShrink(int shrink) {
        this.shrink = shrink;
    }

    public void setResting(int resting) {
        this.resting = resting;
    }

    public void setMuscleGrade1Json(String muscleGrade1Json) {
        this.muscleGrade1Json = muscleGrade1Json;
    }

    public void setMuscleGrade2Number(int muscleGrade2Number) {
        this.muscleGrade2Number = muscleGrade2Number;
    }

    public void setShrink2(int shrink2) {
        this.shrink2 = shrink2;
    }

    public void setMuscleGrade2(int muscleGrade2) {
        this.muscleGrade2 = muscleGrade2;
    }

    public void setGrade2(int grade2) {
        this.grade2 = grade2;
    }

    /**
     * Prints the fields in declaration order, with strings quoted and numbers bare; a null string
     * prints as null between quotes.
     */
    @Override
    public String toString() {
        return "PelvicfloorReportUpload{" +
                "clientId='" + clientId + '\'' +
                ", mac='" + mac + '\'' +
                ", startTime='" + startTime + '\'' +
                ", timeLong=" + timeLong +
                ", fillingState=" + fillingState +
                ", assessmentResults=" + assessmentResults +
                ", muscleGrade1Time=" + muscleGrade1Time +
                ", muscleGrade2Json='" + muscleGrade2Json + '\'' +
                ", shrink1=" + shrink1 +
                ", muscleGrade1=" + muscleGrade1 +
                ", grade1=" + grade1 +
                ", shrink=" + shrink +
                ", resting=" + resting +
                ", muscleGrade1Json='" + muscleGrade1Json + '\'' +
                ", muscleGrade2Number=" + muscleGrade2Number +
                ", shrink2=" + shrink2 +
                ", muscleGrade2=" + muscleGrade2 +
                ", grade2=" + grade2 +
                '}';
    }
}

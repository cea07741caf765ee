/*
 * Holds plan completion figures and a list of per-stage entries, with no behaviour of its own.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.bean;

import java.util.List;

/**
 * 实体类
 */
public class PlanListDetailsInfo {
    public int completeNumber;
    public double completeRatio;
    public int treatmentTotal;
    public List<Stages> stages;
    public int undoneNumber;
    /**
     * A non-static inner class, so each Stages instance needs an enclosing PlanListDetailsInfo.
     */
    public class Stages{
//        stageNamesTime 提背锻炼名称
//        stageStats 提背锻炼状态
        public String stageNamesTime;
        public int stageStats;
    }
}

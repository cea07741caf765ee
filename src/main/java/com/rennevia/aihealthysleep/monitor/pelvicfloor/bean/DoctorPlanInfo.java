/*
 * Groups a plan with its per-stage details and per-stage training parameters as plain public
 * fields, with no behaviour of its own.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.bean;

import java.util.List;

public class DoctorPlanInfo {
    /**
     * 开始计划时间
     */
    public String startPlanTime;
    /**
     * 当前阶段时间
     */
    public String NowStageTime;
    public int treatmentTotal;

    //阶段间的时间
    public int interval;
    //总时长
    public String totalTime;
    //当前治疗阶段
    public int treatmentNum;

    /**
     * Package-private, unlike the other fields, so code outside this package cannot reach the
     * stage list directly.
     */
    List<PlanDetailsInfo> planDetailsInfos;

    /**
     * A non-static inner class, so each instance needs an enclosing DoctorPlanInfo, for example
     * plan.new PlanDetailsInfo().
     */
    public class PlanDetailsInfo {
        public String stageTreatmentName;
        public int stageStats;//0=未进行，1=已完成，2=进行中
        public int stageTime;//  总的时间
        public int restTime; //休息时间
        public int stimulateRate1;//阶段脉冲频率
        public int stimulateRate2;
        public int stimulateRate3;
        public int stimulateTime;//单次脉冲时长， eg：200= 2s
        public int pulseWide1;//治疗脉冲宽度
        public int pulseWide2;
        public int pulseWide3;
        public int loopNumber;//阶段循环次数
        public int sensorType;//传感器类型：1主动，2被动
        public int fallTime;//下沉时间
        public int riseTime;//上升时间
        public String stageName;//阶段类型：1宫颈提肛，2宫颈压迫，3子宫后倾抬前，4子宫前屈抬后，5盆底肌放松，6盆底肌修复

        public boolean isFrequencyConversion;  //频率转换开关

        List<TrainingParameter> mTrainingParameter;  //训练参数
    }

    /**
     * Also non-static, so it too must be created through an enclosing DoctorPlanInfo instance.
     */
    public class TrainingParameter {
        public float amplitude;//幅度百分比 20%-100%
        public float actionTime;//动作时长，eg：30 = 3s
        public int actionType;//动作类型：1表示前向，2表示慢后向，3表示快后向
    }

}

/*
 * A record point with a y value and a status that marks a rise (UP_STATE, 1) or a fall
 * (DOWN_STATE, -1).
 */
package com.rennevia.fhrchart.view;

public interface ChartPoint extends FetalRecords {

    int DOWN_STATE = -1;
    int UP_STATE = 1;

    int getY();

    /*
     * 1 表示涨,-1表示下降
     */
    int getStatus();

}

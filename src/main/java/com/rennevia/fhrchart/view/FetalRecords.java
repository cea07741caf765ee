/*
 * Event time as minutes and seconds, passed to the scroll view.
 */
package com.rennevia.fhrchart.view;

public interface FetalRecords {

	public int getMinutes();

	public int getSeconds();

}

/*
 * Mutable holder for a start and an end value of type long, each with a plain getter and setter;
 * nothing checks their order.
 */
package com.quanoto.cloud.utils;

public class TimeInfo {

	private long startTime;
	private long endTime;
	
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
}

/*
 * Request priority levels, each holding an integer code that maps back to its level.
 */
package com.selvobex.xietong.W3;

public enum RequestPriority {

	LOW(0), NORMAL(1), HIGH(2), IMMEDIATE(3), NONE(4);

	public static RequestPriority getRequestPriorityByCode(int pc) {
		// Any code outside 0 to 4, such as 7 or -1, falls back to LOW.
		RequestPriority retval = LOW;
		switch (pc) {
		case 0:
			retval = LOW;
			break;
		case 1:
			retval = NORMAL;
			break;
		case 2:
			retval = HIGH;
			break;
		case 3:
			retval = IMMEDIATE;
			break;
		case 4:
			retval = NONE;
			break;
		}
		return retval;
	}

	private int priorityCode = 0;

	RequestPriority(int code) {
		priorityCode = code;
	}

	public int getPriorityCode() {
		return priorityCode;
	}

	public void setPriorityCode(int priorityCode) {
		this.priorityCode = priorityCode;
	}

}

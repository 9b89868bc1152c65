/*
 * Callback that receives the file path once a recording finishes.
 */
package com.selvobex.xietong.app.iFlyTek;

public interface IRecordListener {

	public void recordFinish(String amrPath);

}

/*
 * Initializes the security guard's UMID component and then runs j.a.a on the context. Under lock,
 * init registers the app key, an environment index and an image suffix with the UMID component,
 * then blocks up to five seconds on initLatch before marking the instance initialized, so later
 * calls return SUCCESS at once.
 */
package com.alibaba.sdk.android.security.impl;

import android.content.Context;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ConfigManager;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trace.AliSDKLogger;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SecurityGuardInitializer {
	
	private static final String logTag = SecurityGuardInitializer.class
			.getSimpleName();
	private volatile boolean initialized = false;
	CountDownLatch initLatch = new CountDownLatch(1);
	private Object lock = new Object ();
	
	/**
	 * Indexed by the ordinal of the configured environment; for example ordinal 1 picks 0 and
	 * ordinal 2 picks 2.
	 */
	private final int[] envIndexMap = {
			1,
			0,
			2,
			1
	};

	public ResultCode init(Context context) {
		if (this.initialized)
			return ResultCode.SUCCESS;

		SecurityGuardManager securityGuardManager = null;
		try {
			securityGuardManager = SecurityGuardManager.getInstance(context);
		} catch (SecException e1) {
			// A SecException from obtaining the manager is rethrown unchecked with its error code
			// in the message.
			throw new RuntimeException("The sec code " + e1.getErrorCode(), e1);
		}

		if (securityGuardManager == null || securityGuardManager.getUMIDComp() == null) {
			return ResultCode.SECURITY_GUARD_INIT_EXCEPTION;
		}
		synchronized (lock) {
			try {
			    securityGuardManager.getUMIDComp().initUMID(AlibabaSDK.getGlobalProperty("appKey") ,
						envIndexMap[ConfigManager.getInstance().getEnvironment().ordinal()] ,
						ConfigManager.POSTFIX_OF_SECURITY_JPG,
						new i (this));
			} catch (SecException e) {
				AliSDKLogger.e(logTag, "umidComponent.registerInitListener Error: " + e.getErrorCode(), e);
			}
		}
		

		try {
			// The await result is ignored, so a timeout or interruption still falls through and
			// marks the instance initialized.
			initLatch.await (5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			AliSDKLogger.e(logTag, e.getMessage(), e);
		}
		this.initialized = true;

		j.a.a(context);

		// The global app key is filled from j.a only when none was set beforehand.
		if (AlibabaSDK.getGlobalProperty("appKey") == null) {
			AlibabaSDK.setGlobalProperty("appKey", j.a.getAppKey());
		}

		return ResultCode.SUCCESS;
	}
}

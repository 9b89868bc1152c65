/*
 * On start, registers the account UI service under the $isv_scope$ marker and stores the app
 * context and the security guard service in static fields of OpenAccountUIContext. stop
 * unregisters that service only if start produced a registration.
 */
package com.alibaba.sdk.android.openaccount.ui.impl;

import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.plugin.PluginContext;
import com.alibaba.sdk.android.plugin.PluginLifecycleAdapter;
import com.alibaba.sdk.android.registry.ServiceRegistration;
import com.alibaba.sdk.android.security.SecurityGuardService;

import java.util.Collections;
import java.util.Map;

public class OpenAccountUILifecycleAdapter implements PluginLifecycleAdapter {

    private ServiceRegistration serviceRegistration;

    @Override
    public void start(AppContext appContext, PluginContext pluginContext) {
        // 注册OpenAccountUIService
        Map<String, String> isvScope = Collections.singletonMap("$isv_scope$", "true");
        serviceRegistration = appContext.registerService(new Class[]{OpenAccountUIService.class}, new OpenAccountUIServiceImpl(), isvScope);
        OpenAccountUIContext.appContext = appContext;
        // The security guard service is looked up with a null filter, so no scope is applied to
        // the lookup.
        OpenAccountUIContext.securityGuardService = appContext.getService(SecurityGuardService.class, null);
    }

    @Override
    public void stop(AppContext appContext, PluginContext pluginContext) {
        if (serviceRegistration != null) {
            appContext.unregisterService(serviceRegistration);
        }
    }
}

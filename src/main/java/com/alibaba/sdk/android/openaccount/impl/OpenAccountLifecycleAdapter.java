/*
 * On start, builds a credential manager that keeps its session and refresh token under
 * OpenAccount-specific store keys and leaves user tracking and web cookies untouched. It then
 * registers the account, credential and session services with the app context and caches these and
 * other platform services in static fields of OpenAccountContext for the rest of the plugin. The
 * credential and session lookups at the end must run after their registrations, because they
 * resolve through the same scope filter the registrations used. stop undoes the three
 * registrations made here.
 */
package com.alibaba.sdk.android.openaccount.impl;

import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.executor.ExecutorService;
import com.alibaba.sdk.android.openaccount.OpenAccountService;
import com.alibaba.sdk.android.plugin.PluginContext;
import com.alibaba.sdk.android.plugin.PluginLifecycleAdapter;
import com.alibaba.sdk.android.registry.ServiceRegistration;
import com.alibaba.sdk.android.rpc.RpcService;
import com.alibaba.sdk.android.session.CredentialService;
import com.alibaba.sdk.android.session.SessionService;
import com.alibaba.sdk.android.session.impl.CredentialManager;
import com.alibaba.sdk.android.session.impl.CredentialManagerPolicy;
import com.alibaba.sdk.android.session.impl.SessionServiceImpl;
import com.alibaba.sdk.android.ut.UserTrackerService;

import java.util.Collections;
import java.util.Map;

public class OpenAccountLifecycleAdapter implements PluginLifecycleAdapter {

    public static final String SEED_KEY = "openaccount_seed_key";
    /**
     * Single-entry map scope=OpenAccount, used both when registering and when looking up the
     * credential and session services, so these OpenAccount instances are told apart from other
     * services of the same interfaces.
     */
    public static final Map<String, String> OPEN_ACCOUNT_SCOPE_FILTER = Collections.singletonMap("scope", "OpenAccount");
    private ServiceRegistration serviceRegistration;
    private ServiceRegistration credentialRegistration;
    private ServiceRegistration sessionRegistration;

    @Override
    public void start(AppContext appContext, PluginContext pluginContext) {
        // 初始化CredentialManager
        CredentialManagerPolicy policy = new CredentialManagerPolicy();
        policy.isUpdateUTUser = false;
        policy = new CredentialManagerPolicy();
        policy.isUpdateUTUser = false;
        policy.isUpdateWebCookie = false;
        policy.internalSessionStoreKey = "openaccount_internal_session";
        policy.refreshTokenStoreKey = "openaccount_refresh_token";
        policy.seedKey = SEED_KEY;
        policy.filterProperties = OPEN_ACCOUNT_SCOPE_FILTER;
        // init is called before the manager is registered or wrapped by SessionServiceImpl, so it
        // is set up before any caller can reach it through the registry.
        CredentialManager credentialManager = new CredentialManager(policy);
        credentialManager.init();

        // 注册OpenAccountService
        Map<String, String> isvScope = Collections.singletonMap("$isv_scope$", "true");
        // The account service is registered with the $isv_scope$ marker, not the OpenAccount scope
        // filter.
        serviceRegistration = appContext.registerService(new Class[]{OpenAccountService.class}, new OpenAccountServiceImpl(), isvScope);

        // 注册CredentialService
        credentialRegistration = appContext.registerService(new Class[]{CredentialService.class}, credentialManager, OPEN_ACCOUNT_SCOPE_FILTER);

        // 注册SessionService
        sessionRegistration = appContext.registerService(new Class[]{SessionService.class}, new SessionServiceImpl(credentialManager), OPEN_ACCOUNT_SCOPE_FILTER);

        OpenAccountContext.appContext = appContext;
        // Lookups with a null filter take no scope, while the credential and session lookups below
        // pass the scope filter and so resolve to the instances registered above.
        OpenAccountContext.userTrackerService = appContext.getService(UserTrackerService.class, null);
        OpenAccountContext.rpcService = appContext.getService(RpcService.class, null);
        OpenAccountContext.executorService = appContext.getService(ExecutorService.class, null);
        OpenAccountContext.credentialService = appContext.getService(CredentialService.class, OPEN_ACCOUNT_SCOPE_FILTER);
        OpenAccountContext.sessionService = appContext.getService(SessionService.class, OPEN_ACCOUNT_SCOPE_FILTER);
    }

    @Override
    public void stop(AppContext appContext, PluginContext pluginContext) {
        // Every registration made in start is kept and unregistered here. Nulling
        // the fields makes a repeated stop do nothing.
        if (serviceRegistration != null) {
            appContext.unregisterService(serviceRegistration);
            serviceRegistration = null;
        }
        if (credentialRegistration != null) {
            appContext.unregisterService(credentialRegistration);
            credentialRegistration = null;
        }
        if (sessionRegistration != null) {
            appContext.unregisterService(sessionRegistration);
            sessionRegistration = null;
        }
    }
}

// Stand-in for the Alibaba sign-in SDK (not served by any registry): only the members this app's files call.
package com.alibaba.sdk.android.app;

import com.alibaba.sdk.android.registry.ServiceRegistration;

import java.util.Map;

public interface AppContext {

    ServiceRegistration registerService(Class<?>[] types, Object service, Map<String, String> properties);

    <T> T getService(Class<T> type, Map<String, String> filter);

    void unregisterService(ServiceRegistration registration);
}

// Stand-in for the Alibaba sign-in SDK (not served by any registry): only the members this app's files call.
package com.alibaba.sdk.android;

public class ConfigManager {

    public enum Environment {
        ONLINE
    }

    public static final String HSF_SERVICE_VERSION = "1.0.0";
    public static final String POSTFIX_OF_SECURITY_JPG = "";

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public Environment getEnvironment() {
        return Environment.ONLINE;
    }
}

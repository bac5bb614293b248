// Stand-in for the IronSource SDK's error (an ad service, not rebuilt).
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    public static final int NOT_INITIALIZED = 508;
    public static final int NO_ADS_TO_SHOW = 509;
    private final int code;
    private final String message;

    public IronSourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}

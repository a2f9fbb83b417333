/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves: a failed recognition. */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    /** Told when there is no recognition engine to listen with. */
    public static final int NO_ENGINE = 20001;

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

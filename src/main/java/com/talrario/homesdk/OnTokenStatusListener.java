package com.talrario.homesdk;

/**
 * Told of HomeSDK.reqPayToken's progress by the TV platform.
 */
public interface OnTokenStatusListener {
}

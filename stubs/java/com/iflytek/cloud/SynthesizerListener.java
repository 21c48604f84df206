// Stand-in for the iFlytek speech SDK (com.iflytek.cloud; not served by any registry here).
package com.iflytek.cloud;

/**
 * Told when speaking has finished.
 */
public interface SynthesizerListener {
    void onCompleted();
}

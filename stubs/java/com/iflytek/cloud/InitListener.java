// Stand-in for the iFlytek speech SDK (com.iflytek.cloud; not served by any registry here).
package com.iflytek.cloud;

/**
 * Told when a synthesizer is ready; code 0 means success.
 */
public interface InitListener {
    void onInit(int code);
}

// Stand-in for the iFlytek speech SDK (com.iflytek.cloud; not served by any registry here).
package com.iflytek.cloud;

/**
 * Parameter names for {@link SpeechSynthesizer#setParameter(String, String)}.
 */
public class SpeechConstant {
    public static final String PARAMS = "params";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
    public static final String VOLUME = "volume";
    public static final String STREAM_TYPE = "stream_type";
}

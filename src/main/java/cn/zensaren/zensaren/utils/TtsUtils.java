/*
 * Configures an iFlytek SpeechSynthesizer for online cloud synthesis with a fixed speaker, speed,
 * volume and player stream type, first clearing earlier parameters so only these values apply;
 * call it before starting synthesis.
 */
package cn.zensaren.zensaren.utils;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;

/**
 * 语音合成相关工具类
 */
public final class TtsUtils {

    /**
     * 参数设置
     *
     * @param mTts 语音合成对象
     */
    public static void setParam(SpeechSynthesizer mTts) {
        //合成参数设置，详见《科大讯飞MSC API手册(Android)》SpeechSynthesizer 类
        mTts.setParameter(SpeechConstant.PARAMS, null);
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
        mTts.setParameter(SpeechConstant.VOICE_NAME, "catherine");//设置发音人
        mTts.setParameter(SpeechConstant.SPEED, "20");//设置语速
        mTts.setParameter(SpeechConstant.VOLUME, "50");//设置音量

        //设置播放器音频流类型
        mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");
    }
}

/*
 * Plain holder for camera frame size and facing plus sample-rate, channel and bit-depth fields,
 * with no logic; callers set and read them directly.
 */
package com.ld.lib_base.bean;

/**
 * Desc:下发给手机端的摄像头信息(画质/方向)
 */
public class PushMsgCameraInfoBean {

    public int start;
    public String typestr;
    public int devtype;
    public int sample_rate;
    public int facing;
    public int channels;
    public int width;
    public int bits_per_sample;
    public int height;

}

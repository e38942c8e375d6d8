package cn.lantelio.module.camera.zxing;

import android.hardware.Camera;

/**
 * 二维码的常量
 */

public class Config {
    /**
     * 默认摄像头
     */
    public static int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * 扫描区域方向
     */
    public static int orientation = 0;
}

/*
 * Enumerates the load states a screen can show, each with a label and a code.
 */
package cn.lantelio.util;

/**
 * 当前界面数据显示的状态
 */

public enum ViewStatus {

    START("数据加载中",0),
    SUCCESS("获取数据成功",1),
    FAILURE("获取数据失败",2),
    EMPTY("数据集合为空",3),
    NOTNETWORK("无网络访问",4);

    ViewStatus(String statusName, int status) {

    }
}

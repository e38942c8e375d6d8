package cn.lantelio.protocol;

import com.google.gson.JsonElement;

/**
 * 旧版接口的响应: 与 cn.lantelio.base.protocol.BaseProtocol 同一信封, data 按 JsonElement 读取, 由调用方再解析.
 */
public class BaseProtocol extends cn.lantelio.base.protocol.BaseProtocol<JsonElement> {
}

package com.zx.microserver.register.plugin.domain;

import java.util.List;

import lombok.Data;

/**
 * 项目的配置文件 扫描与非扫描的时候都使用
 */
@Data
public class ConfigProperties {
    /**
     * 如果服务开启扫描,那么就不需要手动输入了
     */
    List<ApiInfo> apiInfos;

    /**
     * api 返回的结果包含的状态码
     */
    List<StatusCode> apiStatusCodes;

    /**
     * 是否将 api 信息推送到 api 模块
     */
    boolean pushApiEnabled = true;

    /**
     * 将 api 信息推送到 api 模块的时间间隔
     */
    int pushApiTime = 180;
}

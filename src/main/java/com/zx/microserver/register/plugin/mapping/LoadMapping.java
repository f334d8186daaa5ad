package com.zx.microserver.register.plugin.mapping;

import com.zx.microserver.register.plugin.domain.ApiInfo;

import java.util.List;

/**
 * 加载请求映射类
 */
public interface LoadMapping {

    /**
     * 加载映射
     * @return 接口的 api 信息
     */
    List<ApiInfo> loadHandlerMapping();
}

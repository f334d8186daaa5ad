/*
 * Contract for sending collected ApiInfo and StatusCode data to a remote service. Each push has
 * one overload that takes an explicit list and one that takes none, and a LoadMapping is supplied
 * through setLoadMapping.
 */
package com.zx.microserver.register.plugin.push;

import com.zx.microserver.register.plugin.domain.ApiInfo;
import com.zx.microserver.register.plugin.domain.StatusCode;
import com.zx.microserver.register.plugin.mapping.LoadMapping;

import java.util.List;

public interface PushMappingService {

    /**
     * 推送api接口信息
     */
    void pushApiToService(List<ApiInfo> list);

    /**
     * 推送api接口信息
     */
    void pushApiToService();

    /**
     * 推送状态码信息
     */
    void pushStatusToService(List<StatusCode> list);

    int pushStatusToService();

    /**
     * 设置映射加载类
     */
    void setLoadMapping(LoadMapping loadMapping);

}

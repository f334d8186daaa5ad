/*
 * Builds the API list from hand-written configuration. Each endpoint that declares no status codes
 * gets the shared list from configuration. A null configuration or a missing API list yields an
 * empty list rather than null.
 */
package com.zx.microserver.register.plugin.mapping;

import com.zx.microserver.register.plugin.domain.ApiInfo;
import com.zx.microserver.register.plugin.domain.ConfigProperties;
import com.zx.microserver.register.plugin.domain.StatusCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据配置项加载映射关系
 */
public class LoadMappingByProperties implements LoadMapping {

    private final ConfigProperties configProperties;

    public LoadMappingByProperties(ConfigProperties configProperties){
        this.configProperties = configProperties;
    }

    @Override
    public List<ApiInfo> loadHandlerMapping() {
        if(configProperties==null){
            return new ArrayList<>();
        }
        //获取 api 对象
        List<ApiInfo> apiInfos = configProperties.getApiInfos();
        //获取 状态码
        List<StatusCode> statusCodes = configProperties.getApiStatusCodes();
        //如果任意一个为空，直接跳过
        if(apiInfos==null||statusCodes==null){

        }else{
            //循环将状态码填充到对象中
            for (ApiInfo info : apiInfos) {
                // Only endpoints whose own list is null or empty take the defaults. They all
                // receive the same list instance, so changing it through one endpoint changes it
                // for all.
                if(info.getStatuscode()==null||info.getStatuscode().size()==0){
                    info.setStatuscode(statusCodes);
                }
            }
        }
        if(apiInfos==null){
            apiInfos = new ArrayList<>();
        }
        return apiInfos;
    }
}

/*
 * Builds the API list from the running Spring MVC application. It takes every registered request
 * mapping and handler-method pair and turns each into an API description through ZxApiService.
 * Where none were found, it fills in default status codes from configuration, then collects the
 * results. The handler-mapping bean is looked up once at construction, so that bean must already
 * exist in the application context.
 */
package com.zx.microserver.register.plugin.mapping;

import com.zx.microserver.register.plugin.domain.ApiInfo;
import com.zx.microserver.register.plugin.domain.ConfigProperties;
import com.zx.microserver.register.plugin.mapping.service.ZxApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * 根据 SpringMvc 加载类关系
 */
public class LoadMappingBySpringMvc implements LoadMapping {

    /**
     * 请求映射类
     */
    private final RequestMappingHandlerMapping mapping;

    /**
     * 配置信息类
     */
    private final ConfigProperties configProperties;

    public LoadMappingBySpringMvc(ApplicationContext applicationContext, ConfigProperties configProperties) {
        this.mapping = applicationContext.getBean(RequestMappingHandlerMapping.class);
        this.configProperties = configProperties;
    }

    @Override
    public List<ApiInfo> loadHandlerMapping() {
        // The list is returned empty when API pushing is turned off in configuration.
        List<ApiInfo> list = new ArrayList<>();
        //如果不能推送或者 mapping 为空，返回空列表
        if (!configProperties.isPushApiEnabled() ||mapping==null) {

        } else {
            //获取 Spring mvc 下的所有映射的方法
            Map<RequestMappingInfo, HandlerMethod> map = mapping.getHandlerMethods();
            for (Map.Entry<RequestMappingInfo, HandlerMethod> m : map.entrySet()) {
                //转发映射信息对象
                RequestMappingInfo info = m.getKey();

                //转发方法对象 method 对象
                HandlerMethod method = m.getValue();

                //将反射等信息转换成  api 信息
                ZxApiService apiService = new ZxApiService(info, method);
                ApiInfo apiInfo = apiService.getApiInfo();
                // Pairs for which ZxApiService returns null are skipped, so the result can hold
                // fewer entries than there are mappings.
                if (apiInfo != null) {
                    //没有状态码时使用配置中的状态码
                    if (configProperties != null && (apiInfo.getStatuscode() == null || apiInfo.getStatuscode().size() == 0)) {
                        // Every endpoint without codes receives the same configured list instance,
                        // which may itself be null.
                        apiInfo.setStatuscode(configProperties.getApiStatusCodes());
                    }
                    list.add(apiInfo);
                }
            }
        }
        return list;
    }
}

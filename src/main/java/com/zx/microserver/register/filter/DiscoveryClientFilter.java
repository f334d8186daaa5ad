/*
 * Adds identifying headers to the Eureka client's HTTP requests. As a Spring bean post-processor
 * it installs itself as the extra Jersey filter on the discovery client's argument bean. Its
 * handle method then stamps each outgoing request before passing it down the filter chain. The
 * class loads only when the Jersey filter and Eureka argument classes are on the classpath.
 */
package com.zx.microserver.register.filter;

import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientRequest;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.filter.ClientFilter;
import com.netflix.discovery.AbstractDiscoveryClientOptionalArgs;
import com.zx.microserver.register.autoconfigure.RegisterProperties;

import java.util.Collections;

import javax.ws.rs.core.MultivaluedMap;

import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.StringUtils;

/**
 * 服务中心的过滤器 eureka 的拦截器
 */
@Configuration
@ConditionalOnClass(value = {ClientFilter.class, AbstractDiscoveryClientOptionalArgs.class})
@EnableConfigurationProperties(value = { RegisterProperties.class })
public class DiscoveryClientFilter extends ClientFilter implements BeanPostProcessor {
    private final RegisterProperties registerProperties;
    DiscoveryClientFilter(RegisterProperties registerProperties){
        this.registerProperties = registerProperties;
    }

    public ClientResponse handle(ClientRequest clientRequest) throws ClientHandlerException {
        //添加 header 信息
        MultivaluedMap<String, Object> headers = clientRequest.getHeaders();
        // appDevType is added on every call with the fixed value "2". zxappid is added only when
        // the configured value is neither null nor empty, so an unset property sends no such
        // header.
        headers.add("appDevType", "2");
        if(!StringUtils.isEmpty(registerProperties.getZxappid())){
            headers.add("zxappid", registerProperties.getZxappid());
        }
        // Delegating to the next handler is what actually sends the request, and its response is
        // returned as is.
        return this.getNext().handle(clientRequest);
    }

    // 交给 Spring Cloud 创建的 Eureka 客户端参数，其 Jersey 客户端的每个请求都经过本过滤器
    @Override
    @SuppressWarnings("unchecked")
    public Object postProcessAfterInitialization(Object bean, String beanName) {
        if (bean instanceof AbstractDiscoveryClientOptionalArgs) {
            ((AbstractDiscoveryClientOptionalArgs<ClientFilter>) bean).setAdditionalFilters(Collections.singletonList(this));
        }
        return bean;
    }
}

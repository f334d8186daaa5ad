/*
 * Servlet-container listener that reports this application's servlet URL mappings to the register
 * service at startup. Its properties come from ReadPropertiesUtil rather than Spring binding, and
 * its push service gets no application context. When the context starts, it checks for Spring's
 * WebApplicationContext class. Only if that class is missing does it push the status, collect one
 * ApiInfo per servlet URL pattern through getMapping, and push that list.
 */
package com.zx.microserver.register.context;

import com.zx.microserver.register.autoconfigure.RegisterProperties;
import com.zx.microserver.register.plugin.domain.ApiInfo;
import com.zx.microserver.register.plugin.push.PushMappingService;
import com.zx.microserver.register.plugin.push.impl.PushMappingServiceImpl;
import com.zx.microserver.register.util.ReadPropertiesUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletRegistration;

public class AutoPushMappingListener implements ServletContextListener {
    private PushMappingService pushMappingService;
    /**
     * Field initialisers run before the constructor body, so the properties are already loaded
     * when the constructor passes them to the push service.
     */
    private RegisterProperties registerProperties = ReadPropertiesUtil.loadProperties();
    public AutoPushMappingListener(){
        pushMappingService  = new PushMappingServiceImpl(registerProperties,null,"5");
    }
    @Override
    public void contextInitialized(ServletContextEvent sce) {
        boolean isSpringBoot = true;
        try {
            // Only the presence of the class is tested, so having a Spring jar on the classpath is
            // enough to skip the push here.
            Class.forName("org.springframework.web.context.WebApplicationContext");
        } catch (ClassNotFoundException e) {
            isSpringBoot = false;
        }
        // Spring applications push through their own listeners
        if(!isSpringBoot) {
            // Unlike the Spring listeners, this one pushes the API list whatever status this call
            // returns.
            pushMappingService.pushStatusToService();
            List<ApiInfo> apiInfos = getMapping(sce);
            pushMappingService.pushApiToService(apiInfos);
        }
    }
    @Override
    public void contextDestroyed(ServletContextEvent sce) {

    }
    /**
     * Returns one ApiInfo for each URL pattern of each registered servlet. The list is empty when
     * API pushing is disabled, and any failure is printed and returns only the entries collected so far.
     */
    public List<ApiInfo> getMapping(ServletContextEvent sce){
        List<ApiInfo> apiInfos = new ArrayList<>();
        if(registerProperties.isPushApiEnabled()) {
            try {
                ServletContext sc = sce.getServletContext();
                Map<String, ? extends ServletRegistration> maps = sc.getServletRegistrations();
                ServletRegistration servlet;
                for (String key : maps.keySet()) {
                    servlet = maps.get(key);
                    Collection<String> mappings = servlet.getMappings();
                    String name = servlet.getName();

                    for (String m : mappings) {
                        ApiInfo info = new ApiInfo();
                        info.setApiname(name);
                        info.setPath(m);
                        apiInfos.add(info);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return apiInfos;
    }
}

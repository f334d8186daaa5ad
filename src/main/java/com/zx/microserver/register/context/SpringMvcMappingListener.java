/*
 * Context-refresh listener that pushes the status and then, if that call returns non-zero, the API
 * mappings. It uses properties loaded by ReadPropertiesUtil and the injected application context.
 */
package com.zx.microserver.register.context;

import com.zx.microserver.register.autoconfigure.RegisterProperties;
import com.zx.microserver.register.plugin.push.PushMappingService;
import com.zx.microserver.register.plugin.push.impl.PushMappingServiceImpl;
import com.zx.microserver.register.util.ReadPropertiesUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class SpringMvcMappingListener implements ApplicationListener<ContextRefreshedEvent> {
    private static boolean isStart=false;
    @Autowired
    private ApplicationContext applicationContext;
    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        // The flag is static, so the push happens on the first refresh only, even when several
        // contexts or several instances of this listener receive refresh events.
        if(!isStart){
            isStart=true;
            RegisterProperties registerProperties = ReadPropertiesUtil.loadProperties();
            PushMappingService service=new PushMappingServiceImpl(registerProperties,applicationContext,"4");
            int status = service.pushStatusToService();
            if (status != 0) {
                service.pushApiToService();
            }
        }
    }
}

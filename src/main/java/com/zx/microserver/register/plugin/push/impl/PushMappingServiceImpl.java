/*
 * Gathers API descriptions from configured properties and, when an application context is given,
 * from Spring MVC handler mappings, then pushes them to a remote service on a daemon timer until
 * it answers 200. Each push call replaces the shared loadMapping field just before loading from
 * it. Registration goes to a PushRegisterService created on the first call and reused afterwards.
 * One client, HTTPS or plain, is chosen at construction and shared by every push task.
 */
package com.zx.microserver.register.plugin.push.impl;

import com.zx.microserver.register.autoconfigure.RegisterProperties;
import com.zx.microserver.register.plugin.domain.ApiInfo;
import com.zx.microserver.register.plugin.domain.StatusCode;
import com.zx.microserver.register.plugin.mapping.LoadMapping;
import com.zx.microserver.register.plugin.mapping.LoadMappingByProperties;
import com.zx.microserver.register.plugin.mapping.LoadMappingBySpringMvc;
import com.zx.microserver.register.plugin.push.PushMappingService;
import com.zx.microserver.register.plugin.push.client.ZxClient;
import com.zx.microserver.register.plugin.push.client.impl.ZxHttpClient;
import com.zx.microserver.register.plugin.push.client.impl.ZxHttpsClient;
import com.zx.microserver.register.plugin.push.register.PushRegisterService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.springframework.context.ApplicationContext;

public class PushMappingServiceImpl implements PushMappingService {

    private final RegisterProperties properties;

    private final ApplicationContext applicationContext;
    private final ZxClient httpClient;
    private final String appDevType;

    private LoadMapping loadMapping;

    private PushRegisterService registerService;

    public PushMappingServiceImpl(RegisterProperties properties, ApplicationContext applicationContext, String appDevType) {
        this.applicationContext = applicationContext;
        this.properties = properties;
        this.appDevType = appDevType;
        if (properties != null && properties.getServiceUrl() != null && properties.getServiceUrl().startsWith("https")) {
            this.httpClient = new ZxHttpsClient(properties, appDevType);
        } else {
            this.httpClient = new ZxHttpClient(properties, appDevType);
        }
    }


    /**
     * Every push call adds a task to this one daemon timer thread, so the tasks run one after
     * another and do not keep the JVM alive.
     */
    Timer pushApiTimer = new Timer("zxPushApiTask", true);

    @Override
    public void pushApiToService(List<ApiInfo> list) {
        setLoadMapping(new LoadMappingByProperties(properties));
        // Entries are appended to the caller's list, and the task keeps that same list, so the
        // caller still shares what gets pushed.
        list.addAll(loadMapping.loadHandlerMapping());
        // The first push comes after 60 s, then one every pushApiTime seconds; with pushApiTime 30
        // the period is 30000 ms. A zero or negative period makes Timer.schedule throw.
        pushApiTimer.schedule(new PushApiTask(list), 60 * 1000, 1000 * properties.getPushApiTime());
    }

    @Override
    public void pushApiToService(){
      List<ApiInfo> apiInfos=new ArrayList<>();
      if(applicationContext!=null){
          // Spring MVC mappings are loaded before the property mappings, so they come first in the
          // pushed list.
          setLoadMapping(new LoadMappingBySpringMvc(applicationContext,properties));
          apiInfos.addAll(loadMapping.loadHandlerMapping());
      }

       setLoadMapping(new LoadMappingByProperties(properties));
       apiInfos.addAll(loadMapping.loadHandlerMapping());
       pushApiTimer.schedule(new PushApiTask(apiInfos), 60 * 1000, 1000 * properties.getPushApiTime());
    }


    class PushApiTask extends TimerTask {

        List<ApiInfo> api;

        PushApiTask(List<ApiInfo> api) {
            this.api = api;
        }

        @Override
        public void run() {
            try {
                // Any status other than 200, or an exception, leaves the task scheduled, so it
                // tries again at the next period.
                int status = httpClient.pushApi(api);
                // stop retrying once the server has accepted the APIs
                if (status == 200) {
                    cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void pushStatusToService(List<StatusCode> list) {
    }

    @Override
    public int pushStatusToService() {
        try{
            // Without an app name or service URL nothing is registered and 0 is returned; an
            // exception from registration also yields 0.
            if (properties == null
                    || properties.getAppname() == null
                    || properties.getServiceUrl() == null) {
                return 0;
            }
            // The register service is built once, so a later call registers again without starting
            // another heartbeat schedule.
            if (registerService == null) {
                registerService = new PushRegisterService(properties, appDevType);
            }
            return registerService.register();
        } catch (Exception e) {
           return 0;
        }
    }

    @Override
    public void setLoadMapping(LoadMapping loadMapping) {
        // Each pushApiToService call overwrites this field, so a loader set from outside is
        // replaced before that call uses it.
        this.loadMapping = loadMapping;
    }
}

package com.zx.microserver.register.plugin.push.register;

import com.alibaba.fastjson.JSONObject;
import com.zx.microserver.register.autoconfigure.RegisterProperties;
import com.zx.microserver.register.plugin.push.client.ZxClient;
import com.zx.microserver.register.plugin.push.client.impl.ZxHttpClient;
import com.zx.microserver.register.plugin.push.client.impl.ZxHttpsClient;
import com.zx.microserver.register.plugin.push.register.config.EurekaConfigProvider;
import com.zx.microserver.register.plugin.push.register.pojo.ZxInstanceInfo;
import com.zx.microserver.register.plugin.push.register.util.StringUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PushRegisterService {

    /**
     * Daemon threads, so the heartbeats do not keep the JVM alive once the host has stopped.
     */
    private final ScheduledExecutorService scheduler =  Executors.newScheduledThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "zxHeartbeat");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> heartbeat;
    private final ZxClient httpClient;

    private final ZxInstanceInfo zxInstanceInfo;

    public PushRegisterService(RegisterProperties properties,String appDevType) {
        // The service URL must be non-null; its "https" prefix selects the client.
        if(properties.getServiceUrl().startsWith("https")){
            this.httpClient=new ZxHttpsClient(properties,appDevType);
        }else{
            this.httpClient=new ZxHttpClient(properties,appDevType);
        }
       this.zxInstanceInfo=new EurekaConfigProvider(properties).initEurekaClientConfig();
    }


        public int register(){
            JSONObject json = new JSONObject();
            json.put("instance", StringUtils.tranInstanceData(zxInstanceInfo));
            // Heartbeats start 1 s after the first call, at the lease renewal interval in seconds;
            // a later call registers again without another schedule. The schedule is set up before
            // the initial register call, so it runs even if that call fails. A non-positive
            // interval makes scheduleAtFixedRate throw.
            if (heartbeat == null) {
                heartbeat = scheduler.scheduleAtFixedRate(new HeartbeatTask(),1, zxInstanceInfo.getLeaseInfo().getRenewalIntervalInSecs(), TimeUnit.SECONDS);
            }
            return httpClient.register(json);
        }

    /**
     * Sends heartbeats and registers the instance again when the server
     * does not know it or the heartbeat fails.
     */
    class HeartbeatTask implements Runnable {
        @Override
        public void run() {
            boolean isRegister = false;
            try {
                int code = httpClient.heartbeat(zxInstanceInfo);
                // A 404 means the server no longer knows this instance, so it is registered again.
                // A heartbeat exception also triggers re-registration.
                if (code == 404) {
                    isRegister=true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isRegister = true;
            }
            if (isRegister) {
                // An exception escaping run() would stop the fixed-rate schedule, so both steps
                // catch everything.
                try {
                    JSONObject json = new JSONObject();
                    json.put("instance", StringUtils.tranInstanceData(zxInstanceInfo));
                    httpClient.register(json);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}

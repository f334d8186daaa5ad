package com.zx.microserver.register.plugin.push.client;

import com.alibaba.fastjson.JSONObject;
import com.zx.microserver.register.plugin.domain.ApiInfo;
import com.zx.microserver.register.plugin.push.register.pojo.ZxInstanceInfo;

import java.util.List;

/**
 * zx客户端接口
 */
public interface ZxClient {

    /**
     * 注册接口
     */
    int register(JSONObject jsonObject);

    /**
     * 发送心跳
     */
    int heartbeat(ZxInstanceInfo instanceInfo);

    /**
     * 推送api
     */
    int pushApi(List<ApiInfo> list);

    /**
     * 发送post请求
     */
    String post(String url,JSONObject json);

}

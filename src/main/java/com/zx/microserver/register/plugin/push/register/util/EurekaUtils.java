/*
 * Turns a ZxInstanceInfo into a fastjson object. tranData serializes the bean and then overwrites
 * the "port", "securePort" and "dataCenterInfo" entries with nested maps built by the three
 * helpers. Each port map carries an "@enabled" flag and a "$" value.
 */
package com.zx.microserver.register.plugin.push.register.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zx.microserver.register.plugin.push.register.pojo.ZxInstanceInfo;

import java.util.HashMap;
import java.util.Map;

public class EurekaUtils {

    /**
     * True only for a non-null class whose class loader is null. That means bootstrap-loaded types
     * such as java.lang.String, and primitives. Null gives false.
     */
    public static boolean isJavaClass(Class<?> clz){
        if(clz!=null&&clz.getClassLoader()==null){
            return true;
        }
        return false;
    }




    public static void main(String[] args) throws IllegalAccessException, InstantiationException {

    }

    public static JSONObject tranData(ZxInstanceInfo instanceInfo){
        JSONObject datas=(JSONObject) JSON.toJSON(instanceInfo);
        // put replaces whatever value the bean serialization wrote under the same key.
        datas.put("port", EurekaUtils.getPort(instanceInfo));
        datas.put("securePort", EurekaUtils.getSecurePort(instanceInfo));
        datas.put("dataCenterInfo", EurekaUtils.getDataCenterInfo(instanceInfo));
        return datas;
    }



    public static Map<String,Object> getPort(ZxInstanceInfo instanceInfo){
        Map<String,Object> data=new HashMap<>();
        // The flag is stored as the string "false", not as a boolean.
        data.put("@enabled","false");
        data.put("$",instanceInfo.getPort());
        return data;
    }

    public static Map<String,Object> getSecurePort(ZxInstanceInfo instanceInfo){
        Map<String,Object> data=new HashMap<>();
        data.put("@enabled","false");
        data.put("$",instanceInfo.getSecurePort());
        return data;
    }

    public static Map<String,Object> getDataCenterInfo(ZxInstanceInfo instanceInfo){
        Map<String,Object> dataCenterInfo=new HashMap<>();
        dataCenterInfo.put("@class","com.netflix.appinfo.InstanceInfo$DefaultDataCenterInfo");
        // getDataCenterInfo() must not return null, or this line throws NullPointerException.
        dataCenterInfo.put("name",instanceInfo.getDataCenterInfo().getName());
        return  dataCenterInfo;
    }
}

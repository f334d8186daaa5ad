/*
 * Builds the same instance JSON as the Eureka helper. tranInstanceData serializes a ZxInstanceInfo
 * and then replaces the port, secure port and data-center entries with maps from the helpers
 * below. It also has a small join over object arrays.
 */
package com.zx.microserver.register.plugin.push.register.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zx.microserver.register.plugin.push.register.pojo.ZxInstanceInfo;

import java.util.HashMap;
import java.util.Map;

public class StringUtils {

    public static JSONObject tranInstanceData(ZxInstanceInfo instanceInfo){
        JSONObject datas=(JSONObject) JSON.toJSON(instanceInfo);
        // Overwrites the plain port value that JSON.toJSON produced.
        datas.put("port", StringUtils.getPort(instanceInfo));
        datas.put("securePort", StringUtils.getSecurePort(instanceInfo));
        datas.put("dataCenterInfo", StringUtils.getDataCenterInfo(instanceInfo));
        return datas;
    }



    public static Map<String,Object> getPort(ZxInstanceInfo instanceInfo){
        Map<String,Object> data=new HashMap<>();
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
        // Requires a non-null data-center object on the instance.
        dataCenterInfo.put("name",instanceInfo.getDataCenterInfo().getName());
        return  dataCenterInfo;
    }

    /**
     * Appends elements with String.valueOf semantics, so null shows as "null". An empty array
     * gives "". For example, ["a","b","c"] with "," gives "a,b,c".
     */
    public static String join(Object[] array, String separator){
        StringBuffer sb=new StringBuffer();
        for(Object str:array){
            // The separator is written only once the buffer already holds text.
            if(sb.length()>0) {
                sb.append(separator);
            }
            sb.append(str);
        }
        return sb.toString();
    }


}

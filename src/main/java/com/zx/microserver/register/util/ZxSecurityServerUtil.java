/*
 * Checks an access token and path against an authentication service whose base URL is read from
 * the com.zx.authenUrl property. validate builds the endpoint with getAuthenPath and picks an
 * HTTPS or HTTP client from the URL prefix. It then posts path, access_token and appname as JSON
 * and parses the reply into a map.
 */
package com.zx.microserver.register.util;

import com.alibaba.fastjson.JSONObject;
import com.zx.microserver.register.plugin.push.client.ZxClient;
import com.zx.microserver.register.plugin.push.client.impl.ZxHttpClient;
import com.zx.microserver.register.plugin.push.client.impl.ZxHttpsClient;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class ZxSecurityServerUtil {

    public static final String authenUrl="com.zx.authenUrl";
    /**
     * Bundles the same three values that validate posts, but as a string map.
     */
    public static Map<String,String> getParam(String path,String access_token,String appname){
        Map<String,String> data=new HashMap<>();
        data.put("access_token",access_token);
        data.put("path",path);
        data.put("appname",appname);
        return data;
    }

    public static String getAuthenPath(){
        // The property is reread from disk on each call. If it is absent, url is null and the next
        // line throws NullPointerException.
        String url= ReadPropertiesUtil.getParam(authenUrl);
        // Avoids a doubled slash; for example, "base/" and "base" both end up as
        // "base/api/consumer/validateTokenAndPath".
        if(url.endsWith("/")){
            url=url+"api/consumer/validateTokenAndPath";
        }else{
            url=url+"/api/consumer/validateTokenAndPath";
        }
        return url;
    }


    // accepts localhost, other hosts go through the default hostname check
    static final HostnameVerifier localhostAcceptedHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession sslSession) {
            return "localhost".equals(hostname)
                    || HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
        }
    };




    public static Map<String,Object> validate(String path,String access_token,String appname)  {
        String url=getAuthenPath();

        ZxClient zxClient=null;
        // The check is case-sensitive, so any URL not starting with lowercase "https" uses the
        // plain HTTP client.
        if(url.startsWith("https")){
            zxClient=new ZxHttpsClient();
        }else{
            zxClient=new ZxHttpClient();
        }
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("path",path);
        jsonObject.put("access_token",access_token);
        jsonObject.put("appname",appname);
        String result=zxClient.post(url,jsonObject);
        // A null or empty reply gives an empty mutable map instead of a parse error.
        if(result!=null&&!"".equals(result)) {
            return JSONObject.parseObject(result,Map.class);
        }
        return new HashMap();
    }




    public static void main(String[] args) throws Exception{
        validate("a","sa","fds");
    }




}

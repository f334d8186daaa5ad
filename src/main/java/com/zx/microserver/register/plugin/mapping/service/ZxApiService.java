/*
 * Builds one ApiInfo for a Spring MVC mapping by combining the RequestMappingInfo, which gives URL
 * patterns, media types, headers, params and HTTP methods, with annotation data from a
 * ZxApiOperationService built for the same handler. getApiInfo is the entry point. It returns null
 * when the method is opted out, and otherwise fills each ApiInfo property by calling the matching
 * getter. Name, remark, tag, encryption flag and path override come from ZxApiOperation, which
 * falls back to an empty string or false when the annotation is absent.
 */
package com.zx.microserver.register.plugin.mapping.service;

import com.zx.microserver.register.annotation.ZxApiOperation;
import com.zx.microserver.register.plugin.domain.ApiInfo;
import com.zx.microserver.register.plugin.push.register.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.mvc.condition.ConsumesRequestCondition;
import org.springframework.web.servlet.mvc.condition.NameValueExpression;
import org.springframework.web.servlet.mvc.condition.PatternsRequestCondition;
import org.springframework.web.servlet.mvc.condition.ProducesRequestCondition;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;

public class ZxApiService {

    private RequestMappingInfo info=null;
    private HandlerMethod method=null;
    private ZxApiOperationService zxApiOperationService;


    public ZxApiService(RequestMappingInfo info,HandlerMethod method){

        this.info=info;
        this.method=method;
        // One operation service per handler method, so its model-reading state is never shared
        // between mappings.
        this.zxApiOperationService=new ZxApiOperationService(method);
    }


    /**
     * 获取Api接口信息
     */
    public ApiInfo getApiInfo(){

        // False only when ZxApiOperation explicitly sets value to false; such mappings produce no
        // ApiInfo.
        if(zxApiOperationService.checkZxApiOperation()) {

            ApiInfo apiInfo = new ApiInfo();

            apiInfo.setApiname(getApiName());
            apiInfo.setRemark(getApiRemark());
            apiInfo.setEncryptData(getEncryptDataStatus());
            apiInfo.setPath(getUrls());
            apiInfo.setConsumes(getConsumes());
            apiInfo.setProduces(getProduces());
            apiInfo.setHeaders(getHeaders());
            apiInfo.setParams(getParams());
            apiInfo.setMethods(getMethods());
            apiInfo.setRequestparam(getRequestparam());
            apiInfo.setResultparam(getResultparam());
            apiInfo.setTag(getApiTag());
            apiInfo.setStatuscode(getApiStatusCodes());

            return apiInfo;
        }

        return null;
    }


    /**
     * 获取Api接口名称
     */
    public String getApiName(){

        ZxApiOperation zxApiOperation=zxApiOperationService.getZxApiOperation();

        if(zxApiOperation!=null){

            return zxApiOperation.name();
        }

        return "";

    }

    /**
     * 获取Api接口Tag
     */
    public String getApiTag(){

        ZxApiOperation zxApiOperation=zxApiOperationService.getZxApiOperation();

        if(zxApiOperation!=null && zxApiOperation.tag()!=null && zxApiOperation.tag().length>0){

            // A non-empty tag array is joined with a comma separator; a missing annotation or an
            // empty array gives "".
            return  StringUtils.join(zxApiOperation.tag(),",");

        }

        return "";

    }


    /**
     * 获取Api接口描述
     */
    public String getApiRemark(){

        ZxApiOperation zxApiOperation=zxApiOperationService.getZxApiOperation();

        if(zxApiOperation!=null){

            return zxApiOperation.remark();
        }

        return "";

    }


    /**
     * 获取Api接口是否加密数据
     */
    public boolean getEncryptDataStatus(){

        ZxApiOperation zxApiOperation=zxApiOperationService.getZxApiOperation();

        if(zxApiOperation!=null){

            return zxApiOperation.isEncryptData();
        }

        return false;

    }

    /**
     * 获取Api URL
     */
    public String getUrls(){

        ZxApiOperation zxApiOperation=zxApiOperationService.getZxApiOperation();

        if(zxApiOperation!=null){

              String path=zxApiOperation.path();

              // A non-empty path on the annotation overrides the mapping's URL patterns
              // completely.
              if(path!=null && !"".equals(path)){

                  return path;

              }
        }

        PatternsRequestCondition p = info.getPatternsCondition();

        StringBuffer urls=new StringBuffer();
        // The separator is appended before every pattern except the first, so the patterns "/a"
        // and "/b" become "/a,/b" in the set's iteration order.
        for (String url : p.getPatterns()) {
            if(urls.length()>0){
                urls.append(",");
            }
            urls.append(url);
        }

        return urls.toString();
    }


    /**
     * 获取Api接口Consumes
     */
    public List<String> getConsumes(){

        // With no consumes restriction the set is empty, and so is the returned list.
        ConsumesRequestCondition p = info.getConsumesCondition();

        Set<MediaType> set = p.getConsumableMediaTypes();

        List<String> consumes=new ArrayList<String>();

        for(MediaType mediaType:set){

            consumes.add(mediaType.toString());

        }

        return consumes;
    }


    /**
     * 获取Api接口Produces
     */
    public List<String> getProduces(){

        ProducesRequestCondition p = info.getProducesCondition();

        Set<MediaType> set = p.getProducibleMediaTypes();

        List<String> produces=new ArrayList<String>();

        for(MediaType mediaType:set){

            produces.add(mediaType.toString());

        }

        return produces;
    }


    /**
     * 获取Api接口Header
     */
    public Map<String,Object> getHeaders(){

        Set<NameValueExpression<String>> set=info.getHeadersCondition().getExpressions();

        Map<String,Object> header= new HashMap<String,Object>();

        // Keys are header names; a presence-only expression such as "X-Token" has no value and is
        // stored with a null value.
        for(NameValueExpression<String> nameValueExpression:set){

            header.put(nameValueExpression.getName(),nameValueExpression.getValue());

        }

        return header;
    }


    /**
     * 获取Api接口Params
     */
    public Map<String,Object> getParams(){

        Set<NameValueExpression<String>> set=info.getParamsCondition().getExpressions();

        Map<String,Object> param= new HashMap<String,Object>();

        // Works the same way as getHeaders, but over the request-parameter conditions.
        for(NameValueExpression<String> nameValueExpression:set){

            param.put(nameValueExpression.getName(),nameValueExpression.getValue());

        }

        return param;
    }


    /**
     * 获取Api接口Methods
     */
    public List<String> getMethods(){


        // An empty set means the mapping has no method restriction, which shows up here as an
        // empty list.
        Set<RequestMethod> requestMethods = info.getMethodsCondition().getMethods();

        List<String> methods=new ArrayList<String>();

        for(RequestMethod requestMethod:requestMethods){

            methods.add(requestMethod.toString());

        }

        return methods;

    }


    /**
     * 获取Api接口请求参数
     */
    public List getRequestparam(){



        // Can be null when the handler has no ZxApiRequestParams annotation.
        return zxApiOperationService.getApiRequestParams();

    }

    /**
     * 获取Api接口结果参数
     */
    public List getResultparam(){


        // Comes from the annotation if one is present, and otherwise from the return type's
        // annotated fields.
        return zxApiOperationService.getApiResultParams();

    }



    /**
     * 获取状态码信息
     */
    public List getApiStatusCodes(){


        // Never null; an empty list when the method has no ZxApiStatusCodes annotation.
        return zxApiOperationService.getApiStatusCodes();


    }




}

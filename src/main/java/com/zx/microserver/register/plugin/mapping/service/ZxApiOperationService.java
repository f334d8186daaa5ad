/*
 * Reads the annotations on one Spring handler method and turns them into lists describing the
 * endpoint's request parameters, result parameters and status codes. Parameter entries are
 * LinkedHashMaps keyed "id", "name", "dataType" and so on, and status codes are StatusCode
 * objects. When the method has no ZxApiResultParams annotation, result parameters are built from
 * the annotated fields of its return type instead. That path recurses through getFieldParam into
 * nested model types, and readingModels is shared across the whole recursion so a model that
 * refers back to itself stops the descent.
 */
package com.zx.microserver.register.plugin.mapping.service;

import com.zx.microserver.register.annotation.ZxApiOperation;
import com.zx.microserver.register.annotation.ZxApiParam;
import com.zx.microserver.register.annotation.ZxApiRequestParam;
import com.zx.microserver.register.annotation.ZxApiRequestParams;
import com.zx.microserver.register.annotation.ZxApiResultParam;
import com.zx.microserver.register.annotation.ZxApiResultParams;
import com.zx.microserver.register.annotation.ZxApiStatusCode;
import com.zx.microserver.register.annotation.ZxApiStatusCodes;
import com.zx.microserver.register.plugin.domain.StatusCode;
import com.zx.microserver.register.util.CodeUtil;
import com.zx.microserver.register.util.GenericsUtils;
import com.zx.microserver.register.util.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.web.method.HandlerMethod;

public class ZxApiOperationService {


    /**
     * Set once by the constructor; every getter reads its annotations from this handler method.
     */
    HandlerMethod method;

    /**
     * Model classes whose fields are being read, so a model that contains itself is read only once.
     */
    private final Set<Class<?>> readingModels = new HashSet<>();

    public ZxApiOperationService(HandlerMethod method){
        this.method=method;
    }


    /**
     * Returns false only when ZxApiOperation is present with value false, so a method without the
     * annotation counts as included; ZxApiService.getApiInfo uses this to skip a method.
     */
    public boolean checkZxApiOperation(){
        ZxApiOperation zxApiOperation= method.getMethodAnnotation(ZxApiOperation.class);

        if(zxApiOperation!=null && zxApiOperation.value()==false){
            return false;
        }
        return true;
    }
    public ZxApiOperation getZxApiOperation(){

        return method.getMethodAnnotation(ZxApiOperation.class);

    }


    /**
     * 获取Api接口请求参数
     */
    public List getApiRequestParams(){



        //判断是否设置注解
        ZxApiRequestParams apiRequestParams= method.getMethodAnnotation(ZxApiRequestParams.class);

        // Without the annotation the result is null, not an empty list, and ZxApiService passes
        // that null on to ApiInfo unchanged.
        if(apiRequestParams!=null){

            List list=new ArrayList();

            ZxApiRequestParam[] requestParams= apiRequestParams.param();

            // A non-empty param() array takes precedence, and value() is then ignored entirely.
            if(requestParams!=null && requestParams.length>0){

                //使用注解参数
                return getZxApiRequestParams(requestParams);
            }

            // Fallback path: each ZxApiParam goes through getParam, and an empty value() array
            // gives an empty list.
            ZxApiParam[] params= apiRequestParams.value();

            if(params.length>0){

                for(ZxApiParam param:params){

                    list.add(getParam(param));

                }

            }

            return list;

        }

        return null;

    }

    /**
     * 获取Api接口结果参数，兼容注解和实体类
     */
    public List getApiResultParams(){


        ZxApiResultParams apiResultParams= method.getMethodAnnotation(ZxApiResultParams.class);


        //如果只使用注解
        if( apiResultParams!=null){

            return getApiAnnotationResultParams(apiResultParams);

        }

        //如果注解为空，则使用实体类
        return getApiModelResultParams(method.getReturnType().getParameterType());


    }

    /**
     * 获取状态码信息
     */
    public List getApiStatusCodes(){

        // Unlike request params, a missing annotation yields an empty list here, not null.
        ZxApiStatusCodes apiStatusCodes= method.getMethodAnnotation(ZxApiStatusCodes.class);

        //如果只使用注解
        if( apiStatusCodes!=null){

            List list=new ArrayList();

            ZxApiStatusCode[] statusCodes=apiStatusCodes.value();

            for(ZxApiStatusCode statusCode:statusCodes){

                StatusCode data=new StatusCode();

                data.setCode(statusCode.code());
                data.setRemark(statusCode.remark());

                list.add(data);
            }
            return list;
        }

        return new ArrayList();
    }

    /**
     * 获取Api接口结果参数
     */
    public List getApiAnnotationResultParams( ZxApiResultParams apiResultParams){

        //判断是否设置注解
        if( apiResultParams!=null){


            List list=new ArrayList();

            ZxApiResultParam[] params= apiResultParams.param();
            // Same precedence as for request params: a non-empty param() array wins over value().
            if(params!=null && params.length>0){

                //使用注解参数
                return getZxApiResultParam(params);

            }


            ZxApiParam[] apiParams= apiResultParams.value();

            for(ZxApiParam param:apiParams){

                list.add(getParam(param));

            }

            return list;


        }

        // getApiResultParams checks for null before calling, so it never reaches this branch.
        return null;

    }

    /**
     * These maps carry "dicCode" but not the "paramType" and "required" keys that request maps
     * have.
     */
    public List getZxApiResultParam(ZxApiResultParam[] params){


        List list=new ArrayList();

        for(ZxApiResultParam param:params){


            Map data=new LinkedHashMap();

            // Every call makes a new id, so building the same method twice gives different ids.
            data.put("id",CodeUtil.getGUID());
            data.put("name",param.name());
            data.put("dataType",param.dataType().toString());
            data.put("defaultValue", param.defaultValue());
            data.put("remark",param.remark());
            data.put("dicCode",param.dicCode());

            list.add(data);

        }

        return list;

    }

    /**
     * Key order follows insertion: id, name, dataType, paramType, required, defaultValue, remark.
     */
    public List getZxApiRequestParams(ZxApiRequestParam[] params){


        List list=new ArrayList();

        for(ZxApiRequestParam param:params){


            Map data=new LinkedHashMap();

            data.put("id",CodeUtil.getGUID());
            data.put("name",param.name());
            data.put("dataType",param.dataType().toString());
            data.put("paramType",param.paramType());
            data.put("required",param.required());
            data.put("defaultValue", param.defaultValue());
            data.put("remark",param.remark());

            list.add(data);

        }

        return list;

    }

    /**
     * Returns annotated field maps for cls, each possibly holding its own "nodes" list, and
     * recurses through getFieldParam.
     */
    public List getApiModelResultParams(Class<?> cls){


        List list=new ArrayList();

        // JDK types such as String or Integer yield an empty list, and so does a model that is
        // already being read, such as the child nodes of a tree node.
        if(!StringUtils.isJavaClass(cls) && readingModels.add(cls)){


            Field[] fields = StringUtils.getAllFields(cls);


            for(Field field:fields){

                Map data=getFieldParam(field);

                if(data!=null) {
                    list.add(data);
                }

            }

            // Removing cls after its fields are read means only a model still being read higher up
            // the chain is blocked. For example, a model with two fields that both resolve to an
            // Address class gets Address expanded under each field, while a field resolving back
            // to the enclosing model gets empty nodes.
            readingModels.remove(cls);
       }

        return list;

    }

    //获取实体类的注解参数字段信息
    public Map getFieldParam(Field field){

        // Static and final fields are skipped, and so are fields without ZxApiParam; for both the
        // method returns null, which the caller drops.
        if (!Modifier.isStatic(field.getModifiers()) &&
                !Modifier.isFinal(field.getModifiers())) {

            field.setAccessible(true);

            ZxApiParam param=field.getAnnotation(ZxApiParam.class);

            if(param!=null){

                Map<String,Object> data=getParam(param);

                // When the field's generic type resolves to a class, its annotated fields become
                // child "nodes". This recurses once per level of model nesting, and stops with empty
                // nodes where a model contains itself.
                Class<?> cls= GenericsUtils.getSuperClassGenricType(field.getGenericType());

                if(cls!=null){

                    List nodes=getApiModelResultParams(cls);

                    // "nodes" is only present when a type resolved, and it can be an empty list,
                    // for example for a JDK type or a self-reference.
                    data.put("nodes",nodes);

                }

                return data;
            }

            return null;

        }else{
            return null;
        }


    }


    //组合注解参数数据
    public Map<String,Object> getParam(ZxApiParam param){


        // Shared by the request, result and model-field paths, so all three produce the same seven
        // keys.
        Map data=new LinkedHashMap();

        data.put("id",CodeUtil.getGUID());
        data.put("name",param.name());
        data.put("dataType",param.dataType().toString());
        data.put("paramType",param.paramType());
        data.put("required",param.required());
        data.put("defaultValue", param.defaultValue());
        data.put("remark",param.remark());

        return data;

    }



}

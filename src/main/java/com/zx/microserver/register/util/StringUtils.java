/*
 * Reflection helpers that describe class shapes as JSON, recursively mapping field names to type
 * names. They also report generic element types of List and Map fields and trim a trailing slash
 * from a URL. Other helpers Java-serialize an ApiInfo list and collect fields up a class
 * hierarchy. isJavaClass decides where the recursion stops: bootstrap types are written by name,
 * and other types are expanded into nested objects.
 */
package com.zx.microserver.register.util;

import com.alibaba.fastjson.JSONObject;
import com.zx.microserver.register.plugin.domain.ApiInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringUtils {

    /**
     * Only fields declared on cls are described, not inherited ones. A String field becomes
     * "java.lang.String", while a field of an application type becomes a nested object built by
     * recursion.
     */
    public static JSONObject tranClassToJson(Class<?> cls){
        Field[] fields=cls.getDeclaredFields();

        JSONObject json=new JSONObject();
        for(Field field:fields){
            if(!Modifier.isStatic(field.getModifiers())&&!Modifier.isFinal(field.getModifiers())){
                field.setAccessible(true);

                // A List or Map field is written just as its interface name here, since those
                // types load through the bootstrap loader.
                if(isJavaClass(field.getType())){
                    json.put(field.getName(),field.getType().getName());
                }else{
                    json.put(field.getName(),tranClassToJson(field.getType()));
                }
            }
        }


        return json;
    }

    /**
     * Returns at most one entry describing the element type: its name, or its field shape. The
     * list is empty when no type argument resolves.
     */
    public static List getListData(Field field){

        List list=new ArrayList();
        Class clz=GenericsUtils.getSuperClassGenricType(field.getGenericType());
        if(clz!=null){
            if(isJavaClass(clz)){
                list.add(clz.getName());
            }else{
                list.add(tranClassToJson(clz));
            }
        }


        return list;
    }

    /**
     * Produces a single-entry map from the key type's descriptor to the value type's descriptor.
     * Both type arguments must resolve to classes, because a null one reaches tranClassToJson and
     * fails on getDeclaredFields.
     */
    public static Map getMapData(Field field){
        Map map=new HashMap();
        Class key=GenericsUtils.getSuperClassGenricType(field.getGenericType(),0);
        Class val=GenericsUtils.getSuperClassGenricType(field.getGenericType(),1);
        Object keyData=isJavaClass(key)?key.getName():tranClassToJson(key);
        Object valData=isJavaClass(val)?val.getName():tranClassToJson(val);
        map.put(keyData,valData);

        return map;
    }



    public static String getRegisterUrl(String serviceUrl){

        // Removes only one trailing slash, so "abc//" becomes "abc/". A null URL throws
        // NullPointerException.
        if(serviceUrl.endsWith("/")){
            return serviceUrl.substring(0,serviceUrl.length()-1);
        }

        return serviceUrl;
    }

    public static boolean isJavaClass(Class<?> clz)  {

        if(clz!=null&&clz.getClassLoader()==null){
            return true;
        }
        return false;
    }

    /**
     * Uses Java serialization, so the list and each ApiInfo must be Serializable. Any IOException
     * yields an empty array.
     */
    public static byte[] getData(List<ApiInfo> apiInfos){
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream stream = new ObjectOutputStream(outputStream);
            stream.writeObject(apiInfos);
            // Flushing pushes the object stream's buffered bytes into outputStream before
            // toByteArray reads it.
            stream.flush();
            byte[] data=  outputStream.toByteArray();
            stream.close();
            outputStream.close();
            return data;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }


    /**
     * 获取包含父类在内的所有字段
     * @param cls
     * @return
     */
    public static Field[] getAllFields(Class<?> cls){
        List<Field> fields=new ArrayList<>();
        Class clazz=cls;
        while (clazz!=null){
            fields.addAll(new ArrayList<>(Arrays.asList(clazz.getDeclaredFields())));
            clazz=clazz.getSuperclass();
        }
        Field[] fs=new Field[fields.size()];
        fields.toArray(fs);
        return fs;
    }




}

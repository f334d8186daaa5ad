/*
 * Loads application.properties from the working directory as UTF-8. It binds keys prefixed
 * "com.zx.register." onto a new RegisterProperties by reflection. setConfigPropertiesValue asks
 * getValue for each field. getValue either converts an exact key or gathers prefixed sub-keys,
 * then builds lists through getListValue and getObjVal or maps through getMapValue. getListValue
 * calls back into getValue for each element field, so nested values recurse. A missing file yields
 * default objects, and read errors are printed and swallowed. Every call rereads the file.
 */
package com.zx.microserver.register.util;

import com.alibaba.fastjson.JSONObject;
import com.zx.microserver.register.autoconfigure.RegisterProperties;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ReadPropertiesUtil {
    /**
     * Resolved once at class load from user.dir, with "/" appended as the separator.
     */
    public final static String ProFilePath = System.getProperty("user.dir") + "/application.properties";
    public static RegisterProperties loadProperties(){

        // Returned unchanged when the file is absent or reading fails, so callers always get a
        // non-null object.
        RegisterProperties configProperties=new RegisterProperties();
        try{
            File file= new File(ProFilePath);
            if(file.exists()){
                try (InputStream inputStream = new BufferedInputStream(new FileInputStream(ProFilePath))) {
                    // Properties are read through a UTF-8 reader; closing the stream in
                    // try-with-resources releases the file.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                    Properties properties=new Properties();
                    properties.load(bufferedReader);
                    configProperties=setConfigPropertiesValue(properties);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return configProperties;
    }

    /**
     * Returns the raw entries, or an empty Properties when the file is missing or any exception
     * occurs.
     */
    public static Properties loadPropertiesMap(){
        Properties properties=new Properties();
        File file = new File(ProFilePath);
        try{
            if(file.exists()) {
                try (InputStream inputStream = new BufferedInputStream(new FileInputStream(ProFilePath))) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                    properties.load(bufferedReader);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  properties;
    }

    /**
     * Rereads the file on every call; a missing key gives null.
     */
    public static String getParam(String param){
        Properties properties=loadPropertiesMap();
        return properties.getProperty(param);
    }

    /**
     * 配置值设置
     * @param properties
     * @return
     */
    public static RegisterProperties setConfigPropertiesValue(Properties properties){

        RegisterProperties configProperties=new RegisterProperties();
        // Fields of superclasses are included. A field named port would be looked up under
        // "com.zx.register.port".
        Field[] fields= StringUtils.getAllFields(RegisterProperties.class);

        for(Field field:fields){
            // Static and final fields are skipped, so constants are never written.
            if(!Modifier.isStatic(field.getModifiers())&&!Modifier.isFinal(field.getModifiers())){
                field.setAccessible(true);
                String key="com.zx.register."+field.getName();
                Object val=getValue(properties,key,field);
                // A null result leaves the field at the value set by RegisterProperties' own
                // initialization.
                if(val!=null){
                    try {
                        field.set(configProperties,val);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return configProperties;
    }



    /**
     * 根据key获取值
     * @param properties
     * @param key
     * @param field
     * @return
     */

    public static Object getValue(Properties properties,String key,Field  field) {
        // Collects the entries whose keys extend this key, for the list and map cases below.
        Properties data=new Properties();

        // An exact key match takes priority over any indexed or dotted sub-keys.
        if(properties.containsKey(key) ){
            String val=properties.getProperty(key);
            if (field.getType()==String.class){
                return val;
            }
            // Text that does not parse gives null, so the field keeps its default.
            try {
                // fastjson converts the text to the field's type; for example, 8080 becomes a
                // number for an integer field.
                return JSONObject.parseObject(val,field.getType());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else{
            // Gathers entries such as key[0].name or key.zone that begin with the key.
            for(Object pkey:properties.keySet()){
                String skey=String.valueOf(pkey);
                if(skey.startsWith(key)){
                    data.put(skey,properties.getProperty(skey));
                }
            }
            if(data.size()>0){
                // Only fields declared exactly as List or Map use the gathered entries; any other
                // type falls through to null.
                if(field.getType()==List.class){
                    // The element class comes from GenericsUtils applied to the field's generic
                    // type. When that gives null, the field's declared type is used instead.
                    Class clazz=getClassByKey(key,field)!=null?getClassByKey(key,field):field.getType();
                    return getListValue(data,key,clazz);
                }else if(field.getType()==Map.class){
                    return getMapValue(data,key);
                }
            }
        }
        return null;
    }

    /**
     * 根据list的key获取泛型
     * @param key
     * @param field
     * @return
     */
    public static Class<?> getClassByKey(String key,Field field){

        return GenericsUtils.getSuperClassGenricType(field.getGenericType());
    }

    /**
     * The indices tried run from 0 to the entry count minus one. For example, k[0].name, k[0].port
     * and k[1].name give a count of 3. So i=0 and i=1 build elements, while i=2 finds nothing and
     * adds nothing.
     */
    public static List getListValue(Properties properties,String key,Class<?> cls){
        List list=new ArrayList();

        for( int i=0;i<properties.size();i++){
            Map<String,Object> data=new HashMap<>();

                if(cls==String.class) {
                    // Builds a key such as key[1], using an index with no field suffix.
                    StringBuffer k=new StringBuffer(key).append("[").append(i).append("]");
                    Object val=properties.getProperty(k.toString());
                    if(val!=null){
                        list.add(val);
                    }
                }else {
                    // Each element field, including inherited ones, is looked up as
                    // key[i].fieldName. Because this goes through getValue, nested lists and maps
                    // inside elements are also resolved.
                    Field[] fields = StringUtils.getAllFields(cls);
                    for (Field field : fields) {
                        StringBuffer k = new StringBuffer(key).append("[").append(i).append("].").append(field.getName());
                        Object val = getValue(properties, k.toString(), field);
                        if(val!=null){
                            data.put(field.getName(), val);
                        }
                     }
                }

            // An index with no matching entries produces no list element.
            if(data.size()>0){
                // Bootstrap types keep the raw field map; application types are turned into
                // instances by getObjVal.
                if(StringUtils.isJavaClass(cls)){
                    list.add(data);
                }else{
                    list.add(getObjVal(cls,data));
                }
            }
        }
        return list;
    }


    /**
     * 获取实体类对象
     * @param cls
     * @param data
     * @return
     */

    public static Object getObjVal(Class<?> cls,Map<String,Object> data) {
        // Needs an accessible no-argument constructor. Only fields declared on cls itself are
        // filled, not inherited ones, unlike getAllFields.
        try {
            Object entity=cls.newInstance();
            Field[] fields= entity.getClass().getDeclaredFields();

            for(Field field:fields){
                if(!Modifier.isStatic(field.getModifiers())&&!Modifier.isFinal(field.getModifiers())){
                    field.setAccessible(true);
                    Object val=data.get(field.getName());
                    if(val!=null){
                        try {
                            // Values are assigned without conversion; field.set throws
                            // IllegalArgumentException when a value's type does not fit the field.
                            field.set(entity,val);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
            return entity;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // If instantiation fails, the map itself is returned in place of an entity.
        return data;
    }

    /**
     * map解析
     * @param properties
     * @param key
     * @return
     */

    public static Map getMapValue(Properties properties,String key){
        // Drops the key plus one following character from each entry key. For example, key
        // com.zx.register.meta with the entry com.zx.register.meta.zone stores "zone". Values stay
        // as the raw stored objects.
        Map<String,Object> data=new HashMap<>();
        for(Object k:properties.keySet()){
            String skey=String.valueOf(k);
            String mk=skey.substring(key.length()+1,skey.length());
            data.put(mk,properties.get(skey));
        }
        return data;
    }






    public static void main(String[] args) throws Exception{

        loadProperties();
    }
}

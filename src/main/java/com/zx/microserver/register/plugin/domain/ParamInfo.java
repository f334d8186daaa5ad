/*
 * Serializable description of one API parameter; nodes holds child parameters, so an array or
 * object parameter forms a tree of ParamInfo.
 */
package com.zx.microserver.register.plugin.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 接口参数，字段与注解扫描生成的参数一致
 */
@NoArgsConstructor
@Data
public class ParamInfo implements Serializable {

        private String id;
        private String name;
        private String dataType;
        private String paramType;
        private boolean required;
        private String defaultValue;
        private String remark;
        private String dicCode;
        private List<ParamInfo> nodes;

}

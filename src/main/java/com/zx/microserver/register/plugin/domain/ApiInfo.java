/*
 * Serializable description of one HTTP endpoint with its request and response parameters and
 * status codes. Lombok generates the no-argument constructor and accessors.
 */
package com.zx.microserver.register.plugin.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class ApiInfo implements Serializable {

        private String path;
        /**
         * Lombok names the accessors isEncryptData() and setEncryptData(), dropping the is prefix.
         */
        private boolean isEncryptData;
        private List<String> consumes;
        private Map<String, Object> headers;
        private List<String> methods;
        private String apiname;
        private Map<String, Object> params;
        private List<String> produces;
        private List<ParamInfo> resultparam;
        private List<ParamInfo> requestparam;
        private String remark;
        private String tag;
        private List<StatusCode> statuscode;

}

/*
 * Serializable pair of a status code string and its remark, as listed for an API.
 */
package com.zx.microserver.register.plugin.domain;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 接口状态码
 */
@NoArgsConstructor
@Data
public class StatusCode implements Serializable {

        private String code;
        private String remark;

}

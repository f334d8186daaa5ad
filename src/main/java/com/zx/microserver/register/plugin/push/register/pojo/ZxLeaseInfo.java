/*
 * Lease part of an instance, nested as leaseInfo in ZxInstanceInfo.
 */
package com.zx.microserver.register.plugin.push.register.pojo;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 租约信息：心跳间隔和过期时间（秒）
 */
@NoArgsConstructor
@Data
public class ZxLeaseInfo {

    private int renewalIntervalInSecs;
    private int durationInSecs;
}

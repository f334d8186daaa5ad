/*
 * Lets servlet annotation scanning register the inherited push listener unchanged.
 */
package com.zx.microserver.register.context;

import javax.servlet.annotation.WebListener;

@WebListener
public class ServletAnnoMappingListener extends AutoPushMappingListener {
}

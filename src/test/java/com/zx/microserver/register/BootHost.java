package com.zx.microserver.register;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.Import;

/**
 * The Spring Boot app of the Boot and Eureka job tests: auto-configuration and the annotated controller.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
@Import(UserController.class)
public class BootHost {
}

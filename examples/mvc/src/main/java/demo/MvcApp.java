/*
 * Runs the demo as a plain Spring MVC application in embedded Tomcat on port 8081, with no Spring
 * Boot. The annotation-configured web context registered from this class scans the package for
 * controllers and declares SpringMvcMappingListener as a bean. The DispatcherServlet that is given
 * this context refreshes it when the servlet loads at start-up.
 */
package demo;

import com.zx.microserver.register.context.SpringMvcMappingListener;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

@Configuration
@EnableWebMvc
@ComponentScan
public class MvcApp {

    @Bean
    public SpringMvcMappingListener springMvcMappingListener() {
        return new SpringMvcMappingListener();
    }

    public static void main(String[] args) throws Exception {
        Tomcat tomcat = new Tomcat();
        tomcat.setPort(8081);
        // getConnector creates the default connector; without it Tomcat would not listen on the
        // port.
        tomcat.getConnector();
        Context context = tomcat.addContext("", null);
        AnnotationConfigWebApplicationContext spring = new AnnotationConfigWebApplicationContext();
        spring.register(MvcApp.class);
        Tomcat.addServlet(context, "dispatcher", new DispatcherServlet(spring)).setLoadOnStartup(1);
        context.addServletMappingDecoded("/", "dispatcher");
        tomcat.start();
        // Blocks the main thread until the server is shut down.
        tomcat.getServer().await();
    }
}

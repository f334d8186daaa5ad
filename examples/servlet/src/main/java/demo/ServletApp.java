/*
 * Runs a servlet-only demo in embedded Tomcat on port 8082, with no Spring. One HttpServlet is
 * mapped to both /hello and /hi. ServletAnnoMappingListener is added by class name, which Tomcat
 * instantiates when the context starts.
 */
package demo;

import com.zx.microserver.register.context.ServletAnnoMappingListener;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;

public class ServletApp {

    public static class HelloServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            resp.getWriter().write("hello");
        }
    }

    public static void main(String[] args) throws Exception {
        Tomcat tomcat = new Tomcat();
        tomcat.setPort(8082);
        tomcat.getConnector();
        Context context = tomcat.addContext("", null);
        // The web application loader delegates to this class loader, so it can find this program's
        // classes, including the listener that is named only by a string.
        context.setParentClassLoader(ServletApp.class.getClassLoader());
        Tomcat.addServlet(context, "hello", new HelloServlet());
        context.addServletMappingDecoded("/hello", "hello");
        context.addServletMappingDecoded("/hi", "hello");
        // as <listener> in web.xml
        context.addApplicationListener(ServletAnnoMappingListener.class.getName());
        tomcat.start();
        tomcat.getServer().await();
    }
}

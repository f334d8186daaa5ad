/*
 * Single annotated endpoint of the MVC demo, GET /order/get, described with a name, a remark, one
 * tag and status code 0, and answering with a string that contains the requested number.
 */
package demo;

import com.zx.microserver.register.annotation.ZxApiOperation;
import com.zx.microserver.register.annotation.ZxApiStatusCode;
import com.zx.microserver.register.annotation.ZxApiStatusCodes;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class OrderController {

    @ZxApiOperation(name = "查询订单", remark = "按编号查询订单", tag = "order")
    @ZxApiStatusCodes({@ZxApiStatusCode(code = "0", remark = "成功")})
    @GetMapping("/order/get")
    public String get(@RequestParam String no) {
        return "order " + no;
    }
}

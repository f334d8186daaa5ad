/*
 * Demo REST endpoints under /user whose Zx annotations describe each operation for registration:
 * name, remark and tags, request and result parameters, and status codes. The handler bodies do
 * almost nothing: get echoes the id in a new User, save always reports 1 and internal returns a
 * fixed string. What matters here is the annotations together with the mapping attributes
 * produces, consumes, headers and params.
 */
package demo;

import com.zx.microserver.register.annotation.ZxApiOperation;
import com.zx.microserver.register.annotation.ZxApiRequestParam;
import com.zx.microserver.register.annotation.ZxApiRequestParams;
import com.zx.microserver.register.annotation.ZxApiResultParam;
import com.zx.microserver.register.annotation.ZxApiResultParams;
import com.zx.microserver.register.annotation.ZxApiStatusCode;
import com.zx.microserver.register.annotation.ZxApiStatusCodes;
import com.zx.microserver.register.plugin.push.register.util.DataTypeEnum;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/user")
public class UserController {

    @ZxApiOperation(name = "查询用户", remark = "按 id 查询用户", tag = {"user", "query"})
    @ZxApiRequestParams(param = @ZxApiRequestParam(name = "id", dataType = DataTypeEnum.Int, paramType = "PARAM", required = true))
    @ZxApiStatusCodes({@ZxApiStatusCode(code = "0", remark = "成功"), @ZxApiStatusCode(code = "404", remark = "用户不存在")})
    @GetMapping(value = "/get", produces = "application/json")
    public User get(@RequestParam int id) {
        // Only id is set, so name and roles stay null in the returned User.
        User user = new User();
        user.setId(id);
        return user;
    }

    /**
     * Flags the operation for encrypted data and narrows the mapping to JSON bodies that carry an
     * X-Token header and the request parameter mode=full.
     */
    @ZxApiOperation(name = "保存用户", isEncryptData = true)
    @ZxApiResultParams(param = @ZxApiResultParam(name = "saved", dataType = DataTypeEnum.Int, dicCode = "yes_no"))
    @PostMapping(value = "/save", consumes = "application/json", headers = "X-Token", params = "mode=full")
    public int save(@RequestBody User user) {
        return 1;
    }

    /**
     * The value false sets this handler apart from the named ones above; the tests expect
     * /user/internal to be left out of the pushed list.
     */
    @ZxApiOperation(false)
    @GetMapping("/internal")
    public String internal() {
        return "internal";
    }
}

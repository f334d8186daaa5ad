/*
 * A Spring controller whose handlers carry different mixes of the Zx annotations, giving the API
 * scanning in the Spring-host tests one case each. The cases are fully described, encrypted with
 * extra mapping conditions, carrying no Zx annotation, and marked ZxApiOperation(false). The
 * handlers do no work; only their mappings, annotations and return types matter.
 */
package com.zx.microserver.register;

import com.zx.microserver.register.annotation.ZxApiOperation;
import com.zx.microserver.register.annotation.ZxApiParam;
import com.zx.microserver.register.annotation.ZxApiRequestParam;
import com.zx.microserver.register.annotation.ZxApiRequestParams;
import com.zx.microserver.register.annotation.ZxApiStatusCode;
import com.zx.microserver.register.annotation.ZxApiStatusCodes;
import com.zx.microserver.register.plugin.push.register.util.DataTypeEnum;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The annotated controller the Spring hosts in the tests serve.
 */
@RestController
@RequestMapping("/user")
public class UserController {

    /**
     * GET /user/get with a name, a remark, two tags, one required Int parameter and one status
     * code; it returns User, so a nested model is there to describe.
     */
    @ZxApiOperation(name = "get user", remark = "by id", tag = {"user", "query"})
    @ZxApiRequestParams(param = @ZxApiRequestParam(name = "id", dataType = DataTypeEnum.Int, required = true))
    @ZxApiStatusCodes(@ZxApiStatusCode(code = "0", remark = "ok"))
    @GetMapping(value = "/get", produces = "application/json")
    public User get() {
        return null;
    }

    /**
     * consumes, headers and params add conditions beyond path and method for the mapping to
     * report.
     */
    @ZxApiOperation(name = "save user", isEncryptData = true)
    @PostMapping(value = "/save", consumes = "application/json", headers = "X-Token=1", params = "mode=full")
    public String save() {
        return "";
    }

    /**
     * Only the Spring mapping, with no Zx annotation, for whatever the scanner does by default.
     */
    @GetMapping("/tree")
    public Node tree() {
        return null;
    }

    @ZxApiOperation(false)
    @GetMapping("/internal")
    public String internal() {
        return "";
    }

    /**
     * The roles field is a list of Role, a second model class one level down.
     */
    public static class User {
        @ZxApiParam(name = "name")
        String name;
        @ZxApiParam(name = "roles", dataType = DataTypeEnum.Array)
        List<Role> roles;
    }

    public static class Role {
        @ZxApiParam(name = "code")
        String code;
    }

    /**
     * The children field holds Node itself, so any walk through model fields meets a cycle here.
     */
    public static class Node {
        @ZxApiParam(name = "children", dataType = DataTypeEnum.Array)
        List<Node> children;
    }
}

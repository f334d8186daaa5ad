/*
 * Body type of the boot demo controller, whose ZxApiParam annotations give each field's name, data
 * type and remark to the annotation scan.
 */
package demo;

import com.zx.microserver.register.annotation.ZxApiParam;
import com.zx.microserver.register.plugin.push.register.util.DataTypeEnum;

import java.util.List;

import lombok.Data;

@Data
public class User {
    @ZxApiParam(name = "id", dataType = DataTypeEnum.Int, remark = "用户 id")
    private int id;
    @ZxApiParam(name = "name", remark = "用户名")
    private String name;
    @ZxApiParam(name = "roles", dataType = DataTypeEnum.Array, remark = "角色")
    private List<Role> roles;

    /**
     * Element type of the roles list, annotated the same way so that its field is described as
     * well.
     */
    @Data
    public static class Role {
        @ZxApiParam(name = "code", remark = "角色编码")
        private String code;
    }
}

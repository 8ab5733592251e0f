/*
 * Wraps a message, an int status and a list of FirstBean entries.
 */
package cn.dorvoria.Treatment3D.bean;

import java.util.List;

public class ProfessionInfo {
    public String message;
    public int status;
    public List<FirstBean> result;

    /**
     * Inner, not static, so creating a FirstBean with new needs an enclosing ProfessionInfo.
     */
    public class FirstBean {
        public String name;
        public List<String> children;
    }
}

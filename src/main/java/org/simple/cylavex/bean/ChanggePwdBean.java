package org.simple.cylavex.bean;

/**
 * Reply of /sysinter/revampPwd.do: a success flag and the error text.
 */
public class ChanggePwdBean {
    private boolean success;
    private String error;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}

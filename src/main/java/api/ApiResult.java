package api;

import java.io.Serializable;

/**
 * The payload part of every server answer ({@code data:{err_code, err_msg, ...}}); the payload
 * classes extend it. err_code "0" means the call did what was asked.
 */
public class ApiResult implements Serializable {

    private String err_code;
    private String err_msg;

    public boolean isSuccess() {
        return "0".equals(err_code);
    }

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }
}

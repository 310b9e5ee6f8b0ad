/*
 * Envelope that Gson fills from a JSON reply: status code, typed data payload and message text.
 */
package app.net.core;

public class ApiResponse<T> {

    private int code;
    private T data;
    private String msg;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}

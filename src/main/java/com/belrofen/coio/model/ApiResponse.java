package com.belrofen.coio.model;

/**
 * The server's envelope around every answer. data is left as Gson parsed it (maps, lists,
 * numbers), and callers re-read it as a JSON tree.
 */
public class ApiResponse {

    private int code;
    private String message;
    private Object data;

    public boolean isSuccess() {
        return code == 200;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}

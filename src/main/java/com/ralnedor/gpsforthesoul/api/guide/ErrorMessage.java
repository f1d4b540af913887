/*
 * Error block from a response, holding a message, a status flag and a code.
 */
package com.ralnedor.gpsforthesoul.api.guide;

public class ErrorMessage {
    private String message;
    private boolean status;
    private int code;

    public String getMessage() {
        return message;
    }
    public boolean hasErrors() {
        return status;
    }
    public int getCode() {
        return code;
    }

    /**
     * Checks only the code: any nonzero code throws with the message, so a set status flag alone
     * never throws.
     */
    public void throwExeceptionIfErrors() throws Exception {
        if (this.code != 0) {
            throw new Exception(message);
        }
    }
}

/* Stand-in for the adapter framework that loads this adapter: only what the adapter uses. */
package com.wellato.adapter.exception;

public class DataAdapterException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String errorCode;
    private final int httpStatusCode;

    public DataAdapterException(int httpStatusCode, String message) {
        this(null, message, null, httpStatusCode);
    }

    public DataAdapterException(String errorCode, String message, int httpStatusCode) {
        this(errorCode, message, null, httpStatusCode);
    }

    public DataAdapterException(String errorCode, String message, Throwable cause, int httpStatusCode) {
        super(message, cause);
        this.errorCode = errorCode;
        this.httpStatusCode = httpStatusCode;
    }

    public DataAdapterException(String errorCode, String message) {
        this(errorCode, message, null, 0);
    }

    public DataAdapterException(String message, Throwable cause) {
        this(null, message, cause, 0);
    }

    public DataAdapterException(String message) {
        this(null, message, null, 0);
    }
}

/*
 * Adapter-specific exception type that adds no state or behaviour of its own: each constructor
 * passes its arguments straight to DataAdapterException, so callers can report an error code,
 * message, HTTP status and cause in whichever combination they have.
 */
package com.wellato.integration.exceptions;

import com.wellato.adapter.exception.DataAdapterException;

public class IntegrationAdapterException extends DataAdapterException {
    private static final long serialVersionUID = 1L;
    
    public IntegrationAdapterException(int httpStatusCode, String message) {
        super(httpStatusCode, message);
    }
    
    /**
     * The argument order differs from the first constructor: here the status code comes last,
     * after the error code and message.
     */
    public IntegrationAdapterException(String errorCode, String message, int httpStatusCode) {
        super(errorCode, message, httpStatusCode);
    }
    
    public IntegrationAdapterException(String errorCode, String message, Throwable exception,
            int httpStatusCode) {
        super(errorCode, message, exception, httpStatusCode);
    }
    
    public IntegrationAdapterException(String errorCode, String message) {
        super(errorCode, message);
    }
    
    public IntegrationAdapterException(String message, Throwable exception) {
        super(message, exception);
    }
    
    public IntegrationAdapterException(String message) {
        super(message);
    }
}

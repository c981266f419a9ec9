/*
 * Unchecked exception, with a message and a wrapped cause, for request-side OAuth errors.
 */
package com.taldador.exceptions;

public class OAuthRequestException extends RuntimeException{

    private static final long serialVersionUID = 24684954853598089L;
    
    public OAuthRequestException(String msg, Throwable t){
        super(msg,t);
    }
    
}

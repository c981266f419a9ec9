/*
 * Unchecked exception for OAuth errors that carries a message and the underlying cause.
 */
package com.taldador.exceptions;

public class OAuthException extends RuntimeException{
    
    private static final long serialVersionUID = 8960550319634532271L;
    
    public OAuthException(String msg, Throwable t){
        super(msg,t);
    }
}

/*
 * Lists the two request methods GET and POST.
 */
package com.taldador.core;

public enum HttpMethod {
      GET , POST
}

/*
 * An empty class; its only constructor is protected.
 */
package com.sonyericsson.extras.liveware.a.a;

public class a_2 {
  protected a_2() {}
}

/*
 * An interface holding three int constants, valued 0, 1 and 2.
 */
package com.sonyericsson.extras.liveware.a.a;

public interface d {
  int a = 0;
  int b = 1;
  int c = 2;
}

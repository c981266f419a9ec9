/*
 * A package-private interface with no members.
 */
package com.sonyericsson.extras.liveware.a.a;

interface e {
}

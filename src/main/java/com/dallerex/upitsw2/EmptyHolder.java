/*
 * Declares an empty final class that has no fields or methods.
 */
package com.dallerex.upitsw2;

public final class EmptyHolder {
}

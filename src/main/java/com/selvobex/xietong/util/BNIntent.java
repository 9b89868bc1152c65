/*
 * Declares an empty public class with no fields or methods.
 */
package com.selvobex.xietong.util;

public class BNIntent {
}

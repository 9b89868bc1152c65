/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.selvobex.xietong.app.openIM.helper;

public class ChattingCustomUIOfNormalHelper {
}

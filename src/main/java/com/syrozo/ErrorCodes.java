/*
 * Holds error codes as string constants, such as insufficient balance.
 */
package com.syrozo;

public class ErrorCodes {
    public static final String ERROR_INSUFFICIENT_BALANCE = "999";
}

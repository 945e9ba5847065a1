/*
 * Empty class with no fields or methods, holding no state.
 */
package com.syrozo;

public class AppDeepLinkModule {
}

// Stand-in for the Facebook SDK's FacebookException: a failed login (the stand-in never fails).
package com.facebook;

public class FacebookException extends RuntimeException {
}

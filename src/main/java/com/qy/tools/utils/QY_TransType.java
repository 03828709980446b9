/*
 * Names the two transType values that the tests' app server sends: CREATE_USER at login and
 * CREATE_ORDER at pay.
 */
package com.qy.tools.utils;

public enum QY_TransType {
	CREATE_USER, CREATE_ORDER
}

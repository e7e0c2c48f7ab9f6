/*
 * Holds two shared message constants, both set to null.
 */
package com.m0.android.hal9000.messages;

/**
 * Constants
 */
public class Constants {

	public static final String ok = null;

	public static final CharSequence cancel = null;

}

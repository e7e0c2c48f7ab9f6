/*
 * Test deciding whether an input string matches; combined by And and Or.
 */
package com.m0.hal9000.patterns;

public interface IPattern {

	public boolean matches(final String input);
	
}

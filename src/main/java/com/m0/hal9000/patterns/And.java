/*
 * Matches only when the input contains every given substring, or satisfies every nested pattern,
 * depending on which constructor built it.
 */
package com.m0.hal9000.patterns;

public class And implements IPattern {
	
	private String[] strings;
	private IPattern[] patterns;
	
	public And(String... strings) {
		this.strings = strings;
	}
	
	public And(IPattern... patterns) {
		this.patterns = patterns;
	}

	@Override
	public boolean matches(final String input) {
		if (strings != null) {
			for (String string : strings) {
				if (!input.contains(string)) return false; 
			}
		}
		if (patterns != null) {
			for (IPattern pattern : patterns) {
				if (!pattern.matches(input)) return false;
			}
		}
		// No element failed, so an empty list also matches.
		return true;
	}
	
}

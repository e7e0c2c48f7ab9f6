/*
 * Matches when the input contains any given substring or satisfies any nested pattern, stopping at
 * the first hit.
 */
package com.m0.hal9000.patterns;

public class Or implements IPattern {
	
	private String[] strings;
	private IPattern[] patterns;
	
	public Or(String... strings) {
		this.strings = strings;
	}
	
	public Or(IPattern... patterns) {
		this.patterns = patterns;
	}

	@Override
	public boolean matches(final String input) {
		if (strings != null) {
			for (String string : strings) {
				if (input.contains(string)) return true; 
			}
		}
		if (patterns != null) {
			for (IPattern pattern : patterns) {
				if (pattern.matches(input)) return true; 
			}
		}
		// Nothing hit, so an empty list never matches.
		return false;
	}
	
}

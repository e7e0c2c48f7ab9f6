/*
 * Pairs a match test over input and history with an action that returns the reply text.
 */
package com.m0.hal9000.patterns;

import com.m0.hal9000.HAL9000Activity;

import java.util.List;

public interface IRule {
	
	public boolean matchesPattern(final String input, final List<String> history);

	public String execute(HAL9000Activity activity, final String input, final List<String> history);

}

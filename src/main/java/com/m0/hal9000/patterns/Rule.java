/*
 * Rule that fires when its pattern matches the input and replies with either a fixed string or a
 * computed response.
 */
package com.m0.hal9000.patterns;

import com.m0.hal9000.HAL9000Activity;

import java.util.List;

public class Rule implements IRule {
	
	private IPattern pattern;
	private IResponse response;
	private String responseString;
	
	public Rule() {
	}

	public Rule(IPattern pattern, IResponse response) {
		this.pattern = pattern;
		this.response = response;
	}

	public Rule(IPattern pattern, String responseString) {
		this.pattern = pattern;
		this.responseString = responseString;
	}

	public boolean matchesPattern(final String input, final List<String> history) {
		// Only the input is tested and history is ignored; a rule built without a pattern never
		// matches.
		return pattern == null ? false : pattern.matches(input);
	}
	
	public String execute(HAL9000Activity activity, final String input, final List<String> history) {
		String result = "";
		// A fixed string wins over a response; with neither set the reply is empty.
		if (responseString != null) {
			result = responseString;
		} else if (response != null) {
			result = response.run(activity, input, history);
		}
		return result;
	}
	
}

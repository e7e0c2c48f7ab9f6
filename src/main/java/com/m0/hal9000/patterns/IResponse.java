/*
 * Produces reply text from the activity, the current input and the history.
 */
package com.m0.hal9000.patterns;

import com.m0.hal9000.HAL9000Activity;

import java.util.List;

public interface IResponse {
	
	public String run(HAL9000Activity activity, final String input, final List<String> history);

}

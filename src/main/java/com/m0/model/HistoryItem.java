package com.m0.model;

/**
 * One entry of the history: what was said and what was answered.
 */
public class HistoryItem {

	private String input;
	private String response;

	public HistoryItem(String input, String response) {
		this.input = input;
		this.response = response;
	}

	public String getInput() {
		return input;
	}

	public String getResponse() {
		return response;
	}

	/**
	 * The spinner shows this text as one line.
	 */
	@Override
	public String toString() {
		return (input + " : " + response).replace('\n', ' ');
	}
}

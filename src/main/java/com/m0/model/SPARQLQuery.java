package com.m0.model;

/**
 * A query and the endpoint it is sent to.
 */
public class SPARQLQuery {

	private String endPoint;
	private String query;

	public SPARQLQuery(String endPoint, String query) {
		this.endPoint = endPoint;
		this.query = query;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public String getQuery() {
		return query;
	}
}

/*
 * Search inputs for NIWAUtility; any field may be null, meaning not given.
 */
package com.m0.utility;

import java.util.Date;
import java.util.List;

public class NIWAParameters {

	public List<String> keywords;

	public Date startDate;

	public Date endDate;
}

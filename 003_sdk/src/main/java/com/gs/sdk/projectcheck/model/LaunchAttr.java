/*
 * A model class holding a single type string, initially empty.
 */
package com.gs.sdk.projectcheck.model;

public class LaunchAttr {
	public String type = "";
}

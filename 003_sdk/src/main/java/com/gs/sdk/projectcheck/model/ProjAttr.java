/*
 * Groups a path with current folder and project names, all package-private.
 */
package com.gs.sdk.projectcheck.model;

public class ProjAttr {
	
	String path = "";
	String curFolderName = "";
	String curProjectName = "";
}

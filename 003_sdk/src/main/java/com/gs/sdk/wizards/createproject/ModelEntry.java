/*
 * Holds a list of GSModelEntry models; fwjsonFile is transient, so Gson leaves it out of JSON.
 */
package com.gs.sdk.wizards.createproject;

import java.io.File;
import java.util.List;

public class ModelEntry {
	public List<GSModelEntry> Model;
	public transient File fwjsonFile;
	public void init() {
	}
}

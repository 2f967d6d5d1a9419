/*
 * Holds one driver setting (driver name, symbol names, SVD string and a launch-update flag) and
 * converts it to and from JSON with Gson. convert(DriverEntry) builds it from a model entry, while
 * convert(String) parses JSON; a JSON null can leave fields null, so init() should run before
 * equals, which reads Driver, SVD and Symbols without null checks.
 */
package com.gs.sdk.util.internal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gs.sdk.model.ConfigEntry;
import com.gs.sdk.model.DriverEntry;

import java.util.ArrayList;
import java.util.List;

public class SettingsEntry {
	public String Driver = "";
	public boolean UpdateLaunch = true;
	public List<String> Symbols = new ArrayList<String>();
	public String SVD = "";
	/**
	 * Replaces null Driver, Symbols or SVD with empty values; UpdateLaunch is a primitive and
	 * cannot be null.
	 */
	public void init() {
		if(this.Driver==null) {
			this.Driver="";
		}
		if(this.Symbols==null) {
			this.Symbols=new ArrayList<String>();
		}
		if(this.SVD==null) {
			this.SVD="";
		}
	}
	
	/**
	 * Two entries are equal when Driver, SVD and the ordered Symbols lists match; UpdateLaunch is
	 * not compared. Any other object type falls back to identity.
	 */
	@Override 
	public boolean equals(Object obj) { 
		if (obj instanceof SettingsEntry) { 
			SettingsEntry entry = (SettingsEntry) obj;
			if(!this.Driver.equals(entry.Driver)) {
				return false;
			}
			if(!this.SVD.equals(entry.SVD)) {
				return false;
			}
			if(this.Symbols.equals(entry.Symbols)==false) {
				return false;
			}
			return true;
		} 
		return super.equals(obj); 
	}
	
	/**
	 * Ignores this instance and prints a default template, with empty strings, an empty list and
	 * UpdateLaunch true.
	 */
	public String newPrettyJson() {
		SettingsEntry data = new SettingsEntry();
		data.Driver="";
		data.Symbols=new ArrayList<String>();
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		String str= gson.toJson(data);
		return str;
	}
	
	public  String printPrettyJson() {
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		String str= gson.toJson(this);
		return str;
	}
	
	public  static SettingsEntry convert(DriverEntry entry) {
		SettingsEntry data = new SettingsEntry();
		data.Driver=entry.name;
		data.Symbols=new ArrayList<String>();
		// Keeps only each symbol's name, in the driver's order.
		for(ConfigEntry tmpEntry: entry.Symbols) {
			data.Symbols.add(tmpEntry.name);
		}
		return data;
	}
	
	public  static SettingsEntry convert(String jsonStr) {
		Gson gson = new Gson();
		SettingsEntry data=gson.fromJson(jsonStr, SettingsEntry.class);
		return data;
	}
}

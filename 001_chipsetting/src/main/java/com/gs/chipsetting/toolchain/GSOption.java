/*
 * Describes one tool option by tool ID and name, option ID and label, and an integer kind code
 * that the is-methods test to tell booleans, enumerations, single strings and string lists apart.
 */
package com.gs.chipsetting.toolchain;

import java.util.HashMap;
import java.util.Map;

public class GSOption {
	
	public int type = -1;
	public String toolID = "";
	public String toolName = "";
	public String optionID = "";
	public String optionName = "";
	/**
	 * Enumeration choices, label to ID; stays empty unless the second constructor fills it.
	 */
	public Map<String, String> eunmMap = new HashMap<String, String>();
	public GSOption(String toolID,String toolName,String optionID,String optionName,int type){
		this.toolID = toolID;
		this.toolName=toolName;
		this.optionID = optionID;
		this.optionName=optionName;
		this.type = type;	
	}	
	
	public GSOption(String toolID,String toolName,String optionID,String optionName,int type ,Map<String, String> eunmMap){
		this.toolID=toolID;
		this.toolName=toolName;
		this.optionID = optionID;
		this.optionName=optionName;
		this.type = type;
		this.eunmMap.putAll(eunmMap);
	}

	/**
	 * True for 3 through 11, for -4 and -5, and for -8 through -11. For example, 6 gives true,
	 * while 2, -1 or -6 give false.
	 */
	public boolean isStringList() {
		boolean isTrue = false;
		switch (this.type) {
		case -11:case -10: case -9: case -8: case -5: case -4: case 3: case 4: case 5: case 6: case 7	: case 8: case 9:case 10:case 11: {
			isTrue=true;
			break;
		}
		default:
			isTrue = false;
			break;
		}
		return isTrue;
	}

	public boolean isEUNM() {
		boolean isTrue =false;
		if(this.type==1) {
			isTrue = true;
		}
		
		return isTrue;
	}

	public boolean isBoolean() {
		boolean isTrue =false;
		if(this.type==0) {
			isTrue = true;
		}

		return isTrue;
	}

	public boolean isString() {
		boolean isTrue =false;
		
		if(this.type==2) {
			isTrue = true;
		}
		  
		return isTrue;
	}

}

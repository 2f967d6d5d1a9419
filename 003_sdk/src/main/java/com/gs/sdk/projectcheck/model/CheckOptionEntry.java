/*
 * Holds the state of one check item and sends its repair to the project or configuration entry
 * selected by scope; getStatusInfo renders the same flags as display text.
 */
package com.gs.sdk.projectcheck.model;

import org.eclipse.core.runtime.IProgressMonitor;

public class CheckOptionEntry {
	/**
	 * 重要级别标记，true 时显示 High
	 */
	public boolean errorFlag = false;
	/**
	 * 是否可以自动修复
	 */
	public boolean isAutoFix = false;
	/**
	 * 是否进行过检测
	 */
	public boolean checked = false;
	/**
	 * 是否有问题
	 */
	public boolean isInProblem = false;
	public String name = "";
	public String info = "";
	public int type = -1;
	/**
	 * 取值 Project 或 Configuration，决定由哪一方执行修复
	 */
	public String scope = "";
	public boolean isFinished = false;
	public String err = "";
	public String key = "";
	public CheckProjectEntry proj = null;
	public CheckConfigurationEntry config = null;
	/**
	 * 判断单项 是否需要自动修复
	 * 默认都修复
	 */
	public boolean shouldAutoFix = true;

	public void fix(IProgressMonitor monitor) {
		// When type is below 1 and scope is neither value, err gets a type/scope/name message and
		// nothing runs; with type 1 or more and an unknown scope, neither branch runs and err
		// keeps its old text.
		if(type < 1 && scope.equals("Project")==false && scope.equals("Configuration")==false) {
			err = "Type:"+type+"\nScope:"+ scope +"\nName:"+name;
			isFinished = false;
			return;
		}
		// The matching proj or config reference must be set, or this call throws a
		// NullPointerException.
		if(scope.equals("Project")) {		
			proj.fix(this,monitor);
		}
		else if(scope.equals("Configuration")) {
			config.fix(this,monitor);
		}		
	}
	
	/**
	 * Puts status (none, problem or passed), then High/Low from errorFlag, then the fix mode on
	 * one line, and appends info after a blank line.
	 */
	public String getStatusInfo() {
		StringBuilder str = new StringBuilder();
		if(checked) {						
			if(isInProblem) {
				str.append("状态:").append("❌️");
			}
			else {
				str.append("状态:").append("✔️");
			}
		}
		else {
			str.append("状态:").append("无");
		}
		str.append("  ").append("重要级别:").append(errorFlag?"High":"Low").append("  ");
		if(isAutoFix) {
			str.append("  ").append("自动修复:");
			if(shouldAutoFix) {
				str.append("开启");
			}
			else {
				str.append("关闭");
			}
		}
		else {
			str.append("  ").append("手动修复");
		}
		str.append("\n\n");
		str.append(info);
		return str.toString();
	}
	
}

/*
 * CDT project property page that declares itself single-configuration by returning true from
 * isSingle().
 */
package com.gs.chipsetting.page;

import org.eclipse.cdt.ui.newui.AbstractPage;

public class Page_GS extends AbstractPage {

	@Override
	protected boolean isSingle() {
		return true;
	}

}

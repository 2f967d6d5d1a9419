/*
 * Chip model base holding its series; registSeries sets each series' model and calls initOption
 * before appending it to list.
 */
package com.gs.chipsetting.model;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractModelBase extends IGSOPTBase {

	public List<AbstractSeriesBase> list = new ArrayList<AbstractSeriesBase>();

	public abstract void registAllSeries();

	public void registSeries(AbstractSeriesBase ser) {
		ser.setModel(this);
		ser.initOption();
		list.add(ser);
	}

}

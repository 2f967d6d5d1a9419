/*
 * Base for one chip series, holding its name, detail text and owning model, and merging its option
 * lists with that model's.
 */
package com.gs.chipsetting.model;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSeriesBase extends IGSOPTBase {
	private String series = null;
	private String seriesDetail = "";
	private AbstractModelBase model = null;
	
	public AbstractModelBase getModel() {
		return model;
	}


	public void setModel(AbstractModelBase model) {
		this.model = model;
	}


	public String getSerieName() {
		return series;
	}

	public void setSeries(String ser) {
		series = ser;
	}

	public String getSeriesDetail() {
		return seriesDetail;
	}

	public void setSeriesDetail(String seriesDetail) {
		this.seriesDetail = seriesDetail;
	}
	
	/**
	 * Returns a new list with the model's options first and this series' own after, so callers can
	 * change it; calling before setModel throws NullPointerException.
	 */
	public List<StoreOption> getOPTSWithModel() {
		List<StoreOption> list = new ArrayList<StoreOption>(model.getOPTS());
		list.addAll(getOPTS());
		return list;
	}
	
	public List<StoreLaunchOption> getOpenOCDLaunchOPTSWithModel() {
		List<StoreLaunchOption> list = new ArrayList<StoreLaunchOption>(model.getOpenOCDLaunchOPTs());
		list.addAll(getOpenOCDLaunchOPTs());
		return list;
	}
}

package com.welnomex.octigate.overview.portal;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The portal summary table: one ArrayList of Strings a row (name, average response time and count
 * over 60 minutes, then over 5 minutes when there are any), with the column and order to sort it by.
 */
public class PortalSummaryData
	implements Serializable
{
	private ArrayList dataObjList;
	private int sortby;
	private String sortOrder;

	public ArrayList getDataObjList(){
		return dataObjList;
	}

	public void setDataObjList(ArrayList _list){
		dataObjList = _list;
	}

	public int getSortby(){
		return sortby;
	}

	public void setSortby(int _sortby){
		sortby = _sortby;
	}

	public String getSortOrder(){
		return sortOrder;
	}

	public void setSortOrder(String _sortOrder){
		sortOrder = _sortOrder;
	}
}

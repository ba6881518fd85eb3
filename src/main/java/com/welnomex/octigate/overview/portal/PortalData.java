package com.welnomex.octigate.overview.portal;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * A portal page or portlet (name, average response time and count over the last 60 and 5 minutes,
 * as text), and the holder of the landing page's lists: the five worst by response time and the
 * five most used pages and portlets (trailing entries may be null), and the statistics of the
 * portal's areas keyed by Integer type.
 */
public class PortalData
	implements Serializable
{
	private String name;
	private String avgRT60;
	private String count60;
	private String avgRT5;
	private String count5;
	private PortalData[] portalRTData;
	private PortalData[] portalTPData;
	private PortalData[] portletRTData;
	private PortalData[] portletTPData;
	private Hashtable portalStatsData;

	public String getName(){
		return name;
	}

	public void setName(String _name){
		name = _name;
	}

	public String getAvgRT60(){
		return avgRT60;
	}

	public void setAvgRT60(String _avgRT60){
		avgRT60 = _avgRT60;
	}

	public String getCount60(){
		return count60;
	}

	public void setCount60(String _count60){
		count60 = _count60;
	}

	public String getAvgRT5(){
		return avgRT5;
	}

	public void setAvgRT5(String _avgRT5){
		avgRT5 = _avgRT5;
	}

	public String getCount5(){
		return count5;
	}

	public void setCount5(String _count5){
		count5 = _count5;
	}

	public PortalData[] getPortalRTData(){
		return portalRTData;
	}

	public void setPortalRTData(PortalData[] _data){
		portalRTData = _data;
	}

	public PortalData[] getPortalTPData(){
		return portalTPData;
	}

	public void setPortalTPData(PortalData[] _data){
		portalTPData = _data;
	}

	public PortalData[] getPortletRTData(){
		return portletRTData;
	}

	public void setPortletRTData(PortalData[] _data){
		portletRTData = _data;
	}

	public PortalData[] getPortletTPData(){
		return portletTPData;
	}

	public void setPortletTPData(PortalData[] _data){
		portletTPData = _data;
	}

	public Hashtable getPortalStatsData(){
		return portalStatsData;
	}

	public void setPortalStatsData(Hashtable _data){
		portalStatsData = _data;
	}
}

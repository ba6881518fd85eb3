/*
 * Holds threshold and baseline settings as int and long fields with getter and setter pairs, and
 * supplies default values as string Properties through two static factory methods. The fields form
 * a general group of two thresholds, duration, start, end, response time and baseline type. A
 * portal group gives each of seven areas a pair of numbered thresholds and one baseline. Nothing
 * in the class copies between the fields and the Properties, so a caller that loads defaults must
 * parse each string and call the matching setter itself.
 */
package com.welnomex.octigate.account;

import java.io.Serializable;
import java.util.Properties;

/**
 * Fields start at zero, so an instance from the implicit constructor has no thresholds or baseline
 * type set; no setter checks ranges, so a first threshold above the second or a type outside 1 to
 * 3 is stored as given.
 */
public class SystemProperties implements Serializable
{
    public final static String COPYRIGHT =
    	"Licensed Materials - Property of Acme Works\n\n" +
    	"\n" +
    	"(C) Copyright Acme Works 2005 All Rights Reserved.\n" +
    	"\n" +
    	"US Government Users Restricted Rights - Use, duplication or\n" +
    	"disclosure restricted by GSA ADP Schedule Contract with Acme Works.\n" +
    	"\n@(#)77   1.2   octigate.ejb/src/java/com/welnomex/octigate/account/SystemProperties.java, am_octigate.ejb, claret, 20050427010014 1/24/05 21:39:14\n";

	private static final String copyright =
    	"(c) 2002 Nimbus Soft Ltd.\n" +
      	"All Rights Reserved\n";

      /**
       * Codes for the baseline type field; the default Properties set the type to the
       * response-time code, written as the string 3.
       */
      public static final int BASELINE_TYPE_ROLLING_DATE  = 1;
      public static final int BASELINE_TYPE_FIXED_DATE    = 2;
      public static final int BASELINE_TYPE_RESPONSE_TIME = 3;

	/**
	 * The two thresholds work as a pair; the defaults give 25 for the first and 50 for the second.
	 */
	private int _threshold1 = 0;
	private int _threshold2 = 0;
	private int _baselineDuration = 0;
	/**
	 * Start and end are long, unlike the other settings, matching the long value the defaults
	 * write for them.
	 */
	private long _baselineStartDate = 0;
	private long _baselineEndDate = 0;
	private int _baselineResponseTime = 0;
	private int _baselineType = 0;

 /**
  * Numbered 1 and 2 for each portal area, paired the same way as the general thresholds; each pair
  * defaults to 25 and 50.
  */
 private int _portalGateway1 = 0;
 private int _portalGateway2 = 0;
 private int _portalPages1 = 0;
 private int _portalPages2 = 0;
 private int _portalAuthentication1 = 0;
 private int _portalAuthentication2 = 0;
 private int _portalAuthorization1 = 0;
 private int _portalAuthorization2 = 0;
 private int _portalModel1 = 0;
 private int _portalModel2 = 0;
 private int _portalPageLoading1 = 0;
 private int _portalPageLoading2 = 0;
 private int _portalPortlets1 = 0;
 private int _portalPortlets2 = 0;

 /**
  * One baseline per portal area; each defaults to 1000 in getPortalSystemProperties.
  */
 private int _baselineGateway = 0;
 private int _baselinePortalPages = 0;
 private int _baselineAuthentication = 0;
 private int _baselineAuthorization = 0;
 private int _baselineModel = 0;
 private int _baselinePageLoading = 0;
 private int _baselinePortlets = 0;

	public int getThreshold1()
	{
		return _threshold1;
	}

	public void setThreshold1(int value)
	{
		_threshold1 = value;
	}	

	public int getThreshold2()
	{
		return _threshold2;
	}

	public void setThreshold2(int value)
	{
		_threshold2 = value;
	}

	public int getBaselineDuration()
	{
		return _baselineDuration;
	}

	public void setBaselineDuration(int value)
	{
		_baselineDuration = value;
	}

	public long getBaselineStartDate()
	{
		return _baselineStartDate;
	}

	public void setBaselineStartDate(long value)
	{
		_baselineStartDate = value;
	}

	public long getBaselineEndDate()
	{
		return _baselineEndDate;
	}

	public void setBaselineEndDate(long value)
	{
		_baselineEndDate = value;
	}

	public int getBaselineResponseTime()
	{
		return _baselineResponseTime;
	}
	
	public void setBaselineResponseTime(int value)
	{
		_baselineResponseTime = value;
	}

	public int getBaselineType()
	{
		return _baselineType;
	}
	
	/**
	 * Stores any int; only the three BASELINE_TYPE codes are given a meaning in this class.
	 */
	public void setBaselineType(int value)
	{
		this._baselineType = value;
	}

 public int getBaselineAuthentication(){
  return _baselineAuthentication;
 }
 
 public void setBaselineAuthentication(int authentication){
  this._baselineAuthentication = authentication;
 }

  
 public int getBaselineAuthorization(){
  return _baselineAuthorization;
 }
 
 public void setBaselineAuthorization(int authorization){
  this._baselineAuthorization = authorization;
 }
  
 public int getBaselineGateway(){
  return _baselineGateway;
 }
 
 public void setBaselineGateway(int gateway){
  this._baselineGateway = gateway;
 }

  
 public int getBaselineModel(){
  return _baselineModel;
 }
 
 public void setBaselineModel(int model){
  this._baselineModel = model;
 }
 
 
 public int getBaselinePageLoading(){
  return _baselinePageLoading;
 }
 
 public void setBaselinePageLoading(int pageLoading){
  this._baselinePageLoading = pageLoading;
 }

  public int getBaselinePortalPages(){
   return _baselinePortalPages;   
  }

  public void setBaselinePortalPages(int portalPages){
   this._baselinePortalPages = portalPages;
  }
  
  public int getBaselinePortlets(){
   return _baselinePortlets;   
  }

  public void setBaselinePortlets(int portlets){
   this._baselinePortlets = portlets;
  }



 public int getPortalAuthentication1(){
  return _portalAuthentication1;
 }
 
 public void setPortalAuthentication1(int authentication1){
  this._portalAuthentication1 = authentication1;
 }


 public int getPortalAuthentication2(){
  return _portalAuthentication2;
 }
 
 public void setPortalAuthentication2(int authentication2){
  this._portalAuthentication2 = authentication2;
 }
  
 public int getPortalAuthorization1(){
  return _portalAuthorization1;
 }
 
 public void setPortalAuthorization1(int authorization1){
  this._portalAuthorization1 = authorization1;
 } 
  
  
 public int getPortalAuthorization2(){
  return _portalAuthorization2;
 }
 
 public void setPortalAuthorization2(int authorization2){
  this._portalAuthorization2 = authorization2;
 }
 
 public int getPortalGateway1(){
  return _portalGateway1;
 }
 
 public void setPortalGateway1(int gateway1){
  this._portalGateway1 = gateway1;
 }
  
 public int getPortalGateway2(){
  return _portalGateway2;
 }
 
 public void setPortalGateway2(int gateway2){
  this._portalGateway2 = gateway2;
 }
 
 public int getPortalModel1(){
  return _portalModel1;
 }
 
 public void setPortalModel1(int model1){
  this._portalModel1 = model1;
 }
  
 public int getPortalModel2(){
  return _portalModel2;
 }
 
 public void setPortalModel2(int model2){
  this._portalModel2 = model2;
 }
 
 public int getPortalPageLoading1(){
  return _portalPageLoading1;
 }
 
 public void setPortalPageLoading1(int pageLoading1){
  this._portalPageLoading1 = pageLoading1;
 } 
 
 
 public int getPortalPageLoading2(){
  return _portalPageLoading2;
 }
 
 
 public void setPortalPageLoading2(int pageLoading2){
  this._portalPageLoading2 = pageLoading2;
 }
 
 
 public int getPortalPages1(){
  return _portalPages1;  
 }

 public void setPortalPages1(int pages1){
  this._portalPages1 = pages1;
 }
  
 public int getPortalPages2(){
  return _portalPages2;
 }

 public void setPortalPages2(int pages2){
  this._portalPages2 = pages2;
 }

 public int getPortalPortlets1(){
  return _portalPortlets1;  
 }

 public void setPortalPortlets1(int portlets1){
  this._portalPortlets1 = portlets1;
 }
  
 public int getPortalPortlets2(){
  return _portalPortlets2;
 }

 public void setPortalPortlets2(int portlets2){
  this._portalPortlets2 = portlets2;
 }

  

	/**
	 * Returns a Properties set holding the default system values.
	 */
	public static Properties getSystemProperties() 
	{
		// A new Properties object is built on every call, so a caller can change the returned set
		// without affecting later calls; every value is stored as a string.
		Properties props = new Properties();

		// One value serves as both the start and the end of the baseline range in the defaults.
		long startParam = 1009872000000L;

		// Start at 25%, end at 50%
		props.setProperty("landing_threshold1", "25");
		props.setProperty("landing_threshold2", "50");

		// Last seven days
		props.setProperty("landing_baseline", "7");

		// Start date, January 1, 2002
		props.setProperty("landing_baseline_start", String.valueOf(startParam));
		props.setProperty("landing_baseline_end", String.valueOf(startParam));

		// Baseline response time
		props.setProperty("landing_baseline_rt", "1000");
		// The type is stored as its decimal text, here 3, so reading it back needs
		// Integer.parseInt before comparing it with the BASELINE_TYPE constants.
		props.setProperty("landing_baseline_type", String.valueOf(BASELINE_TYPE_RESPONSE_TIME));		

		return props;
	}

 /**
  * Builds a separate default set for the portal areas; none of its keys appears in
  * getSystemProperties, so a caller wanting every default must merge both results.
  */
 public static Properties getPortalSystemProperties(){
  
 Properties props = new Properties();
  
 // Each area gets a first threshold of 25 and a second of 50, the same pair as the general
 // thresholds, and the keys follow the pattern landing_portal_ plus area plus 1 or 2.
 props.setProperty("landing_portal_gateway1", "25");
 props.setProperty("landing_portal_gateway2", "50");
 props.setProperty("landing_portal_portalpages1", "25");
 props.setProperty("landing_portal_portalpages2", "50");
 props.setProperty("landing_portal_authentication1", "25");
 props.setProperty("landing_portal_authentication2", "50");
 props.setProperty("landing_portal_authorization1", "25");
 props.setProperty("landing_portal_authorization2", "50");
 props.setProperty("landing_portal_model1", "25");
 props.setProperty("landing_portal_model2", "50");
 props.setProperty("landing_portal_pageloading1", "25");
 props.setProperty("landing_portal_pageloading2", "50");
 props.setProperty("landing_portal_portlets1", "25");
 props.setProperty("landing_portal_portlets2", "50");
  
  
 // Every area baseline defaults to 1000, the same figure as landing_baseline_rt in the general
 // defaults.
 props.setProperty("landing_baseline_gateway", "1000");
 props.setProperty("landing_baseline_portalpages", "1000");
 props.setProperty("landing_baseline_authentication", "1000");
 props.setProperty("landing_baseline_authorization", "1000");
 props.setProperty("landing_baseline_model", "1000");
 props.setProperty("landing_baseline_pageloading", "1000");
 props.setProperty("landing_baseline_portlets", "1000");
   
  return props;
 }

}

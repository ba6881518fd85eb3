package com.welnomex.octigate.account;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable record of one function group: its name and its Function objects.
 */
public class FGroup implements Serializable 
{
	private String _fGroupName;
	private ArrayList _functionList;

    public FGroup()
    {
        _fGroupName = "";
        _functionList = new ArrayList();
    }

	//Accessors//

	public String getFGroupName()
	{
		return _fGroupName;
	}

	public void setFGroupName(String value)
	{
		_fGroupName = value;
	}	

	public ArrayList getFunctionList()
	{
		return _functionList;
	}

	public void setFunctionList(ArrayList value)
	{
		_functionList = value;
	}	

}

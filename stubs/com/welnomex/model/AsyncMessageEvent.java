/*
 * Stand-in for the maker's platform class com.welnomex.model.AsyncMessageEvent (no registry serves
 * it): one IMS message-queue event of a request trace, as a serializable holder of the values the
 * trace reader sets, each with its getter for the view.
 */
package com.welnomex.model;

import java.io.Serializable;

/**
 * Each value sits in a plain field with no checks or copying, so the byte-array getters and
 * setters hand over the caller's own array, and a later change to that array shows through the
 * getter.
 */
public class AsyncMessageEvent implements Serializable {

	private int _requestType;
	private long _wallClock;
	private int _flags;
	private int _trFlags;
	private String _destinationName;
	private String _originatingTerminalName;
	private String _networkQualifiedLUNAME;
	private String _destinationMSNAME;
	private int _destinationSID;
	private String _sourceMSNAME;
	private int _sourceSID;
	private String _errorKey;
	private String _statusCode;
	private String _transactionCode;
	private String _tpipeName;
	private String _memberName;
	private String _userID;
	private byte[] _messageData;
	private byte[] _messageControlInformation;
	private byte[] _userData;
	private byte[] _stateData;
	private String _octigateID;
	private String _tagID;

	public int getRequestType() {
		return _requestType;
	}

	public void setRequestType(int value) {
		_requestType = value;
	}

	public long getWallClock() {
		return _wallClock;
	}

	public void setWallClock(long value) {
		_wallClock = value;
	}

	public int getFlags() {
		return _flags;
	}

	public void setFlags(int value) {
		_flags = value;
	}

	public int getTRFlags() {
		return _trFlags;
	}

	public void setTRFlags(int value) {
		_trFlags = value;
	}

	public String getDestinationName() {
		return _destinationName;
	}

	public void setDestinationName(String value) {
		_destinationName = value;
	}

	public String getOriginatingTerminalName() {
		return _originatingTerminalName;
	}

	public void setOriginatingTerminalName(String value) {
		_originatingTerminalName = value;
	}

	public String getNetworkQualifiedLUNAME() {
		return _networkQualifiedLUNAME;
	}

	public void setNetworkQualifiedLUNAME(String value) {
		_networkQualifiedLUNAME = value;
	}

	public String getDestinationMSNAME() {
		return _destinationMSNAME;
	}

	public void setDestinationMSNAME(String value) {
		_destinationMSNAME = value;
	}

	public int getDestinationSID() {
		return _destinationSID;
	}

	public void setDestinationSID(int value) {
		_destinationSID = value;
	}

	public String getSourceMSNAME() {
		return _sourceMSNAME;
	}

	public void setSourceMSNAME(String value) {
		_sourceMSNAME = value;
	}

	public int getSourceSID() {
		return _sourceSID;
	}

	public void setSourceSID(int value) {
		_sourceSID = value;
	}

	public String getErrorKey() {
		return _errorKey;
	}

	public void setErrorKey(String value) {
		_errorKey = value;
	}

	public String getStatusCode() {
		return _statusCode;
	}

	public void setStatusCode(String value) {
		_statusCode = value;
	}

	public String getTransactionCode() {
		return _transactionCode;
	}

	public void setTransactionCode(String value) {
		_transactionCode = value;
	}

	public String getTPIPEName() {
		return _tpipeName;
	}

	public void setTPIPEName(String value) {
		_tpipeName = value;
	}

	public String getMemberName() {
		return _memberName;
	}

	public void setMemberName(String value) {
		_memberName = value;
	}

	public String getUserID() {
		return _userID;
	}

	public void setUserID(String value) {
		_userID = value;
	}

	public byte[] getMessageData() {
		return _messageData;
	}

	public void setMessageData(byte[] value) {
		_messageData = value;
	}

	public byte[] getMessageControlInformation() {
		return _messageControlInformation;
	}

	public void setMessageControlInformation(byte[] value) {
		_messageControlInformation = value;
	}

	public byte[] getUserData() {
		return _userData;
	}

	public void setUserData(byte[] value) {
		_userData = value;
	}

	public byte[] getStateData() {
		return _stateData;
	}

	public void setStateData(byte[] value) {
		_stateData = value;
	}

	public String getOctigateID() {
		return _octigateID;
	}

	public void setOctigateID(String value) {
		_octigateID = value;
	}

	public String getTagID() {
		return _tagID;
	}

	public void setTagID(String value) {
		_tagID = value;
	}
}

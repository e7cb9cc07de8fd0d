/*
 * Serializable holder for a verification request: phone number, bandeira, appId and validation
 * code. It mirrors SendRequestObj, but its constructor puts bandeira before appId.
 */
package br.com.solnono.passenger.drivermachine.obj.sms;

import java.io.Serializable;

public class VerifyRequestObj implements Serializable {
	
	private static final long serialVersionUID = -5359336707216513654L;

	private String phoneNumber;
	private String bandeira;
	private String appId;
	private String validationCode;
	
	public VerifyRequestObj() {
	}
	
	/**
	 * The argument order is phone, bandeira, appId, code, so positional calls written for
	 * SendRequestObj would swap bandeira and appId. With the empty constructor, fields stay null
	 * until set.
	 */
	public VerifyRequestObj(String phoneNumber, String bandeira, String appId, String validationCode) {
		super();
		
		this.phoneNumber = phoneNumber;
		this.bandeira = bandeira;
		this.appId = appId;
		this.validationCode = validationCode;		
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getBandeira() {
		return bandeira;
	}

	public void setBandeira(String bandeira) {
		this.bandeira = bandeira;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getValidationCode() {
		return validationCode;
	}

	public void setValidationCode(String validationCode) {
		this.validationCode = validationCode;
	}
}

/*
 * A plain holder for one payment's fields, filled by setters and read by getters; nothing is
 * checked, so an unset string stays null and isRepeated false.
 */
package com.talrario.homesdk;

/**
 * One payment request for the TV platform.
 */
public class PaymentInfo {
	private String billingIndex;
	/**
	 * MainActivityTest expects cpparam to carry the pay JSON's Orders value, order-9.
	 */
	private String cpparam;
	private boolean isRepeated;
	/**
	 * MainActivityTest expects propertyId to equal billingIndex, both 007.
	 */
	private String propertyId;
	/**
	 * A string rather than a boolean; the test's JSON passes 1 as text.
	 */
	private String useSms;

	public String getBillingIndex() {
		return billingIndex;
	}

	public void setBillingIndex(String billingIndex) {
		this.billingIndex = billingIndex;
	}

	public String getCpparam() {
		return cpparam;
	}

	public void setCpparam(String cpparam) {
		this.cpparam = cpparam;
	}

	public boolean getIsRepeated() {
		return isRepeated;
	}

	public void setIsRepeated(boolean isRepeated) {
		this.isRepeated = isRepeated;
	}

	public String getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}

	public String getUseSms() {
		return useSms;
	}

	public void setUseSms(String useSms) {
		this.useSms = useSms;
	}
}

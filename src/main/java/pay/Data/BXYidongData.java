/*
 * Holds the fields a JSON pay request is parsed into; BXYidongSdk.pay copies them into a
 * PaymentInfo, using BillingIndex as both billing index and property id.
 */
package pay.Data;

import baxa.pay.BXPayDataBase;

public class BXYidongData extends BXPayDataBase {
	private String BillingIndex;
	private boolean IsRepeated;
	private String UseSms;

	public String getBillingIndex() {
		return BillingIndex;
	}

	public void setBillingIndex(String billingIndex) {
		BillingIndex = billingIndex;
	}

	public boolean isIsRepeated() {
		return IsRepeated;
	}

	public void setIsRepeated(boolean isRepeated) {
		IsRepeated = isRepeated;
	}

	public String getUseSms() {
		return UseSms;
	}

	public void setUseSms(String useSms) {
		UseSms = useSms;
	}

}

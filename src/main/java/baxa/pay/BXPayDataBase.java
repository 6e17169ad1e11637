/*
 * Keeps the Orders value, a private field that JSONHelper.parseObject reaches through
 * superclasses.
 */
package baxa.pay;

/**
 * Base of the pay data that Unity sends as JSON; each pay SDK's data class adds its own fields.
 */
public class BXPayDataBase {
	private String Orders;

	public String getOrders() {
		return Orders;
	}
}

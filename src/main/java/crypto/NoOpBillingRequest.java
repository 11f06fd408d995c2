/*
 * Carries a start id through the request queue without contacting the billing service; execute
 * returns -1 as its id.
 */
package crypto;

public final class NoOpBillingRequest extends BillingRequest {

	final BillingServiceConnection c;
	
	public NoOpBillingRequest(BillingServiceConnection c, int sid) {
		super(c, sid);
		this.c = c;
	}

	@Override
	protected final long execute() {
		return -1;
	}

}

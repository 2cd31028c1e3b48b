/*
 * Handle that ends a subscription; close declares no checked exception.
 */
package org.lorsanex.entitysyncer.live;

public interface LiveSubscription extends AutoCloseable {
	@Override
	void close();
}

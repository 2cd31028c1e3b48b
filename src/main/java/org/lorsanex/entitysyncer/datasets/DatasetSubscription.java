/*
 * Handle a caller closes to end a dataset connection.
 */
package org.lorsanex.entitysyncer.datasets;

public interface DatasetSubscription {
	void close();
}

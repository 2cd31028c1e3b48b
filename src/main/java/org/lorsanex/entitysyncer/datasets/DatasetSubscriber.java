/*
 * Receives either a full state snapshot or an incremental update, each tagged with version bytes.
 */
package org.lorsanex.entitysyncer.datasets;

public interface DatasetSubscriber {
	void onNewState(byte[] version, byte[] state);
	
	void onUpdated(byte[] version, byte[] data);
}

package org.lorsanex.entitysyncer.datasets.stored;

public interface DeltaDataset {
	/**
	 * Obtains the current state
	 */
	byte[] getState();
	
	/**
	 * Obtains this revision
	 */
	byte[] getVersion();
	
	/**
	 * Applies a delta to the current state; StoredDataset calls this after writing the delta to
	 * disk.
	 */
	void apply(byte[] delta);
}

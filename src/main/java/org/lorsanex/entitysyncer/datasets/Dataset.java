package org.lorsanex.entitysyncer.datasets;

/**
 * A versioned byte stream: subscribers get one full state, then deltas, each tagged with an opaque
 * version byte array.
 */
public interface Dataset {
	/**
	 * Connects to this dataset without caring about previous revisions.
	 * What you receive is the newest revision. There will be no history sent to
	 * this subscriber.
	 * @param subscriber
	 * @return
	 */
	DatasetSubscription connect(DatasetSubscriber subscriber);
	
	/**
	 * Connects to this dataset using a known version. If the version is known
	 * here, all new changes since that version will be sent to the subscriber.
	 * If the version is not known, this will be the same as not specifying a
	 * version.
	 * @param version
	 * @param subscriber
	 * @return 
	 */
	DatasetSubscription connect(byte[] version, DatasetSubscriber subscriber);
}

package org.lorsanex.entitysyncer.datasets;

import java.util.UUID;

import org.lorsanex.packetstreams.crypto.CryptoPublicKey;

/**
 * A DatasetProvider can publish Datasets.
 */
public interface DatasetProvider {
	/**
	 * Names the kind of dataset this provider publishes; the lookups below also receive the
	 * subscriber's public key.
	 */
	String getType();
	
	/**
	 * Obtain a dataset by an internal lookup ID.
	 * 
	 * @param key The subscriber's key
	 * @param id The entity's ID
	 * @return 
	 */
	Dataset getById(CryptoPublicKey key, long id);
	
	/**
	 * Obtain a dataset by a UUID.
	 * @param key
	 * @param uuid
	 * @return 
	 */
	Dataset getByUUID(CryptoPublicKey key, UUID uuid);
}

package org.lorsanex.entitysyncer;

import java.util.UUID;

/**
 * An entity which can be synchronized
 */
public interface ISyncedEntity {
	/**
	 * Get the entity ID.
	 * @return The entity ID
	 */
	public UUID getId();
}

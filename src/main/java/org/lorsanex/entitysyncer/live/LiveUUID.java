/*
 * UUID value that can be read, set, cleared and subscribed to.
 */
package org.lorsanex.entitysyncer.live;

import java.util.UUID;

public interface LiveUUID extends LiveValue {
	UUID get();
	
	void set(UUID value);
}

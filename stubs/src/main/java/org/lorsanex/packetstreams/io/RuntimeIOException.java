// Stand-in for the packetstreams library (org.lorsanex.packetstreams), which no registry serves:
// only the members EntitySyncer calls.
package org.lorsanex.packetstreams.io;

import java.io.IOException;

/**
 * An IOException wrapped as an unchecked exception.
 */
public class RuntimeIOException extends RuntimeException {
	public RuntimeIOException(IOException cause) {
		super(cause);
	}
}

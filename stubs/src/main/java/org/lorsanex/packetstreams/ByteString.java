// Stand-in for the packetstreams library (org.lorsanex.packetstreams), which no registry serves:
// only the members EntitySyncer calls.
package org.lorsanex.packetstreams;

import java.util.Arrays;

/**
 * An immutable byte sequence with value equality, usable as a map key.
 */
public final class ByteString {
	private final byte[] bytes;
	
	public ByteString(byte[] bytes) {
		this.bytes = bytes.clone();
	}
	
	public byte[] bytes() {
		return this.bytes.clone();
	}
	
	@Override
	public boolean equals(Object other) {
		return other instanceof ByteString && Arrays.equals(this.bytes, ((ByteString) other).bytes);
	}
	
	@Override
	public int hashCode() {
		return Arrays.hashCode(this.bytes);
	}
}

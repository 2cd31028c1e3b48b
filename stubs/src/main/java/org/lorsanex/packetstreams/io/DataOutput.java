// Stand-in for the packetstreams library (org.lorsanex.packetstreams), which no registry serves:
// only the members EntitySyncer calls.
package org.lorsanex.packetstreams.io;

public interface DataOutput {
	/** Writes an unsigned variable-length integer: 7 bits a byte, low bits first, high bit set while more follow. */
	void writeVarULong(long value);
	
	void writeVarUInt(int value);
	
	/** Writes the length as a VarUInt, then the bytes. */
	void writeByteArray(byte[] value);
}

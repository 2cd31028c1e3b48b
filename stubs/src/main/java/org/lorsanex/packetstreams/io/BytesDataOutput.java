// Stand-in for the packetstreams library (org.lorsanex.packetstreams), which no registry serves:
// only the members EntitySyncer calls.
package org.lorsanex.packetstreams.io;

import java.io.ByteArrayOutputStream;

public class BytesDataOutput implements DataOutput {
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	
	@Override
	public void writeVarULong(long value) {
		while ((value & ~0x7FL) != 0) {
			output.write((int) (value & 0x7F) | 0x80);
			value >>>= 7;
		}
		output.write((int) value);
	}
	
	@Override
	public void writeVarUInt(int value) {
		writeVarULong(value & 0xFFFFFFFFL);
	}
	
	@Override
	public void writeByteArray(byte[] value) {
		writeVarUInt(value.length);
		output.write(value, 0, value.length);
	}
	
	public byte[] toByteArray() {
		return output.toByteArray();
	}
}

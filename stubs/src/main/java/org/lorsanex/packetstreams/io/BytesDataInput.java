// Stand-in for the packetstreams library (org.lorsanex.packetstreams), which no registry serves:
// only the members EntitySyncer calls. Reads what BytesDataOutput writes.
package org.lorsanex.packetstreams.io;

public class BytesDataInput {
	private final byte[] data;
	private int position = 0;
	
	public BytesDataInput(byte[] data) {
		this.data = data;
	}
	
	public long readVarULong() {
		long result = 0;
		for (int shift = 0; ; shift += 7) {
			int b = data[position++];
			result |= (long) (b & 0x7F) << shift;
			if ((b & 0x80) == 0)
				return result;
		}
	}
	
	public int readVarUInt() {
		return (int) readVarULong();
	}
	
	public byte[] readByteArray() {
		byte[] result = new byte[readVarUInt()];
		System.arraycopy(data, position, result, 0, result.length);
		position += result.length;
		return result;
	}
}

/*
 * Builds an object of a structured class by reading its field values from a stream. Each declared
 * field first gets a fresh live field, stored at its id. A presence mask from the stream then
 * picks which fields have values to read. Lookups match a class id and field index, walking up to
 * a parent table when the class id differs.
 */
package org.lorsanex.entitysyncer.structured;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.lorsanex.entitysyncer.live.field.LiveField;
import org.lorsanex.entitysyncer.structured.definition.StructuredFieldDefinition;
import org.lorsanex.entitysyncer.structured.definition.StructuredObjectClass;

public class StructuredGenericObject implements StructuredObject {
	private final StructuredObjectClass cls;
	private final ObjectFields fields;
	
	public StructuredGenericObject(StructuredObjectClass cls, StructuredDataInputStream input) {
		this.cls = cls;
		fields = read(cls, input);
	}
	
	@Override
	public StructuredObjectClass getStructuredClass() {
		return this.cls;
	}
	
	@Override
	public LiveField getField(UUID cls, int index) {
		return fields.get(cls, index);
	}
	
	private static ObjectFields read(StructuredObjectClass cls, StructuredDataInputStream input) {
		List<LiveField> fields = new ArrayList<>();
		
		for (StructuredFieldDefinition field : cls.getFields()) {
			// Pads with nulls so the id can serve as a list index even when ids are sparse or
			// unordered; gaps stay null and are rejected by lookups.
			while (fields.size() <= field.id)
				fields.add(null);
			
			fields.set(field.id, field.type.create());
		}
		
		// each bit in the mask marks a field (in declaration order) that is present in the stream
		long fieldsMask = input.input.readVarULong();
		int index = 0;
		for (StructuredFieldDefinition field : cls.getFields()) {
			// The bit position is the declaration order, not the id: the third declared field
			// tests bit 2 (value 4).
			long fieldMask = 1L << index;
			if ((fieldsMask & fieldMask) > 0) {
				// Clears each consumed bit, so any bit left over names a field this class does not
				// declare.
				fieldsMask &= ~fieldMask;
				field.type.read(fields.get(field.id), input);
			}
			index++;
		}
		
		if (fieldsMask != 0) {
			throw new RuntimeException("Illegal object: one or more fields were not deserialized");
		}
		
		// There is no parent table here, so a lookup with any other class id throws.
		return new ObjectFields(cls.id, fields, null);
	}
	
	private static class ObjectFields {
		private final UUID cls;
		private final List<LiveField> fields;
		private final ObjectFields parent;
		
		public ObjectFields(UUID cls, List<LiveField> fields, ObjectFields parent) {
			this.cls = cls;
			this.fields = fields;
			this.parent = parent;
		}
		
		public LiveField get(UUID cls, int field) {
			if (!cls.equals(this.cls)) {
				if (this.parent == null)
					throw new IllegalArgumentException("Unknown field: " + cls + "::" + field);
				
				return this.parent.get(cls, field);
			}
			
			// An index past the end, or a padding slot, is treated as an unknown field.
			if (field >= this.fields.size() || this.fields.get(field) == null)
				throw new IllegalArgumentException("Unknown field: " + cls + "::" + field);
			
			return this.fields.get(field);
		}
	}
}

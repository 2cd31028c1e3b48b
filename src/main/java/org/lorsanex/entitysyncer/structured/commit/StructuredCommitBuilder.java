/*
 * Gathers changes to structured objects for one dataset, and gives objects the dataset does not
 * yet hold temporary negative ids so they can be referenced before being added. Each update method
 * takes an object, a field index and a new value; updateBool registers its object through
 * getOrCreateObject.
 */
package org.lorsanex.entitysyncer.structured.commit;

import java.util.HashMap;
import java.util.Map;

import org.lorsanex.entitysyncer.structured.StructuredDataset;
import org.lorsanex.entitysyncer.structured.StructuredObject;

public class StructuredCommitBuilder {
	private final StructuredDataset dataset;
	/**
	 * Maps each new object to its temporary id, so asking again for the same object returns the
	 * same id.
	 */
	private final Map<StructuredObject, Long> createdObjects = new HashMap<>();
	
	public StructuredCommitBuilder(StructuredDataset dataset) {
		this.dataset = dataset;
	}
	
	public void updateBool(StructuredObject object, int field, boolean value) {
		getOrCreateObject(object);
	}
	
	public void updateInt(StructuredObject object, int field, int value) {
		
	}
	
	public void updateLong(StructuredObject object, int field, long value) {
		
	}
	
	public void updateFloat(StructuredObject object, int field, float value) {
		
	}
	
	public void updateDouble(StructuredObject object, int field, double value) {
		
	}
	
	public void updateString(StructuredObject object, int field, String value) {
		
	}
	
	public void updateObject(StructuredObject owner, int field, Object value) {
		
	}
	
	// Objects not yet in the dataset get temporary negative ids
	private long getOrCreateObject(StructuredObject object) {
		long id = dataset.getId(object);
		if (id >= 0)
			return id;
		
		if (createdObjects.containsKey(object))
			return createdObjects.get(object);
		
		// Example: the first new object gets -1 and the second -2; these never collide with
		// dataset ids, which start at 0.
		id = -(createdObjects.size() + 1);
		createdObjects.put(object, id);
		createObject(object);
		return id;
	}
	
	private void createObject(StructuredObject object) {
		
	}
}

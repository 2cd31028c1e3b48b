/*
 * Wraps a dataset type name, set once at construction and never changed.
 */
package org.lorsanex.entitysyncer.datasets;

public class DatasetType {
	private final String name;
	
	public DatasetType(String name) {
		this.name = name;
	}
}

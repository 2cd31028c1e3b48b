/*
 * Holder of a structured object, with a typed setter and an untyped setUnsafe variant.
 */
package org.lorsanex.entitysyncer.live;

import org.lorsanex.entitysyncer.structured.StructuredObject;

public interface LiveObject<T extends StructuredObject> {
	public T get();
	public void set(T newValue);
	public void setUnsafe(StructuredObject newValue);
}

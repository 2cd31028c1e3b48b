/*
 * A change that can be applied to a structured dataset.
 */
package org.lorsanex.entitysyncer.structured.commit;

import org.lorsanex.entitysyncer.structured.StructuredDataset;

public interface StructuredOperation {
	public void apply(StructuredDataset dataset);
}

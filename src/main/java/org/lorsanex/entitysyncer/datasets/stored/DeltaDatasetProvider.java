/*
 * Looks up delta-applying datasets by a numeric ID or by UUID.
 */
package org.lorsanex.entitysyncer.datasets.stored;

import java.util.UUID;

public interface DeltaDatasetProvider {
	DeltaDataset getById(long id);
	DeltaDataset getByUUID(UUID uuid);
}

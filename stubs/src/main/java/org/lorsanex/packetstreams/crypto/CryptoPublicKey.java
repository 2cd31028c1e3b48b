// Stand-in for the packetstreams library (org.lorsanex.packetstreams), which no registry serves:
// EntitySyncer only names this type (DatasetProvider), so it has no members.
package org.lorsanex.packetstreams.crypto;

/**
 * A subscriber's public key.
 */
public class CryptoPublicKey {
}

/*
 * Integer message codes, grouped by direction; the same numbers recur in each direction, so
 * decoding a code needs its direction.
 */
package org.lorsanex.entitysyncer;

public class EntitySyncerProtocol {
	public static final int CLIENT_SERVER_CONNECT_DATASET_BY_ID = 1;
	public static final int CLIENT_SERVER_CONNECT_DATASET_BY_UUID = 2;
	public static final int CLIENT_SERVER_UPDATE_DATASET_BY_ID = 4;
	public static final int CLIENT_SERVER_UPDATE_DATASET_BY_UUID = 5;
	public static final int CLIENT_SERVER_DISCONNECT_DATASET = 6;
	
	public static final int SERVER_CLIENT_PROVIDE_STATE = 1;
	public static final int SERVER_CLIENT_PROVIDE_UPDATE = 2;
	
	/**
	 * Private constructor blocks instantiation; only constants live here.
	 */
	private EntitySyncerProtocol() {}
}

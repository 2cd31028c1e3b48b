/*
 * Callback run when a watched value changes, carrying no details.
 */
package org.lorsanex.entitysyncer.live;

public interface LiveListener {
	void onChanged();
}

package org.lorsanex.entitysyncer.live;

/**
 * Base class of the live values that listeners subscribe to.
 */
public abstract class Subscribable {
}

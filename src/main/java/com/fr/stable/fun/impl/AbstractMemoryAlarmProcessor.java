/*
 * An empty abstract base for MemoryAlarmProcessor; subclasses supply all three methods.
 */
package com.fr.stable.fun.impl;

import com.fr.stable.fun.MemoryAlarmProcessor;

public abstract class AbstractMemoryAlarmProcessor implements MemoryAlarmProcessor {
}

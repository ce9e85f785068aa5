package com.fr.event;

/** An event that listeners can listen to. */
public interface Event {
}

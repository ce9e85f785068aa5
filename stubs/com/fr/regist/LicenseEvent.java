// Stand-in for the licence service's events: the licence stand-in never changes, so nothing fires these.
package com.fr.regist;

import com.fr.event.Event;

public enum LicenseEvent implements Event {
    CHANGED
}

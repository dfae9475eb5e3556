// Replacement for JAM's SimpleListener (JAM is not served by any registry): a listener told that an object changed.
package org.virion.jam.util;

public interface SimpleListener {
    void objectChanged();
}

package org.microemu.cldc.denied;

import org.microemu.cldc.ClosedConnection;

/**
 * Test fixture: the emulator opens "denied:" addresses through this class, which refuses them as
 * a phone does when the user denies network access (Connector.open throws SecurityException).
 */
public class Connection implements ClosedConnection {
    public javax.microedition.io.Connection open(String name) {
        throw new SecurityException("network access denied");
    }
}

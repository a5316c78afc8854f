package de.zaldaria.launcher.testing;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;

import storeserver.StoreServer;

/**
 * Starts the store-server stand-in (stubs/store-server) once per class loader on a free loopback
 * port and points the app's server setting at it. Call it before the Application is created, that
 * is from a @BeforeClass method: the app reads the setting when it builds its Retrofit clients.
 */
public final class TestStoreServer {
    /**
     * One server per class loader, shared by every test class in it.
     */
    private static StoreServer server;

    private TestStoreServer() {
    }

    public static synchronized StoreServer start() {
        // Started only once; later calls return the same server.
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port. The data path is relative to the
                // working directory of the test run.
                server = StoreServer.start(0, Paths.get("stubs", "store-server", "data"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("themestore.server", server.baseUrl());
        return server;
    }
}

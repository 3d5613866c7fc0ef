/*
 * Starts CLBridgeServer where its socket cannot be obtained and expects a single "closed" event.
 * In server mode the port is already bound; in client mode the port is free but nothing listens on
 * it. events waits up to 5 seconds for the first event and then 100 ms more, so that any extra
 * event would also show up in the list.
 */
package com.prirerio.android.sdk.companion.reader.ingenico;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The reader bridge when its socket can't be had: the caller is told the bridge closed. */
@RunWith(RobolectricTestRunner.class)
public class CLBridgeServerTest {

    @Test
    public void bridgeThatCannotListenOrConnectReportsItClosed() throws Exception {
        try (ServerSocket taken = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            // The port stays bound inside this try, so the bridge cannot listen on it.
            assertEquals("[closed]", events(taken.getLocalPort(), true));
        }
        int free;
        try (ServerSocket probe = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            free = probe.getLocalPort();
        }
        // The probe socket is already closed here, so a connection attempt finds nobody listening.
        assertEquals("[closed]", events(free, false));
    }

    private static String events(int port, boolean isAndroidServer) throws InterruptedException {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        new CLBridgeServer(port, 2000, 5000, isAndroidServer, new ICLBridgerServerCallback() {
            public void onClientIsReady() { events.add("ready"); }
            public void onClientReceive(String response) { events.add("receive"); }
            public void onClientReadyTobeClosed() { events.add("toBeClosed"); }
            public void onBridgeServerClosed() { events.add("closed"); }
        });
        long end = System.currentTimeMillis() + 5000;
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        return events.toString();
    }
}

/*
 * Checks two pieces of the watch-side utilities under Robolectric. The first test wires a
 * TunnelService to a real extension service and drives it through messengers. It confirms that the
 * host's registration reaches the extension and that losing the extension's connection sends the
 * host exactly one message. The second test renders notification bitmaps with native graphics and
 * checks their size, and whether white text pixels appear in the left-hand columns.
 */
package com.sonyericsson.extras.liveware.extension.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.dallerex.upitsw2.smartextension.advancedwidget.AdvancedWidgetExtensionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtensionUtilTest {
    /**
     * Shared application from Robolectric; binding, WatchHost state and resources all go through
     * it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The tunnel keeps the host's messenger, relays its intents, says DISCONNECT. */
    @Test
    public void tunnelRelaysHostIntentsAndSaysDisconnectWhenTheServiceGoes() throws Exception {
        AdvancedWidgetExtensionService extension =
                Robolectric.buildService(AdvancedWidgetExtensionService.class).create().get();
        ComponentName name = new ComponentName(app, AdvancedWidgetExtensionService.class);
        // Any bindService for this component now returns the extension's binder, so when the
        // tunnel binds, it talks to the real extension created above.
        shadowOf(app).setComponentNameAndServiceForBindService(name, extension.onBind(null));
        TunnelService tunnel = Robolectric.buildService(TunnelService.class).create().get();

        List<Integer> toHost = new ArrayList<>();
        // Collects only the `what` codes the tunnel sends back to the host; the handler runs on
        // the main looper, so the list fills only when that looper is idled.
        Messenger hostMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                toHost.add(msg.what);
            }
        });
        Messenger tunnelMessenger = new Messenger(tunnel.onBind(new Intent()));
        // The first message carries the host package name and sets replyTo, which gives the tunnel
        // the messenger to answer on.
        Message hello = Message.obtain(null, 0);
        hello.getData().putString("aha_package_name", WatchHost.HOST_PACKAGE);
        hello.replyTo = hostMessenger;
        tunnelMessenger.send(hello);
        tunnelMessenger.send(Message.obtain(null, 3, WatchHost.register(215, 34)));
        // Drains the main looper so both queued messages are handled and the registration reaches
        // the extension.
        shadowOf(Looper.getMainLooper()).idle();
        // The registration is visible through WatchHost as 30 registered widgets.
        assertEquals(30, WatchHost.get(app).widgets().size());

        // Simulates the extension service going away through the first connection Robolectric
        // recorded, which is the tunnel's bind.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(name);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one message reached the host in the whole test, so the registration and hello
        // produced none and the disconnect produced code 2.
        assertEquals(List.of(2), toHost);
    }

    /** A 128x36 bitmap with the text drawn white from the left edge. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void renderBitmapDrawsTheTextOn128x36() {
        Bitmap withText = NotificationBitmapRenderer.renderBitmap(app, "HELLO", true, false);
        Bitmap empty = NotificationBitmapRenderer.renderBitmap(app, "", true, false);
        assertEquals(128, withText.getWidth());
        assertEquals(36, withText.getHeight());
        assertTrue(hasWhite(withText));
        // An empty string must draw nothing white in the scanned columns.
        assertFalse(hasWhite(empty));
    }

    /** A white pixel left of x 40, where no icon is drawn. */
    private static boolean hasWhite(Bitmap bitmap) {
        // Scans only columns 0 to 39 over the full height and stops at the first pure white pixel.
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == Color.WHITE) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Tests media and network helpers on the booted phone. A VideoScreen whose video cannot play
 * finishes on its first paint or on a touch, and end of media also reaches its listener.
 * SoundManager loads a MIDI file written into the class path, then plays, stops, sets the volume
 * and releases it. ResourceLoader fetches text and a PNG from an HttpServer on the loopback
 * address and reports a denied connection. Work done in the background is awaited by polling, or
 * by a blocking queue with a ten-second limit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import org.junit.BeforeClass;
import org.junit.Test;

import com.jarbull.efw.manager.ScreenListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Video without video support, sound from a generated MIDI file, and
 * ResourceLoader against an HTTP server on this machine.
 */
public class LibraryMediaTest {
    @BeforeClass
    public static void boot() {
        Phone.boot();
        Phone.stopTicks();
    }

    @Test
    public void videoScreenWithoutVideoFinishesAndTellsItsListener() {
        // A one-element array lets the anonymous listener count its calls, since it can only
        // capture final locals.
        final int[] finished = new int[1];
        VideoScreen screen = new VideoScreen("video", "/libtest.3gp", Phone.canvas());
        screen.setListener(new ScreenListener() {
            public void onFinished() {
                finished[0]++;
            }
        });
        VideoPlayer.getInstance().preload(new String[] { "/libtest.3gp" });
        Image image = Image.createImage(176, 220);
        // With no video to show, painting finishes the screen straight away and leaves the centre
        // black.
        screen.paint(image.getGraphics());
        assertEquals(1, finished[0]);
        assertEquals(0, Phone.pixel(image, 88, 110));
        assertEquals(0, VideoPlayer.getInstance().getVideoWidth("/libtest.3gp"));
        // the end of a video dismisses its screen, which releases the player
        VideoPlayer.getInstance().playerUpdate(null, PlayerListener.END_OF_MEDIA, null);
        // End of media with a null player still reaches the screen's listener, making a second
        // call.
        assertEquals(2, finished[0]);
        // The end of the video released the player, so it has no canvas and play throws
        // IllegalStateException.
        try {
            VideoPlayer.getInstance().play("/libtest.3gp");
            assertTrue("released: no canvas", false);
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void aTouchDismissesTheVideoScreenOpenAsTheMenu() {
        final int[] finished = new int[1];
        VideoScreen screen = new VideoScreen("video", "/libtest.3gp", Phone.canvas());
        screen.setListener(new ScreenListener() {
            public void onFinished() {
                finished[0]++;
                Phone.canvas().setMenu(null);
            }
        });
        Phone.canvas().setMenu(screen);
        // A touch on the menu screen, here at its centre, finishes it once.
        Phone.touch(88, 110);
        assertEquals(1, finished[0]);
    }

    /** A format 0 MIDI file holding one short note. */
    static byte[] midi() throws Exception {
        byte[] track = { 0, (byte) 0x90, 60, 100, (byte) 0x83, 0x60, (byte) 0x80, 60, 0, 0, (byte) 0xFF, 0x2F, 0 };
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The header chunk gives its length 6, format 0, one track and 96 ticks per quarter note.
        // The track chunk then gives its byte length before its events.
        out.writeBytes("MThd");
        out.writeInt(6);
        out.writeShort(0);
        out.writeShort(1);
        out.writeShort(96);
        out.writeBytes("MTrk");
        out.writeInt(track.length);
        out.write(track);
        return bytes.toByteArray();
    }

    @Test
    public void soundManagerPreloadsPlaysStopsAndSetsTheVolume() throws Exception {
        // the resource goes where the class path finds it
        File root = new File(LibraryMediaTest.class.getResource("/").toURI());
        // Written into the class path's root so the sound loads as "/libtest.mid".
        OutputStream file = new FileOutputStream(new File(root, "libtest.mid"));
        file.write(midi());
        file.close();
        SoundManager sounds = SoundManager.getInstance();
        // Starting with no players lets the size check below count only this preload.
        sounds.releaseAll();
        // The missing file comes first. Loading goes on past it and leaves one player.
        sounds.preload(new String[] { "/libtest-missing.mid", "/libtest.mid" });
        // Loading finishes later, so the test checks every 20 ms for up to ten seconds.
        long end = System.currentTimeMillis() + 10000;
        // the loader stores the volume control last
        while (!SoundManager.getVolumeControls(sounds).containsKey("/libtest.mid") && System.currentTimeMillis() < end) {
            Phone.sleep(20);
        }
        Player player = (Player) SoundManager.getPlayers(sounds).get("/libtest.mid");
        assertEquals(1, SoundManager.getPlayers(sounds).size());
        // A preloaded player is realised but not started.
        assertEquals(Player.REALIZED, player.getState());

        sounds.play("/libtest.mid");
        assertEquals(Player.STARTED, player.getState());
        assertTrue(sounds.isPlaying());
        assertEquals("/libtest.mid", sounds.getCurrentSound());
        sounds.stop("/libtest.mid");
        assertTrue(player.getState() != Player.STARTED);
        sounds.play("/libtest.mid");
        // Passing END_OF_MEDIA to playerUpdate makes the manager report nothing playing and puts
        // the player back in REALIZED, ready to start again.
        sounds.playerUpdate(player, PlayerListener.END_OF_MEDIA, null);
        assertFalse(sounds.isPlaying());
        assertEquals(Player.REALIZED, player.getState());

        // the emulator's MIDI volume control ignores levels, so a recording one takes its place
        assertTrue(SoundManager.getVolumeControls(sounds).get("/libtest.mid") != null);
        final int[] level = { -1 };
        SoundManager.getVolumeControls(sounds).put("/libtest.mid", new VolumeControl() {
            public int setLevel(int l) {
                return level[0] = l;
            }

            public int getLevel() {
                return level[0];
            }

            public void setMute(boolean mute) {
            }

            public boolean isMuted() {
                return false;
            }
        });
        // setVolume hands the level 30 unchanged to the stored control's setLevel.
        sounds.setVolume(30);
        assertEquals(30, level[0]);

        sounds.setEnabled(false);
        sounds.play("/libtest.mid");
        // While sound is disabled, play leaves the player realised.
        assertEquals(Player.REALIZED, player.getState());
        sounds.setEnabled(true);
        sounds.releaseAll();
        // releaseAll empties the players table.
        assertEquals(0, SoundManager.getPlayers(sounds).size());
    }

    @Test
    public void resourceLoaderFetchesTextAndImagesAndReportsAccessDenied() throws Exception {
        // A 3x2 PNG with one red pixel at (1, 1), encoded with ImageIO.
        java.awt.image.BufferedImage png = new java.awt.image.BufferedImage(3, 2, java.awt.image.BufferedImage.TYPE_INT_RGB);
        png.setRGB(1, 1, 0xFF0000);
        final ByteArrayOutputStream pngBytes = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(png, "png", pngBytes);
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String path = exchange.getRequestURI().getPath();
                // /text answers UTF-8 text with an accented letter, which checks decoding. Every
                // other path gets the PNG, and /missing gets it with status 404.
                byte[] body = path.equals("/text") ? "h\u00e9llo, phone".getBytes("UTF-8") : pngBytes.toByteArray();
                exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            // Callbacks can arrive on other threads, and the blocking queue hands them to the test
            // in order.
            final BlockingQueue got = new LinkedBlockingQueue();
            ResourceLoader loader = new ResourceLoader() {
                public void onText(String text) {
                    got.add(text);
                }

                public void onImage(Image image) {
                    got.add(image);
                }
            };
            loader.setListener(new ConnectionListener() {
                public void onAccessDenied() {
                    got.add("denied");
                }
            });
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            loader.fetchText(base + "/text");
            // poll waits up to ten seconds and gives null if nothing arrived.
            assertEquals("h\u00e9llo, phone", got.poll(10, TimeUnit.SECONDS));
            loader.fetchImage(base + "/image.png");
            Image image = (Image) got.poll(10, TimeUnit.SECONDS);
            assertEquals(3, image.getWidth());
            assertEquals(0xFF0000, Phone.pixel(image, 1, 1));
            // a failed fetch, run here on the test's thread, delivers nothing
            new TextFetcher(loader, base + "/missing").run();
            new ImageFetcher(loader, base + "/missing").run();
            // The denied: scheme opens the connection class that throws SecurityException, which
            // the loader reports through onAccessDenied.
            new TextFetcher(loader, "denied://127.0.0.1/text").run();
            assertEquals("denied", got.poll());
            // An empty queue here shows that the two 404 fetches delivered nothing.
            assertTrue(got.isEmpty());
        } finally {
            // stop(0) shuts the server without waiting for open exchanges, even when an assertion
            // failed.
            server.stop(0);
        }
    }
}

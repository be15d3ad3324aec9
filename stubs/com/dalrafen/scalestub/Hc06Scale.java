package com.dalrafen.scalestub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Stand-in for the HC-06 Bluetooth kitchen scale (a device, not served here): it sends the scale's
 * serial frames, ASCII "ST,GS,+0123.45g" (stable reading, gross weight, grams), into the stream
 * that the app's RFCOMM socket reads (under Robolectric, the shadow socket's input-stream feeder).
 * A load that rests on the scale repeats the same frame; each frame is sent once the app has taken
 * the one before, so every read sees one whole frame.
 */
public class Hc06Scale {
    /** The app takes a weight from ten identical frames in a row. */
    public static final int FRAMES_PER_READING = 10;

    private final OutputStream toApp;
    private final InputStream appSide;

    /**
     * @param toApp   where the scale's bytes go (what the app's socket input stream is fed from)
     * @param appSide the app's end of that stream, watched to pace the frames
     */
    public Hc06Scale(OutputStream toApp, InputStream appSide) {
        this.toApp = toApp;
        this.appSide = appSide;
    }

    public static String frame(double grams) {
        return String.format(Locale.US, "ST,GS,%+08.2fg", grams);
    }

    /**
     * A load of this many grams rests on the scale for one reading.
     */
    public void weigh(double grams) throws IOException, InterruptedException {
        send(grams, FRAMES_PER_READING);
    }

    /**
     * Sends the frame for these grams the given number of times.
     */
    public void send(double grams, int frames) throws IOException, InterruptedException {
        byte[] bytes = frame(grams).getBytes("US-ASCII");
        for (int i = 0; i < frames; i++) {
            awaitTaken();
            toApp.write(bytes);
            toApp.flush();
        }
        awaitTaken();
    }

    private void awaitTaken() throws IOException, InterruptedException {
        for (int i = 0; i < 1000 && appSide.available() > 0; i++) {
            Thread.sleep(2);
        }
        Thread.sleep(10);
    }
}

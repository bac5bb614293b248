/*
 * Drives PushActivity through Robolectric to check how a push is answered. Each test starts
 * activities from intents that carry an id, an image path and a source. It then clicks the
 * overlay's views or sends keys, advances the main looper by 2000 ms, and compares the lines
 * logged under "Brisato". Source 0 answers reach ControllerService as 1 or 0, and other sources
 * reach BrisatoRecomdService as true or false.
 */
package com.brisato.lib.push;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;

import android.content.Intent;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.fendano.lib.Logs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {
    /**
     * Writes a real 8x8 PNG into the app's files directory so the push has an image file to load,
     * and returns its path.
     */
    private static String image() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "push.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    private static PushActivity push(int id, String path, int source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushActivity.class)
                .putExtra("push_id", id).putExtra("push_path", path).putExtra("source", source);
        // setup() runs create, start and resume, so the delegate's onCreate has already run when
        // this returns.
        return Robolectric.buildActivity(PushActivity.class, intent).setup().get();
    }

    /** The overlay's layout: the image first, then the cancel button. */
    private static ViewGroup overlay(PushActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static KeyEvent controllerKey(int keyCode) {
        // Marks the event as coming from a gamepad, so PushActivity's source check sends it to
        // onControllerKeyEvent instead of onKeyEvent.
        return new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, 0, 0, 0, 0, InputDevice.SOURCE_GAMEPAD);
    }

    @Test
    public void tappingTheImageAcceptsOnceAfterTheDelay() throws Exception {
        PushActivity activity = push(7, image(), 0);

        // A click made before the delay has passed is ignored: the activity keeps running and
        // nothing is logged.
        overlay(activity).getChildAt(0).performClick();
        assertFalse(activity.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        overlay(activity).getChildAt(0).performClick();
        // The cancel click after acceptance adds no log line, so the push is answered only once.
        overlay(activity).getChildAt(1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(asList("handle mesg res: true", "ControllerService push 7 res 1"), Logs.of("Brisato"));
    }

    @Test
    public void cancelButtonBackAndControllerKeyCancel() throws Exception {
        PushActivity button = push(1, image(), 1);
        PushActivity back = push(2, image(), 1);
        PushActivity controller = push(3, image(), 0);
        // Back and key 109, sent before the delay, also leave both activities running and log
        // nothing, since the expected list starts with push 1.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.dispatchKeyEvent(controllerKey(109));
        assertFalse(back.isFinishing() || controller.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));

        overlay(button).getChildAt(1).performClick();
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A gamepad key other than 109 does not cancel.
        controller.dispatchKeyEvent(controllerKey(KeyEvent.KEYCODE_DPAD_LEFT));
        assertFalse(controller.isFinishing());
        controller.dispatchKeyEvent(controllerKey(109));

        assertTrue(button.isFinishing() && back.isFinishing() && controller.isFinishing());
        assertEquals(asList("handle mesg res: false", "BrisatoRecomdService push 1 accepted false",
                "handle mesg res: false", "BrisatoRecomdService push 2 accepted false",
                "handle mesg res: false", "ControllerService push 3 res 0"), Logs.of("Brisato"));
    }

    @Test
    public void aBadPushFinishesAtOnce() throws Exception {
        // An id of -1, a null path, or a path to a missing file each finish the activity during
        // setup without answering either service.
        assertTrue(push(-1, image(), 0).isFinishing());
        assertTrue(push(4, null, 0).isFinishing());
        assertTrue(push(5, image() + ".missing", 0).isFinishing());
        assertEquals(emptyList(), Logs.of("Brisato"));
    }
}

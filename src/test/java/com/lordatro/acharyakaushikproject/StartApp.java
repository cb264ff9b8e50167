/*
 * A single test that renders the launcher screen without a device, at 360x640dp xhdpi with native
 * graphics. The screen's texts go to standard output and its picture to a PNG file, whose absolute
 * path is printed last.
 */
package com.lordatro.acharyakaushikproject;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lordatro.acharyakaushikproject.ACTIVITY.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: with the stand-in backend running, opens the launcher screen under Robolectric,
 * prints the texts on it and writes target/screenshots/LoginActivity.png.
 * Run: mvn -B -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends BackendTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling runs posted main-thread work, so layout and text updates land before the texts
        // and the picture are taken.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts(screen)) System.out.println("  " + text);
        View root = screen.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size. Native graphics mode makes draw
        // produce real pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File out = new File("target/screenshots/LoginActivity.png");
        // The result of mkdirs is not checked, so a directory that cannot be created surfaces when
        // the stream opens.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // compress returns false when encoding fails, which fails the test. PNG is lossless,
            // so the quality value of 100 has no effect.
            assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("Picture: " + out.getAbsolutePath());
    }
}

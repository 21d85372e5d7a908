/*
 * Runs the app from a plain main intent under Robolectric, against the shared stub server, and
 * records the first screen. It prints every shown text view with its hint and writes a PNG of the
 * screen to target/start.png. LoginActivity is opened through the base class's open, which also
 * settles pending requests, so the printout and picture show the screen after its first responses
 * arrive.
 */
package com.britelio.mtmc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britelio.mtmc.ui.mian.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of the README's start command: runs the app under Robolectric from its launcher
 * activity against the stub server, prints what the first screen shows and saves a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Stub server: " + server.baseUrl());
        LoginActivity login = open(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        View decor = login.getWindow().getDecorView();
        print(decor);
        // setup() has already laid out the decor view, so its width and height size the bitmap.
        // The class-level NATIVE graphics mode lets draw render real pixels into it.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The target directory must already exist, since FileOutputStream does not create missing
        // directories.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /**
     * Walks the view tree depth first. A shown TextView, including subclasses such as EditText and
     * Button, prints as its text in brackets, followed by its hint when one is set. Hidden text
     * views are skipped, and any other non-group view prints nothing.
     */
    private static void print(View v) {
        if (v instanceof TextView && v.isShown()) {
            TextView t = (TextView) v;
            System.out.println("[" + t.getText() + "]" + (t.getHint() != null ? " hint: " + t.getHint() : ""));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}

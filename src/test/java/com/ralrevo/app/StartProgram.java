package com.ralrevo.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

/**
 * The start command (README): the server stand-in on 127.0.0.1, the Application from the manifest,
 * the launcher going on as a user would (agreeing to the privacy dialog), then the texts of the shown
 * screen are printed and a PNG of it saved to target/start-screen.png. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class StartProgram {
    @Test
    public void start() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
        HomeActivity launcher = StartDriver.launch();
        StartDriver.click(StartDriver.privacyDialog(), "tv_i_known");
        Intent home = StartDriver.waitForNextActivity(launcher, 60_000);
        Activity shown = home == null ? launcher : StartDriver.open(home);
        View root = shown.getWindow().getDecorView();
        System.out.println("Shown: " + shown.getClass().getName());
        for (String t : StartDriver.texts(root)) {
            System.out.println("  " + t);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        StubServer.stop();
    }
}

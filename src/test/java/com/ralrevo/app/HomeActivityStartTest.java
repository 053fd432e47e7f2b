package com.ralrevo.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** The program's start: the privacy dialog on first run. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityStartTest {
    @Before
    public void setUp() throws Exception {
        StartDriver.startServer();
        StartDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        StubServer.reset();
    }

    @Test
    public void decliningThePrivacyDialogFinishes() {
        HomeActivity launcher = StartDriver.launch();
        Dialog dialog = StartDriver.privacyDialog();
        assertNotNull("first run shows the privacy dialog", dialog);
        StartDriver.click(dialog, "text_not_agree");
        assertTrue(launcher.isFinishing());
    }
}

/*
 * Checks that a video upload started from VideoSettingActivity carries the signed-in account's
 * access token. The account is written as JSON into the convergent_user preferences, and a route
 * records every body posted to the upload URL. FileUploadService is created by hand and registered
 * as the answer to binds of its intent. After the form is filled and confirmed, the
 * started-service intent that carries an id is handed to the service. The recorded multipart body
 * must then hold an access_token part with the token as its value.
 */
package com.talberio.common.internal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.fenralia.app.newsmodule.activity.DetailStart;
import com.talberio.assistantwrite.R;
import com.talberio.assistantwrite.ui.settings.VideoSettingActivity;
import com.talberio.repository.util.ApiUrl;
import com.zalsatia.photo.manager.bean.Media;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StubServer;

/** The editor's video upload: a video saved on its settings screen is sent by FileUploadService for the signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {

    @After
    public void tearDown() {
        DetailStart.tearDown();
    }

    @Test
    public void aSignedInUsersUploadCarriesTheirToken() throws Exception {
        DetailStart.start();
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the account is stored before any screen reads it.
        app.getSharedPreferences("convergent_user", Context.MODE_PRIVATE).edit()
                .putString("user", "{\"name\":\"编辑小周\",\"accessToken\":\"tk-5107\"}").commit();
        List<String> seen = new CopyOnWriteArrayList<>(); // the multipart bodies the server got
        StubServer.route(ApiUrl.UPLOAD_VIDEO, r -> {
            seen.add(r.body);
            return StubServer.ok(Map.of("id", "m1"));
        });
        File clip = new File(app.getCacheDir(), "clip.mp4");
        // The few bytes only make the file exist with content; nothing checks them.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Media media = new Media();
        media.setPath(clip.getPath());
        media.setDisplayName("clip.mp4");
        Intent bind = new Intent(app, FileUploadService.class); // the screens bind the service, as on a phone
        org.robolectric.android.controller.ServiceController<FileUploadService> service = Robolectric.buildService(FileUploadService.class, bind).create();
        // Robolectric does not connect binds on its own, so this maps the intent to the created
        // service's binder; a bindService with this intent then reaches that service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.get().onBind(bind));
        VideoSettingActivity form = DetailStart.open(Robolectric.buildActivity(VideoSettingActivity.class,
                new Intent(app, VideoSettingActivity.class).putExtra("media", media)));
        ((EditText) form.findViewById(R.id.videoTitleEditText)).setText("江边晨跑");
        ((EditText) form.findViewById(R.id.videoKeyWordEditText)).setText("晨跑");
        form.findViewById(R.id.makeSure).performClick();
        Intent start;
        // Started-service intents are taken in order, skipping those without an id extra. If the
        // queue runs out first, start is null and the getStringExtra call throws
        // NullPointerException.
        do start = shadowOf(app).getNextStartedService(); while (start.getStringExtra("id") == null); // passes over the services the start started
        // Robolectric does not deliver started-service intents by itself, so the captured intent
        // is passed to onStartCommand here, with flags 0 and start id 1.
        service.withIntent(start).startCommand(0, 1);
        DetailStart.until(() -> !seen.isEmpty());
        assertTrue("the upload names the account: " + seen,
                !seen.isEmpty() && seen.get(0).contains("name=\"access_token\"") && seen.get(0).contains("\r\n\r\ntk-5107\r\n"));
    }
}

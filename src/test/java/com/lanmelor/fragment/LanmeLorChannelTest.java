/*
 * Drives the self-media channel tab from the app start. The home opens through
 * LanmeLorAttentionListTest.page, and each test waits until a known post title shows before it
 * taps. The helper next() reads what a tap started, and tap() checks that a control is laid out
 * before clicking it. The publishing tests build the upload activity from the intent the channel
 * started. They then hand it a video, either through a gallery cursor or through a camera result,
 * and check what the stub server received or what the page now shows.
 */
package com.lanmelor.fragment;

import static com.fenralia.app.quanzi.ScreenDriver.click;
import static com.fenralia.app.quanzi.ScreenDriver.find;
import static com.fenralia.app.quanzi.ScreenDriver.texts;
import static com.fenralia.app.quanzi.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.DetailStart;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.activity.VideoUpLoadActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import server.StubServer;

/** The self-media channel (nav key 29) from the start: the accounts' posts in a grid; opening one or publishing needs a login; a member publishes a short video. */
@RunWith(RobolectricTestRunner.class)
public class LanmeLorChannelTest {
    @After
    public void tearDown() {
        DetailStart.tearDown(); // the start's pages closed, so its late timers reach no later test
    }

    /** The next screen started, past the home the start may open again meanwhile. */
    static Intent next() {
        // Pulls started intents off the application's queue one by one, skipping any whose class
        // name contains "AppHome". When the queue runs dry it returns null, and a caller's
        // getComponent() then fails the test.
        Intent i;
        do i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); while (i != null && i.getComponent().getClassName().contains("AppHome"));
        return i;
    }

    /** A tap on the control that shows the word text, with room for it. */
    static void tap(View root, String text) {
        View v = find(root, text);
        // A view with zero width or height was never laid out or is hidden, so clicking it would
        // make a tap a user could not. The message names the word that was looked for.
        assertTrue(text + " shows", v != null && v.getWidth() > 0 && v.getHeight() > 0);
        click(v);
    }

    @Test
    public void theChannelShowsThePostsAndALoggedOutTapAsksToLogIn() throws Exception {
        UserInfo.loginOut(RuntimeEnvironment.getApplication());
        View root = LanmeLorAttentionListTest.page("自媒体", LanmeLorFragment.class);
        waitFor(root, "秋日红枣丰收季");
        assertTrue(texts(root).toString(), texts(root).contains("榆林乡村号"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The started-activity queue was emptied just above, so the intent next() returns comes
        // from this tap on the post.
        click(find(root, "秋日红枣丰收季"));
        Intent next = next();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
        // The publish button, tapped while logged out, must also lead to a login screen and not to
        // the upload page.
        tap(root, "发布");
        next = next();
        assertTrue(next.getComponent().getClassName().contains("Login"));
    }

    @Test
    public void aMemberPublishesAShortVideo() throws Exception {
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        View root = LanmeLorAttentionListTest.page("自媒体", LanmeLorFragment.class);
        waitFor(root, "秋日红枣丰收季");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        tap(root, "发布");
        // The upload page is built from the exact intent the channel started, so it receives
        // whatever extras the channel put there.
        Activity up = DetailStart.open(Robolectric.buildActivity(VideoUpLoadActivity.class, next()));
        // no video picked yet
        tap(up.getWindow().getDecorView(), "发布");
        // Tapping publish with no video chosen must raise this toast; the check reads only the
        // latest toast.
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());

        // a video picked from the phone's gallery
        File video = File.createTempFile("clip", ".mp4");
        // The 1024 zero bytes give the file a real size but no playable content. The frame the
        // page reads comes from ShadowMediaMetadataRetriever.addFrame, at time 1 and as a 4×4
        // bitmap, for this path only.
        Files.write(video.toPath(), new byte[1024]);
        video.deleteOnExit();
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        RoboCursor rows = new RoboCursor();
        // One DATA column and one row holding the temp file's path are registered for this content
        // Uri. A query of the Uri on the activity's content resolver therefore resolves to the
        // file.
        rows.setColumnNames(Collections.singletonList(MediaStore.Video.Media.DATA));
        rows.setResults(new Object[][]{{video.getPath()}});
        Uri uri = Uri.parse("content://gallery.test/video/7");
        shadowOf(up.getContentResolver()).setCursor(uri, rows);
        tap(up.getWindow().getDecorView(), "+ 添加视频");
        // The chooser may be a list dialog exposing android.R.id.list. If not, the first ListView
        // found in its window is used.
        ListView choices = ShadowDialog.getLatestDialog().findViewById(android.R.id.list) != null
                ? ShadowDialog.getLatestDialog().findViewById(android.R.id.list) : LanmeLorAttentionListTest.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        DetailStart.afterTapGuards();
        // Position 1 picks from the gallery. The next test uses position 0, which starts a camera
        // capture.
        choices.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(up).getNextStartedActivityForResult();
        // The pick is answered with RESULT_OK and the Uri registered above, so the page resolves
        // the path through that cursor.
        shadowOf(up).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ((TextView) up.findViewById(R.id.content)).setText("雪后的镇北台");
        tap(up.getWindow().getDecorView(), "发布");

        DetailStart.until(() -> !StubServer.posted("api/community").isEmpty());
        Map<String, String> sent = StubServer.posted("api/community").get(0);
        assertEquals("雪后的镇北台", sent.get("content"));
        // The video field is sent as a JSON string, so the check searches its text for a video_id
        // of v1.
        assertTrue(sent.toString(), sent.get("video").contains("\"video_id\":\"v1\""));
        // The page finishes after a successful post, and only then is the latest toast expected to
        // report success.
        DetailStart.until(up::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClipRecordedWithTheCameraIsChosen() throws Exception {
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"tk-1001-a\",\"nickname\":\"读者小林\"}", RuntimeEnvironment.getApplication());
        View root = LanmeLorAttentionListTest.page("自媒体", LanmeLorFragment.class);
        waitFor(root, "秋日红枣丰收季");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        tap(root, "发布");
        Activity up = DetailStart.open(Robolectric.buildActivity(VideoUpLoadActivity.class, next()));
        // a phone with a camera, its permission given and storage to record to
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // the camera app hands back the file it recorded (a file Uri, no media-store row)
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[1024]);
        video.deleteOnExit();
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        tap(up.getWindow().getDecorView(), "+ 添加视频");
        ListView choices = ShadowDialog.getLatestDialog().findViewById(android.R.id.list) != null
                ? ShadowDialog.getLatestDialog().findViewById(android.R.id.list) : LanmeLorAttentionListTest.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        DetailStart.afterTapGuards();
        choices.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult record = shadowOf(up).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.intent.getAction());
        // The camera result carries a file Uri with no media-store row behind it, unlike the
        // gallery case. The clip must still count as chosen, which the hidden add button shows.
        shadowOf(up).receiveResult(record.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // the clip is chosen: its frame shows and the add button gives way
        assertEquals(View.GONE, up.findViewById(R.id.mAddVideo).getVisibility());
    }
}

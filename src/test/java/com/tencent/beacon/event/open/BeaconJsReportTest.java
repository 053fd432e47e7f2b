package com.tencent.beacon.event.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page reports an analytics event through the console bridge and hears the result in its callback. */
@RunWith(RobolectricTestRunner.class)
public class BeaconJsReportTest {

    /**
     * The cast fails with ClassCastException if enableBridge installed some other client. The
     * source is empty and the line number is 1, since only the message text is tested.
     */
    private static void pageSays(WebView web, String message) {
        ((BeaconWebChromeClient) shadowOf(web).getWebChromeClient())
                .onConsoleMessage(new ConsoleMessage(message, "", 1, ConsoleMessage.MessageLevel.LOG));
    }

    @Test
    public void pageReportIsAnsweredThroughItsCallback() {
        WebView web = new WebView(RuntimeEnvironment.getApplication());
        new BeaconJsReport().enableBridge(web);

        pageSays(web, "tgpJsBridge://{cmd:'nativeReport',callId:'7',callback:'page.done',"
                + "data:{eventCode:'open_page',eventType:'0',params:{id:3}}}");
        // retCode 0 with an empty errMsg means the event was accepted. The callId is echoed back
        // as a quoted string, so the page can match the answer to its call.
        assertEquals("javascript:page.done({retCode:0, callId:\"7\", errMsg:\"\"})", shadowOf(web).getLastLoadedUrl());

        // an empty event code is refused and the page is told why
        pageSays(web, "tgpJsBridge://{cmd:'nativeReport',callId:'8',callback:'page.done',"
                + "data:{eventCode:'',eventType:'0',params:{}}}");
        assertEquals("javascript:page.done({retCode:1, callId:\"8\", errMsg:\"invalid eventCode\"})",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aReportWithoutTypeOrParamsIsAnsweredAsInvalid() {
        WebView web = new WebView(RuntimeEnvironment.getApplication());
        new BeaconJsReport().enableBridge(web);

        pageSays(web, "tgpJsBridge://{cmd:'nativeReport',callId:'10',callback:'page.done',"
                + "data:{eventCode:'open_page',params:{id:3}}}");
        // Each message lacks one field, and its answer names that field: the first has params but
        // no eventType, the second has eventType but no params.
        assertEquals("javascript:page.done({retCode:1, callId:\"10\", errMsg:\"invalid eventType\"})",
                shadowOf(web).getLastLoadedUrl());

        pageSays(web, "tgpJsBridge://{cmd:'nativeReport',callId:'11',callback:'page.done',"
                + "data:{eventCode:'open_page',eventType:'0'}}");
        assertEquals("javascript:page.done({retCode:1, callId:\"11\", errMsg:\"invalid params\"})",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void otherConsoleTextAndUnsafeCallbacksRunNothing() {
        WebView web = new WebView(RuntimeEnvironment.getApplication());
        new BeaconJsReport().enableBridge(web);
        pageSays(web, "plain log line");
        pageSays(web, "tgpJsBridge://{cmd:'nativeReport',callId:'9',callback:'alert(1);x',"
                + "data:{eventCode:'open_page',eventType:'1',params:{}}}");
        // Null means no URL was loaded for either message. Plain text is not a bridge message. A
        // callback name holding parentheses and a semicolon gets no answer, even though its data
        // is valid.
        assertNull(shadowOf(web).getLastLoadedUrl());
    }
}

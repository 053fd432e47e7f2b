// Stands in for the Tencent Beacon analytics SDK: a WebChromeClient that hands the page's console messages to its listeners.
package com.tencent.beacon.event.open;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import java.util.concurrent.CopyOnWriteArrayList;

public class BeaconWebChromeClient extends WebChromeClient {
    private final CopyOnWriteArrayList<BeaconWebChromeClientListener> listeners = new CopyOnWriteArrayList<>();

    public void addWebChromeClientListener(BeaconWebChromeClientListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void removeWebChromeClientListener(BeaconWebChromeClientListener l) {
        listeners.remove(l);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        for (BeaconWebChromeClientListener l : listeners) l.onConsoleMessage(consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    public interface BeaconWebChromeClientListener {
        void onConsoleMessage(String message);
    }
}

/*
 * A package-private callback with a single no-argument completion signal.
 */
package com.fenralia.app.newsmodule.utils;

interface QwyCallback {
    void onComplete();
}

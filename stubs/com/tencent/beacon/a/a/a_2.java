// Stands in for the Tencent Beacon analytics SDK: posts one internal event to the dispatcher off the caller's thread.
package com.tencent.beacon.a.a;

final class a_2 implements Runnable {
    private final b_2 dispatcher;
    private final c event;

    a_2(b_2 dispatcher, c event) {
        this.dispatcher = dispatcher;
        this.event = event;
    }

    @Override
    public void run() {
        dispatcher.b(event);
    }
}

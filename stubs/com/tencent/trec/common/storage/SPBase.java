// Stands in for the TRec SDK's preference keys: typed keys (with defaults) kept in a per-bid SharedPreferences file.
package com.tencent.trec.common.storage;

public final class SPBase {
    private static volatile String fileName = "trec_sp";

    /** Keys are kept per business id, so two bids never share state. */
    public static void init(String bid) {
        fileName = "trec_sp_" + (bid == null ? "" : bid);
    }

    static String fileName() { return fileName; }

    /** A stored value: its name, default and (after set) the value to write. */
    public abstract static class Key<T> {
        final String name;
        final T defValue;
        T value;

        Key(String name, T defValue) {
            this.name = name;
            this.defValue = defValue;
            this.value = defValue;
        }

        public Key<T> set(T value) {
            this.value = value;
            return this;
        }
    }

    /** Whether the SDK was stopped (persisted across restarts). */
    public static Key<Boolean> KeyTRecStatus() { return new Key<Boolean>("trec_stopped", false) { }; }

    /** When local events were last sent, in ms. */
    public static Key<Long> KeyLastReportTime() { return new Key<Long>("last_report_time", 0L) { }; }
}

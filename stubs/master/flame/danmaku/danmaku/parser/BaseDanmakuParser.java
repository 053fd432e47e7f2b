// Stands in for DanmakuFlameMaster's BaseDanmakuParser (not served by Maven Central).
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

/** Supplies the comments a DanmakuView starts with. */
public abstract class BaseDanmakuParser {
    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() { return parse(); }
}

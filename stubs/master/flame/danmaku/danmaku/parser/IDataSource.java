// Stand-in for DanmakuFlameMaster's IDataSource: the source a danmaku parser reads from. The app's
// parsers only release what they hold, so release() is the one member.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    void release();
}

/*
 * Wraps a raw InputStream as a danmaku data source: data() hands back the same stream, and
 * release() closes it quietly and clears the reference.
 */
package danmaku.parse;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;
import util.StreamUtils;

public class InputStreamParser implements IDataSource<InputStream> {

	private InputStream stream;

	public InputStreamParser(InputStream in) {
		this.stream = in;
	}

	public InputStream data() {
		return stream;
	}

	@Override
	public void release() {
		StreamUtils.closeQuietly(stream);
		stream = null;
	}
}

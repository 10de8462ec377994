/*
 * Reads the whole stream into a string during construction and parses it into a JSONArray that
 * data() returns; release() closes the stream but keeps the parsed array.
 */
package danmaku.parse;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

import master.flame.danmaku.danmaku.parser.IDataSource;
import util.StreamUtils;

public class JsonArrayStreamParser implements IDataSource<JSONArray> {
	private InputStream stream;
	private JSONArray array;

	public JsonArrayStreamParser(InputStream in) throws JSONException {
		loadStream(in);
	}

	private void loadStream(InputStream in) throws JSONException {
		// A null stream fails at once with NullPointerException, before anything is read.
		stream = Objects.requireNonNull(in, "input stream cannot be null!");
		final String content = StreamUtils.readString(in);
		parseJson(content);
	}

	private void parseJson(String content) throws JSONException {
		// Empty content leaves array null, so data() then returns null; malformed text makes the
		// constructor throw JSONException.
		if (!TextUtils.isEmpty(content)) {
			array = new JSONArray(content);
		}
	}

	public JSONArray data() {
		return array;
	}

	@Override
	public void release() {
		StreamUtils.closeQuietly(stream);
		stream = null;
	}
}

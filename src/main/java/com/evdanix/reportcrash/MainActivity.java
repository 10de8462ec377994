/*
 * Shows the crash text passed in the "crash" intent extra and highlights the stack frames found in
 * it. parseCrashFrames scans the text for parenthesised segments that contain a colon, and
 * CrashFrameHighlighter applies those frames to the same TextView. Dialog creation goes to
 * CrashDialogs, and onCreateDialogSuper still exposes the Activity's default behaviour.
 */
package com.evdanix.reportcrash;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import crashtrace.CrashFrameHighlighter;
import crashtrace.CrashFrame;

public class MainActivity extends Activity {

	private TextView crashTextView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.crash_report_title);
		setContentView(R.layout.crash_activity_main);

		// The extra may be absent, giving null; parseCrashFrames then returns an empty list, so
		// nothing is highlighted.
		final String errorMessage = getIntent().getStringExtra("crash");

		crashTextView = findViewById(R.id.textView);
		crashTextView.setText(errorMessage);

		// The frames are parsed from the same string that was just set on the view, so the
		// highlighter works on the text the view shows.
		new CrashFrameHighlighter(crashTextView)
				.setFrames(parseCrashFrames(errorMessage)).apply();
	}

	/**
	 * 解析错误信息中的应用信息
	 *
	 * @param traceInfo 错误信息
	 * @return 应用内解析的符号
	 */
	public List<CrashFrame> parseCrashFrames(String traceInfo) {
		List<CrashFrame> crashFrames = new ArrayList<>();
		if (traceInfo == null || traceInfo.equals("")) {
			return crashFrames;
		}

		// Each "(" starts a candidate; for "at a.B.c(Main.java:12)" the content "Main.java:12" is
		// kept, while "(Native Method)" is dropped because it has no colon.
		int position = traceInfo.indexOf("(");
		while (position != -1) {
			int startPosition = position + 1;
			// The first ")" after the "(" closes the candidate, so "(x(y:1))" yields "x(y:1".
			int endPosition = traceInfo.indexOf(")", position);
			// An unmatched "(" ends the scan; frames already collected are still returned.
			if (endPosition == -1) {
				break;
			}
			CrashFrame crashFrame = new CrashFrame(traceInfo.substring(startPosition, endPosition));

			if (crashFrame.getContent().contains(":")) {
				crashFrames.add(crashFrame);
			}
			// The search restarts one character after the current "(", so a nested "(" is examined
			// as its own candidate.
			position = traceInfo.indexOf("(", startPosition);
		}
		return crashFrames;
	}

	/**
	 * Package-visible and final, so other code can fall back to Activity's own onCreateDialog
	 * while the override routes through CrashDialogs.
	 */
	final Dialog onCreateDialogSuper(int id, Bundle args) {
		return super.onCreateDialog(id, args);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		return CrashDialogs.create(this, id, args);
	}

}

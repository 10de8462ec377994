/*
 * EditText that rejects any typed or pasted text containing an emoji-range character and shows a
 * toast instead. Both constructors build a one-filter array, keep it in emojiFilters, and install
 * it with setFilters.
 */
package com.evdanix.library.duia_view.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evdanix.library.duia_utils.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.ToastUtils2;

public class EditTextFilterFaceCharacter extends EditText {
  private InputFilter faceFilter = new InputFilter() {
    Pattern facePattern =
        Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
        int dstart, int dend) {

      // The match runs over the whole source, not just start to end, so one emoji anywhere in an
      // insertion drops all of it. Returning "" discards the insertion; returning null keeps it
      // unchanged.
      Matcher emojiMatcher = facePattern.matcher(source);
      if (emojiMatcher.find()) {
        ToastUtils2.showToast(getContext(),
            getResources().getString(R.string.dont_suppor_face));
        return "";
      }

      return null;
    }
  };

  //存放所有表情过滤
  public InputFilter[] emojiFilters;

  public EditTextFilterFaceCharacter(Context context) {
    super(context);

    emojiFilters = new InputFilter[] { faceFilter };
    // setFilters replaces the whole filter list, so any filters set earlier on this view are
    // dropped.
    setFilters(emojiFilters);
  }

  public EditTextFilterFaceCharacter(Context context, AttributeSet attrs) {
    super(context, attrs);
    emojiFilters = new InputFilter[] { faceFilter };
    setFilters(emojiFilters);
  }
}

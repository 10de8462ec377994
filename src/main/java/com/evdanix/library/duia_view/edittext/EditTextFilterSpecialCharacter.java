/*
 * EditText that rejects any insertion containing ASCII or full-width punctuation, or an
 * emoji-range character, and shows a toast for each rejection. The constructors install
 * specialFilter before faceFilter, replacing any filter list set earlier.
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

public class EditTextFilterSpecialCharacter extends EditText {
  private InputFilter faceFilter = new InputFilter() {
    Pattern facePattern =
        Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
        int dstart, int dend) {

      // One match anywhere in the inserted text drops the whole insertion by returning ""; null
      // keeps the text.
      Matcher emojiMatcher = facePattern.matcher(source);
      if (emojiMatcher.find()) {
        ToastUtils2.showToast(getContext(), getResources().getString(R.string.dont_suppor_face));
        return "";
      }
      return null;
    }
  };

  private InputFilter specialFilter = new InputFilter() {
    // 中英文特殊字符
    Pattern specialPattern = Pattern.compile(
        "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]",
        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    @Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
        int dstart, int dend) {
      // This filter runs first. When it returns "", the editor hands that empty result on to
      // faceFilter, which then finds nothing, so text holding both kinds shows only this toast.
      Matcher mmmm = specialPattern.matcher(source);
      if (mmmm.find()) {
        ToastUtils2.showToast(getContext(), getResources()
            .getString(R.string.dont_suppor_special_character));
        return "";
      }
      return null;
    }
  };

  //存放所有过滤器
  public InputFilter[] emojiFilters;

  public EditTextFilterSpecialCharacter(Context context) {
    super(context);

    emojiFilters = new InputFilter[] { specialFilter, faceFilter };
    setFilters(emojiFilters);
  }

  public EditTextFilterSpecialCharacter(Context context, AttributeSet attrs) {
    super(context, attrs);
    emojiFilters = new InputFilter[] { specialFilter, faceFilter };
    setFilters(emojiFilters);
  }
}

package com.evdanix.library.duia_view.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.RequiresApi;

import com.evdanix.library.duia_utils.R;
import com.tencent.mars.xlog.Log;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.ToastUtils2;

/**
 * Each constructor adds the ampersand and emoji filters after any filters the superclass
 * constructor already set, such as an XML maxLength, so those keep working.
 */
public class DuiaBaseEditText extends EditText {
  private InputFilter faceFilter = new InputFilter() {
    // Matches surrogate pairs starting with D83C or D83D, and single chars U+2600 to U+27FF. The
    // case flags do nothing for these ranges.
    Pattern facePattern =
        Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
        int dstart, int dend) {

      // Searches the whole source. One match rejects the entire insertion, so pasting "ab😀"
      // inserts nothing, not just "ab".
      Matcher emojiMatcher = facePattern.matcher(source);
      if (emojiMatcher.find()) {
        ToastUtils2.showToast(getContext(),
            getResources().getString(R.string.dont_suppor_face));
        return "";
      }

      // Null keeps the inserted text unchanged.
      return null;
    }
  };

  private InputFilter ampersandFilter = new InputFilter() {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
        int dend) {
      // Only the ampersands are removed and the rest is kept, e.g. "a&b" becomes "ab". The result
      // is a plain String, so spans in the pasted text are lost.
      String ampersandStr = source.toString();
      Log.d("BaseEditText", ampersandStr);
      if (ampersandStr.contains("&")) {
        ToastUtils2.showToast(getContext(), "暂不支持&");
        return ampersandStr.replaceAll("&", "");
      }

      return null;
    }
  };

  /**
   * 从代码创建视图时使用的构造函数 {@link View#View(Context)}
   *
   * @param context The Context the view is running in, through which it can
   */
  public DuiaBaseEditText(Context context) {
    super(context);
    // Filters run in array order, each seeing the output of the one before. The emoji check
    // therefore sees text with the ampersands already removed.
    setFilters(new InputFilter[] { ampersandFilter, faceFilter });
  }

  /**
   * Appends rather than replaces, so filters can never be removed through this method. Calling it
   * twice with the same filters makes them run twice. A null array throws here when filters
   * already exist.
   */
  @Override public void setFilters(InputFilter[] newFilters) {
    InputFilter[] inputFilters = getFilters();//先获取是否已经设置了filters
    if (inputFilters != null && inputFilters.length > 0) {
      InputFilter[] mInputFilters =
          Arrays.copyOf(inputFilters, inputFilters.length + newFilters.length);
      System.arraycopy(newFilters, 0, mInputFilters, inputFilters.length, newFilters.length);
      super.setFilters(mInputFilters);
    } else {
      super.setFilters(newFilters);
    }
  }

  /**
   * 从XML创建视图时使用的构造函数
   * {@link View#View(Context, AttributeSet)}
   *
   * @param context The Context the view is running in, through which it can
   * @param attrs The attributes of the XML tag that is inflating the view.
   */
  public DuiaBaseEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    setFilters(new InputFilter[] { ampersandFilter, faceFilter });
  }

  /**
   * 执行基本传递构造 {@link View#View(Context, AttributeSet, int)}
   *
   * @param context The Context the view is running in, through which it can
   * access the current theme, resources, etc.
   * @param attrs The attributes of the XML tag that is inflating the view.
   * @param defStyleAttr An attribute in the current theme that contains a
   * reference to a style resource that supplies default values for
   * the view. Can be 0 to not look for defaults.
   */
  public DuiaBaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setFilters(new InputFilter[] { ampersandFilter, faceFilter });
  }

  /**
   * 使用@ AttrRes和@StyleRes int属性对通过代码创建的视图执行基本<code>View(Context, AttributeSet, int,
   * int)</code>
   * @param context The Context the view is running in, through which it can
   * access the current theme, resources, etc.
   * @param attrs The attributes of the XML tag that is inflating the view.
   * @param defStyleAttr An attribute in the current theme that contains a
   * reference to a style resource that supplies default values for
   * the view. Can be 0 to not look for defaults.
   * @param defStyleRes A resource identifier of a style resource that
   * supplies default values for the view, used only if
   * defStyleAttr is 0 or can not be found in the theme. Can be 0
   * to not look for defaults.
   */
  @RequiresApi(api = 21)
  public DuiaBaseEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setFilters(new InputFilter[] { ampersandFilter, faceFilter });
  }
}

/*
 * Edit text that rejects inserted text containing characters that fail isValidChar. A watcher
 * saves the text before each change. When an insert of two or more chars contains such a
 * character, it shows a toast and restores the saved text. ignoreChange marks that restore so the
 * watcher's own setText is neither saved nor checked.
 */
package com.torvofen.app.customview;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 过滤emoji表情输入的EditText
 */

public class ContainsEmojiEditText extends EditText {

    private String lastText;
    private boolean ignoreChange;
    private int cursorPosition;
    private Context context;

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addEmojiFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addEmojiFilter();
    }

    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        addEmojiFilter();
    }

    private void addEmojiFilter(){
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!ignoreChange) {
                    cursorPosition = getSelectionEnd();
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!ignoreChange) {
                    // Inserts of a single char are not checked, so one typed character always
                    // passes.
                    if (count >= 2) {
                        //表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            // setText calls this watcher again from inside this method. The flag
                            // makes that nested beforeTextChanged skip saving, and makes the
                            // nested onTextChanged clear the flag instead of checking, so the
                            // restore is not re-checked.
                            ignoreChange = true;
                            //是表情符号就将文本还原为改变前的字符串
                            Toast.makeText(context, "不支持输入表情符号！", Toast.LENGTH_SHORT).show();
                            setText(lastText);
                            CharSequence text = getText();
                            // After the restore the caret goes to the end of the text, not to the
                            // saved position.
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }

                    }
                } else {
                    ignoreChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 检测是否有emoji表情
     *
     * @param source ： 待检测的字符串
     * @return 是否包含表情符号
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        boolean isEmoji = false;
        for (int i = 0; i < len; i++) {
            char hs = source.charAt(i);
            if (!isValidChar(hs)) {
                isEmoji = true;
                break;
            }
        }
        return isEmoji;
    }

    private static boolean isValidChar(char hs) {
        // Accepts 0, tab, LF, CR, 0x20-0xD7FF and 0xE000-0xFFFD. Surrogate code units fall outside
        // these ranges, so any character outside the Basic Multilingual Plane, stored as a
        // surrogate pair, counts as invalid. So do the other control chars below 0x20, and 0xFFFE
        // and 0xFFFF.
        return (hs == 0x0) || (hs == 0x9) || (hs == 0xA) || (hs == 0xD) || ((hs >= 0x20) && (hs <= 0xD7FF))
                || ((hs >= 0xE000) && (hs <= 0xFFFD)) || ((hs >= 0x10000) && (hs <= 0x10FFFF));
    }
}

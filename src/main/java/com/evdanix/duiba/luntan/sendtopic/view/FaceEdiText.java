/*
 * Turns text containing emoji tokens (the letters "lt_emoji_" plus one to three digits, in any
 * letter case) into a SpannableString in which each token is drawn as the image of the drawable
 * resource with the same lower-case name. buildEmojiText strips "[#" and "#]" wrappers and then
 * calls applyEmojiSpans, which spans one match and recurses from the end of that match. The edit
 * text sends clipboard paste through buildEmojiText, so pasted tokens show as images.
 */
package com.evdanix.duiba.luntan.sendtopic.view;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;

import com.evdanix.duiba.luntan.R;
import com.evdanix.library.duia_view.edittext.DuiaBaseEditText;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceEdiText extends DuiaBaseEditText {

    private Context context;
    public FaceEdiText(Context context) {
        super(context);
        this.context=context;
    }

    public FaceEdiText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public FaceEdiText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }

    /**
     * Matching is greedy, so "lt_emoji_1234" matches only "lt_emoji_123" and leaves the "4" as
     * plain text.
     */
    public static final String regex="lt_emoji_[0-9]{1,3}";
    /**
     * Each call spans only the first match starting at or after lastIndex, recurses from that
     * match's end, then breaks, so recursion depth grows with the number of tokens; for
     * "lt_emoji_1 lt_emoji_2" the first call spans 0–10, and the recursive call with lastIndex 10
     * skips the match at 0 and spans 11–21.
     */
    public static void applyEmojiSpans(Context context, SpannableString spannableString,
                                        Pattern pattern,int lastIndex) throws SecurityException, NoSuchFieldException,
    		NumberFormatException, IllegalArgumentException, IllegalAccessException{
    	Matcher matcher = pattern.matcher(spannableString);
    	while (matcher.find()) {  
    	    String matchGroup=matcher.group();  
    	    int index=matcher.start();  
    	    if(index<lastIndex)
    	        continue;  
    	      
    	    // The matched text, in lower case, is looked up by reflection as a field name of
    	    // R.drawable. A name with no such field throws, which ends the whole scan.
    	    int resId=Integer.parseInt(R.drawable.class.getDeclaredField(matchGroup.toLowerCase(Locale.ROOT)).get(null).toString());
    	    if (resId==0)  
    	        continue;  
    	    Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(), resId);
    	    ImageSpan span = new ImageSpan(context, bitmap);    
    	    
    	    int end=matcher.start()+matchGroup.length();  
    	    // With inclusive-exclusive, text typed at the span's start is covered by the image
    	    // span, but text typed at its end is not.
    	    spannableString.setSpan(span, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
    	    if(end<spannableString.length()){  
    	        applyEmojiSpans(context,spannableString, pattern, end);  
    	    }  
    	    break;  
    	}  
    }  
   
    public static SpannableString buildEmojiText(Context context,String text){ 
    	// Null or empty input yields an empty SpannableString and no scan.
    	if(TextUtils.isEmpty(text))
			return new SpannableString("");
		   // "[#lt_emoji_5#]" becomes "lt_emoji_5" before matching, and the same wrappers are
		   // removed everywhere else in the text as well.
		   String textString=text.replaceAll("\\[#","").replaceAll("#\\]","");
    	   SpannableString spannableString=new SpannableString(textString);    
    	   Pattern pattern=Pattern.compile(regex,Pattern.CASE_INSENSITIVE);    
    	   // Any failure, such as a token with no matching drawable, is only logged. Spans set
    	   // before the failure stay, and the partly spanned string is still returned.
    	   try {  
    	        applyEmojiSpans(context,spannableString, pattern,0);  
    	    } catch (Exception e) {
    	        com.tencent.mars.xlog.Log.e("dealExpression",Log.getStackTraceString(e));
    	    }  
    	   return spannableString;    
     }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            // Paste is handled here in place of the default: the clipboard text is converted and
            // inserted at the selection start, and true marks the item as consumed. Every other
            // menu item goes to the superclass.
            case android.R.id.paste:
            	ClipboardManager clipboard   = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                //获取剪贴板的内容
                String copyStr = clipboard.getText().toString();
                //插入到光标位置
                 SpannableString str = buildEmojiText(context, copyStr);
                  int cur = getSelectionStart();
                   getText().insert(cur, str);
                return true;
            default:
                return super.onTextContextMenuItem(id);
        }
    }

    @Override
    public void setText(CharSequence buildEmojiText, BufferType type) {
        super.setText(buildEmojiText, type);
    }
}

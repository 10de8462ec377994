/*
 * Builds PromptView tips inside a plain Robolectric activity from attribute sets and checks when
 * they show. A tap on the tip's text hides it and is remembered under its tagId, so a later tip
 * built from the same attributes stays hidden. A tip with no text colour still shows. When a click
 * listener is set, the listener takes the tap instead: the tip stays shown and nothing is
 * remembered.
 */
package com.evdanix.novicetips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A novice tip shows until it is tapped, and once tapped it stays away on later screens. */
@RunWith(RobolectricTestRunner.class)
public class PromptViewTest {

    /**
     * Every attribute is given as a string, as it would be read from XML. Only tagId varies
     * between calls, and tagId decides which remembered tap state a tip reads.
     */
    private static AttributeSet tip(String tagId) {
        return Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tagId, tagId)
                .addAttribute(R.attr.text, "Swipe left for the next lesson")
                .addAttribute(R.attr.arrow_direction, "1")
                .addAttribute(R.attr.bg_color, "333333")
                .addAttribute(R.attr.tv_color, "ffffff")
                .build();
    }

    @Test
    public void tappedTipStaysHidden() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = tip("3");
        PromptView tip = new PromptView(screen, attrs);
        assertTrue(tip.isShown());
        TextView content = tip.findViewById(R.id.tv_content);
        assertEquals("Swipe left for the next lesson", content.getText().toString());

        content.performClick();
        assertFalse(tip.isShown());
        // This tip is built from the same attrs, so it has tagId "3" and reads the state that the
        // tap above stored.
        PromptView sameTipLater = new PromptView(screen, attrs);
        assertFalse(sameTipLater.shouldShow());
        assertFalse(sameTipLater.isShown());
    }

    @Test
    public void tipWithoutATextColourShows() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PromptView tip = new PromptView(screen, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tagId, "5")
                .addAttribute(R.attr.text, "Tap to bookmark")
                .addAttribute(R.attr.bg_color, "333333")
                .build());
        assertTrue(tip.isShown());
        assertEquals("Tap to bookmark", ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void tipWithListenerHandsTheTapOver() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PromptView tip = new PromptView(screen, tip("4"));
        int[] taps = new int[1];
        tip.setClickListener(() -> taps[0]++);
        tip.findViewById(R.id.tv_content).performClick();
        assertEquals(1, taps[0]);
        // With a listener the tap is only passed on: the tip stays up, and a fresh tip with tagId
        // "4" still wants to show.
        assertTrue(tip.isShown());
        assertTrue(new PromptView(screen, tip("4")).shouldShow());
    }
}

// Stand-in for AutoLinkTextView (com.luseen.autolinklibrary, not served by any registry): a TextView that colours the @mentions in its text.
package com.luseen.autolinklibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoLinkTextView extends TextView {
    private static final Pattern MENTION = Pattern.compile("@[^\\s@:：]+");
    private final Set<AutoLinkMode> modes = EnumSet.noneOf(AutoLinkMode.class);
    private int mentionColor = Color.RED;

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(AutoLinkMode... modes) {
        this.modes.addAll(Arrays.asList(modes));
    }

    public void setMentionModeColor(int color) {
        mentionColor = color;
    }

    /**
     * Only colours the matches and sets no click spans, unlike the library, whose marked links
     * respond to taps through its click listener.
     */
    public void setAutoLinkText(String text) {
        SpannableString s = new SpannableString(text);
        if (modes.contains(AutoLinkMode.MODE_MENTION)) {
            for (Matcher m = MENTION.matcher(text); m.find(); )
                s.setSpan(new ForegroundColorSpan(mentionColor), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(s);
    }
}

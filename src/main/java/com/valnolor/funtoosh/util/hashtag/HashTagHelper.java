package com.valnolor.funtoosh.util.hashtag;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns every #tag in a TextView's current text into a coloured, tappable span. A tap hands the
 * tag, without its '#', to the listener. Text set after attach is not scanned: attach again.
 */
public final class HashTagHelper {

    public interface OnHashTagClickListener {
        void onHashTagClicked(String hashTag);
    }

    public static final class Factory {
        private Factory() {
        }

        public static HashTagHelper create(int color, OnHashTagClickListener listener) {
            return new HashTagHelper(color, listener);
        }
    }

    /**
     * A tag is '#' followed by letters, digits or '_' in any script: "#fun_day!" gives "fun_day".
     */
    static final Pattern HASH_TAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");

    final int hashTagColor;
    final OnHashTagClickListener listener;

    private HashTagHelper(int color, OnHashTagClickListener listener) {
        this.hashTagColor = color;
        this.listener = listener;
    }

    public void attach(TextView textView) {
        SpannableString text = new SpannableString(textView.getText());
        Matcher matcher = HASH_TAG.matcher(text);
        while (matcher.find()) {
            text.setSpan(new TagSpan(matcher.group(1)), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Spans are only clickable through a link movement method.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    final class TagSpan extends ClickableSpan {
        final String tag;

        TagSpan(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View widget) {
            listener.onHashTagClicked(tag);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(hashTagColor);
            ds.setUnderlineText(false);
        }
    }
}

package com.valnolor.funtoosh.util.hashtag;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.valnolor.funtoosh.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns every #tag in a TextView's text into a coloured, tappable span, again each time the text
 * is set. A tap hands the tag, without its '#', to the listener. A view keeps only the helper
 * attached last.
 */
public final class HashTagHelper implements TextWatcher {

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
        textView.removeTextChangedListener((TextWatcher) textView.getTag(R.id.hash_tag_helper));
        textView.setTag(R.id.hash_tag_helper, this);
        textView.addTextChangedListener(this);
        // Spans are only clickable through a link movement method.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Setting the plain text again spans it in afterTextChanged.
        textView.setText(textView.getText().toString());
    }

    /**
     * A TextView with a watcher holds its text as an Editable and hands that Editable here. Spans
     * set on it are not text changes, so this does not run again.
     */
    @Override
    public void afterTextChanged(Editable text) {
        Matcher matcher = HASH_TAG.matcher(text);
        while (matcher.find()) {
            text.setSpan(new TagSpan(matcher.group(1)), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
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

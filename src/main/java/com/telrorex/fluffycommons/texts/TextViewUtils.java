/*
 * Provides a URLSpan that draws its text in the usual link style but without an underline.
 */
package com.telrorex.fluffycommons.texts;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class TextViewUtils {

    public static class URLSpanNoUnderline extends URLSpan {
        protected URLSpanNoUnderline() {
            super((String) null);
        }

        @Override public void updateDrawState(TextPaint ds) {
            // The super call applies the default link style first, so the underline has to be
            // turned off afterwards.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}

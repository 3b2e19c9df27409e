/*
 * Builds styled text by appending pieces and putting spans on the latest piece. start records
 * where the last append began, so a span covers only that piece. Before any append, start is 0 and
 * a span covers the initial text.
 */
package com.dalrirel.h5project

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

object SpannableStringUtils {
    fun getBuilder(text: CharSequence): Builder {
        return Builder(text)
    }

    /**
     * setForegroundColor and setClickSpan apply to the text appended last.
     */
    class Builder(text: CharSequence) {
        private val builder = SpannableStringBuilder(text)
        private var start = 0

        fun append(text: CharSequence): Builder {
            start = builder.length
            builder.append(text)
            return this
        }

        fun setForegroundColor(color: Int): Builder {
            return setSpan(ForegroundColorSpan(color))
        }

        fun setClickSpan(clickSpan: ClickableSpan): Builder {
            return setSpan(clickSpan)
        }

        private fun setSpan(span: Any): Builder {
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing over later appends. For example,
            // after getBuilder("ab").append("cd"), a span covers 2 to 4 and stays so after further
            // appends.
            builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return this
        }

        fun create(): SpannableStringBuilder {
            return builder
        }
    }
}

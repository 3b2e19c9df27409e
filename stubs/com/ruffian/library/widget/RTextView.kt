// Stand-in for RWidgetHelper's com.ruffian.library.widget.RTextView, which no registry serves: a
// plain TextView.
package com.ruffian.library.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class RTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)

/*
 * A vertical LinearLayout that holds a label TextView above an EditText, both built in code. The
 * XML hint and inputType are read once at construction. The hint becomes both the field's hint and
 * the label's text, and the label is visible while the field holds text. Callers read text and get
 * or set error through the wrapper, which forwards to the inner EditText.
 */
package com.selsalix.motionvibe.views

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A text field whose hint (android:hint) floats above it as a label once something is typed.
 */
class FloatingLabelEditText(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val label = TextView(context)
    private val editText = EditText(context)

    val text: String
        get() = editText.text.toString()

    var error: CharSequence?
        get() = editText.error
        set(value) {
            editText.error = value
        }

    init {
        orientation = VERTICAL
        // Indices 0 and 1 below follow the order of this array. Without an inputType the field
        // takes plain text.
        val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint, android.R.attr.inputType))
        label.text = attributes.getText(0)
        editText.hint = attributes.getText(0)
        editText.inputType = attributes.getInt(1, InputType.TYPE_CLASS_TEXT)
        attributes.recycle()
        // INVISIBLE rather than GONE keeps the label's space, so the field does not shift when the
        // first character is typed.
        label.visibility = View.INVISIBLE
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                label.visibility = if (s.isEmpty()) View.INVISIBLE else View.VISIBLE
            }
        })
        // The label is child 0 and the EditText child 1; SignUpTest depends on this order.
        addView(label)
        addView(editText)
    }
}

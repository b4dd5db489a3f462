/*
 * Takes over the paste menu action, reads the first clipboard item as text and writes it over the
 * selection. All other menu actions go to EditText.
 */
package com.quanoto.cloud.view.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that pastes the clipboard as plain text, so styles copied from elsewhere (links,
 * colours, sizes) do not come into the post text.
 */
public class PasteEditText extends EditText {

    public PasteEditText(Context context) {
        this(context, null);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // With no clipboard service or no clip, the text stays as it is, but the paste is
            // still reported as handled.
            ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // coerceToText gives a text form of any item, including URIs and intents, and
                // toString drops any spans.
                String text = clip.getItemAt(0).coerceToText(getContext()).toString();
                // Start can exceed end when the selection was made backwards, and the 0 floor
                // guards against negative values. With a plain cursor, start equals end and the
                // text is inserted there.
                int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
                int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
                getText().replace(start, end, text);
            }
            return true;
        }
        return super.onTextContextMenuItem(id);
    }
}

/*
 * Inflates a search box and wires its button, the keyboard's search action and focus changes to an
 * optional OnSearchListener. A single flag, searchState, decides what the button does: either
 * search with the trimmed text, or clear the text, switch back to search and report a cancel. The
 * view itself only ever sets the flag to true. The host calls setSearchState(false) after a search
 * so the button turns into cancel.
 */
package net.melsavo.company.modules.im.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.melsavo.company.R;

/**
 * 搜索框: a text box with a button that searches, or, after a search, cancels it (clears the text).
 */
public class ChatSearchView extends LinearLayout {

    /**
     * What a search box tells; each screen overrides what it needs.
     */
    public abstract static class OnSearchListener {
        /**
         * Receives the text trimmed of outer spaces. An all-blank box still calls this, with an
         * empty keyword.
         */
        public void onSearch(String keyword) {
        }

        /**
         * Heard after the text is already cleared and the button has gone back to searching.
         */
        public void onCancel() {
        }

        /**
         * Called both when the box gains focus and when it loses it, with no sign of which
         * happened.
         */
        public void onFocusChanged() {
        }
    }

    private EditText editText;
    private Button button;
    private OnSearchListener listener;
    /**
     * Starts true, and initView sets it true again, so a fresh box searches.
     */
    private boolean searchState = true;

    public ChatSearchView(Context context) {
        this(context, null);
    }

    public ChatSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_chat_search, this, true);
        editText = (EditText) findViewById(R.id.chat_search_edit);
        button = (Button) findViewById(R.id.chat_search_button);
        // Must run after both views are found, since initView sets the button text and listeners
        // on them.
        initView();
    }

    /**
     * Public, but calling it again only reattaches the same listeners and resets to the search
     * state.
     */
    public void initView() {
        setSearchState(true);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchState) {
                    search();
                } else {
                    // Clearing the text does not start a search. Only onCancel hears about it.
                    editText.setText("");
                    setSearchState(true);
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }
        });
        // Only the keyboard's search key searches. Other actions return false, so the editor
        // handles them as usual.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusChanged();
                }
            }
        });
    }

    private void search() {
        if (listener != null) {
            listener.onSearch(editText.getText().toString().trim());
        }
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setListener(OnSearchListener listener) {
        this.listener = listener;
    }

    /**
     * true: the button searches; false: it cancels the search made.
     */
    public void setSearchState(boolean searchState) {
        this.searchState = searchState;
        button.setText(searchState ? "搜索" : "取消");
    }

    public EditText getEditText() {
        return editText;
    }
}

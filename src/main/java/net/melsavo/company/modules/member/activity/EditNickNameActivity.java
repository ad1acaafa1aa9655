/*
 * Edits the nickname and returns it to the caller under "setting_nickname_intent_key", the same
 * key the current name arrives under. The current name fills the field with the cursor at the end.
 * A watcher shows the clear icon only while the field has text, and tapping the icon empties the
 * field. The "确定" action button refuses an empty name with a toast. Otherwise it sets RESULT_OK
 * and finishes.
 */
package net.melsavo.company.modules.member.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.utils.DensityUtils;

public class EditNickNameActivity extends BaseActivity {

    @BindView(R.id.edit_nick_name_text)
    EditText nickNameField;

    @BindView(R.id.edit_nick_name_clear)
    ImageView clearImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nick_name);
        setTitle("修改昵称");

        // Must run before addConfirmButton and the code below, since both use the bound views.
        ButterKnife.bind(this);
        addConfirmButton();

        String nickName = getIntent().getStringExtra("setting_nickname_intent_key");

        if (!TextUtils.isEmpty(nickName)) {
            nickNameField.setText(nickName);
            // Places the cursor after the last character, e.g. at 5 for a five-character name.
            nickNameField.setSelection(nickNameField.getText().toString().length());
        }

        // The watcher is added after the initial setText, so that text does not trigger it. Until
        // the user edits, the clear icon keeps the visibility set in the layout.
        nickNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearImageView.setVisibility(View.VISIBLE);
                } else {
                    clearImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the field triggers onTextChanged with length 0, which hides the icon.
                nickNameField.setText("");
            }
        });


    }

    private void addConfirmButton() {
        TextView confirmTextView = new TextView(this);
        confirmTextView.setTextColor(Color.parseColor("#666666"));
        confirmTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        confirmTextView.setGravity(Gravity.CENTER);
        confirmTextView.setText("确定");
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only zero-length text is refused. Text made only of spaces passes and is
                // returned unchanged.
                if (TextUtils.isEmpty(nickNameField.getText().toString())) {
                    makeToast("昵称不能为空");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("setting_nickname_intent_key", nickNameField.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Wraps the text width, fills the bar's height, and adds a 12 dp right margin converted to
        // pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.rightMargin = DensityUtils.dip2px(this, 12);

        addActionView(confirmTextView, params);
    }
}

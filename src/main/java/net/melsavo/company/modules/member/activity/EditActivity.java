/*
 * Lets the user pick a gender from two rows and sends the choice back to the calling screen. The
 * extra "setting_intent_key" names the edit mode, and it is also the name the result is put under.
 * For the gender key, the incoming text sets which row shows a tick and sets selectedGender.
 * Tapping a row moves the tick. The "完成" action button returns selectedGender as text.
 */
package net.melsavo.company.modules.member.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.utils.DensityUtils;

/**修改性别.
 */
public class EditActivity extends BaseActivity {

    @BindView(R.id.male_img)
    ImageView maleImg;
    @BindView(R.id.male_layout)
    RelativeLayout maleLayout;
    @BindView(R.id.female_img)
    ImageView femaleImg;
    @BindView(R.id.female_layout)
    RelativeLayout femaleLayout;
    /**
     * Set once in loadIntentData, then read again when the done button is tapped.
     */
    private String intentKey;
    private String gender;
    /**
     * 0 until a gender is given or a row is tapped, then 1 for male or 2 for female.
     */
    private int selectedGender;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // Binding must come after setContentView so the ids exist, and before loadIntentData,
        // which changes maleImg and femaleImg.
        ButterKnife.bind(this);

        addDoneButton();
        // The done button is added first, so it is in place even if the intent holds no gender.
        loadIntentData();

    }

    private void addDoneButton() {
        TextView doneTextView = new TextView(this);
        doneTextView.setTextColor(Color.parseColor("#666666"));
        doneTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        doneTextView.setGravity(Gravity.CENTER);
        doneTextView.setText("完成");
        doneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For the gender key the result is selectedGender as text, e.g. "1" or "2", or "0"
                // if none was given or tapped.
                String gender = "";
                if ("setting_gender_intent_key".equals(intentKey)) {
                    gender = "" + selectedGender;
                }

                Intent intent = new Intent();
                // For any key other than the gender key, the extra carries an empty string.
                intent.putExtra(intentKey, gender);
                setResult(RESULT_OK, intent);

                finish();
            }
        });

        // The button is as wide as its text and fills the bar's height. The 12 dp right margin is
        // turned into pixels for this screen's density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.rightMargin = DensityUtils.dip2px(this, 12);

        addActionView(doneTextView, params);
    }

    private void loadIntentData() {
        intentKey = getIntent().getStringExtra("setting_intent_key");

        String title = "";

        if (intentKey.equals("setting_gender_intent_key")) {
            title = "修改性别";
            gender = getIntent().getStringExtra("setting_gender_intent_key");
            // The incoming value is the text 男 or 女. The tick icons and selectedGender follow it.
            if ("男".equals(gender)) {
                maleImg.setVisibility(View.VISIBLE);
                femaleImg.setVisibility(View.INVISIBLE);
                selectedGender = 1;
            } else if ("女".equals(gender)) {
                femaleImg.setVisibility(View.VISIBLE);
                maleImg.setVisibility(View.INVISIBLE);
                selectedGender = 2;
            }

        }

        // The title stays empty unless the key is the gender key.
        setTitle(title);
    }

    @OnClick({R.id.male_layout, R.id.female_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.male_layout:
                // Tapping the row that is already chosen leaves the views and selectedGender
                // unchanged.
                if (selectedGender != 1) {
                    maleImg.setVisibility(View.VISIBLE);
                    femaleImg.setVisibility(View.INVISIBLE);
                    selectedGender = 1;
                }
                break;
            case R.id.female_layout:
                if (selectedGender != 2) {
                    femaleImg.setVisibility(View.VISIBLE);
                    maleImg.setVisibility(View.INVISIBLE);
                    selectedGender = 2;
                }
                break;
        }
    }
}

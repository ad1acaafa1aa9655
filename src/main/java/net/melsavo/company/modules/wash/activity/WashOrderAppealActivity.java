/*
 * Lets the user write an appeal of up to 100 characters for one wash order and submit it. onCreate
 * reads the order id from the intent and builds the label, counter and submit button in initViews.
 * It also watches layout changes to keep the form in view while the soft keyboard is up. A submit
 * tap starts a background task that sends the order id, a fixed appeal type, the typed text and
 * the current user's mobile number. On success a confirm dialog appears; confirming it sets
 * RESULT_OK and closes the screen, which WashMyOrdersActivity uses as its cue to reload the list.
 */
package net.melsavo.company.modules.wash.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.wash.service.WashOrderApi;
import net.melsavo.company.modules.wash.service.WashOrderApiImpl;
import net.melsavo.company.utils.DensityUtils;
import net.melsavo.company.widgets.ConfirmDialog;

/**
 * Description : 洗衣订单申诉 Activity
 */
public class WashOrderAppealActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Uses the same key string as WashMyOrdersActivity.EXTRA_ORDER_ID, so the order id that screen
   * puts in is found here.
   */
  public static final String EXTRA_ORDER_ID = "wash_order_id_intent_key";

  private WashOrderApi service;

  private RelativeLayout rootView;
  private ScrollView scrollView;
  private TextView labelView;
  private EditText editText;
  private TextView countView;
  private Button submitButton;

  private String orderId;
  /**
   * Declared final with a constant value so it can serve as a case label in the switch statements
   * below.
   */
  private final int submitTaskId = 1;
  private int appealType = 2;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Translucent status and navigation bars are available from KitKat on. The flags are added
    // before setContentView lays out the content.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }
    setContentView(R.layout.activity_wash_order_appeal);
    setTitle("异常申诉");

    Intent intent = getIntent();
    if (intent != null) {
      // If there is no intent, orderId stays null and is sent as null on submit.
      orderId = intent.getStringExtra(EXTRA_ORDER_ID);
    }

    service = new WashOrderApiImpl();
    initViews();

    // Scroll to the bottom while the soft keyboard is shown
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // The visible frame shrinks while the keyboard is up. The gap in pixels between the root
        // view's full height and the frame's bottom edge therefore stands for the keyboard, and a
        // gap above 50 counts as shown.
        int heightDiff = rootView.getRootView().getHeight() - r.bottom;
        if (heightDiff > 50) {
          // Posting the scroll lets the current layout pass finish before the ScrollView moves to
          // its bottom.
          new Handler().post(new Runnable() {
            @Override
            public void run() {
              scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
          });
        } else {
          // Once the keyboard is gone, the root view's own scroll offset is reset to the origin.
          rootView.scrollTo(0, 0);
        }
      }
    });
  }

  private void initViews() {
    rootView = (RelativeLayout) findViewById(R.id.wash_order_appeal_root_view);
    scrollView = (ScrollView) findViewById(R.id.wash_order_appeal_scrollview);

    labelView = (TextView) findViewById(R.id.wash_order_appeal_tv_label);
    Drawable drawable = getResources().getDrawable(R.drawable.ic_wash_order_appeal_image);
    // The icon is sized to a 20 dp square, converted to pixels for the screen density.
    drawable.setBounds(0, 0, DensityUtils.dip2px(this, 20.0F), DensityUtils.dip2px(this, 20.0F));
    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
    // The ImageSpan draws the four placeholder characters as the icon, and the label text is then
    // appended after it.
    SpannableString ss = new SpannableString("icon");
    ss.setSpan(span, 0, "icon".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    labelView.setText(ss);
    labelView.append(getString(R.string.wash_order_appeal_text_label));

    editText = (EditText) findViewById(R.id.wash_order_appeal_edit);
    countView = (TextView) findViewById(R.id.wash_order_appeal_text_number);
    editText.addTextChangedListener(new TextWatcher() {

      // Text handed to beforeTextChanged. afterTextChanged checks its length against the 100
      // limit.
      private CharSequence beforeText;
      private int selStart;
      private int selEnd;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeText = s;
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter shows what is left; for example, 30 characters give 70/100. Past the limit
        // the count goes negative and a toast warns the user.
        countView.setText("" + (100 - s.length()) + "/100");
        if (s.length() > 100) {
          Toast.makeText(WashOrderAppealActivity.this, "你输入的字数已经达到了限制！", Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        selStart = editText.getSelectionStart();
        selEnd = editText.getSelectionEnd();
        // Over the limit, the character before the cursor is deleted together with any selected
        // text. The text is then set back into the field, with the cursor placed at the selection
        // start recorded before the delete.
        if (beforeText.length() > 100) {
          s.delete(selStart - 1, selEnd);
          int tempSelection = selStart;
          editText.setText(s);
          editText.setSelection(tempSelection);
        }
      }
    });

    submitButton = (Button) findViewById(R.id.wash_order_appeal_submit);
    submitButton.setOnClickListener(this);
  }

  @Override
  public Object onAsyncTaskCall(int taskFlag, Object... params) {
    switch (taskFlag) {
      case submitTaskId:
        // Runs off the UI thread. It reads the typed text when the task runs, not when the button
        // was tapped, and sends the current user's mobile number from the app along with it.
        service.submitAppeal(orderId, appealType, editText.getText().toString(), getApp().getCurrentUser().getMobile());
        break;
    }
    // The service call's result is not returned; the base implementation supplies the task's
    // return value.
    return super.onAsyncTaskCall(taskFlag, params);
  }

  @Override
  public void onAsyncTaskSuccess(YohooTaskResult result) {
    super.onAsyncTaskSuccess(result);
    switch (result.getTaskFlag()) {
      case submitTaskId:
        // The screen stays open until the dialog is confirmed. Only then does the caller receive
        // RESULT_OK.
        new ConfirmDialog(WashOrderAppealActivity.this, "您的异常申诉已成功提交，我们将尽快查看并处理，感谢您的支持，谢谢！", true, new ConfirmDialog.OnConfirmListener() {
          @Override
          public void onConfirm() {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
          }
        }).show();
        break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.wash_order_appeal_submit: {
        startAsyncTask(submitTaskId);
        break;
      }
    }
  }

  /**
   * Opens the screen without asking for a result, so a caller that starts it this way gets no
   * RESULT_OK back.
   */
  public static void start(Context context, String orderId) {
    Intent intent = new Intent(context, WashOrderAppealActivity.class);
    intent.putExtra(EXTRA_ORDER_ID, orderId);
    context.startActivity(intent);
  }
}

/*
 * Shows the laundry help screen: a pull-to-refresh list of questions between a header and a
 * footer, where the footer holds a phone link, a message box and a submit button. loadData fetches
 * the whole question list each refresh, because load-more is off. Tapping a question opens its
 * detail by id. Submitting runs TASK_SUBMIT, which sends the typed text with the current user's
 * mobile number; a successful task opens the user's feedback list, which is also reachable from an
 * entry added to the title bar.
 */
package net.melsavo.company.modules.wash.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.android.lib.entity.Paging;
import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.bases.PtrListViewActivity;
import net.melsavo.company.modules.wash.service.WashOrderApi;
import net.melsavo.company.modules.wash.service.WashOrderApiImpl;
import net.melsavo.company.modules.wash.model.WashQuestionList;
import net.melsavo.company.utils.DensityUtils;

/**
 * 洗衣小助手
 */
public class WashCoupleBackActivity extends PtrListViewActivity<WashQuestionList> {

    /**
     * The only task flag this activity handles itself; the rest pass to the base class.
     */
    public static final int TASK_SUBMIT = 0x1;
    private WashOrderApi washRepository;
    /**
     * Filled from the message box each time the submit task runs.
     */
    private String content;
    private ListView listView;
    private EditText contentEdit;
    private Button submitButton;
    private WashQuestionAdapter adapter;
    private TextView phoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status and navigation flags exist from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//把状态栏设置成透明色
        }

        setTitle("洗衣小助手");
        washRepository = new WashOrderApiImpl();

        // Header and footer are attached before refresh() loads the first questions.
        initHeaderAndFooter();

        addMyFeedbackEntry();
        refresh();
    }

    private void initHeaderAndFooter() {
        listView = (ListView) findViewById(R.id.list_view);
        // Inflated with no parent, so the root layout params in these XML files are not applied.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_couple_bace, null);
        View footView = LayoutInflater.from(this).inflate(R.layout.foot_couple_back, null);

        phoneView = (TextView) footView.findViewById(R.id.tv_phone);
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Uri uri = Uri.parse("tel:555-0100");
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);

            }
        });
        contentEdit = (EditText) footView.findViewById(R.id.et_message);
        submitButton = (Button) footView.findViewById(R.id.btn_submit);
        // 提交反馈
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks on the text and the user happen inside the task, not here.
                startAsyncTask(TASK_SUBMIT);
            }
        });

        listView.addHeaderView(headView);
        listView.addFooterView(footView);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Load-more is off because loadData ignores the page and returns every question at once.
        return false;
    }

    @Override
    protected void onItemClick(WashQuestionList question) {
        super.onItemClick(question);
        String questionId = question.getId();
        Intent intent=new Intent(WashCoupleBackActivity.this, WashResolveDetailActivity.class);
        // The detail screen reads the id under the "questionId" key.
        intent.putExtra("questionId", questionId);
        startActivity(intent);
    }

    /**
     * 添加我的反馈入口
     */
    private void addMyFeedbackEntry() {
        TextView entry = new TextView(this);
        entry.setTextColor(Color.parseColor("#666666"));
        entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.3f);
        entry.setGravity(Gravity.CENTER);
        entry.setText("我的反馈");
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(WashMyCoupleBackActivity.class);
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 15 dp is turned into pixels for this device's density.
        params.rightMargin = DensityUtils.dip2px(this, 15f);
        addActionView(entry, params);
    }

    /**
     * 异步任务调用
     */
    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        if (taskFlag == TASK_SUBMIT) {
            content = contentEdit.getText().toString();
            // With empty text or no signed-in user nothing is sent, yet the task still finishes
            // through the super call, so onAsyncTaskSuccess runs as well.
            if (content != null && !content.isEmpty() && getApp().getCurrentUser() != null) {
                washRepository.submitFeedback(content, getApp().getCurrentUser().getMobile());
            }
        }
        return super.onAsyncTaskCall(taskFlag, params);
    }

    /**
     * 异步任务回调
     */
    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);
        if (result.getTaskFlag() == TASK_SUBMIT) {
            // The message box is not cleared after a send.
            openActivity(WashMyCoupleBackActivity.class);
        }
    }

    @Override
    protected BaseAdapter createAdapter(List<WashQuestionList> questions) {
        adapter = new WashQuestionAdapter(this, R.layout.item_couple_back, questions);
        return adapter;
    }

    @Override
    protected DataSet<WashQuestionList> loadData(Paging page) throws Exception {
        // The page argument is unused; the whole list comes back in one request.
        return washRepository.getQuestionList();
    }

}

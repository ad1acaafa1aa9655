/*
 * Shows one laundry help question together with its reply. onCreate reads the question id from the
 * intent and immediately starts a load task. onAsyncTaskCall fetches the question through
 * WashOrderApi, and onAsyncTaskSuccess stores the result and fills the two text views.
 */
package net.melsavo.company.modules.wash.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.wash.service.WashOrderApi;
import net.melsavo.company.modules.wash.service.WashOrderApiImpl;
import net.melsavo.company.modules.wash.model.WashQuestionList;

/**
 * 洗衣问题的回复详情
 */
public class WashResolveDetailActivity extends BaseActivity {
    /**
     * Read from the "questionId" intent extra; when it is missing, no request is made.
     */
    private String questionId;//问题ID
    private WashQuestionList question;

    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_replay)
    TextView tvReplay;
    @BindView(R.id.ll_use)
    LinearLayout llUse;
    @BindView(R.id.ll_useless)
    LinearLayout llUseless;
    @BindView(R.id.tv_back)
    TextView tvBack;

    private WashOrderApi orderApi;

    public static final int TASK_LOAD_QUESTION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resolve_details);
        ButterKnife.bind(this);
        setTitle("洗衣小助手");

        questionId = getIntent().getStringExtra("questionId");
        orderApi = new WashOrderApiImpl();
        // The load starts as soon as the screen is created, so the views stay empty until the
        // result arrives.
        startAsyncTask(TASK_LOAD_QUESTION);
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {
        // A null id hands the flag to the superclass instead of calling the API.
        if (taskFlag == TASK_LOAD_QUESTION && questionId != null) {
            return orderApi.getQuestion(questionId);
        }
        return super.onAsyncTaskCall(taskFlag, params);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult taskResult) {
        super.onAsyncTaskSuccess(taskResult);
        if (taskResult.getTaskFlag() == TASK_LOAD_QUESTION) {
            question = (WashQuestionList) taskResult.getData();
            showQuestion();
        }
    }

    /**
     * A null question leaves the views as they are; only a null reply gets the placeholder text,
     * while an empty reply is shown as it is.
     */
    private void showQuestion(){
        if (question != null){
            tvQuestion.setText(question.getQuestionContent());
            if (question.getQuestionReply() == null){
                tvReplay.setText("暂无问题答案信息");
            }else {
                tvReplay.setText(question.getQuestionReply());
            }
        }
    }
}

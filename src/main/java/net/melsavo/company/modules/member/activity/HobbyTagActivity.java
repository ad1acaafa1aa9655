/*
 * Edits a list of hobby tags. The current tags come in under "setting_hobby_intent_key" and are
 * shown in an editable group. Suggested tags are loaded from the repository in a background task
 * and shown in a second group. Tapping a suggestion adds it to the selection. Typing a new tag
 * adds it to both lists, and deleting a tag removes it from the selection. Each add removes
 * duplicates. The finish menu item first submits any tag still being typed. It then writes the
 * selection back into the launch intent and returns that intent with RESULT_OK.
 */
package net.melsavo.company.modules.member.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.android.lib.ui.YohooTaskResult;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.bases.TaskFlags;
import net.melsavo.company.modules.member.service.HobbyRepository;
import net.melsavo.company.modules.member.service.HobbyRepositoryImpl;
import net.melsavo.company.utils.StringListUtils;
import net.melsavo.company.widgets.TagGroup;

public class HobbyTagActivity extends BaseActivity {

    /**
     * In onCreate this list is replaced by the intent's ArrayList. removeDuplicateTags also
     * replaces it with new ArrayLists, which the cast in onOptionsItemSelected relies on.
     */
    private List<String> selectedTags = new ArrayList<>();
    private List<String> historyTags = new ArrayList<>();
    private TagGroup selectedTagGroup;
    private TagGroup historyTagGroup;

    private HobbyRepository repository;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // 输入框内点击
                case R.id.hobby_layout:
                    // Tapping the input area turns any text being typed into a tag.
                    selectedTagGroup.submitTag();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hobby_tag_activity);
        setTitle(R.string.member_profile_hobby_setting_title); // 标题

        selectedTags = getIntent().getStringArrayListExtra("setting_hobby_intent_key");

        repository = new HobbyRepositoryImpl();
        initViews();
        // The history group shows an empty list until this task's result arrives.
        startAsyncTask(TaskFlags.GET_HOBBY_TAGS);
    }

    private void initViews() {
        selectedTagGroup = (TagGroup) findViewById(R.id.hobby_taggroup);
        historyTagGroup = (TagGroup) findViewById(R.id.history_hobby_taggroup);

        selectedTagGroup.setOnTagChangeListener(new TagGroup.OnTagChangeListener() {
            @Override
            public void onAppend(TagGroup tagGroup, String tag) {
                // The tag is already shown in the selected group, so only the history group is
                // redrawn.
                selectHobbyTag(tag);
            }

            @Override
            public void onDelete(TagGroup tagGroup, String tag) {
                // Lists are deduplicated on each add, so removing the first match removes the tag
                // completely.
                selectedTags.remove(tag);
            }
        });
        historyTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                addSelectedTag(tag);
            }
        });

        selectedTagGroup.setTags(selectedTags);
        historyTagGroup.setTags(historyTags);

        findViewById(R.id.hobby_layout).setOnClickListener(clickListener);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_menu_finish, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == R.id.action_finish) {
            // Submitting first sends any typed text through onAppend, so the tag is in
            // selectedTags before the list is written out.
            selectedTagGroup.submitTag();

            // The result goes into this activity's own launch intent, under the same key the input
            // came from.
            getIntent().putStringArrayListExtra("setting_hobby_intent_key", (ArrayList<String>) selectedTags);

            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void addSelectedTag(String tag) {
        selectedTags.add(tag);
        // Example: a selection of [a, b] plus tapped "b" becomes [a, b, b], then [a, b]. The group
        // is then redrawn with that list.
        selectedTags = removeDuplicateTags(selectedTags);
        selectedTagGroup.setTags(selectedTags);
    }

    private void selectHobbyTag(String tag) {
        selectedTags.add(tag);
        historyTags.add(tag);

        selectedTags = removeDuplicateTags(selectedTags);
        historyTags = removeDuplicateTags(historyTags);

        historyTagGroup.setTags(historyTags);
    }

    /**
     * Builds a new list that keeps each tag's first position. Example: [x, y, x, z] becomes [x, y,
     * z]. The input list is left unchanged.
     */
    private List<String> removeDuplicateTags(List<String> tags) {
        List<String> finalTags = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            if (!finalTags.contains(tag)) {
                finalTags.add(tag);
            }
        }

        return finalTags;
    }

    @Override
    public Object onAsyncTaskCall(int taskFlag, Object... params) {

        // 获取标签.
        if (taskFlag == TaskFlags.GET_HOBBY_TAGS) {
            return repository.getHobbyTags();
        }

        return super.onAsyncTaskCall(taskFlag, params);
    }

    @Override
    public void onAsyncTaskSuccess(YohooTaskResult result) {
        super.onAsyncTaskSuccess(result);

        if (result.getTaskFlag() == TaskFlags.GET_HOBBY_TAGS) {
            // Replaces the whole history list with the loaded tags. Any tags added to history
            // before the load finished are not kept.
            historyTags = StringListUtils.toStringList((List) result.getData());
            historyTagGroup.setTags(historyTags);
        }
    }
}

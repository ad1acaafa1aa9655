/*
 * When record is tapped, creates a new video file through MediaFileUtils and returns its absolute
 * path to the caller. VideoMessageItem(Intent) reads the same key, so the result intent can be
 * passed to it as is.
 */
package net.melsavo.company.modules.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.File;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.modules.im.model.VideoMessageItem;
import net.melsavo.company.modules.im.utils.MediaFileUtils;

/**
 * 录制视频: the recorder is a device; this plain screen makes the video file and answers it with result code 1
 * (RESULT_FIRST_USER), the path under VideoMessageItem.VIDEO_PATH_EXTRA.
 */
public class NewVideoAcitivty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_video);
        setTitle("录制视频");
        findViewById(R.id.new_video_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = MediaFileUtils.createFile(MediaFileUtils.MediaType.VIDEO);
                // A null file means none could be created; the screen stays open and no result is
                // set.
                if (file == null) {
                    makeToast("录制失败");
                    return;
                }
                Intent data = new Intent();
                data.putExtra(VideoMessageItem.VIDEO_PATH_EXTRA, file.getAbsolutePath());
                // The code is RESULT_FIRST_USER rather than RESULT_OK, so the caller must test for
                // that value.
                setResult(RESULT_FIRST_USER, data);
                finish();
            }
        });
    }
}

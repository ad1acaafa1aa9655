/*
 * Decodes the file at the given path into the preview and, on send, hands the same path back
 * unchanged for the caller to use.
 */
package net.melsavo.company.modules.im.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

/**
 * 图片预览: shows the photo under "photo_url"; sending answers RESULT_OK with its path under "filePath".
 */
public class PhotoPreviewActivity extends BaseActivity {
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        setTitle("预览");
        photoPath = getIntent().getStringExtra("photo_url");
        ((ImageView) findViewById(R.id.photo_preview_image)).setImageBitmap(BitmapFactory.decodeFile(photoPath));
        findViewById(R.id.photo_preview_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The reply key differs from the one read: the path comes in as photo_url and goes
                // out as filePath.
                data.putExtra("filePath", photoPath);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}

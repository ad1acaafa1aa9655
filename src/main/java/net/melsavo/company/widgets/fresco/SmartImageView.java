package net.melsavo.company.widgets.fresco;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * An image view that loads its picture from a URL (through xUtils). The placeholder shows while
 * the picture loads and stays when it can't be loaded.
 */
public class SmartImageView extends ImageView {

    private int placeholderResId;
    private int cornerRadius;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlaceholderImage(int resId) {
        placeholderResId = resId;
        setImageResource(resId);
    }

    /**
     * Rounds the corners of pictures loaded after this call, in pixels.
     */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
    }

    /**
     * Loads the picture cropped to fill the view. An empty URL leaves the placeholder.
     */
    public void setImageUrl(String url) {
        load(url, true);
    }

    /**
     * Loads the whole picture, fitted into the view without cropping.
     */
    public void setImageUrlEx(String url) {
        load(url, false);
    }

    private void load(String url, boolean crop) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageOptions.Builder builder = new ImageOptions.Builder()
                .setCrop(crop)
                .setRadius(cornerRadius)
                .setImageScaleType(crop ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
        if (placeholderResId != 0) {
            builder.setLoadingDrawableId(placeholderResId).setFailureDrawableId(placeholderResId);
        }
        x.image().bind(this, url, builder.build());
    }
}

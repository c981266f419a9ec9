package com.sonyericsson.extras.liveware.extension.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.dallerex.upitsw2.R;

/**
 * Utility class for rendering notifications on bitmaps.
 */
public class NotificationBitmapRenderer {
    public static final int HEIGHT = 36;
    public static final int WIDTH = 128;
    public static final int TEXT_X = 1;
    public static final int TEXT_BASELINE_Y = 22;
    public static final int ICON_MARGIN = 1;
    public static final Bitmap.Config CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Create a bitmap for a notification containing the given text.
     *
     * @param context Application's context.
     * @param text Text to display on the notification.
     * @param focus If the item will display the focus icon at the top.
     * @param highPriority If true, the lower focus icon and the cancel icon are omitted.
     * @return The bitmap with the rendered notification.
     */
    public static Bitmap renderBitmap(Context context, String text, boolean focus,
            boolean highPriority) {
        final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, CONFIG);
        // Set density to avoid scaling
        bitmap.setDensity(160);

        // Set up canvas and background
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);

        // Draw text
        final TextPaint textPaint = createTextPaint(context);
        canvas.drawText(text, 0, text.length(), TEXT_X, TEXT_BASELINE_Y, textPaint);

        // Draw icons
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 160;
        options.inTargetDensity = 160;
        Bitmap focusIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.headset_pro_focus_xs_icn, options);
        Bitmap okIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.headset_pro_ok_icn, options);
        Bitmap cancelIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.headset_pro_cancel_icn, options);

        // Top right focus indicator
        if (focus) {
            canvas.drawBitmap(focusIcon, WIDTH - focusIcon.getWidth(), 0, null);
        } else {
            if (!highPriority) {
                // Lower focus indicator
                canvas.drawBitmap(focusIcon, WIDTH - focusIcon.getWidth(), 18, null);
            }
        }

        // Ok icon, top right
        canvas.drawBitmap(okIcon, WIDTH - okIcon.getWidth() - ICON_MARGIN, 1, null);

        if (!highPriority) {
            // Cancel icon, bottom right
            canvas.drawBitmap(cancelIcon, WIDTH - cancelIcon.getWidth() - ICON_MARGIN, HEIGHT
                    - cancelIcon.getHeight() - ICON_MARGIN, null);
        }

        return bitmap;
    }

    public static TextPaint createTextPaint(Context context) {
        TextPaint textPaint = new TextPaint();
        final int textSize = context.getResources().getDimensionPixelSize(
                R.dimen.headset_pro_text_size);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.WHITE);
        return textPaint;
    }
}

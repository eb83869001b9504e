/*
 * Runs with no layout of its own: onCreate draws the main activity's content view into a bitmap
 * and crops it by the fractional JSBridge fields. It then saves and/or shares the result according
 * to JSBridge flags and finishes at once. JSBridge.mMainActivity must be set and laid out before
 * this starts.
 */
package com.dalraria.football.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.dalraria.football.R;
import com.dalraria.football.util.ShareUtil;

import game.JSBridge;

/**
 * 截取游戏画面(按 JSBridge 里的比例裁剪), 保存到相册或分享, 然后关闭
 */
public class ScreenShotActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = takeScreenShot();
        if (JSBridge.sIsSaveToAlbum == 1) {
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "screenshot", "");
            Toast.makeText(this, R.string.save_album_success, Toast.LENGTH_SHORT).show();
        }
        if (JSBridge.sIsWechatShare) {
            // Cleared before sharing, so a later screenshot does not share again unless the flag
            // is set anew.
            JSBridge.sIsWechatShare = false;
            ShareUtil.shareImage(JSBridge.sShareTitle, JSBridge.sShareTip, JSBridge.sShareUrl, bitmap);
        }
        finish();
    }

    private Bitmap takeScreenShot() {
        View content = JSBridge.mMainActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        // max(1, ...) because createBitmap rejects a zero size, which a view not yet laid out
        // would give.
        int width = Math.max(1, content.getWidth());
        int height = Math.max(1, content.getHeight());
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(screen));
        int x = (int) (width * JSBridge.sScreenshotX);
        int y = (int) (height * JSBridge.sScreenshotY);
        // The fields are fractions of the content size. With width 1080, sScreenshotX 0.25 and
        // sScreenshotWidth 0.5, x is 270 and cutWidth is min(810, 540) = 540. A width fraction of
        // 0.9 would give 972, which is clamped to 810 so the crop stays inside.
        int cutWidth = Math.max(1, Math.min(width - x, (int) (width * JSBridge.sScreenshotWidth)));
        int cutHeight = Math.max(1, Math.min(height - y, (int) (height * JSBridge.sScreenshotHeight)));
        // x and y are not clamped, so the fractions must keep them below width and height;
        // createBitmap throws on a region outside the source.
        return Bitmap.createBitmap(screen, x, y, cutWidth, cutHeight);
    }
}

/*
 * Opens the system chooser for one ACTION_SEND carrying subject and text, plus the image when the
 * bitmap can be saved to the media store. It uses JSBridge.mMainActivity, so that must be set
 * first.
 */
package com.dalraria.football.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import game.JSBridge;

public class ShareUtil {
    /**
     * 通过系统分享面板分享链接和图片
     */
    public static void shareImage(String title, String tips, String url, Bitmap bitmap) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, tips + " " + url);
        String path = MediaStore.Images.Media.insertImage(JSBridge.mMainActivity.getContentResolver(), bitmap, title, tips);
        // insertImage returns null when saving fails, and the share then falls back to text only.
        if (path != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        } else {
            intent.setType("text/plain");
        }
        JSBridge.mMainActivity.startActivity(Intent.createChooser(intent, title));
    }
}

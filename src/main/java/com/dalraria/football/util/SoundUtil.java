/*
 * Effects go through one lazily created SoundPool whose ids are cached by asset name. The first
 * request for a name only starts loading, and the load-complete listener plays it; later requests
 * play the cached id directly. Music keeps at most one MediaPlayer, replaced on every playMusic
 * call. The release methods drop each side and let the next call rebuild it.
 */
package com.dalraria.football.util;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import game.GameApplication;

/**
 * 音效用 SoundPool, 背景音乐用 MediaPlayer, 文件都在 assets 里
 */
public class SoundUtil {
    private SoundPool mSoundPool;
    private Map<String, Integer> mSoundIds = new HashMap<>();
    private MediaPlayer mMediaPlayer;

    public void playSound(String name) {
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Status 0 is a successful load; every load that succeeds is played once here,
                    // which is how a first request gets heard.
                    if (status == 0) {
                        soundPool.play(sampleId, 1, 1, 0, 0, 1);
                    }
                }
            });
        }
        Integer soundId = mSoundIds.get(name);
        if (soundId != null) {
            mSoundPool.play(soundId, 1, 1, 0, 0, 1);
            return;
        }
        try {
            AssetFileDescriptor afd = GameApplication.getInstance().getAssets().openFd(name);
            // The id is cached as soon as loading starts, so a repeat request takes the branch
            // above even before loading completes.
            mSoundIds.put(name, mSoundPool.load(afd, 1));
            afd.close();
        } catch (IOException e) {
            CommonUtil.showLog("no sound " + name);
        }
    }

    public void playMusic(String name, boolean loop) {
        // Released first so only one player ever exists; if the new asset fails, the old music has
        // still stopped and mMediaPlayer stays null.
        releaseMusic();
        try {
            AssetFileDescriptor afd = GameApplication.getInstance().getAssets().openFd(name);
            MediaPlayer player = new MediaPlayer();
            // An asset descriptor covers a slice of a larger file, so the start offset and length
            // must go along with it.
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.setLooping(loop);
            player.prepare();
            player.start();
            mMediaPlayer = player;
        } catch (IOException e) {
            CommonUtil.showLog("no music " + name);
        }
    }

    public void releaseMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void releaseSound() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
            // The ids belong to the released pool, so they are cleared with it and the next
            // playSound reloads every name.
            mSoundIds.clear();
        }
    }
}

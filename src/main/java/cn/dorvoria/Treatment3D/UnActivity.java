/*
 * Hosts the 3-D engine's player as the whole content view and passes the activity lifecycle on to
 * it. The player resumes after the superclass resumes, and it pauses or quits before the
 * superclass pauses or is destroyed. The case id is sent to the engine's scene once per onCreate,
 * right after the player is created and focused.
 */
package cn.dorvoria.Treatment3D;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The 3-D virtual case: the whole screen is the 3-D engine's player. The case to open comes as the
 * "id" extra (a related case's id, or "" from the home screen's virtual treatment entry) and is
 * handed to the engine's scene.
 */
public class UnActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        String id = getIntent().getStringExtra("id");
        // A missing extra is sent as an empty string, so the engine always receives a non-null
        // argument.
        UnityPlayer.UnitySendMessage("CaseLoader", "OpenCase", id == null ? "" : id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    protected void onPause() {
        // The player is paused before the superclass pauses, the reverse of the order used in
        // onResume.
        mUnityPlayer.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mUnityPlayer.quit();
        super.onDestroy();
    }
}

/*
 * Stand-in for the 3-D engine's player view (Unity's com.unity3d.player.UnityPlayer), which shows
 * the app's virtual cases. An engine is not rebuilt here: this plain view only shows which case
 * the app asked it to open. Only the members UnActivity calls.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnityPlayer extends FrameLayout {
    private static UnityPlayer current;
    private final TextView sceneView;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
        sceneView = new TextView(context);
        sceneView.setGravity(Gravity.CENTER);
        sceneView.setTextColor(Color.WHITE);
        sceneView.setTextSize(18);
        sceneView.setText("3D 引擎");
        addView(sceneView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        current = this;
    }

    /** Calls METHOD of the scene object OBJECT with MESSAGE; this stand-in shows what it got. */
    public static void UnitySendMessage(String object, String method, String message) {
        if (current != null) {
            current.sceneView.setText("3D 引擎（替身）\n" + object + "." + method + "\n病例 id: " + message);
        }
    }

    /**
     * resume and pause do nothing in this stub, while in Unity they resume and pause the engine's
     * player.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void quit() {
        if (current == this) {
            current = null;
        }
    }
}

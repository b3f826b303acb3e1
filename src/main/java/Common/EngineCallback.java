package Common;

import com.unity3d.player.UnityPlayer;

/**
 * Sends a message from Java to a game object's method in the engine.
 */
public class EngineCallback {

    public static void Do(String gameObject, String method, String message) {
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}

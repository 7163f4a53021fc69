/*
 * A screen that also names its successor, returning itself to keep running.
 */
package ca.calnora.ld25.context;

import com.badlogic.gdx.Screen;

public interface ScreenContext extends Screen {
    public ScreenContext getNextScreen();
}

package main;

import com.jarbull.efw.manager.EMidlet;

public class Main extends EMidlet {
    int level = 1;

    public void start() {
        String lastLevel = getSettings().a("lastlevel");

        // A missing or non-numeric stored level makes the parse throw, so level keeps its default
        // of 1.
        try {
            this.level = Integer.parseInt(lastLevel);
        } catch (Exception e) {
        }

        GameScreen screen;
        (screen = new GameScreen(this)).setPaintDelay(33);
        screen.setTickDelay(33);
        this.setUserCanvas(screen);
    }

    public void pause() {
        this.getUserCanvas();
        GameScreen.pauseGame();
    }

    public void resume() {
        this.getUserCanvas();
        GameScreen.showTitleScreen();
    }

    public void destroy() {
    }
}

package by.norromex.play16.interfaces;

/**
 * Implemented by the activity that hosts the game and training fragments. Negative scores passed
 * to onFinishedGame are training signals (-1 first, -2 second); any other is a finished game.
 */
public interface OnGameListener {
	void onFinishedGame(int score);

	void onRestartGame();

	void showInterstitialAD();
}

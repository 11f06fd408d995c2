package dk.lantevik.highscore;

public enum HighScoreViewController$State {

	dataReady, loading, failed;
}

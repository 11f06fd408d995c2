/*
 * Mutable pair of a score and a player name, held in public fields.
 */
package crypto;

public final class NameScore
{
    public int score;
    public String name;

    public NameScore(int score, String name)
    {
        this.score = score;
        this.name = name;
    }
}

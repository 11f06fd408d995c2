/*
 * Holds one map's rank score thresholds, their percentiles and a top score. setData fills it and
 * marks it loaded, and clear resets it. Queries return -1, "Unavailable", 100 or false while
 * nothing is loaded. All methods are synchronized, so a setData call from another thread does not
 * interleave with queries.
 */
package crypto;

public final class RankTable
{
    int[] ranks;
    int[] percentiles;
    boolean loaded;
    /**
     * This stays at MAX_VALUE until data arrives, so isBeyondTopScore is false for every score
     * until then.
     */
    int topScore = Integer.MAX_VALUE;

    public final synchronized void setData(int[] ranks, int[] percentiles, int topScore)
    {
        // ranks and percentiles must have the same length, and topScore must not be negative.
        if (ranks.length != percentiles.length || topScore < 0)
        {
            throw new IllegalArgumentException("Invalid data set for ranks: (ranks, percentiles, topscore)=(" + ranks + "," + percentiles + "," + topScore + ")");
        }
        this.ranks = ranks;
        this.percentiles = percentiles;
        this.topScore = topScore;
        this.loaded = true;
    }

    public final synchronized void clear()
    {
        this.topScore = Integer.MAX_VALUE;
        this.ranks = null;
        this.percentiles = null;
        this.loaded = false;
    }

    /**
     * ranks is read as ascending thresholds: this returns the index of the last threshold that is
     * not above the score, or 0 for a score below the first one. For example, with ranks {0, 100,
     * 500}, a score of 250 gives 1, 600 gives 2 and -5 gives 0; an empty array gives -1.
     */
    public final synchronized int rankOf(int score)
    {
        if (loaded)
        {
            int idx = 0;
            while (idx < ranks.length)
            {
                if (score < ranks[idx])
                {
                    return Math.max(idx - 1, 0);
                }
                idx++;
            }
            return ranks.length - 1;
        }
        else return -1;
    }

    public final synchronized int scoreAt(int rank)
    {
        return (loaded && rank >= 0 && rank < ranks.length) ? ranks[rank] : -1;
    }

    public final synchronized String nameAt(int rank)
    {
        // AppContext.rankNames must have at least as many entries as ranks.
        return !loaded ? "Unavailable"
                : ((rank >= 0 && rank < ranks.length) ? AppContext.rankNames[rank] : "Unavailable");
    }

    public final synchronized int topPercentAt(int rank)
    {
        // Turns a percentile into a top percentage, so percentile 85 gives 15; a rank outside the
        // table gives 100.
        return (loaded && rank >= 0 && rank < ranks.length ? 100 - percentiles[rank] : 100);
    }

    /**
     * Returns the distance to the first threshold above the score; with {0, 100, 500}, a score of
     * 250 gives 250. It returns -1 when nothing is loaded or the score is at or above the last
     * threshold.
     */
    public final synchronized int pointsToNext(int score)
    {
        if (loaded)
        {
            int i = 0;
            while (i < ranks.length)
            {
                if (score < ranks[i])
                {
                    return ranks[i] - score;
                }
                i++;
            }
        }
        return -1;
    }

    public final synchronized boolean isTopRank(int score)
    {
        return loaded && score >= ranks[ranks.length - 1];
    }

    public final synchronized boolean isLastRank(int rank)
    {
        return loaded && rank == ranks.length - 1;
    }

    public final synchronized boolean isBeyondTopScore(int score)
    {
        return score > topScore;
    }

    public final synchronized boolean isLoaded()
    {
        return loaded;
    }
}

package fr.nicolaspomepuy.discreetapprate;

/**
 * Stand-in for the rate-prompt library's retry policy (no registry here serves that library).
 * It says how many starts to wait before prompting again after a prompt was dismissed.
 */
public enum RetryPolicy {
    /** the wait doubles with each dismissal */
    EXPONENTIAL;

    int startsToWait(int firstWait, int dismissals) {
        return firstWait << dismissals;
    }
}

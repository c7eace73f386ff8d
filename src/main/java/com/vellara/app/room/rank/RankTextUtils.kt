package com.vellara.app.room.rank

/** Rank scores as the rank chips show them: under 10000 as they are, above in W (10000s) with one decimal. */
object RankTextUtils {
    fun formatRankScore(score: Long): String =
        if (score < 10000) score.toString() else String.format(java.util.Locale.US, "%.1fW", score / 10000.0)
}

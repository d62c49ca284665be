/*
 * Stand-in for Google Play Games' Games entry points. No games service is reached here: the
 * intents name the screen they would show, and what is submitted and unlocked is kept in the
 * static fields below, where a test can read it.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
	private Games() {
	}

	public static final class Leaderboards {
		/** The best score submitted to each leaderboard, as the service keeps it. */
		public static final Map<String, Long> SCORES = new HashMap<String, Long>();

		public static Intent getLeaderboardIntent(final GoogleApiClient client, final String leaderboardId) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
		}

		public static void submitScore(final GoogleApiClient client, final String leaderboardId, final long score) {
			SCORES.merge(leaderboardId, score, Math::max);
		}
	}

	public static final class Achievements {
		/** The ids of the achievements unlocked, in order. */
		public static final Set<String> UNLOCKED = new LinkedHashSet<String>();

		public static Intent getAchievementsIntent(final GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}

		public static void unlock(final GoogleApiClient client, final String id) {
			UNLOCKED.add(id);
		}
	}
}

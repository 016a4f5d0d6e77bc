package stats.track.data.game.event.report;

import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Map;

/**
 * Reports the game's events and failed missions to analytics.
 */
public class EventReporter {

    public static void onEvent(String key, Map<String, Object> map) {
        TalkingDataGA.onEvent(key, map);
    }

    public static void onFailed(String missionId, String cause) {
        // cause is recorded with the mission, e.g. m2 failed with timeout.
        TDGAMission.onFailed(missionId, cause);
    }
}

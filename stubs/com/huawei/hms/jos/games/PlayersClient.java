// Stand-in for the HMS games SDK's player client (no game service here): answers the signed-in player, or the failure code a test sets.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.Status;

public class PlayersClient {
    public static Player player = new Player("open-id", "player-id", "union-id");
    public static int failureCode;

    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        if (failureCode != 0) {
            return new Task<>(null, new ApiException(new Status(failureCode, null)));
        }
        return new Task<>(player, null);
    }
}

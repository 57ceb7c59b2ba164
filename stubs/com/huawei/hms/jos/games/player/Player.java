// Stand-in for the HMS games SDK's player (no game service here).
package com.huawei.hms.jos.games.player;

public class Player {
    private final String openId;
    private final String playerId;
    private final String unionId;

    public Player(String openId, String playerId, String unionId) {
        this.openId = openId;
        this.playerId = playerId;
        this.unionId = unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getUnionId() {
        return unionId;
    }
}

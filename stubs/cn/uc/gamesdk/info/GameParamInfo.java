// Stand-in for the UC game SDK (a sign-in and billing service that no registry serves).
package cn.uc.gamesdk.info;

public class GameParamInfo {
    private FeatureSwitch featureSwitch;
    private int gameId;
    private int cpId;
    private int serverId;

    public void setFeatureSwitch(FeatureSwitch featureSwitch) {
        this.featureSwitch = featureSwitch;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    @Override
    public String toString() {
        return "game " + gameId + ", cp " + cpId + ", server " + serverId;
    }
}

// Stand-in for the UC game SDK (a sign-in and billing service that no registry serves).
package cn.uc.gamesdk.info;

public class FeatureSwitch {
    public FeatureSwitch(boolean first, boolean second) {
    }
}
